/*
 * Lists the member's messages with pull-to-refresh and load-more paging. The PtrClassicFrameLayout
 * handler calls initData, which posts the member id, page and pageSize to the message list
 * endpoint. A successful reply replaces the list on page 1 or appends on later pages, then
 * advances page. canLoadMore turns false once a page returns fewer rows than pageSize, after which
 * load-more only closes the footer with a toast.
 */
package com.garteno.teacity.activity;

import android.widget.ListView;

import com.garteno.teacity.R;
import com.garteno.teacity.adapter.MessageAdapter;
import com.garteno.teacity.base.BaseActivity;
import com.garteno.teacity.bean.MessageBean;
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
 * <p>
 * 个人中心的我的消息
 */

public class MeMessageActivity extends BaseActivity {

    private MessageAdapter adapter;
    private ListView messageListView;
    private List<MessageBean.DataBean.RowsBean> list = new ArrayList<>();
    private PtrClassicFrameLayout mPtrFrame;

    /**
     * Next page to request, starting at 1; a refresh resets it, and each successful reply raises
     * it by one.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * Cleared when a reply carries fewer than pageSize rows; restored on each successful page-1
     * reply.
     */
    private Boolean canLoadMore = true;

    @Override
    public void setView() {
        setContentView(R.layout.ac_message_layout);
    }

    @Override
    public void init() {

    }

    @Override
    public void initView() {
        setTitle("我的消息");
        messageListView = (ListView) findViewById(R.id.messageListView);
        adapter = new MessageAdapter(MeMessageActivity.this, list);
        messageListView.setAdapter(adapter);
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
                    //查询数据
                    initData();
                } else {
                    // Even with no more pages, refreshComplete is needed to close the load-more
                    // indicator opened by the gesture.
                    mPtrFrame.refreshComplete();
                    ToastUtils.show(MeMessageActivity.this, "没有更多数据");
                }
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // A refresh restarts at page 1, so the reply clears the list instead of appending.
                page = 1;
                initData();
            }
        });
        // Delayed by 100 ms after setup; autoRefresh goes through onRefreshBegin, so the first
        // load also requests page 1.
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
        PostFormBuilder postFormBuilder = OkHttpUtils
                .post()
                .url(Constants.BASE_URL + "system/message/list.do");
        // The member id is read from the stored login data, which must be present whenever a load
        // runs.
        postFormBuilder.addParams("memberId", SharedPreferencesUser.getInstance().getLoginBean().getData().getId());
        postFormBuilder.addParams("page", page + "");
        postFormBuilder.addParams("pageSize", pageSize + "");


        postFormBuilder.build().execute(new HttpCallBack<MessageBean>(MessageBean.class, true, this) {
            @Override
            public void onResponse(MessageBean response, int id) {
                if (StringUtil.isResultYes(response.getResult())) {
                    // 下拉刷新
                    if (page == 1) {
                        list.clear();
                        canLoadMore = true;
                        if (response.getData() != null && response.getData().getRows() != null) {
                            if (response.getData().getRows().size() < pageSize) {
                                //列表完毕，不再加载更多
                                canLoadMore = false;
                            }
                            for (MessageBean.DataBean.RowsBean messageBean : response.getData().getRows()) {
                                list.add(messageBean);
                            }
                        }
                    } else {
                        if (response.getData() != null && response.getData().getRows() != null) {
                            if (response.getData().getRows().size() < pageSize) {
                                //列表完毕，不再加载更多
                                canLoadMore = false;
                            }
                            for (MessageBean.DataBean.RowsBean messageBean : response.getData().getRows()) {
                                list.add(messageBean);
                            }

                        }
                    }

                    // page advances after every successful reply, even one that carried no rows.
                    adapter.notifyDataSetChanged();

                    page++;


                } else {
                    // On a result other than yes, the list and page stay unchanged and the server
                    // message is shown.
                    ToastUtils.show(MeMessageActivity.this, response.getMsg());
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
