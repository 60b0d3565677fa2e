/*
 * Shows the member's sell-out records as a paged list with pull-down refresh and pull-up
 * load-more. It keeps one list shared with SellOutAdapter and tracks paging in page, pageSize and
 * canLoadMore. Refreshing sets page to 1 so the response replaces the list, while load-more
 * requests the current page and appends its rows.
 */
package com.garteno.teacity.activity;

import android.widget.ListView;

import com.garteno.teacity.R;
import com.garteno.teacity.adapter.SellOutAdapter;
import com.garteno.teacity.base.BaseActivity;
import com.garteno.teacity.bean.RecordBean;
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

/**
 * 我的出售
 */
public class MySellOutRecordActivity extends BaseActivity {
    private ListView sell_out_ListView;
    private SellOutAdapter adapter;

    private PtrClassicFrameLayout mPtrFrame;

    /**
     * Handed to SellOutAdapter once in initView; responses change it in place and then call
     * notifyDataSetChanged, so the adapter always draws this same list.
     */
    private List<RecordBean.DataBean.RowsBean> list = new ArrayList<>();

    /**
     * Page number sent with the next request, starting at 1 and advanced only on a successful
     * result.
     */
    private int page = 1;
    private int pageSize = 10;

    /**
     * Cleared when a page comes back shorter than pageSize, and set again by each first-page
     * response.
     */
    private Boolean canLoadMore = true;


    @Override
    public void setView() {
        setContentView(R.layout.ac_sell_out_record_layout);

    }

    @Override
    public void init() {

    }

    @Override
    public void initView() {
        setTitle("我的卖出");
        sell_out_ListView = (ListView) findViewById(R.id.sell_out_ListView);
        adapter = new SellOutAdapter(this, list);
        sell_out_ListView.setAdapter(adapter);


        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_list_view_frame);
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
                    // No request will run here, so its onAfter cannot close the footer; it is
                    // closed directly instead.
                    mPtrFrame.refreshComplete();
                    ToastUtils.show("没有更多数据");
                }
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                page = 1;
                initData();
            }


        });
        // autoRefresh fires onRefreshBegin after 100 ms, so the first page loads when the screen
        // opens.
        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrame.autoRefresh();
            }
        }, 100);


    }

    @Override
    public void setListener() {

    }

    private void initData() {

        PostFormBuilder builder = OkHttpUtils.post()
                .url(Constants.BASE_URL + "busistoredeal/list.do");
        builder.addParams("memberId", SharedPreferencesUser.getInstance().getLoginBean().getData().getId());
        // Type 2 picks sell-out records from the list.do endpoint that the recovery screen calls
        // with type 1.
        builder.addParams("type", "2");
        builder.addParams("page", page + "");
        builder.addParams("pageSize", pageSize + "");
        builder.build().execute(new HttpCallBack<RecordBean>(RecordBean.class, true, this) {
            @Override
            public void onResponse(RecordBean recordBean, int id) {
                if (StringUtil.isResultYes(Integer.valueOf(recordBean.getResult()))) {
                    if (page == 1) {
                        list.clear();
                        canLoadMore = true;
                        // A null data or rows on page 1 still leaves the list cleared, so the
                        // screen shows no rows while canLoadMore remains true.
                        if (recordBean.getData() != null && recordBean.getData().getRows() != null) {
                            // Example with pageSize 10: page 1 brings 10 rows and page moves to 2;
                            // page 2 brings 3 rows, so canLoadMore becomes false with 13 rows
                            // shown.
                            if (recordBean.getData().getRows().size() < pageSize) {
                                canLoadMore = false;
                            }
                            for (RecordBean.DataBean.RowsBean rowsBean : recordBean.getData().getRows()) {
                                list.add(rowsBean);
                            }
                        }
                    } else {
                        if (recordBean.getData() != null && recordBean.getData().getRows() != null) {
                            if (recordBean.getData().getRows().size() < pageSize) {
                                canLoadMore = false;
                            }
                            for (RecordBean.DataBean.RowsBean rowsBean : recordBean.getData().getRows()) {
                                list.add(rowsBean);
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // Incremented even when no rows came back, but not on a failed result, so a
                    // failed load is retried with the same page number.
                    page++;
                } else {
                    ToastUtils.show(recordBean.getMsg());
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
