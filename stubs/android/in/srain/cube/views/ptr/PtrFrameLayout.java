// Stand-in for the Ultra-Pull-To-Refresh library (load-more fork): a FrameLayout around one content view;
// pulling the content down past the header starts a refresh, pulling it up at its end starts a load-more.
package in.srain.cube.views.ptr;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

public class PtrFrameLayout extends FrameLayout {

    public enum Mode {
        REFRESH, BOTH
    }

    private static final int IDLE = 0;
    private static final int REFRESHING = 1;
    private static final int LOADING_MORE = 2;

    private final TextView header;
    private final TextView footer;
    private final int headerHeight;
    private final int touchSlop;
    private View content;
    private PtrDefaultHandler2 handler;
    private Mode mode = Mode.BOTH;
    private float resistance = 1.7f;
    private float ratioOfHeaderHeightToRefresh = 1.2f;
    private int durationToClose = 200;
    private int durationToCloseHeader = 1000;
    private boolean pullToRefresh;
    private boolean keepHeaderWhenRefresh = true;

    private int state = IDLE;
    private int direction; // 1 pulling down, -1 pulling up
    private float downY;
    private float offset;
    private ValueAnimator animator;

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerHeight = (int) (60 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        header = indicator(Gravity.TOP);
        footer = indicator(Gravity.BOTTOM);
    }

    private TextView indicator(int gravity) {
        TextView v = new TextView(getContext());
        v.setGravity(Gravity.CENTER);
        v.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight, gravity));
        v.setVisibility(INVISIBLE);
        return v;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        content = getChildAt(0);
        addView(header);
        addView(footer);
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setPtrHandler(PtrDefaultHandler2 handler) {
        this.handler = handler;
    }

    public void setResistance(float resistance) {
        this.resistance = resistance;
    }

    public void setRatioOfHeaderHeightToRefresh(float ratio) {
        this.ratioOfHeaderHeightToRefresh = ratio;
    }

    public void setDurationToClose(int duration) {
        this.durationToClose = duration;
    }

    public void setDurationToCloseHeader(int duration) {
        this.durationToCloseHeader = duration;
    }

    /** true: start as soon as the pull passes the threshold; false: start on release. */
    public void setPullToRefresh(boolean pullToRefresh) {
        this.pullToRefresh = pullToRefresh;
    }

    public void setKeepHeaderWhenRefresh(boolean keep) {
        this.keepHeaderWhenRefresh = keep;
    }

    public boolean isRefreshing() {
        return state == REFRESHING;
    }

    public void autoRefresh() {
        if (handler != null && state == IDLE) {
            begin(REFRESHING);
        }
    }

    /** Ends a refresh or a load-more and closes the header or footer. */
    public void refreshComplete() {
        // The header or footer closes at once; the library's refreshComplete first waits out a
        // minimum loading time when the refresh began only moments before.
        state = IDLE;
        animateTo(0, durationToCloseHeader);
    }

    /** Text shown in the header for the given status. */
    protected String headerText(String status) {
        return status;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return track(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        track(e);
        return true;
    }

    /** Follows a vertical drag; returns whether the frame has taken it over. */
    private boolean track(MotionEvent e) {
        if (content == null || handler == null || state != IDLE) {
            return false;
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = e.getY();
                direction = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = e.getY() - downY;
                // Whether a pull may start is decided here from the content's own scroll position;
                // the library asks the handler's checkCanDoRefresh instead, which this handler
                // does not have.
                if (direction == 0 && offset == 0 && Math.abs(dy) > touchSlop) {
                    if (dy > 0 && !content.canScrollVertically(-1)) {
                        direction = 1;
                    } else if (dy < 0 && mode == Mode.BOTH && !content.canScrollVertically(1)) {
                        direction = -1;
                    }
                    downY = e.getY();
                }
                if (direction != 0) {
                    float y = (e.getY() - downY) / resistance;
                    moveTo(direction > 0 ? Math.max(0, y) : Math.min(0, y));
                    if (pullToRefresh && Math.abs(offset) >= threshold()) {
                        release();
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (direction != 0) {
                    release();
                    return true;
                }
                break;
        }
        return direction != 0;
    }

    private float threshold() {
        return headerHeight * ratioOfHeaderHeightToRefresh;
    }

    private void release() {
        if (Math.abs(offset) >= threshold()) {
            begin(direction > 0 ? REFRESHING : LOADING_MORE);
        } else {
            animateTo(0, durationToClose);
        }
        direction = 0;
    }

    private void begin(int newState) {
        state = newState;
        float hold = newState == REFRESHING ? headerHeight : -headerHeight;
        animateTo(keepHeaderWhenRefresh ? hold : 0, durationToClose);
        if (newState == REFRESHING) {
            handler.onRefreshBegin(this);
        } else {
            handler.onLoadMoreBegin(this);
        }
    }

    private void animateTo(float to, int duration) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(offset, to);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator a) {
                moveTo((Float) a.getAnimatedValue());
            }
        });
        animator.start();
    }

    private void moveTo(float y) {
        offset = y;
        if (content != null) {
            content.setTranslationY(y);
        }
        boolean over = Math.abs(y) >= threshold();
        header.setTranslationY(y - headerHeight);
        header.setVisibility(y > 0 ? VISIBLE : INVISIBLE);
        header.setText(headerText(state == REFRESHING ? "正在刷新..." : over ? "释放立即刷新" : "下拉刷新"));
        footer.setTranslationY(y + headerHeight);
        footer.setVisibility(y < 0 ? VISIBLE : INVISIBLE);
        footer.setText(state == LOADING_MORE ? "正在加载..." : over ? "释放立即加载" : "上拉加载更多");
    }
}
