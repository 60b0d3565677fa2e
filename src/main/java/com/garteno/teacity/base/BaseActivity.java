/*
 * Base class for activities. onCreate creates the loading dialog and then calls four abstract
 * hooks in a fixed order: setView, initView, setListener and init. Subclasses must therefore set
 * their content view in setView before initView looks up views. The header helpers find shared
 * view ids and do nothing when the current layout lacks them. Touch dispatch hides the soft
 * keyboard when a press lands outside the focused EditText. Taps on the right header button reach
 * the OnRightClickListener only after setRightClick has wired that button.
 */
package com.garteno.teacity.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garteno.teacity.R;
import com.garteno.teacity.dialog.LoadingDialog;

public abstract class BaseActivity extends FragmentActivity {
    private LoadingDialog dialog;
    private TextView rightTextView;//右上角按键
    private OnRightClickListener onRightClickListener;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before the hooks run, so any hook may call showDialog.
        dialog = new LoadingDialog(this);//初始化LoadingDialog
        setView();

        initView();
        setListener();
        init();
    }

    public abstract void setView();

    /**
     * 初始化控件显示
     */
    public abstract void initView();

    /**
     * 设置控件的监听事件
     */
    public abstract void setListener();

    /**
     * 初始化加载数据
     */
    public abstract void init();

    /**
     * 显示进度条
     */
    public void showDialog() {
        // Recreates the dialog if it is missing; a second call while it is showing returns early
        // so show is not repeated.
        if (dialog == null) {
            dialog = new LoadingDialog(this);
        } else {
            if (dialog.isShowing()) {
                return;
            }
        }
        dialog.show();
    }

    /**
     * 隐藏进度条
     */
    public void hideDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 界面销毁时，执行该操作
     * 主要是判断dialog是否存在，如存在且进度条正在显示则进度条隐藏
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Closes a dialog that is still showing when the activity is destroyed.
        hideDialog();
    }

    /**
     * 左上角返回按钮监听
     */
    public void onLeft(View v) {
        finish();
    }

    /**
     * 右上角按钮监听
     */
    public void onRight(View v) {
    }

    /**
     * 设置是否有返回按键
     */
    public void setBack(int visibility) {
        // visibility is a View constant such as View.GONE; the finish listener is attached
        // whatever visibility is passed.
        RelativeLayout header_left = (RelativeLayout) findViewById(R.id.header_left);

        if (header_left != null) {
            header_left.setVisibility(visibility);
            header_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * 设置布局背景
     */
    public void setRootBg(int drawableId) {
        RelativeLayout root = (RelativeLayout) findViewById(R.id.root);
        if (root != null) {
            root.setBackgroundResource(drawableId);
        }
    }

    /**
     * 设置标题字体颜色
     */
    public void setTittleColor(int color) {
        TextView mHeaderTitle = (TextView) findViewById(R.id.header_title);

        if (mHeaderTitle != null) {
            mHeaderTitle.setTextColor(color);
        }
    }

    /**
     * 标题设置
     *
     * @param content 标题内容
     */
    public void setTitle(String content) {
        TextView mHeaderTitle = (TextView) findViewById(R.id.header_title);

        if (mHeaderTitle != null) {
            // A null content falls back to the activity's own title, which is what setTitle() with
            // no argument relies on.
            mHeaderTitle.setText(content == null ? getTitle() : content);
        }

    }

    public void setRight(String content) {
        TextView right = (TextView) findViewById(R.id.right);
        if (right != null) {
            // The same null fallback puts the activity title into the right button text.
            right.setText(content == null ? getTitle() : content);
        }
    }

    public void setRightColor() {
        TextView right = (TextView) findViewById(R.id.right);
        if (right != null) {
            right.setTextColor(getResources().getColor(R.color.big_red));
        }
    }

    public void setRightClick() {
        TextView right = (TextView) findViewById(R.id.right);
        if (right != null) {
            // The listener field is read at click time, so setOnRightClickListener may be called
            // before or after this method.
            right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onRightClickListener != null) {
                        onRightClickListener.onRightClick();
                    }
                }
            });
        }
    }

    public void setTitle() {
        setTitle(null);
    }

    /**
     * 隐藏键盘
     */
    public void hideInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // dispatchTouchEvent calls this only when the focused view is an EditText, so a focus view
        // exists on that path.
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 点击输入框以外的区域时隐藏键盘
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // True means the touch fell outside the focused EditText. Only
            // ACTION_DOWN is checked, and the event is still dispatched normally afterwards.
            if (isClickOutsideEditText(v, ev)) {
                hideInput();
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * 判断点击是否落在当前获得焦点的EditText之外
     */
    public boolean isClickOutsideEditText(View v, MotionEvent ev) {

        boolean hide = false;

        // A null focus or any view other than an EditText returns false, so the keyboard stays as
        // it is.
        if (v != null && (v instanceof EditText)) {

            int[] location = {0, 0};

            v.getLocationInWindow(location);


            int left = location[0];

            int top = location[1];

            int bottom = top + v.getHeight();

            int right = left + v.getWidth();

            // Bounds are exclusive: for an EditText at left 40, top 200, size 600x100, a tap
            // counts as inside only when 40<x<640 and 200<y<300, so a tap exactly on the edge
            // hides the keyboard.
            if (ev.getX() > left && ev.getX() < right

                    && ev.getY() > top && ev.getY() < bottom) {

                //点击范围在editText里面

                hide = false;

            } else {

                hide = true;

            }

        }

        return hide;

    }

    public APP getApp() {
        // The cast fails unless the application class declared for the app is APP.
        return (APP) getApplication();
    }

    /**
     * Callback for the right header button, registered through setOnRightClickListener and fired
     * by the click listener that setRightClick installs.
     */
    public interface OnRightClickListener {
        public void onRightClick();

    }

    public void setOnRightClickListener(OnRightClickListener onRightClickListener) {
        this.onRightClickListener = onRightClickListener;
    }

}
