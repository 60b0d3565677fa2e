/*
 * Shows the user's coupons in three swipeable pages: not used, expired and used. initView builds a
 * ViewPagerAdapter with one fragment per page and links each header LinearLayout to its page
 * index. Only the first page receives the caller's type and totalAmount extras. Page changes, from
 * swipes or header clicks, go through MyOnPageChangeListener, which grays all headers with
 * resetImg and then highlights the selected one.
 */
package com.garteno.teacity.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garteno.teacity.R;
import com.garteno.teacity.adapter.ViewPagerAdapter;
import com.garteno.teacity.base.BaseActivity;
import com.garteno.teacity.fragment.AlreadyUsedCouponFragment;
import com.garteno.teacity.fragment.ExpiredCouponFragment;
import com.garteno.teacity.fragment.NotUsedCouponFragment;

/**
 * <p>
 * 我的优惠券Activity
 * <p>
 * 优惠券有三种状态：未使用、已过期、已使用，同时支持同屏滑动。
 */

public class MeCouponActivity extends BaseActivity {

    private LinearLayout linear1, linear2, linear3;
    private TextView not_used, expired, already_used, line1, line2, line3;
    /**
     * Held in a static field and set in initView; MyOnClickListener reads it on every click.
     */
    private static ViewPager mViewPager;
    /**
     * Index of the last selected page, used by onPageSelected to pick where the underline slide
     * starts.
     */
    private int currIndex = 0;
    /**
     * Base pixel offset for the underline animation; nothing in this class changes it from 0.
     */
    private int offset = 0;
    private String fromType = "";
    private String totalAmount = "";

    @Override
    public void setView() {
        setContentView(R.layout.ac_coupon_layout);
    }

    @Override
    public void init() {

    }

    @Override
    public void initView() {
        setTitle("我的优惠券");


        linear1 = (LinearLayout) findViewById(R.id.linear1);
        linear2 = (LinearLayout) findViewById(R.id.linear2);
        linear3 = (LinearLayout) findViewById(R.id.linear3);

        not_used = (TextView) findViewById(R.id.not_used);
        expired = (TextView) findViewById(R.id.expired);
        already_used = (TextView) findViewById(R.id.already_used);

        line1 = (TextView) findViewById(R.id.line_1);
        line2 = (TextView) findViewById(R.id.line_2);
        line3 = (TextView) findViewById(R.id.line_3);

        linear1.setOnClickListener(new MyOnClickListener(0));
        linear2.setOnClickListener(new MyOnClickListener(1));
        linear3.setOnClickListener(new MyOnClickListener(2));

        mViewPager = (ViewPager) findViewById(R.id.viewpager);

        ViewPagerAdapter mPagerAdapter = new ViewPagerAdapter(this);//自定义ViewPagerAdapter

        Intent intent = getIntent();

        fromType = intent.getStringExtra("type");
        totalAmount = intent.getStringExtra("totalAmount");

        Bundle bundle = new Bundle();
        bundle.putString("fromType", fromType);
        // Appending "" turns a missing totalAmount extra into the text "null" rather than a null
        // value.
        bundle.putString("totalAmount", totalAmount + "");//总的消费金额

        /**
         * 根据不同的Tab页面添加不同的页面Fragment
         */
        mPagerAdapter.addTab(NotUsedCouponFragment.class, bundle);
        // The expired and used pages get no arguments.
        mPagerAdapter.addTab(ExpiredCouponFragment.class, null);
        mPagerAdapter.addTab(AlreadyUsedCouponFragment.class, null);

        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setCurrentItem(0);//设置当前显示标签页为第一页
        // A limit of 2 keeps both other pages alive, so all three fragments stay created while
        // swiping.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());

    }

    @Override
    public void setListener() {

    }

    /**
     * Click handler for a header; it switches the pager to the fixed index given at construction
     * (0, 1 or 2), and the resulting page change updates the headers.
     */
    public class MyOnClickListener implements View.OnClickListener {

        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            mViewPager.setCurrentItem(index);
        }
    }

    /**
     * 按钮变色
     */
    private void resetImg() {
        line1.setVisibility(View.GONE);
        line2.setVisibility(View.GONE);
        line3.setVisibility(View.GONE);
        not_used.setTextColor(Color.parseColor("#666666"));
        expired.setTextColor(Color.parseColor("#666666"));
        already_used.setTextColor(Color.parseColor("#666666"));
    }


    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * one and two are computed once, when the listener is created, as offset*2 and offset*4;
         * with offset 0 both are 0. They serve as the x positions of the second and third header.
         */
        int one = offset * 2;// 页卡1 -> 页卡2
        int two = one * 2;

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            Animation animation = null;
            // Each case highlights its header and chooses a TranslateAnimation from the previous
            // page's x position to the new one; for example, moving from page 0 to 2 starts at
            // offset and ends at two.
            switch (position) {
                case 0:

                    resetImg();
                    line1.setVisibility(View.VISIBLE);
                    not_used.setTextColor(Color.parseColor("#750A1C"));
                    if (currIndex == 1) {
                        animation = new TranslateAnimation(one, 0, 0, 0);
                    } else if (currIndex == 2) {
                        animation = new TranslateAnimation(two, 0, 0, 0);
                    }

                    break;
                case 1:

                    resetImg();
                    line2.setVisibility(View.VISIBLE);
                    expired.setTextColor(Color.parseColor("#750A1C"));
                    if (currIndex == 0) {
                        animation = new TranslateAnimation(offset, one, 0, 0);
                    } else if (currIndex == 2) {
                        animation = new TranslateAnimation(two, one, 0, 0);
                    }

                    break;
                case 2:

                    resetImg();
                    line3.setVisibility(View.VISIBLE);
                    already_used.setTextColor(Color.parseColor("#750A1C"));
                    if (currIndex == 0) {
                        animation = new TranslateAnimation(offset, two, 0, 0);
                    } else if (currIndex == 1) {
                        animation = new TranslateAnimation(one, two, 0, 0);
                    }

                    break;
            }
            animation.setFillAfter(true);
            animation.setDuration(300);
            // Stored after the animation is built, so the next selection knows where the move
            // starts.
            currIndex = position;
        }

    }

}
