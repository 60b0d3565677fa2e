/*
 * Shows the merchant profile screen: each time the activity resumes, initData posts the logged-in
 * member's id to the merchant endpoint and fills the avatar, certification text, level, stock list
 * and store list from the reply. initData reads the views that initView looks up, so those fields
 * must be assigned before the first resume. The header button and the "more", recovery and
 * sell-out entries are routed through onClick, and each one opens another screen. Because the data
 * reloads on every resume, changes made on those screens show up when the user returns.
 */
package com.garteno.teacity.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garteno.teacity.R;
import com.garteno.teacity.adapter.StockAdapter;
import com.garteno.teacity.adapter.StoreAdapter;
import com.garteno.teacity.base.BaseActivity;
import com.garteno.teacity.bean.IbusinessmanBean;
import com.garteno.teacity.http.HttpCallBack;
import com.garteno.teacity.share.SharedPreferencesUser;
import com.garteno.teacity.utils.StringUtil;
import com.garteno.teacity.utils.ToastUtils;
import com.garteno.teacity.view.MylListView;
import com.garteno.teacity.utils.Constants;
import com.squareup.picasso.Picasso;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

/**
 * des:我是商家
 */
public class IbusinessmanActvity extends BaseActivity implements View.OnClickListener {

    private TextView authentication;
    private RelativeLayout header_right;
    /**
     * Section wrapping the stock list; it is hidden when the reply has no stock entries.
     */
    private RelativeLayout stock;
    /**
     * Section wrapping the store list; it is hidden or shown again on each reload, depending on
     * whether stores come back.
     */
    private RelativeLayout store;
    private TextView header_right_textView;
    private TextView store_more;
    private TextView level;

    private StockAdapter stockAdapter;
    private StoreAdapter storeAdapter;

    private MylListView stock_listview;
    private MylListView store_listview;

    private ImageView  person_image;


    @Override
    public void setView() {
        setContentView(R.layout.ac_ibusinessman_layout);
    }

    @Override
    public void init() {

    }

    /**
     * Reloading here, rather than once in init, refreshes the avatar, level and both lists after
     * returning from any screen opened in onClick.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    @Override
    public void initView() {
        setTitle("我是商家");

        person_image= (ImageView) findViewById(R.id.person_image);

        header_right = (RelativeLayout) findViewById(R.id.header_right);
        stock = (RelativeLayout) findViewById(R.id.stock);
        store = (RelativeLayout) findViewById(R.id.store);
        header_right_textView = (TextView) findViewById(R.id.header_right_textView);
        store_more = (TextView) findViewById(R.id.store_more);
        authentication = (TextView) findViewById(R.id.authentication);
        level= (TextView) findViewById(R.id.level);



        // The header's right slot is turned into an "add store" button, which onClick sends to
        // AddStoreActivity.
        header_right.setVisibility(View.VISIBLE);
        header_right_textView.setText("添加门店");
        stock_listview = (MylListView) findViewById(R.id.stock_listview);
        store_listview = (MylListView) findViewById(R.id.store_listview);
    }

    private void initData() {
        PostFormBuilder builder = OkHttpUtils.post().url(Constants.BASE_URL + "member/merchant.do");
        // The only parameter is the id of the login stored in SharedPreferencesUser, so the reply
        // always describes the current user.
        builder.addParams("id", SharedPreferencesUser.getInstance().getLoginBean().getData().getId());
        builder.build().execute(new HttpCallBack<IbusinessmanBean>(IbusinessmanBean.class, true, this) {
            @Override
            public void onResponse(IbusinessmanBean bean, int id) {


                if (StringUtil.isResultYes(bean.getResult())) {

                    // The avatar is only requested when a path is present; Picasso falls back to
                    // the portrait drawable both while loading and on a failed load.
                    if(!TextUtils.isEmpty(bean.getData().getMember().getHeadImgUrlPath())){
                        Picasso.with(IbusinessmanActvity.this).load(bean.getData().getMember().getHeadImgUrlPath()).placeholder(R.drawable.portrait).error(R.drawable.portrait).into(person_image);
                    }

                    // Only "0" (not applied) and "1" (certified) change the label; any other
                    // status leaves the text from the layout or from the previous load.
                    String state = bean.getData().getMember().getOrderStatus();
                    if ("0".equals(state)) {
                        authentication.setText("未申请");

                    }else if("1".equals(state)){
                        authentication.setText("已认证");
                    }

                    // An empty level is shown as level 0; for example, "3" becomes "3级".
                    if(TextUtils.isEmpty(bean.getData().getMember().getLevel())){
                        level.setText("0级");
                    }else{
                        level.setText(bean.getData().getMember().getLevel()+"级");
                    }

                    // An empty stock list collapses the whole section instead of showing an empty
                    // list.
                    if(bean.getData().getGoodsstockInfo().size()==0){
                        stock.setVisibility(View.GONE);
                    }else{
                        stockAdapter = new StockAdapter(IbusinessmanActvity.this, bean.getData().getGoodsstockInfo());
                        stock_listview.setAdapter(stockAdapter);
                    }

                    // The store section is set back to VISIBLE when rows exist, so a reload after
                    // the first store is added brings back a section hidden by an earlier empty
                    // reply.
                    if(bean.getData().getBusistoreInfo().size()==0){
                        store.setVisibility(View.GONE);
                    }else{
                        store.setVisibility(View.VISIBLE);
                        //渲染数据
                        storeAdapter = new StoreAdapter(IbusinessmanActvity.this, bean.getData().getBusistoreInfo());
                        store_listview.setAdapter(storeAdapter);
                    }

                } else {
                    // A non-success result only shows the server's message, and the views keep
                    // whatever they showed before.
                    ToastUtils.show(IbusinessmanActvity.this, bean.getMsg());
                }
            }
        });
    }

    @Override
    public void setListener() {
        // Five clickable views share this activity as their listener, and onClick tells them apart
        // by view id.
        header_right.setOnClickListener(this);
        store_more.setOnClickListener(this);
        findViewById(R.id.recovery).setOnClickListener(this);
        findViewById(R.id.sell_out).setOnClickListener(this);
        findViewById(R.id.stock_more).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Each target is started with startActivity and returns no result; fresh data comes from
        // the onResume reload instead.
        switch (v.getId()) {
            case R.id.header_right:
                startActivity(new Intent(this, AddStoreActivity.class));
                break;
            case R.id.recovery:
                startActivity(new Intent(this, MyRecoveryRecordActivity.class));
                break;
            case R.id.sell_out:
                startActivity(new Intent(this, MySellOutRecordActivity.class));
                break;
            case R.id.stock_more:
                startActivity(new Intent(this, MyStockActivity.class));
                break;
            case R.id.store_more:
                startActivity(new Intent(this, MyStoreActivity.class));
                break;
        }
    }
}
