/*
 * Switches bottom-navigation pages inside one container: each page is a fragment found by the
 * adapter's tag, the current one is hidden, and the target is shown, added or recreated. onCreate
 * must run before the first switch; it shows the default page on a fresh start or, after
 * recreation, recovers which restored fragment is visible.
 */
package com.garteno.teacity.widget.fragmentnavigator;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * 底部导航的Fragment切换：当前页显示，其余隐藏；fragment以adapter的tag查找
 */
public class FragmentNavigator {
    private final FragmentManager mFragmentManager;
    private final FragmentNavigatorAdapter mAdapter;
    private final int mContainerViewId;
    private int mDefaultPosition;
    /**
     * Position of the visible page; -1 before any page is shown.
     */
    private int mCurrentPosition = -1;

    public FragmentNavigator(FragmentManager fragmentManager, FragmentNavigatorAdapter adapter, @IdRes int containerViewId) {
        mFragmentManager = fragmentManager;
        mAdapter = adapter;
        mContainerViewId = containerViewId;
    }

    public void setDefaultPosition(int defaultPosition) {
        mDefaultPosition = defaultPosition;
    }

    /**
     * 首次创建时显示默认页；界面重建时FragmentManager已恢复各页，当前页为未隐藏的那一页
     */
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            showFragment(mDefaultPosition);
            return;
        }
        // If several restored pages are visible the last one wins; if none is, the position stays
        // -1 and the next showFragment hides nothing.
        for (int i = 0; i < mAdapter.getCount(); i++) {
            Fragment fragment = mFragmentManager.findFragmentByTag(mAdapter.getTag(i));
            if (fragment != null && !fragment.isHidden()) {
                mCurrentPosition = i;
            }
        }
    }

    public void showFragment(int position) {
        showFragment(position, false);
    }

    /**
     * 隐藏当前页，显示position页
     *
     * @param reset 为true时重新创建该页，页面重新加载
     */
    public void showFragment(int position, boolean reset) {
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // Showing the page already current skips the hide, so it stays visible, or is recreated
        // when reset is true.
        if (mCurrentPosition >= 0 && mCurrentPosition != position) {
            Fragment current = mFragmentManager.findFragmentByTag(mAdapter.getTag(mCurrentPosition));
            if (current != null) {
                transaction.hide(current);
            }
        }
        String tag = mAdapter.getTag(position);
        Fragment fragment = mFragmentManager.findFragmentByTag(tag);
        // reset removes and re-adds in one transaction, so the new fragment starts fresh under the
        // same tag.
        if (fragment != null && reset) {
            transaction.remove(fragment);
            fragment = null;
        }
        if (fragment == null) {
            transaction.add(mContainerViewId, mAdapter.onCreateFragment(position), tag);
        } else {
            transaction.show(fragment);
        }
        // commitAllowingStateLoss avoids the exception thrown after state has been saved, at the
        // cost that the change may be lost on restore.
        transaction.commitAllowingStateLoss();
        // Running the transaction now lets the next findFragmentByTag see the added fragment, so a
        // quick second switch does not add a duplicate.
        mFragmentManager.executePendingTransactions();
        mCurrentPosition = position;
    }
}
