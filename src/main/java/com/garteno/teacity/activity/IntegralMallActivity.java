/*
 * Lists points-exchange goods in a two-column grid with paging: the list handed to the adapter is
 * the same one that initData fills, and notifyDataSetChanged redraws it after each reply. A pull
 * to refresh resets page to 1 and reloads from scratch, a load-more gesture appends the next page
 * while canLoadMore is true, and a reply with fewer than pageSize rows ends paging. Tapping an
 * item opens its detail screen only for a logged-in user. The first load comes from an automatic
 * refresh posted once the pull frame has been configured.
 */
package com.garteno.teacity.activity;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.garteno.teacity.R;
import com.garteno.teacity.abs.RecycleViewItemListener;
import com.garteno.teacity.adapter.ImRecycleViewAdapter;
import com.garteno.teacity.base.BaseActivity;
import com.garteno.teacity.bean.IntegralMallBean;
import com.garteno.teacity.http.HttpCallBack;
import com.garteno.teacity.utils.StringUtil;
import com.garteno.teacity.utils.ToastUtils;
import com.garteno.teacity.utils.Utils;
import com.garteno.teacity.utils.Constants;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class IntegralMallActivity extends BaseActivity {
    private RecyclerView recyclerview;

    ImRecycleViewAdapter imRecycleViewAdapter;

    /**
     * Next page to request: it starts at 1, is reset to 1 on refresh, and is incremented only
     * after a successful reply.
     */
    private int page = 1;
    /**
     * A reply with fewer rows than this is taken as the last page.
     */
    private int pageSize = 10;

    /**
     * These filter and sort values are never changed in this class, so every request sends the
     * same filter: all categories, newest market time first, no search words.
     */
    private String categoryBId = "";
    private String categorySId = "";
    private String sort = "marketTime";//排序字段
    private String order = "desc";  //升序（asc）降序（desc)
    private String searchWords = "";//搜索关键字

    private PtrClassicFrameLayout mPtrFrame;
    /**
     * Set again from every successful reply; when false, load-more closes its footer at once
     * without a request.
     */
    private Boolean canLoadMore = true;

    /**
     * Shared by reference with the adapter, so it must be changed in place and never replaced with
     * a new list.
     */
    private List<IntegralMallBean.DataBean.RowsBean> list=new ArrayList<>();
    private String isIntegralProduct;

    @Override
    public void setView() {
        setContentView(R.layout.ac_integral_mall_layout);
    }

    @Override
    public void init() {
    }

    @Override
    public void initView() {
        setTitle("积分商城");
        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);

        initRv();
    }

    @Override
    public void setListener() {
    }


    private void initRv() {
        // Two columns per row.
        recyclerview.setLayoutManager(new GridLayoutManager(this, 2));
        imRecycleViewAdapter = new ImRecycleViewAdapter(this, list);
        recyclerview.setAdapter(imRecycleViewAdapter);

        imRecycleViewAdapter.setItemListener(new RecycleViewItemListener() {
            @Override
            public void onItemClick(int position) {
                //登录之后才能进入
                if(Utils.getInstace().isLogin(IntegralMallActivity.this)){
                    Intent intent=new Intent(IntegralMallActivity.this,IntegralMallDetailsActivity.class);
                    intent.putExtra("id",list.get(position).getId());
                    startActivity(intent);
                }
            }

            @Override
            public boolean onItemLongClick(int position) {
                return false;
            }
        });


        //刷新控件
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_list_view_frame);
        // Pull feel: a resistance of 4, refresh triggered at 0.8 of the header height, and with
        // setPullToRefresh(false) the refresh starts on release rather than while pulling.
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

                // Without more pages the footer is closed at once and a toast explains why.
                if (canLoadMore) {
                    //如果还能加载就加载
                    initData();
                } else {
                    //没有数据
                    mPtrFrame.refreshComplete();
                    ToastUtils.show(IntegralMallActivity.this, "没有更多数据");
                }
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                //刷新
                page = 1;
                // Page 1 makes initData clear the list before adding rows. refreshComplete on the
                // next line runs without waiting for the reply, and the reply calls it again.
                initData();
                mPtrFrame.refreshComplete();//刷新完成
            }
        });
        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Starts the first load through onRefreshBegin, 100 ms after setup.
                mPtrFrame.autoRefresh();
            }
        }, 100);
    }

    /**
     * Posts the paging, filter and sort values and always asks for points-exchange goods only
     * ("isIntegralProduct" = "1").
     */
    private void initData() {
        PostFormBuilder builder = OkHttpUtils.post().url(Constants.BASE_URL + "goods/tea/list.do");
        builder.addParams("page", page + "");              //页码
        builder.addParams("pageSize", pageSize + "");      //每页行数
        builder.addParams("categoryBId", categoryBId);     //一级分类ID
        builder.addParams("categorySId", categorySId);     //二级分类ID
        builder.addParams("sort", sort);                    //排序字段
        builder.addParams("order", order);                 //升序（asc）降序（desc)
        builder.addParams("searchWords", searchWords);     //搜索关键字
        builder.addParams("isIntegralProduct","1");//是否是积分兑换商品
        builder.build().execute(new HttpCallBack<IntegralMallBean>(IntegralMallBean.class, false, this) {
            @Override
            public void onResponse(IntegralMallBean bean, int id) {
                if (StringUtil.isResultYes(bean.getResult())) {
                    // The first page replaces the list. For example, 10 rows keep canLoadMore true
                    // and move page to 2, while 7 rows set it to false.
                    if (page == 1) {
                        list.clear();
                        canLoadMore = true;
                        if (bean.getData() != null && bean.getData().getRows() != null) {
                            //判断还能不能加载
                            if (bean.getData().getRows().size() < pageSize) {
                                canLoadMore = false;
                            }
                            for (IntegralMallBean.DataBean.RowsBean rowsBean : bean.getData().getRows()) {
                                list.add(rowsBean);
                            }
                        }
                    } else {
                        // Later pages are appended to the existing rows, and a short page stops
                        // further loading.
                        if (bean.getData() != null && bean.getData().getRows() != null) {
                            //判断还能不能加载
                            if (bean.getData().getRows().size() < pageSize) {
                                canLoadMore = false;
                            }
                            for (IntegralMallBean.DataBean.RowsBean rowsBean : bean.getData().getRows()) {
                                list.add(rowsBean);
                            }
                        }
                    }
                    imRecycleViewAdapter.notifyDataSetChanged();//更新完数据
                    // Page only advances on success, so after an error message the next load-more
                    // asks for the same page again.
                    page++;
                } else {
                    ToastUtils.show(IntegralMallActivity.this, bean.getMsg());
                }
                // Closes the load-more footer, which only this reply can end.
                mPtrFrame.refreshComplete();
            }
        });
    }

}
