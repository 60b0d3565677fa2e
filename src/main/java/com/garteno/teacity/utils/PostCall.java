/*
 * Sends a form POST built from a parameter map and routes the outcome to a RequestResult. The
 * anonymous callback keeps the raw JSON and its result/msg head while parsing, then onResponse
 * uses the head to choose successfull or defeated. Network errors toast and go to defeated. An
 * optional LoadingDialog is created up front and shown and dismissed around the request.
 */
package com.garteno.teacity.utils;

import android.app.Activity;
import android.content.Context;

import com.garteno.teacity.dialog.LoadingDialog;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.Callback;

import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 表单POST请求：返回的json解析成clazz，result成功的交给successfull，失败的提示msg后交给defeated
 */
public class PostCall {
    private static final Gson GSON = new Gson();

    /**
     * 提交类请求：显示加载框
     */
    public static <T> void call(Context context, String url, Map<String, String> params,
                                RequestResult<T> result, Class<? extends T> clazz) {
        // Defaults for submissions: the dialog is shown and the back key cannot close it.
        call(context, url, params, result, clazz, true, false);
    }

    /**
     * @param showDialog 请求期间是否显示加载框
     * @param cancelable 加载框能否用返回键关闭
     */
    public static <T> void call(final Context context, String url, Map<String, String> params,
                                final RequestResult<T> result, final Class<? extends T> clazz,
                                boolean showDialog, boolean cancelable) {
        PostFormBuilder builder = OkHttpUtils.post().url(url);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            builder.addParams(entry.getKey(), entry.getValue());
        }
        // Only an Activity can host the dialog; any other context runs the request without one.
        final LoadingDialog dialog = showDialog && context instanceof Activity ? new LoadingDialog(context) : null;
        if (dialog != null) {
            dialog.setCancelable(cancelable);
        }
        builder.build().execute(new Callback<T>() {
            // json and head are set in parseNetworkResponse and read in onResponse, which the
            // library calls afterwards for the same request, so each callback object serves
            // exactly one request.
            private String json;
            private Head head;

            @Override
            public void onBefore(Request request, int id) {
                // The cast is valid because dialog exists only for an Activity context; a
                // finishing Activity gets no dialog.
                if (dialog != null && !((Activity) context).isFinishing()) {
                    dialog.show();
                }
            }

            @Override
            public void onAfter(int id) {
                // Same cast rule as onBefore; the isDestroyed check avoids dismissing into a
                // window that no longer exists.
                if (dialog != null && dialog.isShowing() && !((Activity) context).isDestroyed()) {
                    dialog.dismiss();
                }
            }

            @Override
            public T parseNetworkResponse(Response response, int id) throws Exception {
                json = response.body().string();
                // The body is parsed twice: once into Head for the shared result and msg, once
                // into the caller's class.
                head = GSON.fromJson(json, Head.class);
                return GSON.fromJson(json, clazz);
            }

            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.show(context, "网络连接失败，请稍后重试");
                result.defeated(call, e, id);
            }

            @Override
            public void onResponse(T bean, int id) {
                // Gson returns null for an empty body, which counts as failure with an empty
                // message; ToastUtils then shows nothing.
                if (head != null && StringUtil.isResultYes(head.result)) {
                    result.successfull(json, id, bean);
                } else {
                    String msg = head == null ? "" : head.msg;
                    ToastUtils.show(context, msg);
                    // Here call is null and the exception carries msg, whereas onError passes the
                    // real Call, so implementations can tell a rejected result from a transport
                    // error.
                    result.defeated(null, new Exception(msg), id);
                }
            }
        });
    }

    /**
     * 所有接口共有的result和msg
     */
    private static class Head {
        String result;
        String msg;
    }

    public interface RequestResult<T> {
        /**
         * @param response 返回的json
         * @param bean     解析后的数据
         */
        void successfull(String response, int id, T bean);

        void defeated(Call call, Exception e, int id);
    }
}
