/*
 * ListView that measures every child and takes their full height, so inside a ScrollView it shows
 * all rows and scrolls with its parent.
 */
package com.garteno.teacity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 显示全部条目、自身不滚动的ListView，用于ScrollView中
 */
public class MylListView extends ListView {

    public MylListView(Context context) {
        super(context);
    }

    public MylListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MylListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The top two bits of a MeasureSpec hold the mode, so the size is shifted right by 2 to
        // fit; AT_MOST with this huge bound makes ListView add up all rows.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
