/*
 * Shows the logged-in member's orders, requested with orderStatus 4 from member/order/list.do, as
 * an expandable list whose groups are always expanded and can't be collapsed by tapping. initData
 * posts the member id and paging fields through PostCall. A successful reply replaces the shared
 * list on page 1 or appends otherwise, then notifyData refreshes the adapter and re-expands every
 * group. Pull to refresh, load-more, the public query method and an RxBus EvaluateEvnet all lead
 * back to initData; the event does so by triggering autoRefresh. The bus subscription made in
 * onCreateView is released in onDestroyView.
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
import com.garteno.teacity.adapter.ToBeEvaluatedOrderAdapter;
import com.garteno.teacity.adapter.ViewPagerAdapter;
import com.garteno.teacity.bean.MyOrderBean;
import com.garteno.teacity.event.EvaluateEvnet;
import com.garteno.teacity.event.RxBus;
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

import rx.Subscription;
import rx.functions.Action1;

/**
 * @Function: 待评价
 */
public class ToBeEvaluatedFragment extends Fragment{

    private View view;

    /**
     * Static, so it holds whichever activity attached last. The attaching activity must implement
     * FragmentListener, or the cast in onAttach throws ClassCastException.
     */
    public static ViewPagerAdapter.FragmentListener listener;
    private ExpandableListView orderListView;
    private ToBeEvaluatedOrderAdapter adapter;
    private List<MyOrderBean.DataBean> list = new ArrayList<>();
    private int page=1;
    private int pageSize=10;
    private PtrClassicFrameLayout mPtrFrame;
    private Boolean canLoadMore = true;
    private Subscription rxSubscription;

    public ToBeEvaluatedFragment() {
    }
    @Override
    public void onAttach(Activity activity) {
        listener = (ViewPagerAdapter.FragmentListener) activity;
        super.onAttach(activity);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.ac_order_layout, container, false);
        initView();
        //接收评价成功的事件
        rxSubscription = RxBus.getDefault().toObservable(EvaluateEvnet.class)
                .subscribe(new Action1<EvaluateEvnet>() {
                    @Override
                    public void call(EvaluateEvnet evaluateEvnet) {
                        mPtrFrame.autoRefresh();
                    }
                });
        return view;
    }

    private void initView() {
        //可折叠的listview
        orderListView = (ExpandableListView) view.findViewById(R.id.orderListView);
        //不使用自带的分组指示器
        orderListView.setGroupIndicator(null);
        //禁止 分组默认点击事件
        orderListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(android.widget.ExpandableListView parent, View v, int groupPosition, long id) {
                // Consuming group clicks stops them from collapsing the groups that notifyData
                // expands.
                return true;
            }
        });

        adapter = new ToBeEvaluatedOrderAdapter(getActivity(), list);
        orderListView.setAdapter(adapter);
        //设置child的点击跳转事件（跳到订单详情页面）
        orderListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(android.widget.ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
                // The group position indexes list, so every child row opens the details of its
                // group's order.
                intent.putExtra("id", list.get(groupPosition).getId());
                startActivity(intent);
                return true;
            }
        });

        //下拉刷新上拉加载更多
        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.rotate_header_list_view_frame);
        mPtrFrame.setResistance(4);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(0.8f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(final PtrFrameLayout frame) {
                if (canLoadMore) {
                    initData();
                } else {
                    mPtrFrame.refreshComplete();
                    ToastUtils.show(getActivity(), "没有更多数据");
                }

            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                page = 1;
                initData();
            }
        });

        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrame.autoRefresh();
            }
        }, 100);

    }

    private void initData() {
        // The reply goes by the page it asked for, so two page-1 replies both replace the list.
        final int requestedPage = page;
        HashMap<String, String> params = new HashMap<String, String>();
        // Needs stored login data; the member id is read from it on every request.
        params.put("memberId", SharedPreferencesUser.getInstance().getLoginBean().getData().getId());
        params.put("orderStatus", "4");
        params.put("page", page+"");
        params.put("pageSize", pageSize+"");

        PostCall.call(getContext(), Constants.BASE_URL + "member/order/list.do", params, new PostCall.RequestResult<MyOrderBean>() {
            @Override
            public void successfull(String reponse, int id, MyOrderBean myOrderBean) {
                //数据请求成功之后
                if (StringUtil.isResultYes(myOrderBean.getResult())) {
                    if (requestedPage == 1) {
                        list.clear();
                        canLoadMore = true;
                        if (myOrderBean.getData() != null) {
                            // With pageSize 10, a reply of 4 orders clears canLoadMore, and the
                            // next pull shows the no-more toast instead of requesting.
                            if (myOrderBean.getData().size() < pageSize) {
                                canLoadMore = false;
                            }
                            for (MyOrderBean.DataBean dataBean : myOrderBean.getData()) {
                                list.add(dataBean);
                            }
                        }

                    } else {
                        if (myOrderBean.getData() != null) {
                            if (myOrderBean.getData().size() < pageSize) {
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
                    ToastUtils.show(getActivity(), myOrderBean.getMsg());
                }
                // Success and failure both close the header or footer; a failure leaves page and
                // list unchanged.
                mPtrFrame.refreshComplete();
            }

            @Override
            public void defeated(Call call, Exception e, int id) {
                mPtrFrame.refreshComplete();
            }
        }, MyOrderBean.class, false, false);
    }

    private void notifyData() {
        adapter.notifyDataSetChanged();
        //默认展开所有
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            orderListView.collapseGroup(i);//先折叠再展开
            orderListView.expandGroup(i);
        }
    }
    //查询
    public void query() {
        page = 1;
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // rxSubscription is set in onCreateView, which comes before onDestroyView, so it is
        // non-null here.
        if (!rxSubscription.isUnsubscribed()) {
            rxSubscription.unsubscribe();
        }
    }
}
