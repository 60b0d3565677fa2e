/*
 * Shows a list of orders as an expandable list. Each order is a group row with its order number
 * and a status label, and each of its order items is a child row with image, name, prices and
 * quantity. Every child row also gets up to two action buttons, whose labels and click handlers
 * depend on the order's status and type. A click either opens another activity with order data in
 * the intent, or posts to the server. After a successful post, the adapter either sends a
 * CancelOrderEvent over RxBus or changes the order's status in the shared list and redraws.
 */
package com.garteno.teacity.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import com.garteno.teacity.activity.EvaluateListActivity;
import com.garteno.teacity.activity.LogisticsinfoActivity;
import com.garteno.teacity.activity.OrderPayActivity;
import com.garteno.teacity.bean.MyOrderBean;
import com.garteno.teacity.bean.RegisterBean;
import com.garteno.teacity.dialog.ApplyRefundDialog;
import com.garteno.teacity.dialog.DelectDialog;
import com.garteno.teacity.event.CancelOrderEvent;
import com.garteno.teacity.event.RxBus;
import com.garteno.teacity.http.HttpCallBack;
import com.garteno.teacity.share.SharedPreferencesUser;
import com.garteno.teacity.utils.StringUtil;
import com.garteno.teacity.utils.ToastUtils;
import com.garteno.teacity.utils.Constants;
import com.squareup.picasso.Picasso;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.List;

public class AllOrderAdapter extends BaseExpandableListAdapter implements View.OnClickListener {
    private static final String TAG = "AllOrderAdapter";
    /**
     * Orders backing the groups; each order's getOrderItems() backs its children, so that list
     * must be non-null because its size() is read directly.
     */
    private List<MyOrderBean.DataBean> list;
    /**
     * Used to inflate rows, load images with Picasso, build dialogs and HTTP callbacks, and start
     * activities.
     */
    private Context mContext;

    /**
     * Stores the caller's list as is; the receive-confirmation callback later changes an order's
     * status in this same list.
     */
    public AllOrderAdapter(Context mContext, List<MyOrderBean.DataBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getGroupCount() {
        // One group per order.
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // One child per order item; an order with no items shows no child rows and so no buttons.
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
        // Every group reports id 0; hasStableIds() returns false, so the list view does not rely
        // on these ids.
        return 0;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Every child reports id 0 as well.
        return 0;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Holder pattern: a new row is inflated and its views looked up once, then the holder
        // rides on the view's tag for reuse.
        GroupHolder groupHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_order_group, parent, false);
            groupHolder = new GroupHolder();
            groupHolder.order_num = (TextView) convertView.findViewById(R.id.order_num);
            groupHolder.order_state = (TextView) convertView.findViewById(R.id.order_state);
            convertView.setTag(groupHolder);

        } else {
            groupHolder = (GroupHolder) convertView.getTag();
        }
        // The texts below are chosen with "x".equals(status), so a null status matches no branch
        // instead of throwing.
        groupHolder.order_num.setText(list.get(groupPosition).getOrderSn());
//        1: 待付款  2: 待发货  3: 待收货 4: 待评价 5: 已完成

        if ("1".equals(list.get(groupPosition).getOrderStatus())) {
            groupHolder.order_state.setText("待付款");
        } else if ("2".equals(list.get(groupPosition).getOrderStatus())) {
            groupHolder.order_state.setText("待发货");
        } else if ("3".equals(list.get(groupPosition).getOrderStatus())) {
            groupHolder.order_state.setText("待收货");
        } else if ("4".equals(list.get(groupPosition).getOrderStatus())) {
            groupHolder.order_state.setText("待评价");
        } else if ("5".equals(list.get(groupPosition).getOrderStatus())) {
            // A completed order's label is overridden by the audit status: "1" shows refund
            // complete, "2" shows refused; "0" or any other value keeps the completed label.
            groupHolder.order_state.setText("已完成");
            //0未审核，1审核通过，2审核失败
            if ("1".equals(list.get(groupPosition).getAuditStatus())) {
                groupHolder.order_state.setText("退款完成");
            } else if ("2".equals(list.get(groupPosition).getAuditStatus())) {
                groupHolder.order_state.setText("拒绝完成");
            }

        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        // Same holder reuse as the group row, with more views cached.
        ChildHolder childHolder;
        if (convertView == null) {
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
        } else {
            childHolder = (ChildHolder) convertView.getTag();
        }
        // The footer is shown only under the last item: for an order with 3 items, child 2 shows
        // it and children 0 and 1 hide it. Both branches set visibility because a reused row may
        // carry the other state.
        if (childPosition == list.get(groupPosition).getOrderItems().size() - 1) {
            childHolder.ll_item_footer.setVisibility(View.VISIBLE);
        } else {
            childHolder.ll_item_footer.setVisibility(View.GONE);
        }
        // An image load is started only for a non-empty URL, with the default drawable as
        // placeholder and on error.
        if (!TextUtils.isEmpty(list.get(groupPosition).getOrderItems().get(childPosition).getGoodsImgUrlPath())) {
            Picasso.with(mContext).load(list.get(groupPosition).getOrderItems().get(childPosition).getGoodsImgUrlPath()).placeholder(R.drawable.default_image).error(R.drawable.default_image).into(childHolder.order_image);
        }
        childHolder.order_title.setText(list.get(groupPosition).getOrderItems().get(childPosition).getGoodsName());
        // The price display depends on the logged-in user's type, read from the stored login bean,
        // so login data must be present when rows are drawn.
        String type = SharedPreferencesUser.getInstance().getLoginBean().getData().getUserType();
        Log.e(TAG, "a=" + list.get(groupPosition).getOrderType());
//            用户类型：个人用户为0  代理商为1
        if ("0".equals(list.get(groupPosition).getOrderType())) {
            childHolder.order_type.setVisibility(View.VISIBLE);
            childHolder.company.setVisibility(View.VISIBLE);
            // User type "0" sees the per-box present price. User type "1" sees the boxes-per-case
            // spec and the discount price. Any other type leaves these texts unchanged.
            if ("0".equals(type)) {//普通用户
                childHolder.order_type.setText("单位：盒");
                childHolder.company.setText("(普通用户以盒为单位)");
                childHolder.order_price.setText("¥" + list.get(groupPosition).getOrderItems().get(childPosition).getPresentPrice());
            } else if ("1".equals(type)) {//代理商
                childHolder.order_type.setText("规格：" + list.get(groupPosition).getOrderItems().get(childPosition).getSpecNum() + "盒/箱");
                childHolder.company.setText("(代理商以箱为单位)");
                childHolder.order_price.setText("¥" + list.get(groupPosition).getOrderItems().get(childPosition).getDiscountPrice());
            }
            // The order amount is the footer total and is the same on every child of the order.
            childHolder.order_total_price.setText("¥" + list.get(groupPosition).getAmount());
        } else {
            childHolder.order_type.setVisibility(View.GONE);
            childHolder.company.setVisibility(View.GONE);
            // Points are shown without decimals by splitting on a literal dot and keeping the
            // first part: "120.00" becomes "积分:120". A value with no dot is shown whole.
            String presentPrice = list.get(groupPosition).getOrderItems().get(childPosition).getPresentPrice();
            childHolder.order_price.setText("积分:" + presentPrice.split("\\.")[0]);
            childHolder.tv_money_name.setText("实付：");
            String amount = list.get(groupPosition).getAmount();
            childHolder.order_total_price.setText(amount.split("\\.")[0] + "积分");
        }


        // setFlags replaces the paint's flags with strike-through only, so the original price is
        // drawn crossed out.
        childHolder.order_old_price.setText("¥" + list.get(groupPosition).getOrderItems().get(childPosition).getOriginalPrice());
        childHolder.order_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        childHolder.order_num.setText("数量X" + list.get(groupPosition).getOrderItems().get(childPosition).getNum());
        // Total item count comes from the order, not from this child, so every child of the order
        // shows the same figure.
        String goods_num = list.get(groupPosition).getTotalNum();
        childHolder.sum_num.setText("共计" + goods_num + "件商品");

        // 复用的视图可能已被隐藏按钮区域，先恢复显示
        childHolder.relativeLayout1.setVisibility(View.VISIBLE);
//      orderStatus 1: 待付款  2: 待发货  3: 待收货 4: 待评价 5: 已完成
        if ("1".equals(list.get(groupPosition).getOrderStatus())) {
            if ("2".equals(list.get(groupPosition).getOrderType())) {
                //orderType为2时节点下面没有按钮
                childHolder.relativeLayout1.setVisibility(View.GONE);
            } else {
                childHolder.order_bt1.setText("取消订单");
                childHolder.order_bt2.setText("去支付");
                childHolder.order_bt1.setVisibility(View.VISIBLE);
                // Cancel flow: a confirmation dialog opens first, and only its Sure button sends
                // the request.
                childHolder.order_bt1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final DelectDialog delectDialog = new DelectDialog(mContext, "您确认取消该订单吗？");
                        delectDialog.show();
                        delectDialog.Sure(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                //订单状态为待付款时
                                PostFormBuilder builder = OkHttpUtils.post().url(Constants.BASE_URL + "goods/order/cancel.do");
                                builder.addParams("id", list.get(groupPosition).getId());
                                builder.build().execute(new HttpCallBack<RegisterBean>(RegisterBean.class, true, mContext) {
                                    @Override
                                    public void onResponse(RegisterBean registerBean, int id) {
                                        // On success, the message is shown, a CancelOrderEvent is
                                        // posted so a subscriber can reload the orders, and the
                                        // dialog closes. On failure, only the message is shown and
                                        // the dialog stays open.
                                        if (StringUtil.isResultYes(registerBean.getResult())) {
                                            ToastUtils.show(registerBean.getMsg());
                                            RxBus.getDefault().post(new CancelOrderEvent());
                                            delectDialog.dismiss();

                                        } else {
                                            ToastUtils.show(registerBean.getMsg());
                                        }

                                    }
                                });

                            }
                        });
                        // Closing the dialog sends nothing.
                        delectDialog.Cancel(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                delectDialog.dismiss();
                            }
                        });
                    }
                });
                // Payment opens OrderPayActivity with the order's total amount and id as extras.
                childHolder.order_bt2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, OrderPayActivity.class);
                        intent.putExtra("totalAmount", list.get(groupPosition).getTotalAmount());
                        intent.putExtra("id", list.get(groupPosition).getId());
                        mContext.startActivity(intent);
                    }
                });
            }

        } else if ("2".equals(list.get(groupPosition).getOrderStatus())) {
            // Captured as final so the click handler below sees the refund status from the time
            // the row was bound.
            final String refund_state = list.get(groupPosition).getRefundStatus();
            if ("2".equals(list.get(groupPosition).getOrderType())) {
                //orderType为2时节点下面没有按钮
                childHolder.relativeLayout1.setVisibility(View.GONE);
            } else {
                // An empty status means no refund has been requested, so the button offers a
                // refund. "1" is in progress, "2" is completed, and any other value shows the
                // refused label.
                if ("".equals(refund_state)) {
                    childHolder.order_bt2.setText("退款");
                    childHolder.order_bt2.setClickable(true);
                } else if ("1".equals(refund_state)) {
                    childHolder.order_bt2.setText("退款中");
                    childHolder.order_bt2.setClickable(false);
                } else if ("2".equals(refund_state)) {
                    childHolder.order_bt2.setText("退款完成");
                    childHolder.order_bt2.setClickable(false);
                } else {
                    childHolder.order_bt2.setText("拒绝退款");
                    childHolder.order_bt2.setClickable(true);
                }
                childHolder.order_bt1.setVisibility(View.GONE);
                childHolder.order_bt2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only an order with an empty refund status opens the refund dialog; for
                        // every other status the click does nothing.
                        if (refund_state.equals("")) {
                            // The dialog gets the first button, the order id and 1; what it does
                            // with them is up to ApplyRefundDialog.
                            ApplyRefundDialog applyRefundDialog = new ApplyRefundDialog(mContext, childHolder.order_bt1, list.get(groupPosition).getId(), 1);
                            applyRefundDialog.show();
                        }
                    }
                });

            }

        } else if ("3".equals(list.get(groupPosition).getOrderStatus())) {
            // Awaiting receipt: the first button opens logistics and the second confirms receipt.
            childHolder.order_bt1.setText("查看物流");
            childHolder.order_bt2.setText("确认收货");
            childHolder.order_bt1.setVisibility(View.VISIBLE);
            childHolder.order_bt1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, LogisticsinfoActivity.class);
                    intent.putExtra("orderId",list.get(groupPosition).getId());
                    // Concatenating with "" turns a null first-item image URL into the text "null"
                    // rather than a null extra; this also requires the order to have at least one
                    // item.
                    intent.putExtra("itemImage", "" + list.get(groupPosition).getOrderItems().get(0).getGoodsImgUrlPath());
                    // The delivery number goes under "logId" for LogisticsinfoActivity.
                    intent.putExtra("logId", list.get(groupPosition).getSendDeliveryOrderNo());
                    mContext.startActivity(intent);
                }
            });
            childHolder.order_bt2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //订单状态为待收货时
                    PostFormBuilder builder = OkHttpUtils.post().url(Constants.BASE_URL + "member/order/receive.do");
                    builder.addParams("id", list.get(groupPosition).getId());
                    builder.build().execute(new HttpCallBack<RegisterBean>(RegisterBean.class, true, mContext) {
                        @Override
                        public void onResponse(RegisterBean registerBean, int id) {
                            if (StringUtil.isResultYes(registerBean.getResult())) {
                                ToastUtils.show(registerBean.getMsg());
                                // On success, the local order moves to status "4", and refresh()
                                // rebinds the rows. The group label then shows awaiting review,
                                // and the buttons switch to buy again and review without reloading
                                // from the server.
                                list.get(groupPosition).setOrderStatus("4");

                                refresh();
                            } else {
                                ToastUtils.show(registerBean.getMsg());
                            }

                        }
                    });
                }
            });
        } else if ("4".equals(list.get(groupPosition).getOrderStatus())) {
            if ("2".equals(list.get(groupPosition).getOrderType())) {
                //orderType为2时节点下面没有按钮
                childHolder.relativeLayout1.setVisibility(View.GONE);
            } else {
                // Awaiting review: the first button starts a repeat purchase and the second opens
                // the review list.
                childHolder.order_bt1.setText("再次购买");
                childHolder.order_bt2.setText("评价");
                childHolder.order_bt1.setVisibility(View.VISIBLE);
                childHolder.order_bt1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, BuyAgainActivity.class);
                        Bundle bundle = new Bundle();
                        // The order's items are passed as a parcelable list under "buyagain". This
                        // compiles only because getOrderItems() returns an ArrayList of Parcelable
                        // items.
                        bundle.putParcelableArrayList("buyagain", list.get(groupPosition).getOrderItems());
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }
                });
                childHolder.order_bt2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, EvaluateListActivity.class);
                        Bundle bundle = new Bundle();
                        // Same item list, under the "evaluate" key for EvaluateListActivity.
                        bundle.putParcelableArrayList("evaluate", list.get(groupPosition).getOrderItems());
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }
                });
            }
        } else if ("5".equals(list.get(groupPosition).getOrderStatus())) {
            if ("2".equals(list.get(groupPosition).getOrderType())) {
                //orderType为2时节点下面没有按钮
                childHolder.relativeLayout1.setVisibility(View.GONE);
            } else {
                // Completed orders hide the first button and offer only a repeat purchase on the
                // second.
                childHolder.order_bt1.setVisibility(View.GONE);
                childHolder.order_bt2.setText("再次购买");
                childHolder.order_bt2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, BuyAgainActivity.class);
                        Bundle bundle = new Bundle();
                        // Same "buyagain" extra as the awaiting-review case, so BuyAgainActivity
                        // receives the same data from both statuses.
                        bundle.putParcelableArrayList("buyagain", list.get(groupPosition).getOrderItems());
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    }
                });
            }
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row can be selected.
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    /**
     * Views of one child row, cached in the row's tag so findViewById runs only when a row is
     * inflated.
     */
    private class ChildHolder {
        ImageView order_image;
        TextView order_title, order_type, company, order_price, order_num, order_old_price, order_bt1, order_bt2, sum_num, order_total_price, tv_money_name;
        LinearLayout ll_item_footer;
        RelativeLayout relativeLayout1;
    }

    /**
     * Views of one group row: order number and status label.
     */
    private class GroupHolder {
        TextView order_num, order_state;
    }

    /**
     * Redraws every group and child from the current list, so status changes made in place show at
     * once.
     */
    private void refresh() {
        notifyDataSetChanged();
    }
}
