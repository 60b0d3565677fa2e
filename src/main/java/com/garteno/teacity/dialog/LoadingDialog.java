/*
 * Full-screen translucent dialog without a title bar that shows the dialog_loading layout and
 * ignores taps outside it; HttpCallBack and PostCall show it while a request runs.
 */
package com.garteno.teacity.dialog;

import android.app.Dialog;
import android.content.Context;

import com.garteno.teacity.R;

/**
 * 加载进度框
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);
        setContentView(R.layout.dialog_loading);
        setCanceledOnTouchOutside(false);
    }
}
