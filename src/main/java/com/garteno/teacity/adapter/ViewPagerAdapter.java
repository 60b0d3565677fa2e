/*
 * Pages the order-list tabs, using fragments made from the class and arguments registered with
 * addTab. Fragments are cached in a SparseArray by pager position. The cache is filled by getItem
 * on creation and by instantiateItem on every attach, including fragments the FragmentManager
 * restored. update(position) uses the cache to make a page reload its data. It casts each position
 * to a fixed fragment class, so tabs must be added in that order.
 */
package com.garteno.teacity.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.Log;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.garteno.teacity.fragment.AllOrderFragment;
import com.garteno.teacity.fragment.CompletedFragment;
import com.garteno.teacity.fragment.PendingPaymentFragmengt;
import com.garteno.teacity.fragment.ReceiptOfGoodsFragment;
import com.garteno.teacity.fragment.ToBeEvaluatedFragment;
import com.garteno.teacity.fragment.ToBeShippedFragmengt;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerAdapter extends FragmentPagerAdapter {

	public interface FragmentListener{
		public void onFragmentClickListener(int position);
	}
	
	/**
	 * Holds what getItem needs to build a tab's fragment: the class to instantiate and the Bundle
	 * to give it as arguments.
	 */
	static final class TabInfo {
        private final Class<?> mClss;
        private final Bundle mArgs;

        TabInfo(Class<?> clss, Bundle args) {
            mClss = clss;
            mArgs = args;
        }
    }

	/**
	 * The list index is the pager position, and getCount returns the list's size.
	 */
	private ArrayList<TabInfo> mTabs = new ArrayList<TabInfo>();
    private final Context mContext;
	private FragmentManager fm;
	/**
	 * Maps pager position to fragment. It is read by getItem and update, and written by getItem
	 * and instantiateItem.
	 */
	private  SparseArray<Fragment> fragmentSparseArray = new SparseArray<>();
	private List<String> tagLists;



	public ViewPagerAdapter(FragmentActivity context) {
		// The activity's support FragmentManager is passed to the superclass, so the page
		// fragments are managed by the activity.
		super(context.getSupportFragmentManager());
		fm = context.getSupportFragmentManager();
		this.mContext = context;
		tagLists = new ArrayList<>();
		Log.e("OrderPager","创建了"+this.toString());


	}


	/**
	 * Each position is cast to a fixed fragment class, so tabs must be added in that order. A
	 * position the pager has not instantiated yet is skipped, as its fragment loads once its view
	 * is made. Positions outside 0–5 do nothing.
	 */
	public void update(int position){
		if (fragmentSparseArray.get(position) == null) {
			return;
		}
		switch (position){
			case 0:
				((AllOrderFragment)fragmentSparseArray.get(0)).query();
				break;
			case 1:
				((PendingPaymentFragmengt)fragmentSparseArray.get(1)).query();
				break;

			case 2:
				((ToBeShippedFragmengt)fragmentSparseArray.get(2)).query();
				break;
			case 3:
				((ReceiptOfGoodsFragment)fragmentSparseArray.get(3)).query();
				break;
			case 4:
				((ToBeEvaluatedFragment)fragmentSparseArray.get(4)).query();
				break;
			case 5:
				((CompletedFragment)fragmentSparseArray.get(5)).query();
				break;

		}
	}


	@Override
	public Fragment getItem(int position) {
		// mTabs.get fails for a position at or above the tab count. The pager only asks for
		// positions below getCount.
		TabInfo info = mTabs.get(position);
		Log.e("OrderPager", "" + String.valueOf(fragmentSparseArray.get(position)));
		// 每个位置的 Fragment 只创建一次并缓存
		if (fragmentSparseArray.get(position) == null){
			// Fragment.instantiate creates the class by name and sets mArgs as its arguments, so
			// each tab class needs a public no-argument constructor.
			fragmentSparseArray.put(position,Fragment.instantiate(mContext, info.mClss.getName(), info.mArgs));
			Log.e("OrderPager", "e     " + String.valueOf(fragmentSparseArray.get(position)));
		}

		// Returns the cached instance, so getItem yields the same fragment for a position on every
		// call.
		return fragmentSparseArray.get(position);
	}

	/**
	 * Caches the fragment the pager shows, also one it restored by tag without calling getItem.
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		Fragment fragment = (Fragment) super.instantiateItem(container, position);
		fragmentSparseArray.put(position, fragment);
		return fragment;
	}

	@Override
	public int getCount() {
		// The count grows with each addTab. Because tabs are never removed, positions stay fixed.
		return mTabs.size();
	}

	public void addTab(Class<?> clss, Bundle args) {
        TabInfo info = new TabInfo(clss, args);
        mTabs.add(info);
        // The pager is notified so it picks up the new count right away.
        notifyDataSetChanged();
    }



}
