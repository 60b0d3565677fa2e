/*
 * Shows a three-page swipe guide built from inflated layouts. When scrolling reaches the last
 * page, it returns RESULT_OK to the caller with a slide transition, finishes, and stores a flag in
 * shared preferences.
 */
package com.garteno.teacity.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;

import com.garteno.teacity.R;
import com.garteno.teacity.adapter.GuideViewPaperAdapter;
import com.garteno.teacity.share.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.List;

public class YushouActivity extends Activity implements ViewPager.OnPageChangeListener {

    private ViewPager mViewPaper;
    private List<View> views;
    private GuideViewPaperAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide_main);
        initViews();
    }

    private void initViews() {

        LayoutInflater inflater = LayoutInflater.from(this);
        views = new ArrayList<View>();
        views.add(inflater.inflate(R.layout.guide_one1, null));
        views.add(inflater.inflate(R.layout.guide_two1, null));
        views.add(inflater.inflate(R.layout.guide_third1, null));
        // The view list order sets the page order, so index 2 is the third layout.
        mAdapter = new GuideViewPaperAdapter(views, this);

        mViewPaper = (ViewPager) findViewById(R.id.guide_viewpager);
        mViewPaper.setAdapter(mAdapter);
        // Only onPageScrolled acts; the other two callbacks are empty.
        mViewPaper.setOnPageChangeListener(this);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Reaching the last guide page closes the guide and remembers it was shown
        if (position == 2) {
            // onPageScrolled reports the page at the left edge. A position of 2 therefore means
            // the third page is on screen with no earlier page visible.
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
            finish();

            // Saving after finish() still runs, because finish only schedules the activity to
            // close.
            SharedPreferencesUtil.save("yushou_isLogin", true);
        }
    }

    @Override
    public void onPageSelected(int position) {

    }
}
