/*
 * Shows a two-column grid of tea goods fetched page by page from goods/tea/list.do, with filter
 * buttons and a search box that change the query fields and restart from page 1. Every fetch goes
 * through initData, which posts the current page, pageSize, category ids, sort, order and
 * searchWords. Its reply either replaces the shared list (page 1) or appends to it, then notifies
 * the adapter and advances page. The pull frame's load-more hook calls initData while canLoadMore
 * holds, and a delayed autoRefresh makes the first load once the view is built. Tapping a grid
 * item opens the product details screen only when the user is logged in.
 */
package com.garteno.teacity.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garteno.teacity.R;
import com.garteno.teacity.abs.RecycleViewItemListener;
import com.garteno.teacity.activity.ProductDetailsActivity;
import com.garteno.teacity.adapter.TeaRecyclerViewAdapter;
import com.garteno.teacity.bean.TeaCityBean;
import com.garteno.teacity.http.HttpCallBack;
import com.garteno.teacity.utils.StringUtil;
import com.garteno.teacity.utils.ToastUtils;
import com.garteno.teacity.utils.Utils;
import com.garteno.teacity.view.TeaPopWindow;
import com.garteno.teacity.utils.Constants;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class TeaFragment extends Fragment implements View.OnClickListener{

    private View view;
    private String TAG = "TeaFragment";

    private RecyclerView recyclerview;
    private TeaRecyclerViewAdapter teaAdapter;
    private Context context;
    private Button filter_all_classify;
    private Button filter_price;
    private Button filter_sales_volume;
    private Button filter_new_arrial;
    private EditText edit_query;

    private Button img_filter_all_classify;
    private Button img_filter_price;
    private Button img_filter_sales_volume;

    /**
     * Of these flags only classify is read and flipped: true means the next tap on the category
     * button opens the popup, false means it clears the chosen category.
     */
    private boolean classify = true;
    private boolean price = true;
    private boolean salesVolume = true;
    private boolean newArrial = true;

    private PtrClassicFrameLayout mPtrFrame;
    private LinearLayout to_close_soft_keyboard;

    /**
     * Next page to request; reset to 1 before any fresh query, and moved to requestedPage + 1 only
     * after a successful reply, so a failed reply leaves it unchanged.
     */
    private int page = 1;
    /**
     * Rows per page; a reply with fewer rows than this is taken as the last page.
     */
    private int pageSize = 10;
    /**
     * Empty strings are sent as they are, meaning no category filter.
     */
    private String categoryBId = "";
    private String categorySId = "";
    /**
     * Sort field sent to the server, set by the filter buttons to marketTime, presentPrice or
     * totalSales.
     */
    private String sort = "marketTime";
    private String order = "desc";//asc 从小到大，desc 从大到小
    private String searchWords="";
    /**
     * Gates the load-more hook; a short page clears it and every page-1 reply sets it back to
     * true.
     */
    private Boolean canLoadMore=true;
    /**
     * Shared by reference with the adapter, so it is only changed in place and never reassigned.
     */
    private List<TeaCityBean.DataBean.RowsBean> list = new ArrayList<>();
    private LinearLayout ll_classify;
    private LinearLayout ll_price;
    private LinearLayout ll_sales_volume;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_tea_layout, container, false);
        // initView must come before setLister, because setLister uses the buttons and layouts that
        // initView looks up.
        initView();
        setLister();
        FuzzySearch();//模糊搜索

        return view;
    }

    private void initView() {
        context = getActivity();
        //初始化recycleview
        recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);
        // initRv reads recyclerview and looks up the pull frame from view, so both must already be
        // set here.
        initRv();
        //各种按钮
        filter_all_classify = (Button) view.findViewById(R.id.filter_all_classify);
        filter_price = (Button) view.findViewById(R.id.filter_price);
        filter_sales_volume = (Button) view.findViewById(R.id.filter_sales_volume);
        filter_new_arrial = (Button) view.findViewById(R.id.filter_new_arrial);

        img_filter_all_classify = (Button) view.findViewById(R.id.img_filter_all_classify);
        img_filter_price = (Button) view.findViewById(R.id.img_filter_price);
        img_filter_sales_volume = (Button) view.findViewById(R.id.img_filter_sales_volume);

        ll_classify = (LinearLayout) view.findViewById(R.id.ll_classify);
        ll_price = (LinearLayout) view.findViewById(R.id.ll_price);
        ll_sales_volume = (LinearLayout) view.findViewById(R.id.ll_sales_volume);
        to_close_soft_keyboard = (LinearLayout) view.findViewById(R.id.to_close_soft_keyboard);
        //搜索栏
        edit_query = (EditText) view.findViewById(R.id.edit_query);
        edit_query.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Reacts to the keyboard's search action or to Enter. An empty box only shows a
                // prompt; otherwise the query restarts at page 1 with the typed words. Returning
                // true consumes the action either way.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
                        ) {
                    if (TextUtils.isEmpty(edit_query.getText().toString())) {
                        ToastUtils.show("请输入关键字");
                    } else {
                        page = 1;
                        searchWords = edit_query.getText().toString();
                        initData();
                    }
                    return true;
                }
                return false;
            }
        });

        //编辑文本框内容改变回调
        edit_query.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box drops the search filter and reloads page 1 at once, without
                // waiting for the search action; non-empty edits do nothing until that action
                // fires.
                if (TextUtils.isEmpty(s)) {
                    searchWords = "";
                    page=1;
                    initData();
                    //隐藏软键盘
                    ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    edit_query.setCursorVisible(false);
                }
            }
        });


    }


    @Override
    public void onStop() {
        super.onStop();

    }

    //接口调取
    private void initData() {
        // The reply goes by the page it asked for, so two page-1 replies both replace the list.
        final int requestedPage = page;

        // All query fields go out on every call, including empty category ids and empty search
        // words.
        PostFormBuilder builder = OkHttpUtils
                .post()
                .url(Constants.BASE_URL + "goods/tea/list.do");
        builder.addParams("page", page + "");
        builder.addParams("pageSize", pageSize + "");
        builder.addParams("categoryBId", categoryBId);
        builder.addParams("categorySId", categorySId);
        builder.addParams("sort", sort);
        builder.addParams("order", order);
        builder.addParams("searchWords", searchWords);
        builder.build().execute(new HttpCallBack<TeaCityBean>(TeaCityBean.class, false,getActivity()) {
            @Override
            public void onResponse(TeaCityBean teaCityBean, int id) {
                // Only a yes result touches the list; otherwise the server message is shown and
                // page stays where it was.
                if (StringUtil.isResultYes(teaCityBean.getResult())) {

                    if (requestedPage == 1) {
                        list.clear();
                        canLoadMore=true;
                        if (teaCityBean.getData()!=null&&teaCityBean.getData().getRows()!=null) {
                            // With pageSize 10, a reply of 7 rows clears canLoadMore, so the next
                            // pull shows the no-more toast. Exactly 10 rows keeps it true, so one
                            // more request may come back empty.
                            if (teaCityBean.getData().getRows().size()<pageSize) {
                                canLoadMore=false;
                            }
                            for (TeaCityBean.DataBean.RowsBean dataBean : teaCityBean.getData().getRows()) {
                                list.add(dataBean);
                            }
                        }

                    } else {
                        // Later pages append and can only clear canLoadMore, never set it back.
                        if (teaCityBean.getData()!=null&&teaCityBean.getData().getRows()!=null) {
                            if (teaCityBean.getData().getRows().size()<pageSize) {
                                canLoadMore=false;
                            }
                            for (TeaCityBean.DataBean.RowsBean dataBean : teaCityBean.getData().getRows()) {
                                list.add(dataBean);
                            }
                        }
                    }
                    teaAdapter.notifyDataSetChanged();
                    // A page-2 reply sets page to 3, whatever value page took while the request
                    // was in flight.
                    page = requestedPage + 1;
                } else {
                    ToastUtils.show(getActivity(), teaCityBean.getMsg());
                }
                // Closes the load-more footer, which only this reply can end.
                mPtrFrame.refreshComplete();
            }
        });

    }


    private void setLister() {
        filter_all_classify.setOnClickListener(this);
        filter_price.setOnClickListener(this);
        filter_sales_volume.setOnClickListener(this);
        ll_classify.setOnClickListener(this);
        ll_price.setOnClickListener(this);
        ll_sales_volume.setOnClickListener(this);
        filter_new_arrial.setOnClickListener(this);
        edit_query.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Shows the cursor again after clearing the box hid it.
            case R.id.edit_query:
                edit_query.setCursorVisible(true);
                break;
            case R.id.to_close_soft_keyboard:
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                break;
            case R.id.filter_all_classify:
                // The first tap opens the category popup, and only a pick in it applies the filter
                // and flips classify. The next tap clears both ids, reloads, and restores the
                // default colour and arrow.
                if (classify) {
                    TeaPopWindow teaPopWindow = new TeaPopWindow.Builder((Activity) context).build();
                    teaPopWindow.setonPopClickListenr(new TeaPopWindow.OnPopClickListener() {
                        @Override
                        public void onPopClickListener(String _categoryBId, String _categorySId) {
                            categorySId = _categorySId;
                            categoryBId = _categoryBId;
                            sort();
                            classify = false;
                            filter_all_classify.setTextColor(getResources().getColor(R.color.red75));
                            img_filter_all_classify.setBackgroundDrawable(getResources().getDrawable(R.drawable.util_filter_up));
                        }
                    });
                    teaPopWindow.showPopupWindow(filter_all_classify);
                } else {
                    categoryBId = "";
                    categorySId = "";
                    sort();
                    classify = true;
                    filter_all_classify.setTextColor(getResources().getColor(R.color.black31));
                    img_filter_all_classify.setBackgroundDrawable(getResources().getDrawable(R.drawable.util_filter_down));
                }

                break;
            case R.id.filter_price:
                setGray();
                sort = "presentPrice";
                filter_price.setTextColor(getResources().getColor(R.color.red75));
                // Each tap flips order. Starting from the default desc, the first price tap sends
                // asc with the down arrow, and the second sends desc with the up arrow. order is
                // shared with the sales button, so switching between them continues from the last
                // direction.
                if (order.equals("asc")) {
                    img_filter_price.setBackgroundDrawable(getResources().getDrawable(R.drawable.util_filter_up));
                    order = "desc";
                } else {
                    img_filter_price.setBackgroundDrawable(getResources().getDrawable(R.drawable.util_filter_down1));
                    order = "asc";
                }
                sort();
                break;
            case R.id.filter_sales_volume:
                setGray();
                sort = "totalSales";
                filter_sales_volume.setTextColor(getResources().getColor(R.color.red75));
                if (order.equals("asc")) {
                    img_filter_sales_volume.setBackgroundDrawable(getResources().getDrawable(R.drawable.util_filter_up));
                    order = "desc";
                } else {
                    img_filter_sales_volume.setBackgroundDrawable(getResources().getDrawable(R.drawable.util_filter_down1));
                    order = "asc";
                }
                sort();
                break;
            // Always newest first; unlike price and sales it does not flip order.
            case R.id.filter_new_arrial:
                setGray();
                filter_new_arrial.setTextColor(getResources().getColor(R.color.red75));
                sort = "marketTime";
                order = "desc";
                sort();
                break;
        }
    }

    /**
     * Resets the price, sales and new-arrival buttons to the unselected colour and arrows before
     * one is highlighted; the category button is left alone because it keeps its own toggle state.
     */
    public void setGray() {
        //设置灰色
        filter_price.setTextColor(getResources().getColor(R.color.black31));
        img_filter_price.setBackgroundDrawable(getResources().getDrawable(R.drawable.util_filter_down));
        filter_sales_volume.setTextColor(getResources().getColor(R.color.black31));
        img_filter_sales_volume.setBackgroundDrawable(getResources().getDrawable(R.drawable.util_filter_down));
        filter_new_arrial.setTextColor(getResources().getColor(R.color.black31));
    }

    //分类之后的排序
    public void sort() {
        page = 1;
        initData();
    }

    //初始化recycleview
    private void initRv() {
        recyclerview.setLayoutManager(new GridLayoutManager(context, 2));
        teaAdapter = new TeaRecyclerViewAdapter(context, list);
        recyclerview.setAdapter(teaAdapter);
        //点击事件
        teaAdapter.setItemListener(new RecycleViewItemListener() {
            @Override
            public void onItemClick(int position) {
                //判断是否登录
                if (Utils.getInstace().isLogin(context)) {
                    Intent intent = new Intent(getActivity(), ProductDetailsActivity.class);
                    intent.putExtra("id", list.get(position).getId());
                    startActivity(intent);
                }
            }

            @Override
            public boolean onItemLongClick(int position) {
                return false;
            }
        });

        //下拉刷新上拉加载更多

        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.rotate_header_list_view_frame);
        // A refresh needs a pull of 0.8 of the header height, then a release, since
        // pull-to-refresh mode is off.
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
                // When canLoadMore is false, the footer is closed here at once, because no request
                // is made whose reply could close it.
                if (canLoadMore) {
                    initData();
                }else{
                    mPtrFrame.refreshComplete();
                    ToastUtils.show(getActivity(),"没有更多数据");
                }

            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // Restarts at page 1; the refreshComplete that follows closes the header right
                // away, without waiting for the reply.
                page=1;
                initData();
                mPtrFrame.refreshComplete();
            }
        });
        //进入页面时自动刷新
        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrame.autoRefresh();
            }
        }, 100);
    }


    //模糊搜索
    private void FuzzySearch(){

    }
}
