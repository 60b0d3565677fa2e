/*
 * Lets the logged-in user edit the nickname and profile picture, starting from the values in the
 * stored login data. Tapping the picture or its row checks the storage permission on Android 6.0
 * and above, then opens a single-image selector. The picked path is kept in path and urlPath, and
 * a downsampled preview is shown. Save posts the member id, nickname and an image file as a
 * multipart form. On success the returned login data replaces the stored copy, and the nickname
 * and new picture URL go back to the caller with RESULT_OK.
 */
package com.garteno.teacity.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garteno.teacity.R;
import com.garteno.teacity.base.BaseActivity;
import com.garteno.teacity.bean.LoginBean;
import com.garteno.teacity.http.HttpCallBack;
import com.garteno.teacity.share.SharedPreferencesUser;
import com.garteno.teacity.utils.StringUtil;
import com.garteno.teacity.utils.ToastUtils;
import com.garteno.teacity.utils.Utils;
import com.garteno.teacity.view.CircleImageView;
import com.garteno.teacity.utils.Constants;
import com.squareup.picasso.Picasso;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

public class PersonalInfoEditActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout header_right;
    private CircleImageView personal_icon;
    private TextView header_right_textView;
    /**
     * Holds the stored picture URL read at start; the rest of the class reads the URL again from
     * the stored login data instead.
     */
    private String imgStr;
    private RelativeLayout rl_change_icon;
    private EditText nickname;
    private static final String TAG = PersonalInfoEditActivity.class.getSimpleName();

    @Override
    public void setView() {
        setContentView(R.layout.ac_personal_info_edit_layout);
    }

    @Override
    public void init() {

    }

    @Override
    public void initView() {
        setTitle("个人资料");
        // The stored login data must exist here; every field on this screen starts from it.
        imgStr = SharedPreferencesUser.getInstance().getLoginBean().getData().getHeadImgUrlPath();
        personal_icon = (CircleImageView) findViewById(R.id.personal_icon);
        header_right_textView = (TextView) findViewById(R.id.header_right_textView);
        header_right_textView.setText("保存");
        header_right = (RelativeLayout) findViewById(R.id.header_right);
        rl_change_icon = (RelativeLayout) findViewById(R.id.rl_change_icon);
        header_right.setVisibility(View.VISIBLE);
        nickname = (EditText) findViewById(R.id.nickname);
        // With no stored picture URL a bundled placeholder is shown; otherwise Picasso loads the
        // URL.
        if (TextUtils.isEmpty(SharedPreferencesUser.getInstance().getLoginBean().getData().getHeadImgUrlPath())) {
            personal_icon.setImageResource(R.drawable.portrait);
        } else {
            Picasso.with(this)
                    .load(SharedPreferencesUser.getInstance().getLoginBean().getData().getHeadImgUrlPath())
                    .into(personal_icon);

        }
        if (!TextUtils.isEmpty(SharedPreferencesUser.getInstance().getLoginBean().getData().getNickName())) {
            nickname.setText(SharedPreferencesUser.getInstance().getLoginBean().getData().getNickName());
        }

    }

    @Override
    public void setListener() {
        personal_icon.setOnClickListener(this);
        header_right.setOnClickListener(this);
        rl_change_icon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_right:
                //保存 上传头像
                if (TextUtils.isEmpty(nickname.getText().toString())) {
                    ToastUtils.show("请输入昵称");
                    return;
                }
                PostFormBuilder builder = OkHttpUtils.post()
                        .url(Constants.BASE_URL + "member/update.do");
                builder.addParams("id", SharedPreferencesUser.getInstance().getLoginBean().getData().getId());
                // An empty urlPath means no image was picked, so the file from Utils.getImageFile
                // goes under the part name "aaa"; after a pick the chosen file is sent as
                // "headImg".
                if (TextUtils.isEmpty(urlPath)) {
                    builder.addFile("aaa", "head.jpg", Utils.getImageFile(PersonalInfoEditActivity.this));
                } else {
                    builder.addFile("headImg", "head.jpg", new File(path.get(0)));
                }
                builder.addParams("nickName", nickname.getText().toString());
                builder.build().execute(new HttpCallBack<LoginBean>(LoginBean.class, true, this) {
                    @Override
                    public void onResponse(LoginBean loginBean, int id) {
                        if (StringUtil.isResultYes(loginBean.getResult())) {
                            //成功
                            SharedPreferencesUser.getInstance().setLoginBean(loginBean);
                            ToastUtils.show("上传成功");
                            Intent i = new Intent();
                            i.putExtra("nickname", nickname.getText().toString());
                            i.putExtra("headImgUrlPath", loginBean.getData().getHeadImgUrlPath());
                            setResult(RESULT_OK, i);
                            finish();
                        } else {
                            ToastUtils.show(loginBean.getMsg());
                        }
                    }
                });
                break;
            case R.id.rl_change_icon:
            case R.id.personal_icon:

                checkSDK();

                break;

        }
    }

    /**
     * Below Android 6.0 permissions are granted at install, so the selector opens at once;
     * otherwise it opens only if the storage permission is held, or after the user grants it.
     */
    public void checkSDK() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int storagePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (storagePermission != PackageManager.PERMISSION_GRANTED) {
                //存储权限未开启，请求权限
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 11110);
            } else {
                getPhoto();
            }
        } else {
            getPhoto();
        }

    }

    /**
     * Asks the selector for one image with the camera option shown; the result comes back in
     * onActivityResult under REQUEST_IMAGE.
     */
    private void getPhoto() {
        Intent intent = new Intent(this, MultiImageSelectorActivity.class);
        // 是否显示调用相机拍照
        intent.putExtra("show_camera", true);
        // 最大图片选择数量
        intent.putExtra("max_select_count", 1);
        // 设置选择模式
        intent.putExtra("select_count_mode", 1);
        startActivityForResult(intent, REQUEST_IMAGE);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Log.e("11110", "11110");
        switch (requestCode) {
            case 11110: {// 存储权限申请回调
                // grantResults can be empty when the request is cancelled, which counts as a
                // refusal here.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getPhoto();
                } else {
                    Toast.makeText(this, "您拒绝使用该功能", Toast.LENGTH_SHORT).show();
                }
                break;
            }

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        }
    }

    private int REQUEST_IMAGE = 2;
    /**
     * Paths returned by the selector; only the first entry is used, both for the preview and for
     * the upload.
     */
    private List<String> path = new ArrayList<>();
    private Bitmap bitmap;
    /**
     * Empty until an image is picked; the save handler uses this to choose which file to send.
     */
    private String urlPath = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
            // With max_select_count set to 1 the list holds the one picked image, and its first
            // entry becomes urlPath.
            path = data.getStringArrayListExtra("select_result");
            urlPath = path.get(0);
            bitmap = getImageNoCompress(path.get(0));
            personal_icon.setImageBitmap(bitmap);
        }

    }

    /**
     * 按屏幕尺寸采样读取图片
     *
     * @param srcPath String
     */
    public Bitmap getImageNoCompress(String srcPath) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // 开始读入图片，此时把options.inJustDecodeBounds 设回true了
        newOpts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, newOpts);// 此时返回bm为空
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        int sampleSize = 1;// sampleSize=1表示不缩放
        WindowManager windowManager = getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        int myWidth = display.getWidth();
        int myHeight = display.getHeight();
        // Only the longer side is compared: e.g. a 4000×3000 image on a 1080-wide screen gives
        // 4000 / 1080 = 3 by integer division; a square image matches neither branch and stays at
        // 1.
        if (w > h && w > myWidth) {
            sampleSize = newOpts.outWidth / myWidth;// 设置缩放比例
        } else if (w < h && h > myHeight) {
            sampleSize = newOpts.outHeight / myHeight;
        }
        // Guards against a zero from the division or from a failed size read.
        if (sampleSize <= 0)
            sampleSize = 1;
        // The decoder may round this down to a power of two, so 3 acts as 2.
        newOpts.inSampleSize = sampleSize;// 设置缩放比例
        // 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
        return BitmapFactory.decodeFile(srcPath, newOpts);
    }

}
