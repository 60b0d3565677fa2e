/*
 * Lists presale goods from goods/presell/list.do in a one-column RecyclerView, ten per page, with
 * a keyword box and buttons for category, price, sales and newest. A search or a filter tap
 * updates fields such as categoryBId, categorySId, sort, order and searchWords, sets page to 1 and
 * calls initData. initData posts all of those fields, so every request, including load-more,
 * carries the whole current filter. Replies replace the list shared with the adapter on page 1 and
 * append to it on later pages. canLoadMore decides whether a pull-up fetches more, and the first
 * load comes from an auto-refresh posted 100 ms after setup.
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
import com.garteno.teacity.activity.YushouDetailsActivity;
import com.garteno.teacity.adapter.YuShouRecyclerViewAdapter;
import com.garteno.teacity.bean.YuShouBean;
import com.garteno.teacity.http.HttpCallBack;
import com.garteno.teacity.utils.StringUtil;
import com.garteno.teacity.utils.ToastUtils;
import com.garteno.teacity.utils.Utils;
import com.garteno.teacity.view.YushouPopWindow;
import com.garteno.teacity.utils.Constants;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 预售fragment
 */
public class YushouFragment extends Fragment implements View.OnClickListener {
    private RecyclerView recyclerview;
    private YuShouRecyclerViewAdapter yushouAdapter;
    private Context context;
    private View view;

    private Button img_filter_all_classify, img_filter_price, img_filter_sales_volume;
    private Button filter_all_classify, filter_price, filter_sales_volume, filter_new_arrial;
    private LinearLayout ll_classify, ll_price, ll_sales_volume;
    private LinearLayout to_close_soft_keyboard;
    private EditText edit_query;

    /**
     * classify is true while no category is chosen, so the next tap on the category button opens
     * the picker. After a pick it is false, and the next tap clears the category instead.
     */
    private boolean classify = true;//点击查看二级分类
    private boolean price = true;//点击价格排序
    private boolean salesVolume = true;//点击销售额排序
    private boolean newArrial = true;//点击新品排序

    /**
     * Holds the next page to request. Every filter change or search resets it to 1, and it
     * advances only after a successful reply.
     */
    private int page = 1;
    private int pageSize = 10;
    /**
     * Empty strings mean no category filter, and both values are still sent on every request.
     */
    private String categoryBId = "";
    private String categorySId = "";
    private String sort = "marketTime";  // marketTime 上市时间  totalSales 成交量  presentPrice价格
    /**
     * Shared by the price and sales buttons, so each of them flips whatever value the other left
     * behind.
     */
    private String order = "desc";// asc desc
    /**
     * Sent with every request, including load-more and sort changes, until the box is cleared.
     */
    private String searchWords = "";
    /**
     * Turns false after a reply with fewer than pageSize rows, so pull-up then just shows a toast.
     */
    private Boolean canLoadMore = true;
    /**
     * 开启防拉延
     */
    private PtrClassicFrameLayout mPtrFrame;
    /**
     * Shared by reference with yushouAdapter; mutate it in place and never reassign it.
     */
    private List<YuShouBean.DataBean.RowsBean>list = new ArrayList<>();

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_yushou_layout, container, false);
        // initView has to run first, because setLister registers listeners on the buttons it
        // finds.
        initView();
        setLister();
        return view;
    }

    private void initView() {
        // The hosting activity, which is later cast to Activity to build the category popup and
        // used to reach the input method service.
        context = getActivity();
        recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);
        // initRv also finds the pull frame and schedules the first load, so it needs view to be
        // inflated already.
        initRv();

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
        edit_query = (EditText) view.findViewById(R.id.edit_query);
        edit_query.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                boolean result = false;
                // Accepts the keyboard's search action or an Enter key. keyEvent can be null for
                // editor actions, which is why it is checked before use.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (keyEvent != null && keyEvent.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // Empty text only shows a toast, but the event is still consumed and no
                    // request is sent.
                    if(TextUtils.isEmpty(edit_query.getText().toString())){
                        ToastUtils.show("请输入关键字");
                    }else {
                        page = 1;
                        searchWords = edit_query.getText().toString();
                        initData();
                    }
                    result = true;
                }
                return result;
            }
        });
        edit_query.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, but acts only when the box becomes empty. It then drops the
                // keyword, reloads page 1 unfiltered, toggles the keyboard and hides the cursor,
                // which a later tap on the box shows again.
                if (TextUtils.isEmpty(s)) {
                    searchWords = "";
                    page = 1;
                    initData();
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                    edit_query.setCursorVisible(false);
                }
            }
        });
    }

    private void initData() {
        // Builds the request with OkHttpUtils, and HttpCallBack parses the reply into YuShouBean.
        PostFormBuilder builder = OkHttpUtils.post().url(Constants.BASE_URL + "goods/presell/list.do");
        builder.addParams("page",page+"");
        builder.addParams("pageSize",pageSize+"");
        builder.addParams("categoryBId",categoryBId);
        builder.addParams("categorySId",categorySId);
        builder.addParams("sort",sort);// 排序字段
        builder.addParams("order",order);
        builder.addParams("searchWords",searchWords);
        builder.build().execute(new HttpCallBack<YuShouBean>(YuShouBean.class, false, getActivity()) {

            @Override
            public void onResponse(YuShouBean bean, int id) {
                if (StringUtil.isResultYes(Integer.valueOf(bean.getResult()))) {
                    // The page field is read when the reply arrives, not when the request was
                    // sent. Its value at that moment decides whether the list is replaced or
                    // extended.
                    if (page == 1) {
                        list.clear();
                        canLoadMore = true;
                        if(bean.getData() != null && bean.getData().getRows() != null) {
                            // With pageSize 10, a 4-row reply sets canLoadMore false. Exactly 10
                            // rows keeps it true.
                            if (bean.getData().getRows().size() < pageSize){
                                canLoadMore = false;
                            }
                            for (YuShouBean.DataBean.RowsBean data : bean.getData().getRows()) {
                                list.add(data);
                            }
                        }
                    } else {
                        // On later pages, a missing data or rows value leaves both the list and
                        // canLoadMore unchanged.
                        if(bean.getData() != null && bean.getData().getRows() != null) {
                            if (bean.getData().getRows().size() < pageSize){
                                canLoadMore = false;
                            }
                            for (YuShouBean.DataBean.RowsBean data : bean.getData().getRows()) {
                                list.add(data);
                            }
                        }
                    }
                    yushouAdapter.notifyDataSetChanged();
                    // A non-success result skips this step, so page stays the same and a later
                    // load-more asks for it again.
                    page++;
                } else {
                    ToastUtils.show(getActivity(), bean.getMsg());
                }
                // Closes the load-more footer, which only this reply can end.
                mPtrFrame.refreshComplete();
            }
        });
        // Runs right after the request is queued, so the adapter redraws the current list before
        // any reply arrives.
        yushouAdapter.notifyDataSetChanged();
    }

    private void setLister() {
        filter_all_classify.setOnClickListener(this);
        filter_price.setOnClickListener(this);
        filter_sales_volume.setOnClickListener(this);
        ll_classify.setOnClickListener(this);
        ll_price.setOnClickListener(this);
        ll_sales_volume.setOnClickListener(this);
        filter_new_arrial.setOnClickListener(this);
        // edit_query is registered here so a tap brings back the cursor that clearing the box hid.
        edit_query.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.edit_query:
                edit_query.setCursorVisible(true);
                break;
            case R.id.to_close_soft_keyboard:
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
                // Uses the window token of the view that was clicked to hide the keyboard.
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0); //强制隐藏键盘
                break;
            case R.id.filter_all_classify://点击分类
                if (classify) {
                    // Only choosing an entry in the popup changes state. Dismissing it without a
                    // choice leaves classify true and the filters unchanged.
                    final YushouPopWindow popWindow = new YushouPopWindow.Builder((Activity) context).build();
                    popWindow.setonPopClickListenr(new YushouPopWindow.OnPopClickListener() {
                        @Override
                        public void onPopClickListener(String _categoryBId, String _categorySId) {
                            categorySId = _categorySId;
                            categoryBId = _categoryBId;
                            // Reloads page 1 with the chosen categories and keeps the current sort
                            // and order.
                            sort();
                            classify = false;
                            filter_all_classify.setTextColor(getResources().getColor(R.color.red75));
                            img_filter_all_classify.setBackgroundDrawable(getResources().getDrawable(R.drawable.util_filter_up));
                        }
                    });
                    popWindow.showPopupWindow(filter_all_classify);
                } else {
                    // A second tap clears both category ids, reloads page 1 and restores the
                    // default look.
                    categoryBId = "";
                    categorySId = "";
                    sort();
                    classify = true;
                    filter_all_classify.setTextColor(getResources().getColor(R.color.black31));
                    img_filter_all_classify.setBackgroundDrawable(getResources().getDrawable(R.drawable.util_filter_down));
                }
                break;
            case R.id.filter_price://点击价格
                // Resets the three sort buttons but not the category button, so a category
                // highlight stays while sorting.
                setGray();
                sort="presentPrice";// marketTime 上市时间  totalSales 成交量  presentPrice价格
                filter_price.setTextColor(getResources().getColor(R.color.red75));
                // Flips the shared order. Starting from desc, the first price tap gives asc with
                // the down1 icon and the next gives desc with the up icon. If price is left on
                // asc, the first sales tap gives desc.
                if(order.equals("asc")){//从低到高
                    img_filter_price.setBackgroundDrawable(getResources().getDrawable(R.drawable.util_filter_up));// 从高到低
                    order = "desc";// asc desc
                }else {
                    img_filter_price.setBackgroundDrawable(getResources().getDrawable(R.drawable.util_filter_down1));
                    order = "asc";// asc desc
                }
                sort();
                break;
            case R.id.filter_sales_volume://点击销售额
                setGray();
                sort="totalSales";// marketTime 上市时间  totalSales 成交量  presentPrice价格
                filter_sales_volume.setTextColor(getResources().getColor(R.color.red75));
                if(order.equals("asc")){//从低到高
                    img_filter_sales_volume.setBackgroundDrawable(getResources().getDrawable(R.drawable.util_filter_up));// 从高到低
                    order = "desc";// asc desc
                }else {
                    img_filter_sales_volume.setBackgroundDrawable(getResources().getDrawable(R.drawable.util_filter_down1));
                    order = "asc";// asc desc
                }
                sort();
                break;
            case R.id.filter_new_arrial://点击新品排序
                setGray();
                filter_new_arrial.setTextColor(getResources().getColor(R.color.red75));
                sort = "marketTime";// marketTime 上市时间  totalSales 成交量  presentPrice价格
                // Newest always resets to marketTime desc, so the next price or sales tap starts
                // with asc.
                order = "desc";// asc desc
                sort();
                break;
            default:
                break;
        }
    }

    /**
     * Sets the price, sales and newest buttons back to black31 and resets the price and sales
     * icons; the category button is left alone.
     */
    public void setGray() {
        filter_price.setTextColor(getResources().getColor(R.color.black31));
        img_filter_price.setBackgroundDrawable(getResources().getDrawable(R.drawable.util_filter_down));
        filter_sales_volume.setTextColor(getResources().getColor(R.color.black31));
        img_filter_sales_volume.setBackgroundDrawable(getResources().getDrawable(R.drawable.util_filter_down));
        filter_new_arrial.setTextColor(getResources().getColor(R.color.black31));
    }
    /**
     * Every filter change goes through here, so each one restarts at page 1, and that reply
     * replaces the list.
     */
    public void sort() {
        page = 1;
        initData();
    }

    private void initRv() {
        // A GridLayoutManager with a span count of 1 lays the items out as a single column.
        recyclerview.setLayoutManager(new GridLayoutManager(context, 1));
        yushouAdapter = new YuShouRecyclerViewAdapter(context,list);
        recyclerview.setAdapter(yushouAdapter);
        yushouAdapter.setItemListener(new RecycleViewItemListener() {
            @Override
            public void onItemClick(int position) {
                // The details screen opens only when the login check passes.
                if(Utils.getInstace().isLogin(getContext())){
                    Intent intent = new Intent(getActivity(), YushouDetailsActivity.class);
                    // position indexes the same list the adapter displays, so it maps straight to
                    // the tapped item's id.
                    intent.putExtra("id",list.get(position).getId());
                    startActivity(intent);
                }
            }

            @Override
            public boolean onItemLongClick(int position) {
                return false;
            }
        });
        //设置可以展开关闭
        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.rotate_header_list_view_frame);
        mPtrFrame.setResistance(4);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(0.8f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        // set pull to Refresh to false
        mPtrFrame.setPullToRefresh(false);
        // 保持刷新头
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                if (canLoadMore) {
                    // Requests the current page, which the last successful reply already advanced
                    // past what is shown.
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
                // Called right after the request is enqueued, so the header closes without waiting
                // for the data.
                mPtrFrame.refreshComplete();
            }
        });
        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                // autoRefresh shows the header and runs onRefreshBegin, which performs the first
                // page-1 load.
                mPtrFrame.autoRefresh();
            }
        }, 100);

    }

}
