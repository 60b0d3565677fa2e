/*
 * Lists the line items of an earlier order so that each one can be added to the cart again. The
 * constructor stores the context and the item list, and getCount, getItem and getView all index
 * that same list, so the list must not be null. getView inflates a row only when no recycled view
 * is given, caches the row's widgets in a ViewHolder tag, and fills them from the item and from
 * the logged-in user's type in SharedPreferencesUser. Each row's button posts the item's goods id,
 * its spec and the user's member id to the cart-add endpoint, then reports the result in a toast.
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
import com.garteno.teacity.bean.MyOrderBean;
import com.garteno.teacity.bean.RegisterBean;
import com.garteno.teacity.http.HttpCallBack;
import com.garteno.teacity.share.SharedPreferencesUser;
import com.garteno.teacity.utils.StringUtil;
import com.garteno.teacity.utils.ToastUtils;
import com.garteno.teacity.utils.Constants;
import com.squareup.picasso.Picasso;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.ArrayList;

public class BuyAgainAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<MyOrderBean.DataBean.OrderItemsBean> list;

	public BuyAgainAdapter(Context context,
			ArrayList<MyOrderBean.DataBean.OrderItemsBean> list) {
		super();
		this.mContext = context;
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
		// The row id is the position itself, so ids do not follow an item if the list is
		// reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// findViewById runs only for a newly inflated row; a recycled row gets its widgets back
		// from the tag set below.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_order_again_child, null, false);
			viewHolder = new ViewHolder();
			viewHolder.order_image = (ImageView) convertView
					.findViewById(R.id.order_image);
			viewHolder.order_title = (TextView) convertView
					.findViewById(R.id.order_title);
			viewHolder.order_type = (TextView) convertView
					.findViewById(R.id.order_type);
			viewHolder.company = (TextView) convertView
					.findViewById(R.id.company);
			viewHolder.order_price = (TextView) convertView
					.findViewById(R.id.order_price);
			viewHolder.order_old_price = (TextView) convertView
					.findViewById(R.id.order_old_price);
			viewHolder.order_num = (TextView) convertView
					.findViewById(R.id.order_num);
			viewHolder.order_bt1 = (TextView) convertView
					.findViewById(R.id.order_bt1);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Picasso is called only when the URL is non-empty, and default_image serves as both the
		// placeholder and the error image.
		if (!TextUtils.isEmpty(list.get(position).getGoodsImgUrlPath())) {
			Picasso.with(mContext)
					.load(list.get(position).getGoodsImgUrlPath())
					.placeholder(R.drawable.default_image)
					.error(R.drawable.default_image)
					.into(viewHolder.order_image);
		}
		viewHolder.order_title.setText(list.get(position).getGoodsName());
		// The user type is read from the stored login on every bind, through a chain with no null
		// checks, so a stored login must exist. "0" shows the box unit with the present price, "1"
		// shows a fixed "2 boxes per case" spec with the discount price, and any other value
		// writes none of these three views.
		String type = SharedPreferencesUser.getInstance().getLoginBean()
				.getData().getUserType();
		if ("0".equals(type)) {
			// 普通用户
			viewHolder.order_type.setText("单位：盒");
			viewHolder.company.setText("(普通用户以盒为单位)");
			viewHolder.order_price.setText(list.get(position)
					.getPresentPrice());

		} else if ("1".equals(type)) {
			// 代理商
			viewHolder.order_type.setText("规格：" + "2" + "盒/箱");
			viewHolder.company.setText("(代理商以箱为单位)");
			viewHolder.order_price.setText(list.get(position)
					.getDiscountPrice());

		}
		viewHolder.order_old_price.setText(list.get(position)
				.getOriginalPrice());
		// setFlags replaces the paint's flags with the strike-through flag alone, which crosses
		// out the original price.
		viewHolder.order_old_price.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG);
		viewHolder.order_num.setText("数量X" + list.get(position).getNum());
		viewHolder.order_bt1.setText("再次购买");
		// A new listener is attached on every bind, so a recycled row's button always acts on the
		// item now shown at that position.
		viewHolder.order_bt1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The form is posted to Constants.BASE_URL plus "goods/cart/add.do".
				PostFormBuilder postFormBuilder = OkHttpUtils
						.post()
						.url(Constants.BASE_URL + "goods/cart/add.do");

				postFormBuilder.addParams(
						"goodsId",
						list.get(position)
								.getGoodsId());

				postFormBuilder
						.addParams(
								"memberId",
								SharedPreferencesUser
										.getInstance()
										.getLoginBean()
										.getData().getId())
						.addParams(
								"spec",
								list.get(position)
										.getSpec());
				// The call runs asynchronously through HttpCallBack, which parses the reply into a
				// RegisterBean; only onResponse is overridden here.
				postFormBuilder.build().execute(
						new HttpCallBack<RegisterBean>(
								RegisterBean.class, true,
								mContext) {
							@Override
							public void onResponse(
									RegisterBean response, int id) {
								// The result is converted with Integer.valueOf before
								// StringUtil.isResultYes decides it. A yes shows "added to cart
								// successfully", and anything else shows the server's own message.
								if (StringUtil.isResultYes(Integer.valueOf(response
										.getResult()))) {
									ToastUtils.show("加入购物车成功");
								} else {
									ToastUtils.show(response
											.getMsg());
								}
							}

						});
			}
		});
		return convertView;
	}

	/**
	 * Caches the widgets of item_order_again_child, so that each bind skips the findViewById
	 * lookups; company holds the unit note shown beside the type.
	 */
	class ViewHolder {
		ImageView order_image; // 商品图片
		TextView order_title; // 标题
		TextView order_type; // 类型
		TextView company;
		TextView order_price; // 现价
		TextView order_old_price; // 原价
		TextView order_num; // 数量
		TextView order_bt1; // 按钮1

	}
}
