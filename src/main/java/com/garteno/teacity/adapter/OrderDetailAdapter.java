/*
 * Fills the order detail ListView with the goods of one order, reusing rows through a tag-held
 * ViewHolder. The OrderType given to the constructor picks the row format for every row. Type "2"
 * shows whole points and hides the spec and quantity fields. Other types show spec or unit text, a
 * price chosen by user kind, and the quantity.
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
import com.garteno.teacity.bean.OrderDetailBean;
import com.garteno.teacity.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class OrderDetailAdapter extends BaseAdapter {

	private Context mContext;
	private List<OrderDetailBean.DataBean.GoodsOrderDetailListBean> list;
	/**
	 * Fixed for the adapter's lifetime, so all rows take the same branch in getView.
	 */
	private String OrderType;

	public OrderDetailAdapter(Context  mContext, List<OrderDetailBean.DataBean.GoodsOrderDetailListBean> list,String OrderType){
		this.mContext = mContext;
		this.list = list;
		this.OrderType = OrderType;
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
		final OrderDetailBean.DataBean.GoodsOrderDetailListBean row = list.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			// Inflated with no parent; the ViewHolder below is stored on the view's tag for reuse.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.ac_sure_order_item, null, false);
			viewHolder = new ViewHolder();

			viewHolder.order_old_price = (TextView) convertView.findViewById(R.id.order_old_price);
			viewHolder.img  = (ImageView) convertView.findViewById(R.id.order_image);
			viewHolder.money = (TextView) convertView.findViewById(R.id.order_price);
			viewHolder.name = (TextView) convertView.findViewById(R.id.order_title);
			viewHolder.number = (TextView) convertView.findViewById(R.id.textView);
			viewHolder.order_type = (TextView) convertView.findViewById(R.id.order_type);
			convertView.setTag(viewHolder);
		} else {
			// The cached holder from the first inflation is reused, avoiding repeated findViewById
			// calls.
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.order_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线
		if (!TextUtils.isEmpty(row.getGoodsImgUrlPath())) {
			// Loaded only when a URL is present, resized to 200 by 200, with default_image shown
			// while loading and on failure.
			Picasso.with(mContext).load(row.getGoodsImgUrlPath()).resize(200,200).placeholder(R.drawable.default_image).error(R.drawable.default_image).into(viewHolder.img);
		}
		viewHolder.name.setText(row.getGoodsName());
		viewHolder.order_old_price.setText("¥" + row.getOriginalPrice());
		// Comparing from the literal means a null OrderType falls to the else branch instead of
		// throwing.
		if("2".equals(OrderType)){
			// Points rows show neither the unit/spec line nor the quantity line.
			viewHolder.order_type.setVisibility(View.GONE);
			// Keeps the integer part, e.g. "150.00" becomes "150" and "80" stays "80".
			viewHolder.money.setText("积分:"+row.getPresentPrice().split("\\.")[0]);
			viewHolder.number.setVisibility(View.GONE);

		}else{
			// Checked per row on every getView. Agents see the per-case spec and the discount
			// price; common users see the box unit and the present price.
			if(!Utils.getInstace().isCommonUser()){
				//是代理商
				String specNum = row.getSpecNum();
				// For example, a specNum of "6" shows "规格：6盒/箱  (代理商以箱为单位)".
				viewHolder.order_type.setText("规格："+specNum+ "盒/箱  (代理商以箱为单位)");
				// Agents are charged the discount price rather than the present price.
				viewHolder.money.setText("¥"+row.getDiscountPrice());
			}else{
				viewHolder.order_type.setText("单位：盒");
				viewHolder.money.setText("¥"+row.getPresentPrice());
			}
			// A num of 3 shows as "数量X3".
			viewHolder.number.setText("数量X" + row.getNum());
		}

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
