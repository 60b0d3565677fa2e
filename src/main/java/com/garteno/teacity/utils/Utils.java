/*
 * Login helpers over the stored LoginBean and the isLogin flag, plus an empty cache file for
 * uploads. getUserId and isCommonUser read SharedPreferencesUser, while isLogin reads
 * SharedPreferencesUtil and opens LoginActivity when the flag is false. These are separate stores,
 * so login and logout must update both.
 */
package com.garteno.teacity.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.garteno.teacity.activity.LoginActivity;
import com.garteno.teacity.bean.LoginBean;
import com.garteno.teacity.share.SharedPreferencesUser;
import com.garteno.teacity.share.SharedPreferencesUtil;

import java.io.File;
import java.io.IOException;

public class Utils {
    private static final Utils instance = new Utils();

    public static Utils getInstace() {
        return instance;
    }

    /**
     * 当前登录会员的id，未登录时为""
     */
    public String getUserId() {
        LoginBean bean = SharedPreferencesUser.getInstance().getLoginBean();
        // Any missing level yields "", which NewsListenerService treats as logged out.
        if (bean == null || bean.getData() == null || bean.getData().getId() == null) {
            return "";
        }
        return bean.getData().getId();
    }

    /**
     * 是否已登录，未登录时打开登录页
     */
    public boolean isLogin(Context context) {
        if (SharedPreferencesUtil.getBoolean("isLogin")) {
            return true;
        }
        Intent intent = new Intent(context, LoginActivity.class);
        // Starting an Activity from a non-Activity context such as a service requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        return false;
    }

    /**
     * 是否普通用户（userType "0"），代理商为"1"
     */
    public boolean isCommonUser() {
        LoginBean bean = SharedPreferencesUser.getInstance().getLoginBean();
        // Anything but "1" counts as a common user, including no login, missing data or a null
        // type.
        return bean == null || bean.getData() == null || !"1".equals(bean.getData().getUserType());
    }

    /**
     * 没有选择新头像时上传的空文件
     */
    public static File getImageFile(Context context) {
        File file = new File(context.getCacheDir(), "empty_image");
        try {
            // createNewFile leaves an existing file untouched, so repeated calls reuse the same
            // file; on IOException the File is still returned and may not exist.
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return file;
    }
}
