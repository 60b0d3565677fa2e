/*
 * Shows the logged-in member's coupons in a pull-to-refresh list, loaded page by page from the
 * server, and reports the coupon the user taps. onCreateView reads the host activity's intent
 * extras and then calls initView, which wires the list, the refresh handler and a delayed auto
 * refresh. Each pull-down or pull-up calls initData. Its reply fills the shared list, updates
 * canLoadMore and advances page. A tap posts a ConponEvent on RxBus and, when the screen was
 * opened with type "2", closes the activity.
 */
package com.garteno.teacity.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.garteno.teacity.R;
import com.garteno.teacity.adapter.NotUsedCouponAdapter;
import com.garteno.teacity.bean.MyCouponBean;
import com.garteno.teacity.event.ConponEvent;
import com.garteno.teacity.event.RxBus;
import com.garteno.teacity.http.HttpCallBack;
import com.garteno.teacity.share.SharedPreferencesUser;
import com.garteno.teacity.utils.StringUtil;
import com.garteno.teacity.utils.ToastUtils;
import com.garteno.teacity.utils.Constants;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

public class NotUsedCouponFragment extends Fragment {

	private View view;
	/**
	 * Starts at 0, but that value is never sent: the first auto refresh sets page to 1, and each
	 * successful reply adds one.
	 */
	private int page = 0;
	private int rows = 6;
	/**
	 * Set to false by a short reply and back to true by every successful page-1 reply; while
	 * false, pull-up sends no request.
	 */
	private Boolean canLoadMore = true;
	private ListView couponListView;
	private List<MyCouponBean.DataBean.RowsBean> list = new ArrayList<MyCouponBean.DataBean.RowsBean>();
	private NotUsedCouponAdapter adapter;
	private PtrClassicFrameLayout mPtrFrame;
	private String couponId = "";
	private String couponName = "";

	/**
	 * Holds the "type" extra; the click handler calls equals on it, so the extra must be present.
	 */
	String fromWhere = "";
	//需要的金额
	String totalAmount = "";


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.coupon_listview, container, false);
		Bundle bundle = getActivity().getIntent().getExtras();
		fromWhere = bundle.getString("type");
		// Without a "totalAmount" extra the field stays empty, and an empty conpunDenomination is
		// sent.
		if (bundle.getString("totalAmount") != null) {
			totalAmount = bundle.getString("totalAmount");
		}
		initView();
		return view;
	}

	private void initView() {
		adapter = new NotUsedCouponAdapter(getActivity(), list);
		couponListView = (ListView) view.findViewById(R.id.couponListView);
		couponListView.setAdapter(adapter);

		mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.rotate_header_list_view_frame);
		mPtrFrame.setResistance(4.0f);
		mPtrFrame.setRatioOfHeaderHeightToRefresh(0.8f);
		mPtrFrame.setDurationToClose(200);
		mPtrFrame.setDurationToCloseHeader(1000);
		mPtrFrame.setPullToRefresh(false);
		mPtrFrame.setKeepHeaderWhenRefresh(true);
		mPtrFrame.setLastUpdateTimeRelateObject(this);
		mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {
			@Override
			public void onLoadMoreBegin(PtrFrameLayout frame) {
				// When no more pages remain, no request will end the footer, so refreshComplete
				// has to be called here.
				if (canLoadMore) {
					initData();
				} else {
					mPtrFrame.refreshComplete();
					ToastUtils.show(getActivity(), "没有更多数据");
				}
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				page = 1;
				initData();
			}
		});
		// Posted to run after onCreateView returns; autoRefresh opens the header and fires
		// onRefreshBegin, which makes the first page-1 request.
		mPtrFrame.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPtrFrame.autoRefresh();
			}
		}, 100);

		couponListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				couponId = list.get(position).getId();
				couponName = list.get(position).getConpunName();
				RxBus.getDefault().post(new ConponEvent(
						couponId,
						couponName,
						list.get(position).getConpunDenomination()));
				if (fromWhere.equals("2")) {
					getActivity().finish();
				}
			}
		});
	}

	public void initData() {

		final PostFormBuilder builder = OkHttpUtils.post().url(
				Constants.BASE_URL + "memcouponseinfo/findMineByPage.do");

		builder.addParams("page", "" + page);
		builder.addParams("rows", "" + rows);
		builder.addParams("memberId", SharedPreferencesUser.getInstance()
				.getLoginBean().getData().getId());
		builder.addParams("type", "1");
		builder.addParams("conpunDenomination", totalAmount);
		builder.build().execute(
				new HttpCallBack<MyCouponBean>(MyCouponBean.class, true, getActivity()) {
					@Override
					public void onResponse(MyCouponBean myCouponBean, int id) {
						if (StringUtil.isResultYes(Integer.valueOf(myCouponBean.getResult()))) {
							if (page == 1) {
								list.clear();
								canLoadMore = true;
								if (myCouponBean.getData()!=null && myCouponBean.getData().getRows()!=null) {
									// Example: with rows 6, a first page of 6 coupons keeps
									// canLoadMore true, while 4 coupons sets it false and ends
									// paging.
									if (myCouponBean.getData().getRows().size() < rows) {
										canLoadMore = false;
									}
									for (MyCouponBean.DataBean.RowsBean dataBean : myCouponBean.getData().getRows()) {
										list.add(dataBean);
									}
								}
							} else {
								if (myCouponBean.getData()!=null && myCouponBean.getData().getRows()!=null) {
								if (myCouponBean.getData().getRows().size() < rows) {
									canLoadMore = false;
								}
								for (MyCouponBean.DataBean.RowsBean dataBean : myCouponBean.getData().getRows()) {
									list.add(dataBean);
								}
								}
							}
							adapter.notifyDataSetChanged();
							// page advances only on a successful result, so a rejected reply
							// leaves it unchanged and the next load asks for the same page again.
							page++;
						} else {
							ToastUtils.show(getActivity(), myCouponBean.getMsg());
						}

					}

					@Override
					public void onAfter(int id) {   // 回复到了（成功或失败）才收起刷新头和加载更多
						super.onAfter(id);
						mPtrFrame.refreshComplete();
					}
				});
	}
}
