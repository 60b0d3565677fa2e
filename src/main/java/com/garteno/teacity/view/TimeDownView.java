/*
 * Countdown TextView: setTimes stores the total seconds, and each run call renders them, subtracts
 * one and reposts itself one second later until zero.
 */
package com.garteno.teacity.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 倒计时：setTimes设置剩余的天、时、分、秒，run开始每秒刷新，到0停止
 */
public class TimeDownView extends TextView implements Runnable {
    /**
     * Total seconds left; can be negative when the target time has passed.
     */
    private long seconds;
    private boolean run;

    public TimeDownView(Context context) {
        super(context);
    }

    public TimeDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * @param times {天, 时, 分, 秒}，已过去的时间为负数
     */
    public void setTimes(long[] times) {
        // e.g. {1, 2, 3, 4} gives 86400 + 7200 + 180 + 4 = 93784 s.
        seconds = times[0] * 24 * 60 * 60 + times[1] * 60 * 60 + times[2] * 60 + times[3];
    }

    public boolean isRun() {
        return run;
    }

    @Override
    public void run() {
        // Removing first makes a repeated run call restart the chain instead of adding a second
        // ticker.
        removeCallbacks(this);
        long left = Math.max(seconds, 0);
        // 93784 s shows 1天2小时3分4秒.
        setText(left / (24 * 60 * 60) + "天" + left / (60 * 60) % 24 + "小时" + left / 60 % 60 + "分" + left % 60 + "秒");
        // A zero or negative total shows all zeros and stops at once.
        run = left > 0;
        if (run) {
            seconds--;
            postDelayed(this, 1000);
        }
    }
}
