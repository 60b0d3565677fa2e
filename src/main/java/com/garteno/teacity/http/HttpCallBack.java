/*
 * Base callback for the okhttp helper library. onBefore may show a LoadingDialog,
 * parseNetworkResponse turns the body into clazz with Gson, onAfter dismisses the dialog, and
 * onError shows a fixed toast. Subclasses supply onResponse and judge the result field themselves.
 */
package com.garteno.teacity.http;

import android.app.Activity;
import android.content.Context;

import com.garteno.teacity.dialog.LoadingDialog;
import com.garteno.teacity.utils.ToastUtils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.Callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络请求回调：把返回的json解析成clazz，成功与否都交给onResponse，由调用方判断result
 *
 * @param <T> 返回数据的bean
 */
public abstract class HttpCallBack<T> extends Callback<T> {
    private final Class<T> clazz;
    private final boolean showDialog;
    private final Context context;
    /**
     * Stays null when no dialog was requested or the context is not a live Activity; onAfter
     * relies on that null check.
     */
    private LoadingDialog dialog;

    /**
     * @param clazz      解析的bean
     * @param showDialog 请求期间是否显示加载框
     * @param context    显示加载框和提示的界面
     */
    public HttpCallBack(Class<T> clazz, boolean showDialog, Context context) {
        this.clazz = clazz;
        this.showDialog = showDialog;
        this.context = context;
    }

    @Override
    public void onBefore(Request request, int id) {
        // 加载框只能挂在还在显示的Activity上
        if (showDialog && context instanceof Activity && !((Activity) context).isFinishing()) {
            dialog = new LoadingDialog(context);
            dialog.show();
        }
    }

    @Override
    public void onAfter(int id) {
        // The cast to Activity holds because dialog is only created for an Activity context; the
        // isDestroyed check avoids dismissing a dialog whose window is gone.
        if (dialog != null && dialog.isShowing() && !((Activity) context).isDestroyed()) {
            dialog.dismiss();
        }
    }

    @Override
    public T parseNetworkResponse(Response response, int id) throws Exception {
        // The body can be read only once, and a body that is not valid JSON for clazz throws out
        // of this method.
        return new Gson().fromJson(response.body().string(), clazz);
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        ToastUtils.show(context, "网络连接失败，请稍后重试");
    }
}
