/*
 * Shows orders awaiting shipment in an expandable list, with one group per order and one child row
 * per item in that order. Binding works as in the evaluation adapter: the footer appears only on a
 * group's last item, and prices depend on the order type and the logged-in user type. Point prices
 * are cut to their integer part here. The single action button reflects the order's refund status.
 * When no refund has been requested, tapping it opens an ApplyRefundDialog for that order.
 */
package com.garteno.teacity.adapter;

import android.content.Context;
import android.graphics.Paint;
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
import com.garteno.teacity.bean.MyOrderBean;
import com.garteno.teacity.dialog.ApplyRefundDialog;
import com.garteno.teacity.share.SharedPreferencesUser;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ToBeShippedOrderAdapter extends BaseExpandableListAdapter {
	
	/**
	 * Each element is one group whose getOrderItems() are its children. The list and each item
	 * list must be non-null.
	 */
	private List<MyOrderBean.DataBean> list;
	private Context mContext;

	public ToBeShippedOrderAdapter(Context context, List<MyOrderBean.DataBean> mList){
		this.mContext = context;
		this.list = mList;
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
		// Every id is 0 and hasStableIds is false, so rows are never matched by id across data
		// changes.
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
		// A recycled convertView brings its holder in its tag, which avoids repeated findViewById
		// calls.
		GroupHolder groupHolder = null;
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_order_group, parent, false);
			groupHolder = new GroupHolder();
			groupHolder.order_num = (TextView) convertView.findViewById(R.id.order_num);
			groupHolder.order_state = (TextView) convertView.findViewById(R.id.order_state);
			convertView.setTag(groupHolder);
		}else{
			groupHolder = (GroupHolder) convertView.getTag();
		}
		
		groupHolder.order_num.setText(list.get(groupPosition).getOrderSn());
		// The fixed status suits this adapter because it only receives orders waiting to ship.
		groupHolder.order_state.setText("待发货");
		
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// The holder is final so the refund click listener can capture it.
		final ChildHolder childHolder;
		if(convertView == null){
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_order_child, parent, false);
			childHolder = new ChildHolder();
			childHolder.ll_item_footer = (LinearLayout) convertView.findViewById(R.id.ll_item_footer);
			childHolder.order_image = (ImageView) convertView.findViewById(R.id.order_image);
			childHolder.order_title = (TextView) convertView.findViewById(R.id.order_title);
			childHolder.order_type = (TextView) convertView.findViewById(R.id.order_type);
			childHolder.company = (TextView) convertView.findViewById(R.id.company);
			childHolder.order_price = (TextView) convertView.findViewById(R.id.order_price);
			childHolder.order_old_price = (TextView) convertView.findViewById(R.id.order_old_price);
			childHolder.order_num = (TextView) convertView.findViewById(R.id.order_num);
			childHolder.sum_num = (TextView) convertView.findViewById(R.id.sum_num);
			childHolder.order_total_price = (TextView) convertView.findViewById(R.id.order_total_price);
			childHolder.order_bt1 = (TextView) convertView.findViewById(R.id.order_bt1);
			childHolder.order_bt2 = (TextView) convertView.findViewById(R.id.order_bt2);
			childHolder.tv_money_name = (TextView) convertView.findViewById(R.id.tv_money_name);
			childHolder.relativeLayout1 = (RelativeLayout) convertView.findViewById(R.id.relativeLayout1);
			convertView.setTag(childHolder);
		}else{
			childHolder = (ChildHolder) convertView.getTag();
		}


		// 只在每组最后一条显示底部栏
		if(childPosition== list.get(groupPosition).getOrderItems().size()-1){
			// Both branches are needed because recycled rows keep their last visibility. In a
			// 2-item group, only childPosition 1 shows the footer.
			childHolder.ll_item_footer.setVisibility(View.VISIBLE);
		}else{
			childHolder.ll_item_footer.setVisibility(View.GONE);
		}

		// The image is only requested when a URL is present. Picasso uses default_image as both
		// the placeholder and the error image.
		if (!TextUtils.isEmpty(list.get(groupPosition).getOrderItems().get(childPosition).getGoodsImgUrlPath())) {
			Picasso.with(mContext).load(list.get(groupPosition).getOrderItems().get(childPosition).getGoodsImgUrlPath()).placeholder(R.drawable.default_image)
					.error(R.drawable.default_image).into(childHolder.order_image);
		}

		childHolder.order_title.setText(list.get(groupPosition).getOrderItems().get(childPosition).getGoodsName());

		// The user type is read on every bind, so the login bean and its data must be non-null.
		String type = SharedPreferencesUser.getInstance().getLoginBean().getData().getUserType();
		// An orderType of "0" shows money prices, choosing the present price for user type "0" and
		// the discount price with carton spec for user type "1". Every other order type shows
		// point values.
		if ("0".equals(list.get(groupPosition).getOrderType())){
			childHolder.order_type.setVisibility(View.VISIBLE);
			childHolder.company.setVisibility(View.VISIBLE);

			if("0".equals(type)){
				childHolder.order_type.setText("单位：盒");
				childHolder.company.setText("(普通用户以盒为单位)");
				childHolder.order_price.setText("¥"+list.get(groupPosition).getOrderItems().get(childPosition)
						.getPresentPrice());

			}else if("1".equals(type)){
				childHolder.order_type.setText("规格："+list.get(groupPosition).getOrderItems().get(childPosition)
						.getSpecNum()+"盒/箱");
				childHolder.company.setText("(代理商以箱为单位)");
				childHolder.order_price.setText("¥" + list.get(groupPosition).getOrderItems().get(childPosition)
						.getDiscountPrice());
			}
			childHolder.order_total_price.setText("¥"+list.get(groupPosition).getAmount());

		}else{
			childHolder.order_type.setVisibility(View.GONE);
			childHolder.company.setVisibility(View.GONE);



			// Point values keep their integer part, e.g. "150.00" shows as "150" and "80" as "80".
			// Both strings must be non-null.
			String integral = list.get(groupPosition).getOrderItems().get(childPosition)
					.getPresentPrice();
			// The order amount is used as the point total. It is trimmed the same way as the item
			// price.
			String total_integral = list.get(groupPosition).getAmount();

			// 去掉小数部分
			childHolder.order_price.setText("积分:"+integral.split("\\.")[0]);

			childHolder.tv_money_name.setText("实付：");
			// Here the suffix follows the number, while order_price puts the label first. For
			// example, "300.50" becomes "300积分".
			childHolder.order_total_price.setText(total_integral.split("\\.")[0]+"积分");
		}
		childHolder.order_old_price.setText("¥"+list.get(groupPosition).getOrderItems().get(childPosition).getOriginalPrice());
		childHolder.order_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //中划线
		childHolder.order_num.setText("数量X"+list.get(groupPosition).getOrderItems().get(childPosition)
				.getNum());
		// The item count is the order's own string and is not summed from the child quantities.
		String goods_num= list.get(groupPosition).getTotalNum();
		childHolder.sum_num.setText("共计"+goods_num+"件商品");
		// This is final so the listener sees the status as it was at bind time. A status change
		// only appears after a rebind.
		final String refund_state = list.get(groupPosition).getRefundStatus();

		// An orderType of "2" hides the button bar. Every other type gets the refund button.
		if("2".equals(list.get(groupPosition).getOrderType())){
			childHolder.relativeLayout1.setVisibility(View.GONE);
		}else{
			childHolder.relativeLayout1.setVisibility(View.VISIBLE);
			// An empty string means no refund has been requested, "1" means in progress, and "2"
			// means done. Any other value, null included, shows the refused text, because every
			// equals check fails for it.
			if("".equals(refund_state)){
				childHolder.order_bt2.setText("退款");
				childHolder.order_bt2.setClickable(true);
			}else if("1".equals(refund_state)){
				childHolder.order_bt2.setText("退款中");
				childHolder.order_bt2.setClickable(false);
			}else if("2".equals(refund_state)){
				childHolder.order_bt2.setText("退款完成");
				childHolder.order_bt2.setClickable(false);
			}else{
				childHolder.order_bt2.setText("拒绝退款");
				childHolder.order_bt2.setClickable(false);
			}


			// Only the refund action applies in this state, so the first button is hidden.
			childHolder.order_bt1.setVisibility(View.GONE);

			childHolder.order_bt2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// setOnClickListener makes the view clickable again. This check is therefore
					// what keeps the dialog from opening for any status other than empty.
					if ("".equals(refund_state)) {
						// The dialog gets the row's first button view, the order's id and the
						// value 1.
						ApplyRefundDialog refundDialog = new ApplyRefundDialog(mContext, childHolder.order_bt1, list.get(groupPosition).getId(), 1);
						refundDialog.show();
					}

				}
			});
		}

		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true lets child rows take part in the list's child selection handling.
		return true;
	}
	
	/**
	 * Caches the group row's number and status views.
	 */
	private class GroupHolder{
		TextView order_num;
		TextView order_state;
	}
	
	/**
	 * Caches all child-row views, and is kept in the row's tag.
	 */
	private class ChildHolder{
		TextView order_title;
		TextView order_type;
		TextView company;
		TextView order_price;
		TextView order_old_price;
		TextView order_num;
		TextView sum_num;
		TextView order_total_price;
		ImageView order_image;
		TextView order_bt1;
		TextView order_bt2;
        LinearLayout ll_item_footer;
		TextView tv_money_name;
		RelativeLayout relativeLayout1;

	}

}
