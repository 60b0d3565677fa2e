/*
 * Lists comments for the goodsId passed in the intent, one page of pageSize rows at a time,
 * through pull-down refresh and pull-up load-more. page and canLoadMore are the state shared by
 * both gestures. A refresh resets them, each successful reply increments page, and a reply shorter
 * than pageSize ends loading. With 23 comments, pages 1 and 2 return 10 rows each and page 3
 * returns 3, which sets canLoadMore to false. The next pull-up then only shows a toast.
 */
package com.garteno.teacity.activity;

import android.widget.ListView;

import com.garteno.teacity.R;
import com.garteno.teacity.adapter.CommentAdapter;
import com.garteno.teacity.base.BaseActivity;
import com.garteno.teacity.bean.GoodsCommentBean;
import com.garteno.teacity.http.HttpCallBack;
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

public class StoreCommentActivity extends BaseActivity {
    private ListView ListView;
    private CommentAdapter adapter;
    private PtrClassicFrameLayout mPtrFrame;
    /**
     * Next page to request, starting at 1. It is only advanced after a successful reply, so a
     * failed request retries the same page.
     */
    private int page = 1;
    private int pageSize = 10;
    private String goodsId = "";
    private Boolean canLoadMore = true;

    /**
     * Shared with the adapter by reference. It is only changed in place (clear, add), so
     * notifyDataSetChanged shows the changes.
     */
    private List<GoodsCommentBean.DataBean.RowsBean> list = new ArrayList<>();

    @Override
    public void setView() {
        setContentView(R.layout.ac_store_comment_layout);
    }

    @Override
    public void init() {

    }

    @Override
    public void initView() {
        goodsId = getIntent().getStringExtra("goodsId");
        setTitle("商品评论");
        ListView = (ListView) findViewById(R.id.ListView);
        adapter = new CommentAdapter(StoreCommentActivity.this, list);
        ListView.setAdapter(adapter);
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_list_view_frame);
        mPtrFrame.setResistance(4f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(0.8f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // When the last page has been reached, the footer is closed here, because no
                // request will close it.
                if (canLoadMore)
                    initData();
                else {
                    mPtrFrame.refreshComplete();
                    ToastUtils.show(StoreCommentActivity.this, "没有更多数据");
                }
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Starting again from page 1 and re-enabling load-more lets a refresh recover
                // after the end was reached.
                page = 1;
                canLoadMore = true;
                initData();
                mPtrFrame.refreshComplete();
            }
        });
        // The first page is loaded as an auto refresh, 100 ms after initView.
        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrame.autoRefresh();
            }
        }, 100);
    }

    public void initData() {
        PostFormBuilder builder = OkHttpUtils.post().url(Constants.BASE_URL + "goods/comment/list.do");
        builder.addParams("goodsId", goodsId);
        builder.addParams("page", page + "");
        builder.addParams("pageSize", pageSize + "");
        builder.build().execute(new HttpCallBack<GoodsCommentBean>(GoodsCommentBean.class, true, this) {
            @Override
            public void onResponse(GoodsCommentBean goodsCommentBean, int id) {
                if (StringUtil.isResultYes(Integer.valueOf(goodsCommentBean.getResult()))) {
                    // Page 1 replaces the list; later pages append to it.
                    if (page == 1) {
                        list.clear();
                        if (goodsCommentBean.getData() != null) {
                            if (goodsCommentBean.getData().getRows() != null) {
                                // A short page is taken as the last one. A full page leaves
                                // load-more enabled, even if the next page turns out to be empty.
                                if (goodsCommentBean.getData().getRows().size() < pageSize) {
                                    canLoadMore = false;
                                }
                                for (GoodsCommentBean.DataBean.RowsBean dataBean : goodsCommentBean.getData().getRows()) {
                                    list.add(dataBean);
                                }
                            }
                        }
                    } else {

                        if (goodsCommentBean.getData() != null) {
                            if (goodsCommentBean.getData().getRows() != null) {
                                if (goodsCommentBean.getData().getRows().size() < pageSize) {
                                    canLoadMore = false;
                                }
                                for (GoodsCommentBean.DataBean.RowsBean dataBean : goodsCommentBean.getData().getRows()) {
                                    list.add(dataBean);
                                }
                            }
                        }
                    }
                    adapter.notifyDataSetChanged();
                    // Advanced only on success, after the rows are stored, so the next load-more
                    // asks for the following page.
                    page++;
                } else {
                    // On a failed result, the server's message is shown and page is left
                    // unchanged.
                    ToastUtils.show(StoreCommentActivity.this, goodsCommentBean.getMsg());
                }
                // Closes the load-more footer, which only this reply can end.
                mPtrFrame.refreshComplete();
            }
        });
    }

    @Override
    public void setListener() {

    }
}
