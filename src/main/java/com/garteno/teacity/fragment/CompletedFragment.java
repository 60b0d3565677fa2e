/*
 * Shows the member's orders requested with orderStatus 5 as an expandable list, keeping each group
 * expanded and swallowing group clicks. A pull-to-refresh frame drives loading: pulling down
 * resets page to 1, and pulling up loads more only while canLoadMore holds. Both paths call
 * initData, which posts to the order list endpoint, replaces or appends to the shared list, and
 * ends in refreshComplete. notifyData then redraws and re-expands every group, and tapping a child
 * opens the order detail screen for that group's order id. query lets outside code reload from
 * page 1.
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
import com.garteno.teacity.adapter.CompletedOrderAdapter;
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

/**     已完成订单
 */
public class CompletedFragment extends Fragment {
    /**
     * Being static, the field holds whichever activity attached last, across all instances of this
     * fragment.
     */
    public static ViewPagerAdapter.FragmentListener listener;
    private View view;
    private ExpandableListView orderListView;
    private CompletedOrderAdapter adapter;
    private PtrClassicFrameLayout mPtrFrame;
    /**
     * The list is handed to the adapter at construction and is afterwards only cleared or appended
     * to in place, never replaced.
     */
    private List<MyOrderBean.DataBean> list = new ArrayList<>();

    /**
     * Holds the next page to request, counting from 1. It returns to 1 before any refresh and
     * becomes the replied page plus one after a yes reply.
     */
    private int page = 1;   //页数
    private int pageSize = 10;  //每页显示条数
    /**
     * Set to false once a reply brings fewer than pageSize orders, for example 3 of 10; a page-1
     * reply sets it back to true.
     */
    private  Boolean canLoadMore = true;    //判断是否还有下一页
    @Override
    public void onAttach(Activity activity) {
        // Throws ClassCastException if the activity does not implement
        // ViewPagerAdapter.FragmentListener.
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
        orderListView.setGroupIndicator(null);  //去掉ExpandableListView 前面的小图标
        orderListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Consuming the group click stops the user from collapsing an order.
                return true;
            }
        });
        adapter = new CompletedOrderAdapter(getActivity(),list);
        orderListView.setAdapter(adapter);
        //点击进入订单详情
        orderListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                Intent intent = new Intent(getActivity(),OrderDetailsActivity.class);
                // groupPosition is used directly as an index into list, and that order's id goes
                // to the detail screen under the key id.
                intent.putExtra("id",list.get(groupPosition).getId());
                startActivity(intent);
                return true;
            }
        });


        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.rotate_header_list_view_frame);
        // The frame uses resistance 4 and triggers at 0.8 of the header height, loading on release
        // and keeping the header shown until refreshComplete.
        mPtrFrame.setResistance(4);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(0.8F);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        mPtrFrame.setLastUpdateTimeRelateObject(this);

        mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                if (canLoadMore) {
                    initData();
                } else {
                    // No request is sent in this branch, so the footer has to be closed here.
                    mPtrFrame.refreshComplete();
                    ToastUtils.show(getActivity(), "没有更多数据");
                }
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // page is reset before initData reads it, so the request and its reply both count
                // as page 1.
                page = 1;
                initData();
            }
        });

        // The first load comes 100 ms after setup through onRefreshBegin, so it always starts at
        // page 1.
        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrame.autoRefresh();
            }
        }, 100);
    }

    /**
     * Posts memberId, orderStatus 5, page and pageSize to member/order/list.do. On a yes result,
     * page 1 clears the list and resets canLoadMore, while later pages append. A reply shorter
     * than pageSize ends paging: if page 2 returns 6 orders, they are appended, canLoadMore
     * becomes false and page becomes 3.
     */
    private void initData() {
        // The reply goes by the page it asked for, so two page-1 replies both replace the list.
        final int requestedPage = page;
        HashMap<String, String> params = new HashMap<>();
        // The login data is read without a null check, so a logged-in member is assumed.
        params.put("memberId",SharedPreferencesUser.getInstance().getLoginBean().getData().getId());
        params.put("orderStatus","5");
        params.put("page",page+"");
        params.put("pageSize",pageSize+"");

        PostCall.call(getContext(), Constants.BASE_URL + "member/order/list.do", params, new PostCall.RequestResult<MyOrderBean>() {
            @Override
            public void successfull(String response, int id, MyOrderBean myOrderBean) {
                // A non-yes result only shows the server message; list, page and canLoadMore stay
                // as they were.
                if (StringUtil.isResultYes(myOrderBean.getResult())) {
                    if (requestedPage == 1) {
                        list.clear();
                        canLoadMore = true;
                        // A null data on page 1 leaves the list empty and canLoadMore true.
                        if (myOrderBean.getData() != null) {
                            if (myOrderBean.getData().size() < pageSize) {
                                canLoadMore = false;
                            }
                            for (MyOrderBean.DataBean dataBean :myOrderBean.getData()) {
                                list.add(dataBean);
                            }
                        }
                    } else {
                        if (myOrderBean.getData() != null) {
                            if (myOrderBean.getData().size() < pageSize) {
                                canLoadMore = false;
                            }
                            for (MyOrderBean.DataBean dataBean :myOrderBean.getData()) {
                                list.add(dataBean);
                            }
                        }
                    }
                    notifyData();
                    // page is derived from requestedPage rather than incremented, so any page-1
                    // reply leaves it at 2.
                    page = requestedPage + 1;
                } else {
                    ToastUtils.show(getActivity(), myOrderBean.getMsg());
                }
                // Runs for yes and non-yes results alike and closes the header or footer that
                // started the load.
                mPtrFrame.refreshComplete();
            }

            @Override
            public void defeated(Call call, Exception e, int id) {
                // On failure only the spinner closes, and the next pull-up requests the same page
                // again.
                mPtrFrame.refreshComplete();
            }
        }, MyOrderBean.class, false, false);
    }

    /**
     * After notifying the adapter, it collapses and then expands every group index, so each order
     * shows its children again after new data arrives.
     */
    private void notifyData() {
        adapter.notifyDataSetChanged();
        //通知父列表（group）的数据已经更新
        for (int i=0;i <adapter.getGroupCount();i++){
            orderListView.collapseGroup(i);
            orderListView.expandGroup(i);
        }
    }

    /**
     * Reloads from page 1 without going through the pull-to-refresh handler; the reply replaces
     * the list.
     */
    public void query() {
        page= 1;
        initData();
    }
}
