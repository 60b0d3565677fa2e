/*
 * Lists the logged-in member's orders requested with orderStatus "3", one expandable group per
 * order, inside a pull-to-refresh frame that loads pages on demand. initView sets up the list, the
 * adapter and the refresh handler, and onCreateView adds a ConfirmReceiptEvent subscription. A
 * pull-down, the delayed first auto refresh, that event and query each restart at page 1 through
 * initData, while a pull-up requests the page after the last one loaded. A successful reply
 * rewrites or appends to the shared list, adjusts canLoadMore and page, and notifyData expands
 * every group. Tapping a child row opens OrderDetailsActivity for that order, and onDestroyView
 * releases the subscription.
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
import com.garteno.teacity.adapter.ReceiptOfGoodsOrderAdapter;
import com.garteno.teacity.adapter.ViewPagerAdapter;
import com.garteno.teacity.bean.MyOrderBean;
import com.garteno.teacity.event.ConfirmReceiptEvent;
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

public class ReceiptOfGoodsFragment extends Fragment {

    private View view;
    private PtrClassicFrameLayout mPtrFrame;
    private ExpandableListView orderListView;
    private ReceiptOfGoodsOrderAdapter adapter;
    /**
     * The adapter and the child click handler share this list, and groupPosition indexes it
     * directly.
     */
    private List<MyOrderBean.DataBean> list = new ArrayList<>();
    /**
     * Holds the page the next request will send: 1 after any refresh or query, and requestedPage +
     * 1 after each successful reply.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * Turns false when a reply returns fewer than pageSize orders; a successful page-1 reply sets
     * it true again before that check.
     */
    private Boolean canLoadMore = true;
    private Subscription rxSubscription;

    /**
     * The static field is shared by every instance and keeps the activity given to the most recent
     * onAttach.
     */
    public static ViewPagerAdapter.FragmentListener listener;

    @Override
    public void onAttach(Activity activity) {
        // The host activity must implement ViewPagerAdapter.FragmentListener, or this cast throws
        // ClassCastException during attach.
        listener = (ViewPagerAdapter.FragmentListener) activity;
        super.onAttach(activity);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.ac_order_layout, container, false);
        initView();

        // Any ConfirmReceiptEvent posted on RxBus calls autoRefresh, which runs onRefreshBegin and
        // reloads from page 1.
        rxSubscription = RxBus.getDefault()
                .toObservable(ConfirmReceiptEvent.class)
                .subscribe(new Action1<ConfirmReceiptEvent>() {
                    @Override
                    public void call(ConfirmReceiptEvent confirmReceiptEvent) {
                        mPtrFrame.autoRefresh();
                    }
                });

        return view;
    }

    private void initView() {
        orderListView = (ExpandableListView) view.findViewById(R.id.orderListView);
        orderListView.setGroupIndicator(null);

        orderListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Consuming group taps keeps the groups that notifyData expanded from being
                // collapsed.
                return true;
            }
        });

        adapter = new ReceiptOfGoodsOrderAdapter(getActivity(), list);
        orderListView.setAdapter(adapter);

        orderListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                Intent intent = new Intent(getActivity(), OrderDetailsActivity.class);
                intent.putExtra("id", list.get(groupPosition).getId());
                startActivity(intent);
                return true;
            }
        });

        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.rotate_header_list_view_frame);
        mPtrFrame.setResistance(4.0f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(0.8f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // When the last reply was short, no request is sent, so the footer is closed right
                // away instead of waiting for a reply.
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
        HashMap<String, String> params = new HashMap<>();
        params.put("memberId", SharedPreferencesUser.getInstance().getLoginBean().getData().getId());
        params.put("orderStatus", "3");
        params.put("page", "" + page);
        params.put("pageSize", "" + pageSize);

        PostCall.call(getContext(), Constants.BASE_URL + "member/order/list.do", params, new PostCall.RequestResult<MyOrderBean>() {
            @Override
            public void successfull(String response, int id, MyOrderBean bean) {
                if (StringUtil.isResultYes(Integer.valueOf(bean.getResult()))) {
                    if (requestedPage == 1) {
                        list.clear();
                        canLoadMore = true;
                        if (bean.getData() != null) {
                            // Example: with pageSize 10, a reply of 10 orders keeps paging open,
                            // while 3 orders sets canLoadMore to false.
                            if (bean.getData().size() < pageSize) {
                                canLoadMore = false;
                            }
                            for (MyOrderBean.DataBean dataBean : bean.getData()) {
                                list.add(dataBean);
                            }
                        }
                    } else {
                        if (bean.getData() != null) {
                            if (bean.getData().size() < pageSize) {
                                canLoadMore = false;
                            }
                            for (MyOrderBean.DataBean dataBean : bean.getData()) {
                                list.add(dataBean);
                            }
                        }
                    }
                    notifyData();
                    // Example: a refresh sends page 1 and success leaves page at 2; a load-more
                    // then sends 2 and leaves 3. A rejected or failed request keeps the same page
                    // for the next try.
                    page = requestedPage + 1;
                } else {
                    ToastUtils.show(getActivity(), bean.getMsg());
                }
                // refreshComplete runs both here and in defeated, so the indicator closes on
                // success, on a rejected result and on a failed request.
                mPtrFrame.refreshComplete();
            }

            @Override
            public void defeated(Call call, Exception e, int id) {
                mPtrFrame.refreshComplete();
            }
        }, MyOrderBean.class, false, false);
    }

    /**
     * Redraws the adapter, then collapses and re-expands each group in turn, so every order is
     * left open with its child rows visible.
     */
    private void notifyData() {
        adapter.notifyDataSetChanged();
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            orderListView.collapseGroup(i);
            orderListView.expandGroup(i);
        }
    }

    /**
     * A public reload from page 1 that calls initData without the pull-to-refresh animation.
     */
    public void query() {
        page = 1;
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ending the subscription with the view stops later ConfirmReceiptEvent posts from calling
        // autoRefresh on a destroyed layout.
        if (!rxSubscription.isUnsubscribed()) {
            rxSubscription.unsubscribe();
        }
    }
}
