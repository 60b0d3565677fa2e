/*
 * Lists the member's coupons requested with type 3 in a plain ListView under a pull-to-refresh
 * frame. Pulling down sets page to 1, and pulling up loads more while canLoadMore holds; both call
 * initData, which posts page, rows, memberId and type through OkHttpUtils. A yes result replaces
 * the list on page 1 or appends otherwise, and then page is incremented. onAfter closes the header
 * or footer once any reply or failure arrives.
 */
package com.garteno.teacity.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.garteno.teacity.R;
import com.garteno.teacity.adapter.AlreadyUsedCouponAdapter;
import com.garteno.teacity.bean.MyCouponBean;
import com.garteno.teacity.http.HttpCallBack;
import com.garteno.teacity.share.SharedPreferencesUser;
import com.garteno.teacity.utils.StringUtil;
import com.garteno.teacity.utils.ToastUtils;
import com.garteno.teacity.utils.Constants;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**    已使用优惠券
 */
public class AlreadyUsedCouponFragment extends Fragment {
    private View view;
    private ListView couponListView;
    private PtrClassicFrameLayout mPtrFrame;
    private AlreadyUsedCouponAdapter adapter;
    /**
     * The first load comes through autoRefresh and onRefreshBegin, which sets page to 1 before the
     * request is built.
     */
    private int page = 0;    //页数
    /**
     * Six coupons per page. A reply with fewer rows, for example 4, marks the last page.
     */
    private int rows = 6;    //一页显示条数
    private Boolean canLoadMore = true;     //判断是否还有下一页
    /**
     * The list is given to the adapter and is only cleared or appended to in place.
     */
    private List<MyCouponBean.DataBean.RowsBean> list = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.coupon_listview, container, false);
        initView();
        return view;
    }

    private void initView() {
        adapter = new AlreadyUsedCouponAdapter(getActivity(), list);
        couponListView = (ListView) view.findViewById(R.id.couponListView);
        couponListView.setAdapter(adapter);

        //使用上拉加载刷新插件
        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.rotate_header_list_view_frame);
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
                    // No request will close the footer in this branch, so refreshComplete is
                    // called here.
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

        // The first load runs 100 ms after setup, through onRefreshBegin, so it asks for page 1.
        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrame.autoRefresh();    //自动刷新
            }
        }, 100);
    }

    /**
     * The callback reads the page field when the reply arrives, not the value that was sent. page
     * 1 replaces the list and any other page appends, and page advances only on a yes result.
     */
    public void initData(){
        PostFormBuilder builder = OkHttpUtils.post().url(Constants.BASE_URL + "memcouponseinfo/findMineByPage.do");
        builder.addParams("page", page + "");
        builder.addParams("rows", rows + "");
        builder.addParams("memberId",SharedPreferencesUser.getInstance().getLoginBean().getData().getId());
        String memberId = SharedPreferencesUser.getInstance().getLoginBean().getData().getId();
        Log.e("aaa",memberId);
        builder.addParams("type","3");
        // The reply is parsed into MyCouponBean before onResponse receives it.
        builder.build().execute(new HttpCallBack<MyCouponBean>(MyCouponBean.class, true, getActivity()) {
            @Override
            public void onResponse(MyCouponBean myCouponBean, int id) {
                if (StringUtil.isResultYes(myCouponBean.getResult())) {
                    if (page == 1) {
                        list.clear();
                        canLoadMore = true;
                        // Both data and its rows must be non-null. Otherwise page 1 just leaves
                        // the list empty with canLoadMore true.
                        if (myCouponBean.getData() != null && myCouponBean.getData().getRows() != null) {
                            if (myCouponBean.getData().getRows().size() < rows)
                                canLoadMore = false;
                            for (MyCouponBean.DataBean.RowsBean rowsBean : myCouponBean.getData().getRows()) {
                                list.add(rowsBean);
                            }
                        }
                    } else {
                        // Later pages append. A short page such as 4 of 6 sets canLoadMore false,
                        // so the next pull-up only shows a toast.
                        if (myCouponBean.getData() != null && myCouponBean.getData().getRows() != null) {
                            if (myCouponBean.getData().getRows().size() < rows)
                                canLoadMore = false;
                            for (MyCouponBean.DataBean.RowsBean rowsBean : myCouponBean.getData().getRows()) {
                                list.add(rowsBean);
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // Incremented only after a successful load, so a page-1 reply leaves page at 2
                    // for the next pull-up.
                    page++;
                } else {
                    // A non-yes result keeps list, page and canLoadMore unchanged; onAfter still
                    // closes the spinner.
                    ToastUtils.show(getActivity(), myCouponBean.getMsg());
                }
            }

            @Override
            public void onAfter(int id) {   // 回复到了（成功或失败）才收起刷新头和加载更多
                super.onAfter(id);
                mPtrFrame.refreshComplete();
            }
        });
    }
}
