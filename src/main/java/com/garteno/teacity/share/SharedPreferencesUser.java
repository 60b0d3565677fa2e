/*
 * Keeps the logged-in user's LoginBean in memory and mirrors it as JSON in the "user" preferences
 * file. The constructor loads it once, setLoginBean updates both memory and file, and getLoginBean
 * reads only memory.
 */
package com.garteno.teacity.share;

import android.content.Context;
import android.content.SharedPreferences;

import com.garteno.teacity.base.APP;
import com.garteno.teacity.bean.LoginBean;
import com.google.gson.Gson;

/**
 * 保存登录用户信息，内存中保留同一个对象，修改后本次运行内都能读到
 */
public class SharedPreferencesUser {
    private static final String NAME = "user";
    private static final String KEY_LOGIN = "loginBean";
    private static SharedPreferencesUser instance;
    private final APP app;
    private final SharedPreferences preferences;
    private final Gson gson = new Gson();
    private LoginBean loginBean;

    private SharedPreferencesUser() {
        app = APP.getInstance();
        preferences = app.getSharedPreferences(NAME, Context.MODE_PRIVATE);
        String json = preferences.getString(KEY_LOGIN, null);
        if (json != null) {
            // Parsed once per instance; getLoginBean never rereads the file.
            loginBean = gson.fromJson(json, LoginBean.class);
        }
    }

    public static synchronized SharedPreferencesUser getInstance() {
        // 跟随应用实例，应用重新创建时重新读取
        if (instance == null || instance.app != APP.getInstance()) {
            instance = new SharedPreferencesUser();
        }
        return instance;
    }

    /**
     * 未登录时为null
     */
    public LoginBean getLoginBean() {
        return loginBean;
    }

    /**
     * 传null表示退出登录
     */
    public void setLoginBean(LoginBean loginBean) {
        this.loginBean = loginBean;
        if (loginBean == null) {
            // apply writes in the background, but the field above is already updated, so later
            // reads in this run see the change at once.
            preferences.edit().remove(KEY_LOGIN).apply();
        } else {
            preferences.edit().putString(KEY_LOGIN, gson.toJson(loginBean)).apply();
        }
    }
}
