/*
 * Shows the member's orders with status 2 in an expanded list, fetched ten at a time from
 * member/order/list.do. A pull-down refresh, the public query(), and a first load posted 100 ms
 * after the view is built each reset page to 1 and call initData. A pull-up load-more calls
 * initData for the next page unless an earlier reply came back short. initData posts the member
 * id, status and page, then replaces or extends the list shared with the adapter, re-expands every
 * group and closes the pull frame.
 */
package com.garteno.teacity.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.garteno.teacity.R;
import com.garteno.teacity.activity.OrderDetailsActivity;
import com.garteno.teacity.adapter.ToBeShippedOrderAdapter;
import com.garteno.teacity.adapter.ViewPagerAdapter;
import com.garteno.teacity.bean.MyOrderBean;
import com.garteno.teacity.share.SharedPreferencesUser;
import com.garteno.teacity.utils.PostCall;
import com.garteno.teacity.utils.StringUtil;
import com.garteno.teacity.utils.ToastUtils;
import com.garteno.teacity.utils.Constants;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

/**
 * 待发货
 */

public class ToBeShippedFragmengt extends Fragment {
    private View view;
    /**
     * 订单列表
     */
    private ExpandableListView orderListView;
    private ToBeShippedOrderAdapter adapter;
    /**
     * 开启防拉延
     */
    private PtrClassicFrameLayout mPtrFrame;
    /**
     * This is the same list instance the adapter was given. It is cleared and refilled in place,
     * so assigning a new list would leave the adapter showing the old one.
     */
    private List<MyOrderBean.DataBean>list = new ArrayList<>();
    /**
     * Holds the next page to request. It is reset to 1 before each refresh and set to
     * requestedPage + 1 only after a successful reply, so a good page-1 reply leaves it at 2.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * Turns false when a reply brings fewer than pageSize rows. After that, load-more only closes
     * the footer and shows a toast until a page-1 reply sets it true again.
     */
    private Boolean canLoadMore = true;
    /**
     * This field is static, so it holds the activity most recently attached to any instance of
     * this fragment.
     */
    public static ViewPagerAdapter.FragmentListener listener;

    @Override
    public void onAttach(Activity activity) {
        // The cast throws ClassCastException if the host activity does not implement
        // FragmentListener.
        listener = (ViewPagerAdapter.FragmentListener) activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.ac_order_layout, container, false);
        initView();
        return view;
    }

    private void initView() {
        orderListView = (ExpandableListView) view.findViewById(R.id.orderListView);
        orderListView.setGroupIndicator(null);
        orderListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes group taps, so the user cannot collapse an order.
                return true;
            }
        });
        adapter = new ToBeShippedOrderAdapter(getActivity(),list);
        orderListView.setAdapter(adapter);
        orderListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
                // The id comes from the group, so every child row of one order opens that same
                // order.
                intent.putExtra("id",list.get(groupPosition).getId());
                startActivity(intent);
                return true;
            }
        });
        //设置可以展开关闭
        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.rotate_header_list_view_frame);
        mPtrFrame.setResistance(4);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(0.8f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        // set pull to Refresh to false
        mPtrFrame.setPullToRefresh(false);
        // 保持刷新头
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                if (canLoadMore) {
                    initData();
                } else {
                    mPtrFrame.refreshComplete();
                    ToastUtils.show(getActivity(), "没有更多数据");
                }
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                page = 1;
                initData();
            }
        });
        // Makes the first load 100 ms after setup by calling initData directly instead of going
        // through the pull handler.
        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                page = 1;
                initData();
            }
        }, 100);
    }
    private void initData() {
        // The reply goes by the page it asked for, so two page-1 replies both replace the list.
        final int requestedPage = page;
        //订单管理
        HashMap<String,String> params = new HashMap<>();
        // Needs a stored login bean; the member id limits the list to that member's orders.
        params.put("memberId",SharedPreferencesUser.getInstance().getLoginBean().getData().getId());
        // The fixed status code 2 is the only order filter sent.
        params.put("orderStatus","2");
        params.put("page",page+"");
        params.put("pageSize",pageSize+"");
        PostCall.call(getContext(), Constants.BASE_URL + "member/order/list.do", params, new PostCall.RequestResult<MyOrderBean>() {
            @Override
            public void successfull(String response, int id, MyOrderBean myOrderBean) {
                if (StringUtil.isResultYes(Integer.valueOf(myOrderBean.getResult()))) {
                    if (requestedPage == 1) {
                        list.clear();
                        canLoadMore = true;
                        // If page 1 comes back with null data, the list ends up empty and
                        // canLoadMore stays true.
                        if(myOrderBean.getData() != null) {
                            // With pageSize 10, a 7-row reply sets canLoadMore false. A full
                            // 10-row reply keeps it true, so the next load-more may return an
                            // empty page.
                            if (myOrderBean.getData().size() < pageSize){
                                canLoadMore = false;
                            }
                            for (MyOrderBean.DataBean dataBean : myOrderBean.getData()) {
                                list.add(dataBean);
                            }
                        }
                    } else {
                        // On later pages, null data leaves both the list and canLoadMore
                        // unchanged.
                        if(myOrderBean.getData() != null) {
                            if (myOrderBean.getData().size() < pageSize){
                                canLoadMore = false;
                            }
                            for (MyOrderBean.DataBean dataBean : myOrderBean.getData()) {
                                list.add(dataBean);
                            }
                        }
                    }
                    notifyData();
                    page = requestedPage + 1;
                } else {
                    // A non-success result leaves page unchanged, so the next load-more asks for
                    // the same page again.
                    ToastUtils.show(getActivity(), myOrderBean.getMsg());
                }
                // Closes whichever header or footer started the request, on both the success and
                // the error-message paths.
                mPtrFrame.refreshComplete();
            }

            @Override
            public void defeated(Call call, Exception e, int id) {
                // A failed call also closes the frame and keeps page, list and canLoadMore as they
                // were.
                mPtrFrame.refreshComplete();
            }
        },MyOrderBean.class,false,false);
    }

    private void notifyData() {
        adapter.notifyDataSetChanged();
        // Collapsing and then expanding each group keeps every order open after the data change,
        // including groups that were just added.
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            orderListView.collapseGroup(i);
            orderListView.expandGroup(i);
        }
    }

    /**
     * Lets other code reload the first page without a pull gesture.
     */
    public void query() {
         page = 1;
        initData();
    }
}
