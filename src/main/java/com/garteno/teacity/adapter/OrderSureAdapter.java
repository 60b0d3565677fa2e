/*
 * Fills the order confirmation ListView from a cart commit list, reusing rows through a tag-held
 * ViewHolder. Each row shows an image, name, struck-through original price and quantity. The user
 * kind reported by Utils then chooses between an agent spec line with the discount price and a
 * per-box line with the present price. setList and getList replace and expose the backing list.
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
import com.garteno.teacity.bean.gooscar.CommitBean;
import com.garteno.teacity.utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class OrderSureAdapter extends BaseAdapter{

	private Context mContext;
	/**
	 * Read by every callback; setList swaps it without telling the ListView.
	 */
	private List<CommitBean.DataBean.ListBean> list;


	public OrderSureAdapter(Context mContext, List<CommitBean.DataBean.ListBean> list){
		this.mContext = mContext;
		this.list = list;
	}

	/**
	 * Callers must follow this with notifyDataSetChanged for the ListView to show the new rows.
	 */
	public void setList(List<CommitBean.DataBean.ListBean> list) {
		this.list = list;
	}
	public List<CommitBean.DataBean.ListBean> getList(){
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
		// Position doubles as the row id, so ids change whenever rows shift.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final CommitBean.DataBean.ListBean row = list.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			// A new row caches its views in a ViewHolder set as its tag; later calls read that tag
			// back instead of searching again.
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
			viewHolder = (OrderSureAdapter.ViewHolder) convertView.getTag();
		}
		viewHolder.order_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线
		if (!TextUtils.isEmpty(row.getGoodsImgUrlPath())) {
			// Skipped for an empty URL; otherwise Picasso resizes to 200 by 200 and uses
			// default_image as placeholder and error image.
			Picasso.with(mContext).load(row.getGoodsImgUrlPath()).resize(200,200).placeholder(R.drawable.default_image).error(R.drawable.default_image).into(viewHolder.img);
		}
		viewHolder.name.setText(row.getGoodsName());
		viewHolder.order_old_price.setText("¥"+row.getOriginalPrice());
		// The quantity is shown for every row, e.g. a num of 2 gives "数量X2".
		viewHolder.number.setText("数量X"+row.getNum());
		// Checked anew for each row on every getView call.
		if(!Utils.getInstace().isCommonUser()){
			//是代理商
			String specNum = row.getSpecNum();
			// A specNum of "12" produces "规格：12盒/箱  (代理商以箱为单位)".
			viewHolder.order_type.setText("规格："+specNum+ "盒/箱  (代理商以箱为单位)");
			viewHolder.money.setText("¥"+row.getDiscountPrice());
		}else{
			viewHolder.order_type.setText("单位：盒");
			// Common users see the box unit and pay the present price.
			viewHolder.money.setText("¥"+row.getPresentPrice());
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
