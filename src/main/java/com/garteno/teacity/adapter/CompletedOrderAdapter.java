/*
 * Drives an expandable list of completed orders. Each group is one order, showing its serial
 * number and a fixed "completed" label, and each child is one of that order's line items. Both
 * levels index the same list of MyOrderBean.DataBean, and the child count comes from each order's
 * item list, so those lists must not be null. Goods orders (type "0") show money prices, and every
 * other type shows points. Type "2" also hides the button bar, while the other types get a "buy
 * again" button that opens BuyAgainActivity with the order's items.
 */
package com.garteno.teacity.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garteno.teacity.R;
import com.garteno.teacity.activity.BuyAgainActivity;
import com.garteno.teacity.bean.MyOrderBean;
import com.garteno.teacity.share.SharedPreferencesUser;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CompletedOrderAdapter extends BaseExpandableListAdapter {
	private List<MyOrderBean.DataBean> list;
	private Context mContext;

	public CompletedOrderAdapter(Context context,
			List<MyOrderBean.DataBean> list) {
		this.mContext = context;
		this.list = list;
	}

	@Override
	public int getGroupCount() {
		return list.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return list.get(groupPosition).getOrderItems().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return list.get(groupPosition).getOrderItems().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Every id is 0 and hasStableIds reports false, so the list cannot use ids to tell groups
		// or children apart.
		return 0;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return 0;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupHolder holder;
		if (convertView == null) {
			// The parent is passed with attachToRoot set to false, so the row's layout params
			// resolve against the list without the row being added to it.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_order_group, parent, false);
			holder = new GroupHolder();
			holder.order_num = (TextView) convertView
					.findViewById(R.id.order_num);
			holder.order_state = (TextView) convertView
					.findViewById(R.id.order_state);
			convertView.setTag(holder);
		} else {
			holder = (GroupHolder) convertView.getTag();
		}
		holder.order_num.setText(list.get(groupPosition).getOrderSn());
		// The state text is the literal "completed" for every group and is not read from the
		// order.
		holder.order_state.setText("已完成");
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ChildHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_order_child, parent, false);
			holder = new ChildHolder();
			holder.ll_item_footer = (LinearLayout) convertView
					.findViewById(R.id.ll_item_footer);
			holder.order_image = (ImageView) convertView
					.findViewById(R.id.order_image);
			holder.order_title = (TextView) convertView
					.findViewById(R.id.order_title);
			holder.order_type = (TextView) convertView
					.findViewById(R.id.order_type);
			holder.company = (TextView) convertView.findViewById(R.id.company);
			holder.order_price = (TextView) convertView
					.findViewById(R.id.order_price);
			holder.order_old_price = (TextView) convertView
					.findViewById(R.id.order_old_price);
			holder.order_num = (TextView) convertView
					.findViewById(R.id.order_num);
			holder.sum_num = (TextView) convertView.findViewById(R.id.sum_num);
			holder.order_total_price = (TextView) convertView
					.findViewById(R.id.order_total_price);
			holder.order_bt1 = (TextView) convertView
					.findViewById(R.id.order_bt1);
			holder.order_bt2 = (TextView) convertView
					.findViewById(R.id.order_bt2);
			holder.tv_money_name = (TextView) convertView
					.findViewById(R.id.tv_money_name);
			holder.relativeLayout1 = (RelativeLayout) convertView
					.findViewById(R.id.relativeLayout1);
			convertView.setTag(holder);

		} else {
			holder = (ChildHolder) convertView.getTag();
		}
		// The footer view is shown only on an order's last item: with 3 items, only childPosition
		// 2 shows it. Visibility is set in both branches because a recycled row may come from
		// another position.
		if (childPosition == list.get(groupPosition).getOrderItems().size() - 1) {
			holder.ll_item_footer.setVisibility(View.VISIBLE);
		} else {
			holder.ll_item_footer.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(list.get(groupPosition).getOrderItems()
				.get(childPosition).getGoodsImgUrlPath())) {
			Picasso.with(mContext)
					.load(list.get(groupPosition).getOrderItems()
							.get(childPosition).getGoodsImgUrlPath())
					.placeholder(R.drawable.default_image)
					.error(R.drawable.default_image).into(holder.order_image);
		}
		holder.order_title.setText(list.get(groupPosition).getOrderItems()
				.get(childPosition).getGoodsName());
		// The user type is re-read from the stored login on every bind, and it is used only for
		// goods orders.
		String type = SharedPreferencesUser.getInstance().getLoginBean()
				.getData().getUserType();
		// Both unit views are made visible again here, because a row recycled from an exchange
		// order would still have them hidden.
		if ("0".equals(list.get(groupPosition).getOrderType())) {
			// 商品订单
			holder.order_type.setVisibility(View.VISIBLE);
			holder.company.setVisibility(View.VISIBLE);
			// Within a goods order, user type "0" shows the box unit and the present price, and
			// "1" shows the item's spec number per case and the discount price. Other types write
			// none of these views.
			if ("0".equals(type)) {
				// 普通用户
				holder.order_type.setText("单位：盒");
				holder.company.setText("(普通用户以盒为单位)");
				holder.order_price.setText("¥"
						+ list.get(groupPosition).getOrderItems()
								.get(childPosition).getPresentPrice());
			} else if ("1".equals(type)) {
				// 代理商
				holder.order_type.setText("规格："
						+ list.get(groupPosition).getOrderItems()
								.get(childPosition).getSpecNum() + "盒/箱");
				holder.company.setText("(代理商以箱为单位)");
				holder.order_price.setText("¥"
						+ list.get(groupPosition).getOrderItems()
								.get(childPosition).getDiscountPrice());

			}
			// For goods orders, the total is the order's amount with a ¥ prefix.
			holder.order_total_price.setText("¥"
					+ list.get(groupPosition).getAmount());
		} else {
			// 兑换订单
			holder.order_type.setVisibility(View.GONE);
			holder.company.setVisibility(View.GONE);
			// Point values keep their integer part, e.g. "120.00" becomes "120" and an amount of
			// "350.00" becomes "350积分"; "80" stays "80".
			String point = list.get(groupPosition).getOrderItems()
					.get(childPosition).getPresentPrice();
			String sumPoint = list.get(groupPosition).getAmount();
			holder.order_price.setText("积分:"
					+ point.split("\\.")[0]);
			holder.tv_money_name.setText("实付：");
			holder.order_total_price.setText(sumPoint.split("\\.")[0] + "积分");

		}
		// The original price and the quantity are set for every order type, and the strike-through
		// replaces the paint's flags.
		holder.order_old_price.setText("¥"
				+ list.get(groupPosition).getOrderItems().get(childPosition)
						.getOriginalPrice());
		holder.order_old_price.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG);
		holder.order_num.setText("数量X"
				+ list.get(groupPosition).getOrderItems().get(childPosition)
						.getNum());

		// The order's total item count is written on every child row, so each row in the same
		// order carries the same text.
		String goods_num = list.get(groupPosition).getTotalNum();
		holder.sum_num.setText("共计" + goods_num + "件商品");

		// Order type "2" hides relativeLayout1 completely. For other types, the first button is
		// hidden and the second is relabelled "buy again".
		if ("2".equals(list.get(groupPosition).getOrderType())) {
			holder.relativeLayout1.setVisibility(View.GONE);
		} else {
			holder.relativeLayout1.setVisibility(View.VISIBLE);
			holder.order_bt1.setVisibility(View.GONE);
			holder.order_bt2.setText("再次购买");
			// The click starts BuyAgainActivity with the whole order's item list under the key
			// "buyagain" as a parcelable ArrayList, so the items must be Parcelable. groupPosition
			// is captured at bind time, and the listener is replaced on each bind.
			holder.order_bt2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,
							BuyAgainActivity.class);
					Bundle bundle = new Bundle();
					bundle.putParcelableArrayList("buyagain",
							list.get(groupPosition).getOrderItems());
					intent.putExtras(bundle);
					mContext.startActivity(intent);
				}
			});
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true lets the list deliver clicks on child rows.
		return true;
	}

	/**
	 * Caches the widgets of item_order_child. ll_item_footer is toggled for an order's last item,
	 * and relativeLayout1 is hidden for order type "2".
	 */
	private class ChildHolder {
		RelativeLayout relativeLayout1;
		TextView sum_num;
		LinearLayout ll_item_footer;
		ImageView order_image; // 商品图片
		TextView order_title; // 标题
		TextView order_type; // 类型
		TextView company;
		TextView order_price; // 现价
		TextView order_old_price; // 原价
		TextView order_num; // 数量
		TextView order_bt1; // 按钮1
		TextView order_bt2; // 按钮2
		TextView order_total_price; // 総金额
		TextView tv_money_name;

	}

	private class GroupHolder {
		TextView order_num; // 订单编号
		TextView order_state; // 订单状态
	}
}
