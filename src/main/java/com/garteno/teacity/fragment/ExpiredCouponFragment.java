/*
 * Shows a paged list of the member's coupons fetched with type "2", with pull-down to reload from
 * the first page and pull-up to append the next page. initView connects the list to its adapter,
 * sets up the pull frame and schedules an automatic first refresh. Both pull gestures end in
 * initData. initData posts page, rows and the member id, then updates the shared list, the page
 * counter and the load-more flag from the reply. initData's onAfter closes the pull header or
 * footer.
 */
package com.garteno.teacity.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.garteno.teacity.R;
import com.garteno.teacity.adapter.ExpiredCouponAdapter;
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

public class ExpiredCouponFragment extends Fragment {

    private View view;
    private ListView couponListView;
    private ExpiredCouponAdapter adapter;
    /**
     * Next page number to request. A pull-down resets it to 1, and it is incremented only after a
     * successful reply, so a failed request asks for the same page again.
     */
    private int page=1;
    /**
     * Page size. A reply with fewer rows than this marks the last page.
     */
    private int rows=6;
    private PtrClassicFrameLayout mPtrFrame;
    /**
     * Cleared when a reply holds fewer than rows items. While it is false, a pull-up sends no
     * request; it only closes the footer and shows a toast.
     */
    private Boolean canLoadMore=true;
    /**
     * Backing list given to the adapter. initData clears it for page 1 and appends to it for later
     * pages, then calls notifyDataSetChanged.
     */
    private List<MyCouponBean.DataBean.RowsBean> list=new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.coupon_listview, container, false);
        initView();
        return view;
    }

    private void initView() {
        adapter=new ExpiredCouponAdapter(getActivity(),list);
        couponListView=(ListView)view.findViewById(R.id.couponListView);
        couponListView.setAdapter(adapter);

        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.rotate_header_list_view_frame);
        // Resistance 4 moves the frame about a quarter of the finger distance, and a refresh needs
        // the header pulled past 0.8 of its height. With pull-to-refresh off, the refresh starts
        // on release rather than when that point is crossed. The header stays visible while
        // loading.
        mPtrFrame.setResistance(4);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(0.8f);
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
                    mPtrFrame.refreshComplete();
                    ToastUtils.show(getActivity(), "没有更多数据");
                }
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A pull-down always starts again from the first page, and the list is cleared
                // only when that reply arrives.
                page = 1;
                initData();
            }

        });

        // Trigger the first load shortly after the view is laid out
        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                // autoRefresh runs through onRefreshBegin, so the first load also resets page to
                // 1.
                mPtrFrame.autoRefresh();
            }
        }, 100);
    }


    public void initData() {
        PostFormBuilder builder = OkHttpUtils.post().url(Constants.BASE_URL + "memcouponseinfo/findMineByPage.do");
        builder.addParams("page",""+page);
        builder.addParams("rows",""+rows);
        builder.addParams("memberId", SharedPreferencesUser.getInstance().getLoginBean().getData().getId());
        builder.addParams("type", "2");
        builder.build().execute(new HttpCallBack<MyCouponBean>(MyCouponBean.class,true,getActivity()) {
            @Override
            public void onResponse(MyCouponBean response, int id) {
                if (StringUtil.isResultYes(response.getResult())) {
                    // With rows 6, a first reply of 4 rows clears the list, adds the 4 and sets
                    // canLoadMore false. A reply of 6 rows keeps it true, and page then becomes 2.
                    if (page == 1) {
                        list.clear();
                        // Reset before the size check so that an end-of-list reached earlier does
                        // not block pull-ups after a fresh reload.
                        canLoadMore = true;
                        if (response.getData()!=null&&response.getData().getRows()!=null){
                            if (response.getData().getRows().size() < rows) {
                                canLoadMore = false;
                            }

                            for (MyCouponBean.DataBean.RowsBean info : response.getData().getRows()) {
                                list.add(info);
                            }
                        }

                    }else {
                        if (response.getData() != null && response.getData().getRows() != null) {
                            if (response.getData().getRows().size() < rows) {
                                canLoadMore = false;
                            }
                            for (MyCouponBean.DataBean.RowsBean info : response.getData().getRows()) {
                                list.add(info);
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // Incremented after either branch, so the next pull-up requests the following
                    // page.
                    page++;
                } else {
                    // A rejected result only shows the server message. List, page and canLoadMore
                    // stay as they were.
                    ToastUtils.show(getActivity(), response.getMsg());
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
