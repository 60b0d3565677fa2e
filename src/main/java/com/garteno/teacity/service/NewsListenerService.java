/*
 * Bound service that asks for the logged-in member's message list every ten seconds on the main
 * looper and keeps the number of rows returned as text, which clients read through MyBinder.
 * Polling starts in onCreate and stops in onDestroy; when no one is logged in the count is null.
 */
package com.garteno.teacity.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.garteno.teacity.bean.MessageBean;
import com.garteno.teacity.http.HttpCallBack;
import com.garteno.teacity.utils.Constants;
import com.garteno.teacity.utils.StringUtil;
import com.garteno.teacity.utils.Utils;
import com.zhy.http.okhttp.OkHttpUtils;

import okhttp3.Call;

/**
 * 后台定时查询登录会员的消息，保存消息数量供MainActivity读取
 */
public class NewsListenerService extends Service {
    /**
     * 10 * 1000 ms gives 10 s between one request being issued and the next.
     */
    private static final long PERIOD = 10 * 1000;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final MyBinder binder = new MyBinder();
    /**
     * Written by the request callback and read by binder clients, so volatile lets any thread see
     * the latest value; null means unknown.
     */
    private volatile String news;

    private final Runnable poll = new Runnable() {
        @Override
        public void run() {
            requestNews();
            // The request is asynchronous, so rescheduling right after issuing it keeps the loop
            // going whether the request succeeds or fails.
            handler.postDelayed(this, PERIOD);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        handler.post(poll);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(poll);
        // 停止后不再提供旧的消息数量
        news = null;
    }

    private void requestNews() {
        String memberId = Utils.getInstace().getUserId();
        // An empty id means nobody is logged in (see Utils.getUserId), so the count is cleared
        // rather than left over from a previous member.
        if (memberId.isEmpty()) {
            news = null;
            return;
        }
        OkHttpUtils.post()
                .url(Constants.BASE_URL + "system/message/list.do")
                .addParams("memberId", memberId)
                .addParams("page", "1")
                .addParams("pageSize", "10")
                .build()
                .execute(new HttpCallBack<MessageBean>(MessageBean.class, false, this) {
                    @Override
                    public void onResponse(MessageBean messageBean, int id) {
                        if (StringUtil.isResultYes(messageBean.getResult()) && messageBean.getData() != null
                                && messageBean.getData().getRows() != null) {
                            // The count is the size of the first page requested with pageSize 10,
                            // e.g. 3 rows give "3"; a failed result leaves the previous count.
                            news = String.valueOf(messageBean.getData().getRows().size());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // 后台查询失败不提示，保留上次的数量
                    }
                });
    }

    public class MyBinder extends Binder {
        /**
         * 消息数量，未知时为null
         */
        public String getNews() {
            return news;
        }
    }
}
