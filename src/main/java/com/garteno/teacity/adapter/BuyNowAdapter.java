/*
 * Shows the goods of an order that is being confirmed, one row per GoodsBean. The list can be
 * swapped through setList, and getCount and getView read whichever list is current, so it must not
 * be null when the view binds. getView reuses rows through a tagged ViewHolder and calls Utils'
 * isCommonUser check to pick both the price and the unit text.
 */
package com.garteno.teacity.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garteno.teacity.R;
import com.garteno.teacity.bean.BuyNowBean.DataBean.GoodsBean;
import com.garteno.teacity.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class BuyNowAdapter extends BaseAdapter {
	private List<GoodsBean> list;
	private Context mContext;

	/**
	 * This only swaps the reference and notifies no one, so the new list appears once the owner
	 * refreshes the adapter.
	 */
	public void setList(List<GoodsBean> list) {
		this.list = list;
	}

	public List<GoodsBean> getList() {
		return list;
	}

	public BuyNowAdapter(Context mContext, List<GoodsBean> list) {
		super();
		this.mContext = mContext;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The bean is fetched once, before the view is set up, so every step below reads the same
		// item.
		GoodsBean goodsBean = list.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.ac_sure_order_item, null, false);
			viewHolder = new ViewHolder();
			viewHolder.order_old_price = (TextView) convertView
					.findViewById(R.id.order_old_price);
			viewHolder.img = (ImageView) convertView
					.findViewById(R.id.order_image);
			viewHolder.money = (TextView) convertView
					.findViewById(R.id.order_price);
			viewHolder.name = (TextView) convertView
					.findViewById(R.id.order_title);
			viewHolder.number = (TextView) convertView
					.findViewById(R.id.textView);
			viewHolder.order_type = (TextView) convertView
					.findViewById(R.id.order_type);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// This replaces the paint's flags with strike-through only, so the original price is
		// crossed out.
		viewHolder.order_old_price.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG);
		if (!TextUtils.isEmpty(goodsBean.getGoodsImgUrlPath())) {
			// The image is scaled to 200 by 200 pixels before it is shown, and no load starts when
			// the URL is empty.
			Picasso.with(mContext).load(goodsBean.getGoodsImgUrlPath())
					.resize(200, 200).placeholder(R.drawable.default_image)
					.error(R.drawable.default_image).into(viewHolder.img);
		}
		viewHolder.name.setText(goodsBean.getGoodsName());
		viewHolder.order_old_price.setText("¥" + goodsBean.getOriginalPrice());
		viewHolder.number.setText("数量X" + goodsBean.getNum());
		// Common users see the present price and all others see the discount price, each with a ¥
		// prefix; for example, a discount price of "38.00" shows as "¥38.00".
		if (Utils.getInstace().isCommonUser()) {
			// 普通用户
			viewHolder.money.setText("¥" + goodsBean.getPresentPrice());
		} else {
			// 代理商
			viewHolder.money.setText("¥" + goodsBean.getDiscountPrice());
		}

		// The same check sets the unit. Non-common users get the bean's spec as boxes per case
		// plus the per-case note, and common users get the box unit.
		if (!Utils.getInstace().isCommonUser()) {
			// 代理商
			viewHolder.order_type.setText("规格：" + goodsBean.getSpec()
					+ "盒/箱" + "  (代理商以箱为单位)");
		} else {
			// 普通用户
			viewHolder.order_type.setText("单位：盒");
		}
		return convertView;
	}

	/**
	 * number is bound to R.id.textView in ac_sure_order_item.
	 */
	class ViewHolder {
		TextView order_type;
		TextView number;
		TextView name;
		TextView money;
		ImageView img;
		TextView order_old_price;
		TextView history_money;
	}
}
