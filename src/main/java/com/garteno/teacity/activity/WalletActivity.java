/*
 * Shows the member's wallet balance and opens the recharge, withdrawal and details screens.
 * setMoney fetches the balance and draws it, with the integer and fractional parts in two text
 * styles. The shown text of price is what gets passed as the money extra to the withdrawal screen.
 * Recharge screens start with request code 100 and withdrawal screens with 1000, and a return with
 * result code 0 from either runs setMoney again. Leaving with back posts a RefreshMoney event on
 * RxBus.
 */
package com.garteno.teacity.activity;

import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garteno.teacity.R;
import com.garteno.teacity.base.BaseActivity;
import com.garteno.teacity.bean.MyWalletBean;
import com.garteno.teacity.event.RefreshMoney;
import com.garteno.teacity.event.RxBus;
import com.garteno.teacity.http.HttpCallBack;
import com.garteno.teacity.share.SharedPreferencesUser;
import com.garteno.teacity.utils.StringUtil;
import com.garteno.teacity.utils.ToastUtils;
import com.garteno.teacity.utils.Constants;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

/**
 * 我的钱包
 */

public class WalletActivity extends BaseActivity implements View.OnClickListener{
    private static final String TAG = "WalletActivity";
    private RelativeLayout header_right;
    private TextView header_right_textView,price;
    private RelativeLayout rl_zhifubao,rl_weixin,yinlian;
    /**
     * Holds the last amount string the server returned, and stays empty until a successful
     * response.
     */
    private String balance = "";

    @Override
    public void setView() {
        setContentView(R.layout.ac_wallet_layout);
    }

    @Override
    public void init() {
        // price is bound here and later read by the setMoney callback and the withdrawal buttons.
        price = (TextView) findViewById(R.id.price);
    }

    @Override
    public void initView() {
        setTitle("钱包");
        header_right = (RelativeLayout) findViewById(R.id.header_right);
        header_right_textView = (TextView) findViewById(R.id.header_right_textView);
        header_right.setVisibility(View.VISIBLE);
        header_right_textView.setText("明细");
        header_right.setOnClickListener(this);
        setMoney();
    }

    public void setMoney(){
        PostFormBuilder builder = OkHttpUtils.post()//
                .url(Constants.BASE_URL + "member/account/info.do");
        // memberId comes from the stored login data, which must already be present.
        builder.addParams("memberId", SharedPreferencesUser.getInstance().getLoginBean().getData().getId());
        builder.build().execute(new HttpCallBack<MyWalletBean>(MyWalletBean.class, true, this) {
            @Override
            public void onResponse(MyWalletBean myWalletBean, int id) {
                // The result string is parsed with Integer.valueOf, so a non-numeric value throws
                // before the check; on rejection the old price text stays.
                if (StringUtil.isResultYes(Integer.valueOf(myWalletBean.getResult()))) {
                    balance = myWalletBean.getData().getAmount();
                    // indexOf > 0 needs at least one digit before the dot; "128" and ".5" are
                    // shown as plain text.
                    if (balance.indexOf(".") > 0){
                        SpannableString styledText = new SpannableString(balance);
                        // For "128.50", bigText covers indices 0 to 4 ("128.") and smallText
                        // covers 3 to 6 (".50"), so the dot falls in both spans.
                        styledText.setSpan(new TextAppearanceSpan(WalletActivity.this, R.style.bigText), 0, balance.indexOf(".")+1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        styledText.setSpan(new TextAppearanceSpan(WalletActivity.this, R.style.smallText), balance.indexOf("."), balance.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        price.setText(styledText, TextView.BufferType.SPANNABLE);
                    } else {
                        price.setText(balance);
                    }
                } else {
                    ToastUtils.show(myWalletBean.getMsg());
                }
            }
        });
    }
    @Override
    public void setListener() {
        // Only the two withdrawal buttons and the three recharge buttons are bound here;
        // header_right gets its listener in initView.
        findViewById(R.id.zhifubao_tixian).setOnClickListener(this);
        findViewById(R.id.weixin_tixian).setOnClickListener(this);
        findViewById(R.id.zhifubao).setOnClickListener(this);
        findViewById(R.id.weixin).setOnClickListener(this);
        findViewById(R.id.yinlian).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            //钱包明细
            case R.id.header_right:
                startActivity(new Intent(this,WalletDetailedActivity.class));
                break;
            //支付宝充值
            case R.id.zhifubao:
                Log.e(TAG, "onClick: zhifubo" );
                Intent intent = new Intent(this,ChongZhiActivity.class);
                // Recharge screens get state "0", "1" or "2", while withdrawal screens get "1" or
                // "2"; the two screens number their types separately.
                intent.putExtra("state","0");
                startActivityForResult(intent, 100);
                break;
            //微信充值
            case R.id.weixin:
                Log.e(TAG, "onClick: weixin" );
                startActivityForResult(new Intent(this,ChongZhiActivity.class).putExtra("state","1"), 100);
                break;
            //银联充值
            case R.id.yinlian:
                Log.e(TAG, "onClick: yinlian" );
                startActivityForResult(new Intent(this,ChongZhiActivity.class).putExtra("state","2"), 100);
                break;
            //支付宝提现
            case R.id.zhifubao_tixian:
                // money is price's current text as plain characters, for example "128.50", which
                // TixianActivity parses for its balance check.
                startActivityForResult(new Intent(this,TixianActivity.class).putExtra("state","1").putExtra("money",price.getText().toString()), 1000);
                break;
            //微信提现
            case R.id.weixin_tixian:
                startActivityForResult(new Intent(this,TixianActivity.class).putExtra("state","2").putExtra("money",price.getText().toString()), 1000);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes lead to the same reload. Code 0 is RESULT_CANCELED, which an activity
        // also returns when closed with back without setting a result.
        if (requestCode == 100 && resultCode == 0){
            setMoney();
        }
        if (requestCode == 1000 && resultCode == 0){
            setMoney();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Posted after the default back handling has begun finishing this screen; each receiver of
        // RefreshMoney decides what to reload.
        RxBus.getDefault().post(new RefreshMoney());
    }
}
