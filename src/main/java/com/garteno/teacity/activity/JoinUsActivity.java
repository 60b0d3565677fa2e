/*
 * Lets a member apply to become a merchant and shows the state of an earlier application. On init
 * the server is asked for the member's application status: pending or approved fills the form with
 * the submitted data and locks it, while rejected or no application leaves it editable. Each of
 * the four image slots opens a single-image picker after a storage permission check; fromWhere
 * records the tapped slot so onActivityResult stores the chosen path and preview in the matching
 * field. The map button returns an address and coordinates, and the apply button validates every
 * input before posting a multipart form, then closes the screen on success.
 */
package com.garteno.teacity.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garteno.teacity.R;
import com.garteno.teacity.base.BaseActivity;
import com.garteno.teacity.bean.JoinUsBean;
import com.garteno.teacity.bean.JoinUsStateBean;
import com.garteno.teacity.http.HttpCallBack;
import com.garteno.teacity.share.SharedPreferencesUser;
import com.garteno.teacity.utils.StringUtil;
import com.garteno.teacity.utils.ToastUtils;
import com.garteno.teacity.utils.WindowManagerUtil;
import com.garteno.teacity.utils.Constants;
import com.squareup.picasso.Picasso;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

/**
 * 申请加入我们
 */
public class JoinUsActivity extends BaseActivity implements View.OnClickListener {
    private ImageView image1;//身份证
    private ImageView image2;//手持证据
    private ImageView image3;//营业执照
    private ImageView image4;//店铺照片
    private ImageView iv_map;//定位
    private ImageView banner_image;//banner广告位宣传图
    /**
     * Request code of the image picker; the map screen uses 10000 and the permission request
     * 11110, and each is matched in its own callback.
     */
    private int REQUEST_IMAGE = 2;
    /**
     * Replaced by every picker result; only its first entry is read.
     */
    private List<String> path = new ArrayList<>();//返回的路径
    private EditText name;//用户姓名
    private EditText store_name;//商店名字
    private EditText store_address;//商店地址
    private TextView apply;//申请
    private String imageID;//身份证正面路径
    private String imageHandheldID;//手持证据路径
    private String imageBusinesslicense;//营业执照路径
    private String imageShoppictures;//店铺照片路径
    /**
     * Preview of the image most recently picked, decoded by getImageNoCompress.
     */
    private Bitmap bitmap;
    /**
     * Both coordinates stay 0.0 until the map screen returns, and are sent as they are.
     */
    private double myLatitude; //纬度
    private double myLongitude; //经度
    /**
     * Every picked path is appended, including re-picks of the same slot, so its size counts
     * picks, not slots. Picking slot 1 four times gives size 4, yet apply still refuses because
     * the other three path fields are null.
     */
    private List<String> list = new ArrayList<>();//选中的图片集合
    /**
     * Stays 0 until a slot is tapped; onActivityResult stores nothing for a value outside 1 to 4.
     */
    public int fromWhere = 0;//1身份证2手持证件3营业执照4店铺图片


    @Override
    public void setView() {
        setContentView(R.layout.ac_join_us_layout);
    }

    @Override
    public void init() {
        // Asks the server for this member's application status; the handler below changes the form
        // views, so they must already be bound by initView when the response arrives.
        PostFormBuilder builder = OkHttpUtils.post().url(Constants.BASE_URL + "member/merchantorderStatus.do");
        builder.addParams("memberId", SharedPreferencesUser.getInstance().getLoginBean().getData().getId());
        builder.build().execute(new HttpCallBack<JoinUsStateBean>(JoinUsStateBean.class, true, this) {
            @Override
            public void onResponse(JoinUsStateBean joinUsStateBean, int id) {
                // The result is parsed with Integer.valueOf, so a non-numeric result throws
                // instead of reaching either branch.
                if (StringUtil.isResultYes(Integer.valueOf(joinUsStateBean.getResult()))) {
                    // 1审核中2审核通过3驳回
                    if (joinUsStateBean.getData() != null && joinUsStateBean.getData().getMerchantorderInfo() != null) {
                        String state = joinUsStateBean.getData().getMerchantorderInfo().getStatus();
                        if ("1".equals(state)) {
                            Notclick(joinUsStateBean);
                            apply.setText("审核中");
                        } else if ("2".equals(state)) {
                            Notclick(joinUsStateBean);
                            apply.setText("已通过");
                            // Updates the user type only on the login data held by
                            // SharedPreferencesUser, so later screens reading it see the member as
                            // approved.
                            SharedPreferencesUser.getInstance().getLoginBean().getData().setUserType("1");
                            ToastUtils.show("您已是代理商");

                        } else if ("3".equals(state)) {
                            // A status other than 1, 2 or 3 changes nothing, leaving the button
                            // text and state from the layout.
                            Click();
                            apply.setText("驳回重新申请");
                        }
                    } else {
                        // No application record means a first application, so the form stays
                        // editable.
                        Click();
                        apply.setText("申请");
                    }
                } else {
                    ToastUtils.show(joinUsStateBean.getMsg());
                }
            }
        });

    }

    /**
     * 点击
     */
    private void Click() {
        name.setFocusable(true);
        name.setFocusableInTouchMode(true);

        store_name.setFocusable(true);
        store_name.setFocusableInTouchMode(true);

        image1.setClickable(true);
        image2.setClickable(true);
        image3.setClickable(true);
        image4.setClickable(true);
        apply.setClickable(true);

        iv_map.setClickable(true);
    }

    /**
     * 不可点击
     */
    private void Notclick(JoinUsStateBean joinUsStateBean) {
        name.setFocusable(false);
        name.setFocusableInTouchMode(false);

        store_name.setFocusable(false);
        store_name.setFocusableInTouchMode(false);

        store_address.setFocusable(false);
        store_address.setFocusableInTouchMode(false);

        image1.setClickable(false);
        image2.setClickable(false);
        image3.setClickable(false);
        image4.setClickable(false);
        apply.setClickable(false);

        iv_map.setClickable(false);

        name.setText(joinUsStateBean.getData().getMerchantorderInfo().getName());
        store_name.setText(joinUsStateBean.getData().getMerchantorderInfo().getStoreName());
        store_address.setText(joinUsStateBean.getData().getMerchantorderInfo().getStoreAdress());
        Picasso.with(this).load(joinUsStateBean.getData().getMerchantorderInfo().getIdCardHttpUrlPath()).resize(150, 150)
                .placeholder(R.drawable.default_image).error(R.drawable.default_image).into(image1);
        Picasso.with(this).load(joinUsStateBean.getData().getMerchantorderInfo().getHandheldIDCardHttpUrlPath()).resize(150, 150)
                .placeholder(R.drawable.default_image).error(R.drawable.default_image).into(image2);
        Picasso.with(this).load(joinUsStateBean.getData().getMerchantorderInfo().getBusinessLicenseHttpUrlPath()).resize(150, 150)
                .placeholder(R.drawable.default_image).error(R.drawable.default_image).into(image3);
        Picasso.with(this).load(joinUsStateBean.getData().getMerchantorderInfo().getStoreHttpUrlPath()).resize(150, 150)
                .placeholder(R.drawable.default_image).error(R.drawable.default_image).into(image4);

    }


    @Override
    public void initView() {
        setTitle("加入我们");
        image1 = (ImageView) findViewById(R.id.image1);
        image2 = (ImageView) findViewById(R.id.image2);
        image3 = (ImageView) findViewById(R.id.image3);
        image4 = (ImageView) findViewById(R.id.image4);
        iv_map = (ImageView) findViewById(R.id.iv_map);
        banner_image = (ImageView) findViewById(R.id.banner_image);
        name = (EditText) findViewById(R.id.name);
        store_name = (EditText) findViewById(R.id.store_name);
        store_address = (EditText) findViewById(R.id.store_address);
        apply = (TextView) findViewById(R.id.apply);
        // Sizes the banner to screen width and half that height; the next lines overwrite the
        // height with half of WindowManagerUtil.getWith on the same params object.
        setImgSize(banner_image);
        ViewGroup.LayoutParams params = banner_image.getLayoutParams();
        params.height = WindowManagerUtil.getWith(this) / 2;
    }

    @Override
    public void setListener() {
        findViewById(R.id.iv_map).setOnClickListener(this);
        findViewById(R.id.call_phone).setOnClickListener(this);
        apply.setOnClickListener(this);
        image1.setOnClickListener(this);
        image2.setOnClickListener(this);
        image3.setOnClickListener(this);
        image4.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_map:// 地图
                Intent mapIntent = new Intent(this, JoinUsMapActivity.class);
                // The result, with address and coordinates, is read in onActivityResult under
                // request code 10000.
                startActivityForResult(mapIntent, 10000);
                break;
            case R.id.call_phone:// 拨打电话
                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed.
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:400-000-0000"));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                this.startActivity(intent);
                break;
            case R.id.image1:
                // fromWhere may be set after checkSDK because the picker result, or the permission
                // reply that starts the picker, arrives only after this handler returns.
                checkSDK();
                fromWhere = 1;
                break;
            case R.id.image2:
                checkSDK();
                fromWhere = 2;
                break;
            case R.id.image3:
                checkSDK();
                fromWhere = 3;
                break;
            case R.id.image4:
                checkSDK();
                fromWhere = 4;
                break;
            case R.id.apply:// 申请
                if (!TextUtils.isEmpty(name.getText().toString())) {
                    if (!TextUtils.isEmpty(store_name.getText().toString())) {
                        if (!TextUtils.isEmpty(store_address.getText().toString())) {
                            // Fields are checked in order name, store name, address, then images,
                            // and only the first failure is reported. The list size check is
                            // followed by the four path fields, because the list also counts
                            // re-picks.
                            if (list.size() >= 4 && imageID != null && imageHandheldID != null
                                    && imageBusinesslicense != null && imageShoppictures != null) {
                                PostFormBuilder builder = OkHttpUtils.post().url(Constants.BASE_URL + "member/merchantorder.do");
                                builder.addParams("memberId", SharedPreferencesUser.getInstance().getLoginBean().getData().getId());
                                builder.addParams("storeName", store_name.getText().toString());
                                builder.addParams("storeAdress", store_address.getText().toString());
                                // Doubles are turned into text by concatenation, e.g. 30.25
                                // becomes "30.25", and 0.0 is sent if the map was never used.
                                builder.addParams("longitude", myLongitude + "");
                                builder.addParams("latitude", myLatitude + "");
                                builder.addParams("name", name.getText().toString());
                                // All four files use the same upload file name and are told apart
                                // only by their form field names.
                                builder.addFile("idCardImg", "head.jpg", new File(imageID));
                                builder.addFile("handheldIDCardImg", "head.jpg", new File(imageHandheldID));
                                builder.addFile("businessLicenseImg", "head.jpg", new File(imageBusinesslicense));
                                builder.addFile("storeImg", "head.jpg", new File(imageShoppictures));
                                builder.build().execute(new HttpCallBack<JoinUsBean>(JoinUsBean.class, true, this) {
                                    @Override
                                    public void onResponse(JoinUsBean joinUsBean, int id) {
                                        if (StringUtil.isResultYes(Integer.valueOf(joinUsBean.getResult()))) {
                                            ToastUtils.show(joinUsBean.getMsg());
                                            // Only a success result closes the screen; a failure
                                            // keeps the form filled in for another try.
                                            JoinUsActivity.this.finish();
                                        } else {
                                            ToastUtils.show(joinUsBean.getMsg());
                                        }

                                    }
                                });
                            } else {
                                ToastUtils.show("请选择所需上传的对应图片");
                            }
                        } else {
                            ToastUtils.show("请输入门店地址");
                        }
                    } else {
                        ToastUtils.show("请输入门店名称");
                    }

                } else {
                    ToastUtils.show("请输入姓名");
                }
                break;

        }
    }

    //判断android版本如何处理
    public void checkSDK() {
        // Below API 23 the permission is granted at install time, so the picker opens at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//如果 API level 是大于等于 23(Android 6.0) 时
            //判断是否具有权限
            int storagePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (storagePermission != PackageManager.PERMISSION_GRANTED) {
                //请求权限，第一个参数是上下文（Activity实现了上下文接口），第二个参数是请求的权限（1个或多个），第三个参数是请求码便于在回调方法中识别
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 11110);
            } else {
                getPhoto();
            }
        } else {
            getPhoto();
        }
    }

    private void getPhoto() {
        Intent intent = new Intent(this, MultiImageSelectorActivity.class);
        intent.putExtra("show_camera", true);
        // Limits the picker to a single image, which is why only the first returned path is used.
        intent.putExtra("max_select_count", 1);
        intent.putExtra("select_count_mode", 1);
        startActivityForResult(intent, REQUEST_IMAGE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Log.e("11110", "11110");
        switch (requestCode) {
            case 11110:
                //匹配权限
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    getPhoto();
                } else {// 用户拒绝申请权限
                    Toast.makeText(this, "您拒绝使用该功能", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                //实现父类的方法
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
            // Reached only with RESULT_OK from the picker; the first selected path becomes the
            // preview and the stored path for the slot held in fromWhere.
            path = data.getStringArrayListExtra("select_result");
            bitmap = getImageNoCompress(path.get(0));
            if (fromWhere == 1) {
                imageID = path.get(0);
                list.addAll(path);
                image1.setImageBitmap(bitmap);
            }
            if (fromWhere == 2) {
                imageHandheldID = path.get(0);
                list.addAll(path);
                image2.setImageBitmap(bitmap);
            }
            if (fromWhere == 3) {
                imageBusinesslicense = path.get(0);
                list.addAll(path);
                image3.setImageBitmap(bitmap);
            }
            if (fromWhere == 4) {
                imageShoppictures = path.get(0);
                list.addAll(path);
                image4.setImageBitmap(bitmap);
            }
        }
        if (requestCode == 10000 && resultCode == RESULT_OK) {
            // The map screen returns its coordinates as strings; a missing coordinate extra makes
            // Double.valueOf throw.
            store_address.setText(data.getStringExtra("address"));
            myLatitude = Double.valueOf(data.getStringExtra("myLatitude"));
            myLongitude = Double.valueOf(data.getStringExtra("myLongitude"));
        }
    }

    /**
     * Decodes a picked file scaled down to roughly screen size. A first pass with
     * inJustDecodeBounds reads only the dimensions; the sample size is then the integer ratio of
     * the longer side to the screen side. For a 3000 by 2000 image on a 1080-wide screen, 3000 /
     * 1080 = 2, so the decode is about 1500 by 1000. A square image is never scaled.
     */
    public Bitmap getImageNoCompress(String srcPath) {
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        // 开始读入图片，此时把options.inJustDecodeBounds 设回true了
        newOpts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, newOpts);// 此时返回bm为空
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        // 以屏幕宽高作为缩放基准
        WindowManager wm = this.getWindowManager();
        int myW = wm.getDefaultDisplay().getWidth();
        int myH = wm.getDefaultDisplay().getHeight();
        int sampleSize = 1;//sampleSize=1表示不缩放
        if (w > h && w > myW) {// 如果宽度大的话根据宽度固定大小缩放
            sampleSize = newOpts.outWidth / myW;
        } else if (w < h && h > myH) {// 如果高度高的话根据高度固定大小缩放
            sampleSize = newOpts.outHeight / myH;
        }
        // Guards against a zero or negative ratio, such as when the file cannot be read and the
        // reported width is -1; decodeFile then returns null, which clears the preview.
        if (sampleSize <= 0) sampleSize = 1;
        newOpts.inSampleSize = sampleSize;//设置缩放比例
        // 重新读入图片，注意此时已经把options.inJustDecodeBounds 设回false了
        return BitmapFactory.decodeFile(srcPath, newOpts);
    }

    /**
     * With both paddings zero, the view gets the full screen width and half of it as height, e.g.
     * 1080 wide gives 540 high.
     */
    public void setImgSize(ImageView imageView) {
        int paddingLeft = 0;
        int paddingRight = 0;
        WindowManager wm = this.getWindowManager();
        int width = wm.getDefaultDisplay().getWidth();
        int imageWidth = width - paddingLeft - paddingRight;
        int imageHeight = imageWidth / 2;
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        params.height = imageHeight;
        params.width = imageWidth;
        imageView.setLayoutParams(params);
    }

}
