/*
 * Gives fragments a two-step layout setup. The framework's onCreateView saves the inflater and
 * container, runs the subclass hook, and returns whatever the hook passed to setContentView. The
 * title-bar helpers look up fixed ids in that content view and skip any id the layout lacks. The
 * right-button listener is kept in a field.
 */
package com.garteno.teacity.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garteno.teacity.R;

/**
 * Fragment基类：子类在onCreateView(Bundle)里调用setContentView，标题栏用法与BaseActivity相同
 */
public abstract class BaseFragment extends Fragment {
    /**
     * This is set on each onCreateView call. Calling setContentView before that throws a
     * NullPointerException.
     */
    private LayoutInflater inflater;
    private ViewGroup container;
    /**
     * This stays null until setContentView runs. If the hook never calls it, onCreateView returns
     * null and the fragment has no view.
     */
    private View contentView;
    private OnRightClickListener onRightClickListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.inflater = inflater;
        this.container = container;
        // The hook must run after the inflater and container are saved, because setContentView
        // needs both.
        onCreateView(savedInstanceState);
        return contentView;
    }

    /**
     * 子类在这里设置布局并初始化控件
     */
    protected void onCreateView(Bundle savedInstanceState) {
    }

    public void setContentView(int layoutResID) {
        // The view is inflated with attachToRoot false because the fragment manager adds the
        // returned view to the container itself. The container only supplies layout params.
        contentView = inflater.inflate(layoutResID, container, false);
    }

    public View findViewById(int id) {
        // Returns null instead of throwing when no layout is set yet. This is why every helper
        // below checks for null.
        return contentView == null ? null : contentView.findViewById(id);
    }

    /**
     * 设置是否有返回按键
     */
    public void setBack(int visibility) {
        View header_left = findViewById(R.id.header_left);
        if (header_left != null) {
            header_left.setVisibility(visibility);
            header_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getActivity() is null once the fragment is detached, so a late click does
                    // nothing instead of crashing. The click finishes the whole host activity.
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                }
            });
        }
    }

    /**
     * 设置布局背景
     */
    public void setRootBg(int drawableId) {
        View root = findViewById(R.id.root);
        if (root != null) {
            root.setBackgroundResource(drawableId);
        }
    }

    /**
     * 设置标题字体颜色
     */
    public void setTittleColor(int color) {
        // The argument must be a resolved color int. Passing a color resource id would be read as
        // a raw ARGB value.
        TextView mHeaderTitle = (TextView) findViewById(R.id.header_title);
        if (mHeaderTitle != null) {
            mHeaderTitle.setTextColor(color);
        }
    }

    /**
     * 标题设置
     */
    public void setTitle(String content) {
        TextView mHeaderTitle = (TextView) findViewById(R.id.header_title);
        if (mHeaderTitle != null) {
            mHeaderTitle.setText(content);
        }
    }

    public void setRight(String content) {
        TextView right = (TextView) findViewById(R.id.right);
        if (right != null) {
            right.setText(content);
        }
    }

    /**
     * Call this after setContentView. Earlier, the right view is not found and no handler is
     * attached.
     */
    public void setRightClick() {
        TextView right = (TextView) findViewById(R.id.right);
        if (right != null) {
            right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 点击时才读取监听，setOnRightClickListener前后调用都可以
                    if (onRightClickListener != null) {
                        onRightClickListener.onRightClick();
                    }
                }
            });
        }
    }

    public interface OnRightClickListener {
        void onRightClick();
    }

    /**
     * Passing null keeps the click handler but makes clicks do nothing.
     */
    public void setOnRightClickListener(OnRightClickListener onRightClickListener) {
        this.onRightClickListener = onRightClickListener;
    }
}
