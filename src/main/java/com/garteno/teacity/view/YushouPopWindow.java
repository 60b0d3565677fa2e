/*
 * A drop-down popup for picking a big category and then one of its small categories. The Builder
 * constructor inflates filter_pop_window, dims the host Activity to 0.6 alpha and immediately
 * POSTs for the big-category list shown on the left. A left-row click recolours the rows, shows
 * the right ScrollView and POSTs the chosen id to fill the right list. A right-row click recolours
 * that list, passes both ids to the OnPopClickListener if one is set, and dismisses, and the
 * dismiss listener sets the Activity alpha back to 1. The bottom strip placed by setBottomView
 * appears only once the right panel is visible.
 */
package com.garteno.teacity.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.garteno.teacity.R;
import com.garteno.teacity.adapter.TeaPopWindow1Adapter;
import com.garteno.teacity.adapter.TeaPopWindow2Adapter;
import com.garteno.teacity.bean.CateGorySmallBean;
import com.garteno.teacity.bean.CategoryBigBean;
import com.garteno.teacity.http.HttpCallBack;
import com.garteno.teacity.utils.StringUtil;
import com.garteno.teacity.utils.ToastUtils;
import com.garteno.teacity.utils.Constants;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用筛选框
 */
public class YushouPopWindow extends PopupWindow implements View.OnClickListener {
    /**
     * Activity whose window alpha is changed, and which provides the inflater, the display metrics
     * and the toast context.
     */
    private Activity context;
    private View conentView;
    /**
     * Left-list rows handed to adapterClassify; only the big-category response clears and refills
     * them.
     */
    private List<CategoryBigBean.DataBean> listClassify = new ArrayList<>();
    private TeaPopWindow1Adapter adapterClassify;
    private TeaPopWindow2Adapter adapterType;
    /**
     * Right-list rows; only the small-category response clears and refills them.
     */
    private List<CateGorySmallBean.DataBean> listType = new ArrayList<>();
    private MylListView classifyListView, typeListView;
    private LinearLayout ll_top, ll_bottom;
    private ScrollView scrollow_right;
    /**
     * Most recent left and right selections, empty until clicked; both are delivered together to
     * OnPopClickListener.
     */
    private String categoryBId = "", categorySId = "";
    private OnPopClickListener onPopClickListener;

    /**
     * Everything is set up during construction, so the network call has started and the Activity
     * is dimmed as soon as build() returns.
     */
    public YushouPopWindow(Builder builder) {
        this.context = builder.context;
        init();
    }

    private void init() {
        // 加载弹出框的布局
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.filter_pop_window, null);
        ll_top = (LinearLayout) conentView.findViewById(R.id.ll_top);
        ll_bottom = (LinearLayout) conentView.findViewById(R.id.ll_bottom);
        scrollow_right = (ScrollView) conentView.findViewById(R.id.scrollow_right);
        //给listView绑定适配器
        adapterClassify = new TeaPopWindow1Adapter(listClassify, context);
        classifyListView = (MylListView) conentView.findViewById(R.id.classifyListView);
        classifyListView.setAdapter(adapterClassify);
        // Fired before adapterType is created; its callback uses only the left list and
        // adapterClassify.
        initClassifyData();

        adapterType = new TeaPopWindow2Adapter(listType, context);
        typeListView = (MylListView) conentView.findViewById(R.id.typeListView);
        typeListView.setAdapter(adapterType);
        // Item listeners need both list views, so this comes after both lookups.
        event(conentView);
        // 获取窗口的宽高
        int height = context.getWindowManager().getDefaultDisplay().getHeight();
        int width = context.getWindowManager().getDefaultDisplay().getWidth();
        // 设置背景颜色变暗
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        // The Activity darkens now, not at show time; only the dismiss listener restores alpha 1.
        lp.alpha = 0.6f;
        context.getWindow().setAttributes(lp);
        // 设置弹出窗体的View
        this.setContentView(conentView);
        // 设置弹出窗体的宽高
        this.setWidth(width);
        // Height is display height / 3 + 25 px, e.g. 2400 px gives 800 + 25 = 825 px.
        this.setHeight(height / 3 + 25);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        // A transparent background (colour 0) is set so that outside touches can close the popup.
        ColorDrawable dw = new ColorDrawable(0000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.AnimationPreview);
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = context.getWindow().getAttributes();
                lp.alpha = 1f;
                context.getWindow().setAttributes(lp);
            }
        });
    }

    private void event(View conentView) {
        classifyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Walks all left rows and reads each row view's tag as a ViewHolder: the clicked
                // one gets red75 text, the rest black0e.
                for (int i = 0; i < listClassify.size(); i++) {
                    if (i == position) {
                        TeaPopWindow1Adapter.ViewHolder viewHolder = (TeaPopWindow1Adapter.ViewHolder) parent.getChildAt(i).getTag();
                        viewHolder.pop_name.setTextColor(getContentView().getResources().getColor(R.color.red75));
                    } else {
                        TeaPopWindow1Adapter.ViewHolder viewHolder = (TeaPopWindow1Adapter.ViewHolder) parent.getChildAt(i).getTag();
                        viewHolder.pop_name.setTextColor(getContentView().getResources().getColor(R.color.black0e));
                    }
                }
                // This visibility change is what lets setBottomView run later.
                scrollow_right.setVisibility(View.VISIBLE);
                categoryBId = listClassify.get(position).getId();
                // The chosen id is kept for the final callback and also used as the categoryBid
                // for the right-list request.
                selestType(categoryBId);
            }
        });
        typeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The right list shows the selection with a background colour: grayfe7 on the
                // clicked row, grayf3 elsewhere.
                for (int i = 0; i < listType.size(); i++) {
                    if (i == position) {
                        TeaPopWindow2Adapter.ViewHolder viewHolder = (TeaPopWindow2Adapter.ViewHolder) parent.getChildAt(i).getTag();
                        viewHolder.pop_name.setBackgroundColor(getContentView().getResources().getColor(R.color.grayfe7));
                    } else {
                        TeaPopWindow2Adapter.ViewHolder viewHolder = (TeaPopWindow2Adapter.ViewHolder) parent.getChildAt(i).getTag();
                        viewHolder.pop_name.setBackgroundColor(getContentView().getResources().getColor(R.color.grayf3));

                    }
                }
                categorySId = listType.get(position).getId();
                // With no listener registered, the click still records the id and dismisses.
                if (onPopClickListener != null) {
                    onPopClickListener.onPopClickListener(categoryBId, categorySId);
                }
                // dismiss fires the OnDismissListener set in init, undoing the dimming.
                dismiss();
            }
        });

    }

    @Override
    public void onClick(View v) {

    }


    public void showPopupWindow(View v) {
        // A second call while showing closes the popup instead of reopening it.
        if (!this.isShowing()) {
            // The offset uses half the anchor's layout-param width, so MATCH_PARENT (-1) yields 0
            // and WRAP_CONTENT (-2) yields -1; the drop is 18 px below the anchor.
            this.showAsDropDown(v, v.getLayoutParams().width / 2, 18);
        } else {
            this.dismiss();
        }
    }

    /**
     * No form fields are sent. A "yes" result swaps in the returned big categories; any other
     * result shows the server's message as a toast.
     */
    public void initClassifyData() {

        //创建post表单
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(Constants.BASE_URL + "goods/category/big/list.do");

        // 构建并执行，接收反馈消息
        postFormBuilder.build().execute(new HttpCallBack<CategoryBigBean>(CategoryBigBean.class, false, context) {


            @Override
            public void onResponse(CategoryBigBean categoryBigBean, int i) {

                if(StringUtil.isResultYes(categoryBigBean.getResult())){
                    listClassify.clear();

                    // Null data leaves the list empty, and this branch skips notifyDataSetChanged.
                    if (categoryBigBean.getData()==null){

                    }else {
                        for(CategoryBigBean.DataBean info:categoryBigBean.getData()){
                            listClassify.add(info);
                        }
                        adapterClassify.notifyDataSetChanged();
                    }
                }else{
                    ToastUtils.show(YushouPopWindow.this.context,categoryBigBean.getMsg());
                }

            }
        });
        // Executes right after the request is queued, before any response, so it redraws the
        // list's current contents; the callback refreshes again on arrival.
        adapterClassify.notifyDataSetChanged();
    }

    /**
     * Fetches small categories for the given big id via the categoryBid field; a successful
     * response first clears every old row.
     */
    public void selestType(String id) {

        //创建post表单
        PostFormBuilder postFormBuilder = OkHttpUtils.post().url(Constants.BASE_URL + "goods/category/small/list.do");

        //添加参数

        postFormBuilder.addParams("categoryBid",id);
        // 构建并执行，接收反馈消息
        postFormBuilder.build().execute(new HttpCallBack<CateGorySmallBean>(CateGorySmallBean.class, false, context) {


            @Override
            public void onResponse(CateGorySmallBean cateGorySmallBean, int i) {

                if(StringUtil.isResultYes(cateGorySmallBean.getResult())){
                    listType.clear();

                    // A null payload still notifies here, so stale right-list rows disappear from
                    // view.
                    if (cateGorySmallBean.getData()==null){
                        adapterType.notifyDataSetChanged();
                    }else {
                        for(CateGorySmallBean.DataBean info:cateGorySmallBean.getData()){
                            listType.add(info);
                        }
                        adapterType.notifyDataSetChanged();
                    }
                }else{
                    ToastUtils.show(YushouPopWindow.this.context,cateGorySmallBean.getMsg());
                }

            }
        });
        adapterType.notifyDataSetChanged();
    }

    /**
     * Waits for ll_top's next layout so its real height is known; the listener unregisters itself
     * so it fires once.
     */
    public void getTopHeight() {
        ViewTreeObserver vto = ll_top.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                ll_top.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                setBottomView(ll_top.getHeight());
            }
        });
    }

    /**
     * No-op unless the right panel is visible. Otherwise it shows a 20 px ll_bottom whose bottom
     * aligns with ll_top's bottom, e.g. topHeight 450 gives topMargin 430. Assumes ll_bottom sits
     * in a RelativeLayout.
     */
    public void setBottomView(int topHeight) {
        if (scrollow_right.getVisibility() == View.VISIBLE) {
            ll_bottom.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 20);
            layoutParams.topMargin = topHeight - 20;
            ll_bottom.setLayoutParams(layoutParams);
        }
    }

    public void setonPopClickListenr(OnPopClickListener onPopClickListener) {
        this.onPopClickListener = onPopClickListener;
    }

    /**
     * Called with the left (big) and right (small) category ids once both have been chosen.
     */
    public interface OnPopClickListener {
        void onPopClickListener(String leftId, String rightId);
    }

    /**
     * Carries only the Activity; build() triggers inflation, dimming and the first request.
     */
    public static class Builder {
        private final Activity context;

        public Builder(Activity context) {
            this.context = context;
        }

        public YushouPopWindow build() {
            return new YushouPopWindow(this);
        }
    }
}
