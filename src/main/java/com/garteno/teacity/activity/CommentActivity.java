/*
 * Lets the user write a review for one item of an order and send it. The item comes from a
 * parcelable list in the intent extra "evaluate", picked by the index extra "position". The shown
 * unit and price depend on the logged-in user type. After the server accepts the review, the
 * activity returns RESULT_OK with that position, finishes, and posts an EvaluateEvnet on RxBus so
 * other screens can react.
 */
package com.garteno.teacity.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.garteno.teacity.R;
import com.garteno.teacity.base.BaseActivity;
import com.garteno.teacity.bean.MyOrderBean;
import com.garteno.teacity.bean.RegisterBean;
import com.garteno.teacity.event.EvaluateEvnet;
import com.garteno.teacity.event.RxBus;
import com.garteno.teacity.http.HttpCallBack;
import com.garteno.teacity.share.SharedPreferencesUser;
import com.garteno.teacity.utils.StringUtil;
import com.garteno.teacity.utils.ToastUtils;
import com.garteno.teacity.utils.Constants;
import com.squareup.picasso.Picasso;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.ArrayList;

/**
 * @描述: 订单评论
 */
public class CommentActivity extends BaseActivity implements View.OnClickListener {
    private TextView evaluation, order_title, order_num, order_price, order_type, company, order_old_price;
    private ImageView order_image;
    /**
     * Replaced by the intent's list in initView; only the element at position is ever read.
     */
    private ArrayList<MyOrderBean.DataBean.OrderItemsBean> list = new ArrayList<>();
    private EditText edit;
    private int position;
    private String image;

    @Override
    public void setView() {
        setContentView(R.layout.ac_comment_details_layout);
    }

    @Override
    public void init() {
    }

    @Override
    public void initView() {

        setTitle("评价");
        // list and position must both be present, since list.get(position) runs without a range
        // check.
        list = getIntent().getParcelableArrayListExtra("evaluate");
        position = getIntent().getExtras().getInt("position");
        image = getIntent().getStringExtra("image");

        order_image = (ImageView) findViewById(R.id.order_image);
        order_title = (TextView) findViewById(R.id.order_title);
        order_type = (TextView) findViewById(R.id.order_type);
        order_title = (TextView) findViewById(R.id.order_title);
        company = (TextView) findViewById(R.id.company);
        order_price = (TextView) findViewById(R.id.order_price);
        order_old_price = (TextView) findViewById(R.id.order_old_price);
        order_num = (TextView) findViewById(R.id.order_num);

        evaluation = (TextView) findViewById(R.id.evaluation);
        edit = (EditText) findViewById(R.id.edit);

        // Picasso runs only when an image path exists; otherwise the layout's own image stays in
        // place.
        if (!TextUtils.isEmpty(list.get(position).getGoodsImgUrlPath())) {
            Picasso.with(this).load(list.get(position).getGoodsImgUrlPath()).placeholder(R.drawable.default_image).error(R.drawable.default_image).into(order_image);
        }
        order_title.setText(list.get(position).getGoodsName());

        String type = SharedPreferencesUser.getInstance().getLoginBean().getData().getUserType();
        // User type "0" sees a per-box unit and the present price, and type "1" sees the
        // box-per-crate spec and the discount price. Any other type leaves these views unchanged.
        if ("0".equals(type)) {//如果是普通用户
            order_type.setText("单位：盒");
            company.setText("(普通用户以盒为单位)");
            order_price.setText("¥" + list.get(position).getPresentPrice());
        }
        if ("1".equals(type)) {//如果是代理商
            order_type.setText("规格：" + list.get(position).getSpecNum() + "盒/箱");
            company.setText("(代理商以箱为单位)");
            order_price.setText("¥" + list.get(position).getDiscountPrice());
        }
        order_old_price.setText("¥" + list.get(position).getOriginalPrice());
        // Setting STRIKE_THRU_TEXT_FLAG replaces the paint's other flags, so the old price is
        // drawn struck through.
        order_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        order_num.setText("数量X" + list.get(position).getNum());

    }

    @Override
    public void setListener() {
        evaluation.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.evaluation:
                // Only empty input is rejected; the text is sent without trimming.
                if (TextUtils.isEmpty(edit.getText().toString())) {
                    ToastUtils.show("评论意见不能为空");
                    return;
                }
                PostFormBuilder builder = OkHttpUtils
                        .post()
                        .url(Constants.BASE_URL + "member/order/evaluate.do");
                // The review is keyed by the order item's id, not by the order.
                builder.addParams("id", list.get(position).getId());
                builder.addParams("evaluateContent", edit.getText().toString());

                builder.build().execute(new HttpCallBack<RegisterBean>(RegisterBean.class, true, this) {

                    @Override
                    public void onResponse(RegisterBean registerBean, int id) {
                        if (StringUtil.isResultYes(registerBean.getResult())) {
                            ToastUtils.show(registerBean.getMsg());
                            Intent intent = new Intent();
                            // Returning the position lets the caller know which row of its list
                            // was reviewed.
                            intent.putExtra("position", position);
                            CommentActivity.this.setResult(RESULT_OK, intent);
                            CommentActivity.this.finish();
                            RxBus.getDefault().post(new EvaluateEvnet());
                        } else {
                            // On a failed result the server message is shown and the screen stays
                            // open so the user can try again.
                            ToastUtils.show(registerBean.getMsg());
                        }

                    }
                });

                break;
        }
    }
}
