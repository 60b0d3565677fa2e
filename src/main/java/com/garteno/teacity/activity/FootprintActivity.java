/*
 * Lists the member's browsing footprint in a two-column grid, loaded page by page from
 * "member/footmark/list.do" and filtered by a spinner choice. Pull-to-refresh, load-more and
 * spinner selection all go through initData and share the fields page, state and canLoadMore.
 * Refresh and a filter change reset page to 1, and each successful response advances it. Tapping
 * an item opens one of two detail screens, chosen by its isPreSale value.
 */
package com.garteno.teacity.activity;

import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.garteno.teacity.R;
import com.garteno.teacity.abs.RecycleViewItemListener;
import com.garteno.teacity.adapter.FootmarkSpinnerAdapter;
import com.garteno.teacity.adapter.FootprintRecyclerViewAdapter;
import com.garteno.teacity.base.BaseActivity;
import com.garteno.teacity.bean.FootBean;
import com.garteno.teacity.http.HttpCallBack;
import com.garteno.teacity.share.SharedPreferencesUser;
import com.garteno.teacity.utils.DisplayUtil;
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

/**
 * Description ：(足迹)
 */
public class FootprintActivity extends BaseActivity {
	private RecyclerView recyclerview;
	private FootmarkSpinnerAdapter adapter;
	private List<FootBean.DataBean.RowsBean> list = new ArrayList<>();
	private FootprintRecyclerViewAdapter footprintRecyclerViewAdapter;
	private PtrClassicFrameLayout mPtrFrame;
	/**
	 * Next page to request. When it is 1, the response replaces the list instead of appending to
	 * it.
	 */
	private int page = 1;
	private int pageSize = 10;
	/**
	 * Cleared when a page returns fewer than pageSize rows, and checked before each load-more
	 * request.
	 */
	private Boolean canLoadMore = true;

	private Spinner spinner;
	/**
	 * Spinner labels. Index 0 sets state to "", index 1 sets "1" and index 2 sets "2".
	 */
	private final String[] choice = {"全部", "预售", "非预售"};
	/**
	 * Sent as isPreSale with every request. It stays empty until the spinner picks index 1 or 2.
	 */
	private String state = "";

	@Override
	public void setView() {
		setContentView(R.layout.ac_footprint_layout);
	}

	@Override
	public void init() {

	}

	@Override
	public void initView() {
		recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
		initSpinner();
		initRv();
	}

	private void initRv() {
		recyclerview.setLayoutManager(new GridLayoutManager(this, 2));
		footprintRecyclerViewAdapter = new FootprintRecyclerViewAdapter(this, list);
		recyclerview.setAdapter(footprintRecyclerViewAdapter);
		footprintRecyclerViewAdapter.setItemListener(new RecycleViewItemListener() {
			@Override
			public void onItemClick(int position) {
				// Only "1" and "2" open a screen; a tap on an item with any other isPreSale value
				// does nothing.
				if ("1".equals(list.get(position).getIsPreSale())) {
					startActivity(new Intent(FootprintActivity.this, YushouDetailsActivity.class).putExtra("id", list.get(position).getGoodsId()));
				} else if ("2".equals(list.get(position).getIsPreSale())) {
					startActivity(new Intent(FootprintActivity.this, ProductDetailsActivity.class).putExtra("id", list.get(position).getGoodsId()));
				}
			}

			@Override
			public boolean onItemLongClick(int position) {
				return false;
			}
		});
		mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_list_view_frame);
		mPtrFrame.setResistance(4f);
		mPtrFrame.setRatioOfHeaderHeightToRefresh(0.8f);
		mPtrFrame.setDurationToClose(200);
		mPtrFrame.setDurationToCloseHeader(1000);
		mPtrFrame.setPullToRefresh(false);
		mPtrFrame.setKeepHeaderWhenRefresh(true);
		mPtrFrame.setLastUpdateTimeRelateObject(this);
		mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {
			@Override
			public void onLoadMoreBegin(PtrFrameLayout frame) {
				// When no more data is expected, the footer must be closed here, because no
				// request is sent and so no onAfter will close it.
				if (canLoadMore) {
					// 自动分页
					initData(state);

				} else {
					mPtrFrame.refreshComplete();
					ToastUtils.show(FootprintActivity.this, "没有更多数据");
				}

			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				page = 1;
				initData(state);
			}
		});
		// Triggers onRefreshBegin shortly after setup, so the first page loads without the user
		// pulling.
		mPtrFrame.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPtrFrame.autoRefresh();
			}
		}, 100);
	}

	private void initSpinner() {
		spinner = (Spinner) findViewById(R.id.spiner);
		spinner.setVisibility(View.VISIBLE);
		adapter = new FootmarkSpinnerAdapter(this, R.layout.spinner_text, choice);
//        无法直接设置SpinnerView的PopWin的 宽度或高度，只能通过设置水平或者垂直的偏移量(px)来调整位置。
//        如果我们要对其PopWin来进行更多UI效果的设置，那我们就不能再使用Spinner自带的了，而需要做自定义的PopWin。
		adapter.setDropDownViewResource(R.layout.footmark_spinner_item);
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
			spinner.setDropDownVerticalOffset(DisplayUtil.dip2px(FootprintActivity.this, 35));
		}
		spinner.setAdapter(adapter);
		spinner.setSelection(0, true);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Each choice resets page to 1, so the response replaces the list under the new
				// filter rather than appending to the old one.
				if (position == 0) {
					state = "";
					page = 1;
					initData(state);
				} else if (position == 1) {
					state = "1";
					page = 1;
					initData(state);
				} else if (position == 2) {
					state = "2";
					page = 1;
					initData(state);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	/**
	 * The parameter shadows the field, but every caller passes the field itself.
	 */
	private void initData(String state) {
		PostFormBuilder builder = OkHttpUtils.post().url(Constants.BASE_URL + "member/footmark/list.do");
		builder.addParams("memberId", SharedPreferencesUser.getInstance().getLoginBean().getData().getId());
		builder.addParams("page", page + "");
		builder.addParams("pageSize", pageSize + "");
		builder.addParams("isPreSale", state);
		builder.build().execute(new HttpCallBack<FootBean>(FootBean.class, true, this) {
			@Override
			public void onResponse(FootBean footBean, int id) {
				if (StringUtil.isResultYes(footBean.getResult())) {
					// Page 1 clears the list and re-enables loading more before adding rows; later
					// pages only append. Example: with pageSize 10, page 1 returning 7 rows leaves
					// 7 items, sets canLoadMore false and moves page to 2.
					if (page == 1) {
						list.clear();
						canLoadMore = true;
						if (footBean.getData() != null) {
							if (footBean.getData().getRows() != null) {
								if (footBean.getData().getRows().size() < pageSize) {
									canLoadMore = false;
								}
								for (FootBean.DataBean.RowsBean dataBean : footBean.getData().getRows()) {
									list.add(dataBean);
								}
							}
						}
					} else {
						if (footBean.getData() != null) {
							if (footBean.getData().getRows() != null) {
								if (footBean.getData().getRows().size() < pageSize) {
									canLoadMore = false;
								}
								for (FootBean.DataBean.RowsBean dataBean : footBean.getData().getRows()) {
									list.add(dataBean);
								}
							}
						}
					}
					footprintRecyclerViewAdapter.notifyDataSetChanged();
					// Advances only on a successful result, so a failed request retries the same
					// page next time.
					page++;
				} else {
					ToastUtils.show(FootprintActivity.this, footBean.getMsg());
				}
			}

			@Override
			public void onAfter(int id) {   // 回复到了（成功或失败）才收起刷新头和加载更多
				super.onAfter(id);
				mPtrFrame.refreshComplete();
			}
		});
	}


	@Override
	public void setListener() {

	}


}
