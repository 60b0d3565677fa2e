/*
 * Pages through a fixed list of views, using each View itself as the key object for its page.
 */
package com.garteno.teacity.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 引导页适配器，每页是调用方已经填充好的View
 */
public class GuideViewPaperAdapter extends PagerAdapter {
    private List<View> views;

    public GuideViewPaperAdapter(List<View> views, Context context) {
        this.views = views;
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A View can have only one parent, so each list entry must be a separate view that is not
        // attached anywhere else.
        container.addView(views.get(position));
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the page view itself as its key.
        return view == object;
    }
}
