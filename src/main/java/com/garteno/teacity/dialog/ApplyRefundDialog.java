/*
 * Shows a dialog where the user types a refund reason for one order and posts it, with the order
 * id, to the refund endpoint. On a success result it changes the text of the caller's order button
 * to the refunding label and closes; otherwise it toasts the server message. An empty reason only
 * shows a prompt. Sure and Cancel replace the built-in click handlers, so they act only when
 * called after onCreate has found the views.
 */
package com.garteno.teacity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garteno.teacity.R;
import com.garteno.teacity.bean.RegisterBean;
import com.garteno.teacity.http.HttpCallBack;
import com.garteno.teacity.utils.StringUtil;
import com.garteno.teacity.utils.ToastUtils;
import com.garteno.teacity.utils.Constants;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

public class ApplyRefundDialog extends Dialog {

    private Context mContext;
    private TextView sureTextView, cancelTextView, order_bt1;
    private EditText edit;
    private String order_id;
    private int state;

    public ApplyRefundDialog(Context context, TextView order_bt1, String order_id, int state) {
        super(context, R.style.Dialog);
        mContext = context;
        this.order_bt1 = order_bt1;
        this.order_id = order_id;
        this.state = state;
        setCancelable(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_apply_refund_layout);
        sureTextView = (TextView) findViewById(R.id.dialog_sure_textView);
        cancelTextView = (TextView) findViewById(R.id.dialog_cancel_textView);
        edit = (EditText) findViewById(R.id.edit);
        sureTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty reason shows a prompt and closes the dialog without a request, so the
                // user must open it again to retry.
                if (TextUtils.isEmpty(edit.getText().toString())) {
                    ToastUtils.show("请输入退款说明");
                    dismiss();
                } else {
                    PostFormBuilder builder = OkHttpUtils.post().url(Constants.BASE_URL + "goods/order/refund.do");
                    builder.addParams("id", order_id);
                    builder.addParams("frontRefundcaption", edit.getText().toString());
                    builder.build().execute(new HttpCallBack<RegisterBean>(RegisterBean.class, true, mContext) {
                        @Override
                        public void onResponse(RegisterBean registerBean, int id) {
                            // result goes through Integer.valueOf, so a non-numeric value throws
                            // here; StringUtil.isResultYes decides what counts as success.
                            if (StringUtil.isResultYes(Integer.valueOf(registerBean.getResult()))) {
                                ToastUtils.show("申请退款成功");
                                // Changes the caller's own view in place, so the order row shows
                                // the new state while the dialog closes.
                                order_bt1.setText("退款中");
                                dismiss();
                            } else ToastUtils.show(registerBean.getMsg());
                        }
                    });
                }
            }
        });
        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Replacing the listener drops the built-in refund request; sureTextView is set only in
     * onCreate, so call this after the dialog is shown, when it is no longer null.
     */
    public void Sure(View.OnClickListener sure) {
        sureTextView.setOnClickListener(sure);
    }

    public void Cancel(View.OnClickListener cancel) {
        cancelTextView.setOnClickListener(cancel);
    }
}
