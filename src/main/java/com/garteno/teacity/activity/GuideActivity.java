/*
 * Three-page intro pager shown before MainActivity. It inflates the three pages, keeps their image
 * views, then requests images from "system/goodsImgs.do" with type "6". If the server returns at
 * least three carousel entries, the first three URLs load through Picasso; otherwise the bundled
 * guide drawables are set. Scrolling onto the last page opens MainActivity and closes the guide.
 */
package com.garteno.teacity.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.garteno.teacity.R;
import com.garteno.teacity.adapter.GuideViewPaperAdapter;
import com.garteno.teacity.bean.GoodsImagesBean;
import com.garteno.teacity.http.HttpCallBack;
import com.garteno.teacity.utils.StringUtil;
import com.garteno.teacity.utils.ToastUtils;
import com.garteno.teacity.utils.Constants;
import com.squareup.picasso.Picasso;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页
 */
public class GuideActivity extends Activity implements ViewPager.OnPageChangeListener {
    private ViewPager mViewPaper;
    private GuideViewPaperAdapter mAdapter;
    private List<View> views;
    private ImageView image_one, image_two, image_three;
    private List<GoodsImagesBean.DataBean.SystemCarouselInfosBean> list;
    private String TAG = "GuideActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_main);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(this);
        views = new ArrayList<View>();
        list = new ArrayList<GoodsImagesBean.DataBean.SystemCarouselInfosBean>();
        //初始化引导页的3个View
        views.add(inflater.inflate(R.layout.guide_one, null));
        views.add(inflater.inflate(R.layout.guide_two, null));
        views.add(inflater.inflate(R.layout.guide_third, null));
        // Each page layout has a view with id image. The references are kept so the asynchronous
        // response can fill them later.
        image_one = (ImageView) views.get(0).findViewById(R.id.image);
        image_two = (ImageView) views.get(1).findViewById(R.id.image);
        image_three = (ImageView) views.get(2).findViewById(R.id.image);
        //初始化数据
        initImage();
        //初始化Adapter
        mAdapter = new GuideViewPaperAdapter(views, this);
        mViewPaper = (ViewPager) findViewById(R.id.guide_viewpager);
        mViewPaper.setAdapter(mAdapter);
        mViewPaper.setOnPageChangeListener(this);
    }

    /**
     * 当当前页面被滑动时调用
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position is the page at the left edge of the display, so it reaches 2 only once the
        // third page is on screen. Reaching it starts MainActivity with a slide animation and
        // finishes the guide, so the user cannot go back here.
        if (position == 2) {//最后一个页面
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            finish();
        }
    }

    /**
     * 当新的页面被选中时调用
     */
    @Override
    public void onPageSelected(int position) {
    }

    /**
     * 当滑动状态改变时调用
     */
    @Override
    public void onPageScrollStateChanged(int state) {
    }

    public void initImage() {
        PostFormBuilder builder = OkHttpUtils.post().url(Constants.BASE_URL + "system/goodsImgs.do");
        builder.addParams("type", "6");
        builder.build().execute(new HttpCallBack<GoodsImagesBean>(GoodsImagesBean.class, false, this) {
            @Override
            public void onResponse(GoodsImagesBean bean, int id) {
                if (StringUtil.isResultYes(bean.getResult())) {
                    if (bean.getData() != null) {
                        if (bean.getData().getSystemCarouselInfos() != null) {
                            // setImage reads indexes 0 to 2, hence the minimum of three; extra
                            // entries are stored but not shown. If data or its carousel list is
                            // null, no image is set here.
                            if (bean.getData().getSystemCarouselInfos().size() >= 3) {
                                for (GoodsImagesBean.DataBean.SystemCarouselInfosBean databean : bean.getData().getSystemCarouselInfos()) {
                                    list.add(databean);
                                }
                                setImage();
                            } else {
                                image_one.setImageResource(R.drawable.guide_1);
                                image_two.setImageResource(R.drawable.guide_2);
                                image_three.setImageResource(R.drawable.guide_3);
                            }
                        }
                    }
                } else {
                    ToastUtils.show(GuideActivity.this, bean.getMsg());
                }
            }
        });
    }

    /**
     * Each load falls back to the matching bundled drawable if its download fails.
     */
    private void setImage() {
        Picasso.with(this)
                .load(list.get(0).getHttpUrl())
                .error(R.drawable.guide_1)
                .into(image_one);
        Picasso.with(this)
                .load(list.get(1).getHttpUrl())
                .error(R.drawable.guide_2)
                .into(image_two);
        Picasso.with(this)
                .load(list.get(2).getHttpUrl())
                .error(R.drawable.guide_3)
                .into(image_three);
    }
}
