/*
 * Shows a paged list of wallet trade records with pull-down refresh and pull-up load-more. The row
 * list is shared with the adapter, so each response changes it in place and then notifies the
 * adapter. A refresh resets the page counter to 1. Each successful response appends rows and
 * advances the counter. A page shorter than pageSize turns load-more off, and after that a pull-up
 * only shows a toast.
 */
package com.garteno.teacity.activity;

import android.widget.ListView;

import com.garteno.teacity.R;
import com.garteno.teacity.adapter.WalletAdapter;
import com.garteno.teacity.base.BaseActivity;
import com.garteno.teacity.bean.WalletDetailsBean;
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


public class WalletDetailedActivity extends BaseActivity {

    private ListView walletListView;
    private WalletAdapter adapter;
    private PtrClassicFrameLayout mPtrFrame;

    /**
     * Backing rows handed to WalletAdapter by reference. They are cleared only when a first-page
     * response succeeds.
     */
    private List<WalletDetailsBean.DataBean.RowsBean> list = new ArrayList<>();

    /**
     * Next page number to request. It starts at 1, is reset to 1 by a refresh and is incremented
     * after each successful response.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * Set to false when a page returns fewer than pageSize rows. Once it is false, a pull-up
     * closes the footer without sending a request.
     */
    private Boolean canLoadMore = true;


    @Override
    public void setView() {
        setContentView(R.layout.ac_wallet_detailed_layout);
    }

    @Override
    public void init() {

    }

    @Override
    public void initView() {
        setTitle("明细");

        adapter = new WalletAdapter(this, list);
        walletListView = (ListView) findViewById(R.id.walletListView);
        walletListView.setAdapter(adapter);

        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_list_view_frame);

        mPtrFrame.setResistance(4);
        // The header must be pulled to 80% of its height before releasing it starts a refresh.
        mPtrFrame.setRatioOfHeaderHeightToRefresh(0.8f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        // With pull-to-refresh off, the refresh starts on release rather than as soon as the
        // threshold is passed.
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // Load-more requests the current page value, which already points past the last
                // loaded page. When the flag is off, refreshComplete closes the footer at once.
                if (canLoadMore) {
                    initData();
                } else {
                    mPtrFrame.refreshComplete();
                    ToastUtils.show(WalletDetailedActivity.this, "没有更多数据");
                }

            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                page = 1;
                initData();
            }
        });
        // The first load is an automatic refresh 100 ms after setup. It goes through
        // onRefreshBegin and requests page 1 the same way a manual pull does.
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

        // Posts accountId, page and pageSize. The account id is read from the stored login, which
        // must be present at this point.
        PostFormBuilder builder = OkHttpUtils.post().url(Constants.BASE_URL + "member/account/trade/list.do");
        builder.addParams("accountId", SharedPreferencesUser.getInstance().getLoginBean().getData().getAccountId());
        builder.addParams("page", page + "");
        builder.addParams("pageSize", pageSize + "");
        builder.build().execute(new HttpCallBack<WalletDetailsBean>(WalletDetailsBean.class, true, this) {

            @Override
            public void onResponse(WalletDetailsBean walletDetailsBean, int id) {
                // The result code is parsed with Integer.valueOf, so a non-numeric code throws. A
                // failing code only shows the server message and leaves list and page unchanged.
                if (StringUtil.isResultYes(Integer.valueOf(walletDetailsBean.getResult()))) {
                    if (page == 1) {
                        list.clear();
                        if (walletDetailsBean.getData() != null && walletDetailsBean.getData().getRows() != null) {
                            // Example: with pageSize 10, a first page of 7 rows turns load-more
                            // off. A page of exactly 10 rows leaves it on, and the next pull-up
                            // asks for page 2.
                            if (walletDetailsBean.getData().getRows().size() < pageSize) {
                                canLoadMore = false;
                            }
                            for (WalletDetailsBean.DataBean.RowsBean dataBean : walletDetailsBean.getData().getRows()) {
                                list.add(dataBean);
                            }
                        }
                    } else {
                        if (walletDetailsBean.getData() != null && walletDetailsBean.getData().getRows() != null) {
                            if (walletDetailsBean.getData().getRows().size() < pageSize) {
                                canLoadMore = false;
                            }
                            for (WalletDetailsBean.DataBean.RowsBean dataBean : walletDetailsBean.getData().getRows()) {
                                list.add(dataBean);
                            }
                        }
                    }

                    adapter.notifyDataSetChanged();
                    // Advances only on success, so a failed load-more asks for the same page again
                    // next time.
                    page += 1;
                } else {
                    ToastUtils.show(WalletDetailedActivity.this, walletDetailsBean.getMsg());
                }
            }
        });

        // Closes the header as soon as the request is queued; the response is handled later in
        // onResponse.
        mPtrFrame.refreshComplete();

    }


}
