/*
 * Splash screen that runs two independent tasks. One fetches a start image from the server (type
 * 5) and shows its first entry, falling back to the bundled start_page drawable. The other waits
 * TIME milliseconds on a background thread, then opens the guide screen on first launch or the
 * main screen otherwise, and finishes the splash. Navigation does not wait for the image.
 */
package com.garteno.teacity.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.garteno.teacity.R;
import com.garteno.teacity.base.BaseActivity;
import com.garteno.teacity.bean.GoodsImagesBean;
import com.garteno.teacity.http.HttpCallBack;
import com.garteno.teacity.utils.StatusUtil;
import com.garteno.teacity.utils.StringUtil;
import com.garteno.teacity.utils.ToastUtils;
import com.garteno.teacity.utils.Constants;
import com.squareup.picasso.Picasso;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends BaseActivity {
    private String TAG = "SplashActivity";
    /**
     * Splash delay in milliseconds, used by initLogin.
     */
    public static final int TIME = 2000;
    private ImageView im_start;
    private List<GoodsImagesBean.DataBean.SystemCarouselInfosBean> list;
    private LinearLayout ll;

    @Override
    public void setView() {
        setContentView(R.layout.splash);
    }

    @Override
    public void init() {
        initImage();

        initLogin();
    }

    @Override
    public void initView() {
        im_start = (ImageView) findViewById(R.id.im_start);
        list = new ArrayList<>();
        ll = (LinearLayout) findViewById(R.id.ll);
        // Hides the status bar while the splash is shown.
        ll.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    @Override
    public void setListener() {
    }

    /**
     * 获取图片接口
     */
    public void initImage() {
        PostFormBuilder builder = OkHttpUtils.post().url(Constants.BASE_URL + "system/goodsImgs.do");
        builder.addParams("type", "5");
        builder.build().execute(new HttpCallBack<GoodsImagesBean>(GoodsImagesBean.class, false, this) {
            @Override
            public void onResponse(GoodsImagesBean bean, int id) {
                // If data, the carousel list or its first entry is missing, nothing is loaded and
                // the image view stays as the layout set it. An empty list uses start_page
                // instead.
                if (StringUtil.isResultYes(Integer.valueOf(bean.getResult()))) {
                    if (bean.getData() != null)
                        if (bean.getData().getSystemCarouselInfos() != null)
                            if (bean.getData().getSystemCarouselInfos().size() >= 1) {
                                //data 不为空
                                for (GoodsImagesBean.DataBean.SystemCarouselInfosBean databean : bean.getData().getSystemCarouselInfos()) {
                                    list.add(databean);
                                }
                                // Only called after at least one entry was added, so list.get(0)
                                // has an element.
                                setImage();
                            } else {
                                im_start.setImageResource(R.drawable.start_page);
                            }
                } else {
                    ToastUtils.show(SplashActivity.this, bean.getMsg());
                }
            }
        });
    }

    /**
     * Shows the first carousel entry. Picasso switches to start_page if the URL fails to load.
     */
    public void setImage() {
        Picasso.with(this)
                .load(list.get(0).getHttpUrl())
                .error(R.drawable.start_page)
                .into(im_start);
    }

    private void initLogin() {
        new Thread() {
            public void run() {
                super.run();
                try {
                    // Sleeping on a separate thread keeps the UI thread free for the two seconds.
                    // The navigation is then posted back to the UI thread.
                    sleep(SplashActivity.TIME);
                    runOnUiThread(new Runnable() {
                        public void run() {
                            if (StatusUtil.isFirstInto(getApplicationContext())) {
                                // Clears the first-launch flag before leaving, so the guide is
                                // shown only on the first launch.
                                StatusUtil.ModifyFirstInto(false, getApplicationContext());
                                startActivity(new Intent(
                                        SplashActivity.this,
                                        GuideActivity.class));
                                // finish removes the splash from the back stack, so Back does not
                                // return to it.
                                finish();
                            } else {
                                startActivity(new Intent(SplashActivity.this,
                                        MainActivity.class));
                                finish();
                            }
                        }
                    });
                } catch (InterruptedException e) {
                    // If the thread is interrupted, no navigation happens.
                    e.printStackTrace();
                }
            }
        }.start();
    }
}
