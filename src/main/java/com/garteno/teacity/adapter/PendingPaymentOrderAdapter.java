/*
 * Shows a customer's unpaid orders in an expandable list, with one group row per order and one
 * child row per purchased item. getGroupView and getChildView inflate each row once and then reuse
 * it through a holder object tagged on the row. They fill the row from the shared order list and
 * from the logged-in user's type. The last item row of each order carries the footer with totals
 * and two actions. Cancelling posts a form request and then broadcasts CancelOrderEvent on RxBus,
 * and paying opens OrderPayActivity with the order's amount and id.
 */
package com.garteno.teacity.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.garteno.teacity.activity.OrderPayActivity;
import com.garteno.teacity.bean.MyOrderBean;
import com.garteno.teacity.bean.RegisterBean;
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

public class PendingPaymentOrderAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    /**
     * Orders backing the adapter. The constructor stores the caller's list reference, so counts
     * and rows follow whatever that list holds the next time the list view asks for them.
     */
    private List<MyOrderBean.DataBean> list;

    public PendingPaymentOrderAdapter(Context context, List<MyOrderBean.DataBean> list) {
        mContext = context;
        this.list = list;

    }


    @Override
    public int getGroupCount() {
        return list.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Each order's item list size is its child count, so an order with no items shows only its
        // header row, with no footer or buttons.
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
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHolder groupHolder;
        // A null convertView means no recycled row is available. The layout is then inflated, and
        // its views are looked up once and kept in a holder tagged on the row, so later calls
        // reuse the holder instead of searching the view tree again.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_order_group, parent, false);
            groupHolder = new GroupHolder();
            groupHolder.order_num = (TextView) convertView.findViewById(R.id.order_num);
            groupHolder.order_state = (TextView) convertView.findViewById(R.id.order_state);
            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupHolder) convertView.getTag();
        }
        groupHolder.order_num.setText(list.get(groupPosition).getOrderSn());
        // Every order in this adapter gets the same fixed pending-payment status text, not a value
        // read from the order.
        groupHolder.order_state.setText("待付款");
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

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

        // Only the last item of an order shows the footer with the total, item count and buttons.
        // For an order with 3 items, childPosition 2 equals 3 - 1 and shows it, while positions 0
        // and 1 hide it.
        if (childPosition == list.get(groupPosition).getOrderItems().size() - 1) {
            childHolder.ll_item_footer.setVisibility(View.VISIBLE);
        } else {
            childHolder.ll_item_footer.setVisibility(View.GONE);
        }

        // The image is requested only when the item has a path. Picasso shows the default image
        // while loading and also if the load fails.
        if (!TextUtils.isEmpty(list.get(groupPosition).getOrderItems().get(childPosition).getGoodsImgUrlPath())) {
            Picasso.with(mContext).load(list.get(groupPosition).getOrderItems().get(childPosition).getGoodsImgUrlPath()).placeholder(R.drawable.default_image).error(R.drawable.default_image).into(childHolder.order_image);
        }
        childHolder.order_title.setText(list.get(groupPosition).getOrderItems().get(childPosition).getGoodsName());
        // The logged-in user's type selects the unit text and which price field is shown for money
        // orders below.
        String type = SharedPreferencesUser.getInstance().getLoginBean().getData().getUserType();
        // Order type "0" is priced in money. Any other order type is shown in points, with the
        // unit and company lines hidden.
        if ("0".equals(list.get(groupPosition).getOrderType())) {
            childHolder.order_type.setVisibility(View.VISIBLE);
            childHolder.company.setVisibility(View.VISIBLE);
            // User type "0" sees the box unit and the present price. User type "1" sees the
            // boxes-per-case spec count and the discount price. For any other user type neither
            // text is set here.
            if ("0".equals(type)) {
                childHolder.order_type.setText("单位：盒");
                childHolder.company.setText("(普通用户以盒为单位)");
                childHolder.order_price.setText("¥" + list.get(groupPosition).getOrderItems().get(childPosition).getPresentPrice());
            } else if ("1".equals(type)) {
                childHolder.order_type.setText("规格：" + list.get(groupPosition).getOrderItems().get(childPosition).getSpecNum() + "盒/箱");
                childHolder.company.setText("(代理商以箱为单位)");
                childHolder.order_price.setText("¥" + list.get(groupPosition).getOrderItems().get(childPosition).getDiscountPrice());
            }
            childHolder.order_total_price.setText("¥" + list.get(groupPosition).getAmount());
        } else {
            childHolder.order_type.setVisibility(View.GONE);
            childHolder.company.setVisibility(View.GONE);
            childHolder.order_price.setText("积分:" + list.get(groupPosition).getOrderItems().get(childPosition).getPresentPrice());
            childHolder.tv_money_name.setText("实付：");
            childHolder.order_total_price.setText("积分:" + list.get(groupPosition).getAmount());
        }
        childHolder.order_old_price.setText("¥" + list.get(groupPosition).getOrderItems().get(childPosition).getOriginalPrice());
        // The original price is drawn struck through to set it apart from the price actually
        // charged.
        childHolder.order_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        childHolder.order_num.setText("数量X" + list.get(groupPosition).getOrderItems().get(childPosition).getNum());
        // The footer count comes from the order's own total rather than from summing item rows, so
        // it reads the same on whichever row shows the footer.
        String goods_num = list.get(groupPosition).getTotalNum();
        childHolder.sum_num.setText("共计" + goods_num + "件商品");

        // Order type "2" hides the whole button bar. Every other type shows the cancel and pay
        // buttons.
        if ("2".equals(list.get(groupPosition).getOrderType())) {
            childHolder.relativeLayout1.setVisibility(View.GONE);
        } else {
            childHolder.relativeLayout1.setVisibility(View.VISIBLE);
            childHolder.order_bt1.setText("取消订单");
            childHolder.order_bt2.setText("去支付");
            childHolder.order_bt1.setVisibility(View.VISIBLE);
            // Listeners are set on every bind and capture the final groupPosition, so a recycled
            // row always acts on the order it currently shows.
            childHolder.order_bt1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancelling needs confirmation. The request is sent only from the dialog's
                    // confirm handler, and its cancel handler just closes the dialog.
                    final DelectDialog delectDialog = new DelectDialog(mContext, "您确认取消该订单吗？");
                    delectDialog.show();
                    delectDialog.Sure(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PostFormBuilder builder = OkHttpUtils
                                    .post()
                                    .url(Constants.BASE_URL + "goods/order/cancel.do");
                            // The server identifies the order by its id, which is the only form
                            // parameter sent.
                            builder.addParams("id", list.get(groupPosition).getId());
                            builder
                                    .build()
                                    .execute(new HttpCallBack<RegisterBean>(RegisterBean.class, true, mContext) {
                                        @Override
                                        public void onResponse(RegisterBean registerBean, int id) {
                                            // On success the server message is shown,
                                            // CancelOrderEvent is posted so subscribers to that
                                            // event learn of the change, and the dialog is closed.
                                            // On failure only the message is shown and the dialog
                                            // stays open.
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
                    delectDialog.Cancel(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            delectDialog.dismiss();
                        }
                    });
                }

            });
            childHolder.order_bt2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent toOrderPayActivity = new Intent(mContext, OrderPayActivity.class);
                    // The payment screen receives the order's total amount together with its id.
                    toOrderPayActivity.putExtra("totalAmount", list.get(groupPosition).getTotalAmount());
                    // 传递订单 id
                    toOrderPayActivity.putExtra("id", list.get(groupPosition).getId());
                    mContext.startActivity(toOrderPayActivity);
                }
            });

        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets item rows receive child click callbacks.
        return true;
    }


    /**
     * 交给adapter管理
     */
    private void refresh() {
        // notifyDataSetChanged makes the list ask again for counts and views, rebinding visible
        // rows from the current list contents.
        notifyDataSetChanged();
    }

    /**
     * Caches the header row's order number and status views.
     */
    private class GroupHolder {
        TextView order_num, order_state;
    }

    /**
     * Caches the item row's views, including the footer widgets and button bar that only the last
     * item of an order shows.
     */
    private class ChildHolder {
        LinearLayout ll_item_footer;
        ImageView order_image;
        TextView order_title,
                order_type, company,
                order_price,
                order_old_price,
                order_num,
                sum_num, order_total_price;
        TextView order_bt1, order_bt2;
        TextView tv_money_name;
        RelativeLayout relativeLayout1;
    }
}
