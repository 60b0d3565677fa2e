/*
 * Shows the logged-in member's stock rows in a list that is filled page by page through a form
 * POST to the stock list endpoint, driven by a pull-to-refresh frame. A pull down, or the
 * automatic refresh shortly after setup, resets the page to 1 and replaces the list. A pull up at
 * the bottom appends the next page while canLoadMore holds. The list, page and canLoadMore fields
 * carry state between the frame handler and the response callback. Every finished request, whether
 * it succeeds or fails, closes the refresh header or footer.
 */
package com.garteno.teacity.activity;

import android.widget.ListView;

import com.garteno.teacity.R;
import com.garteno.teacity.adapter.MoreStockAdapter;
import com.garteno.teacity.base.BaseActivity;
import com.garteno.teacity.bean.MoreStockBean;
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

public class MyStockActivity extends BaseActivity {
    private ListView stockListView;
    private MoreStockAdapter adapter;
    /**
     * Rows are cleared and appended in place on this one instance, which is handed to the adapter
     * in initView, so notifyDataSetChanged is enough to redraw.
     */
    private List<MoreStockBean.DataBean.RowsBean>
            list = new ArrayList<>();
    private PtrClassicFrameLayout mPtrFrame;
    /**
     * Becomes false once a page returns fewer than pageSize rows, and is set back to true by each
     * page-1 response.
     */
    private Boolean canLoadMore = true;
    /**
     * The 1-based page to request next; it rises by one after each successful response, so it is 2
     * once the first page has loaded.
     */
    private int page = 1;
    /**
     * Sent as the page size and also used as the threshold for detecting the last page.
     */
    private int pageSize = 10;
    @Override
    public void setListener() {

    }

    @Override
    public void init() {

    }

    @Override
    public void setView() {
        setContentView(R.layout.ac_my_stock_layout);
    }

    @Override
    public void initView() {
        setTitle("我的库存");
        stockListView = (ListView) findViewById(R.id.stockListView);
        adapter = new MoreStockAdapter(MyStockActivity.this, list);
        stockListView.setAdapter(adapter);

        mPtrFrame = (PtrClassicFrameLayout) this.findViewById(R.id.rotate_header_list_view_frame);
        mPtrFrame.setResistance(4.0f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(0.8f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        // With false, a refresh starts when the finger is released past the header threshold
        // rather than as soon as the threshold is crossed.
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                if (canLoadMore) {
                    initData();
                } else {
                    // Without this call the load-more footer would stay open, since no request
                    // will run to close it in onAfter.
                    mPtrFrame.refreshComplete();
                    ToastUtils.show("没有更多数据");
                }
            }


            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Resetting before the request makes the response take the page-1 branch, which
                // clears the old rows instead of appending.
                page = 1;
                initData();
            }
        });
        // Starts the first load through onRefreshBegin, so the first page is fetched by the same
        // path as a manual pull down.
        mPtrFrame.postDelayed(new Runnable() {

            @Override
            public void run() {
                mPtrFrame.autoRefresh();
            }
        }, 100);
    }

    private void initData() {
        PostFormBuilder builder = OkHttpUtils.post().url(Constants.BASE_URL + "goodsstock/list.do");
        // memberId comes from the stored login, and page and pageSize are sent as decimal strings.
        builder.addParams("memberId", SharedPreferencesUser.getInstance().getLoginBean().getData().getId());
        builder.addParams("page", page + "");
        builder.addParams("pageSize", pageSize + "");
        builder.build().execute(new HttpCallBack<MoreStockBean>(MoreStockBean.class, true, this) {
            @Override
            public void onResponse(MoreStockBean response, int id) {
                if (StringUtil.isResultYes(response.getResult())) {
                    // Worked example with pageSize 10: seven rows returned sets canLoadMore to
                    // false, so the next pull up only shows the toast; ten rows keeps it true and
                    // page becomes 2.
                    if (page == 1) {
                        list.clear();
                        canLoadMore = true;
                        if (response.getData() != null && response.getData().getRows() != null) {
                            // Exactly pageSize rows keeps loading open, so a full last page costs
                            // one more request that returns fewer rows, possibly zero.
                            if (response.getData().getRows().size() < pageSize)
                                canLoadMore = false;
                            for (MoreStockBean.DataBean.RowsBean rowsBean : response.getData().getRows()) {
                                list.add(rowsBean);
                            }
                        }
                    } else {
                        // If data or rows are null here, nothing is appended and canLoadMore keeps
                        // its value, but page still advances below.
                        if (response.getData() != null && response.getData().getRows() != null) {
                            if (response.getData().getRows().size() < pageSize)
                                canLoadMore = false;
                            for (MoreStockBean.DataBean.RowsBean rowsBean : response.getData().getRows()) {
                                list.add(rowsBean);
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // Only a successful result advances the page, so after a failure the next pull
                    // asks for the same page again.
                    page++;
                } else {
                    ToastUtils.show(response.getMsg());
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
