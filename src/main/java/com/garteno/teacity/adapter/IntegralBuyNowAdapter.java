/*
 * Fills a ListView on the points order confirmation screen from a list of goods. Views are reused
 * through a tag-held ViewHolder. Each row gets an image, the name, the struck-through original
 * price, and a points figure taken from the present price. setList and getList swap and expose the
 * backing list that getCount, getItem and getView read.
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
import com.garteno.teacity.bean.BuyNowBean;
import com.squareup.picasso.Picasso;

import java.util.List;

public class IntegralBuyNowAdapter extends BaseAdapter{

	private Context mContext;
	/**
	 * The backing list: replaced wholesale by setList and read by every adapter callback.
	 */
	private List<BuyNowBean.DataBean.GoodsBean> list;

	private static final String TAG = IntegralBuyNowAdapter.class.getSimpleName();

	public IntegralBuyNowAdapter(Context mContext, List<BuyNowBean.DataBean.GoodsBean> list){
		this.mContext = mContext;
		this.list = list;
	}

	/**
	 * This only swaps the reference; the ListView redraws with the new list only after
	 * notifyDataSetChanged is called.
	 */
	public void setList(List<BuyNowBean.DataBean.GoodsBean> list) {
		this.list = list;
	}
	public List<BuyNowBean.DataBean.GoodsBean> getList(){
		return  list;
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
		// The id is simply the position, so ids are not stable across list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final BuyNowBean.DataBean.GoodsBean row = list.get(position);
		ViewHolder viewHolder;
		// The first use inflates the row and caches its views in a ViewHolder on the view tag, so
		// later calls skip findViewById.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.integral_ac_sure_order_item, null, false);
			viewHolder = new ViewHolder();

			viewHolder.order_old_price = (TextView) convertView.findViewById(R.id.order_old_price);
			viewHolder.img  = (ImageView) convertView.findViewById(R.id.order_image);
			viewHolder.money = (TextView) convertView.findViewById(R.id.order_price);
			viewHolder.name = (TextView) convertView.findViewById(R.id.order_title);
			viewHolder.number = (TextView) convertView.findViewById(R.id.textView);
			viewHolder.order_type = (TextView) convertView.findViewById(R.id.order_type);
			convertView.setTag(viewHolder);
		} else {
			// A recycled row returns its cached holder, which expects every convertView to come
			// from the branch above.
			viewHolder = (IntegralBuyNowAdapter.ViewHolder) convertView.getTag();
		}
		// This runs on every getView, so fresh and recycled rows both get the strike-through.
		viewHolder.order_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线
		if (!TextUtils.isEmpty(row.getGoodsImgUrlPath())) {
			// Picasso scales the image to 200 by 200 before showing it, and default_image covers
			// loading and errors.
			Picasso.with(mContext).load(row.getGoodsImgUrlPath()).resize(200,200).placeholder(R.drawable.default_image).error(R.drawable.default_image).into(viewHolder.img);
		}
		viewHolder.name.setText(row.getGoodsName());
		viewHolder.order_old_price.setText("原价:" + row.getOriginalPrice());
		// Keeps the integer part of the present price, e.g. "300.00" shows as "积分:300" and "80"
		// as "积分:80".
		viewHolder.money.setText("积分:"+row.getPresentPrice().split("\\.")[0]);

		return convertView;
	}

	class ViewHolder {
		TextView name;
		TextView order_old_price;
		TextView history_money;
		TextView money;
		TextView number;
		ImageView img;
		TextView order_type;
	}

}
