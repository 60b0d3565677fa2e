/*
 * Backs a list of the member's receipt addresses, one row each with name, phone, the joined
 * address and an icon for default status. Each row binds three click actions. Delete posts to the
 * server and drops the entry on success. Edit opens EditAddressActivity with the row's fields as
 * extras. Tapping the row posts a default-status change. The adapter changes the shared list in
 * place and calls notifyDataSetChanged to redraw, and the network handlers take the member id from
 * the stored login data.
 */
package com.garteno.teacity.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garteno.teacity.R;
import com.garteno.teacity.activity.EditAddressActivity;
import com.garteno.teacity.bean.AddReceiptAddressBean;
import com.garteno.teacity.bean.AddressListBean;
import com.garteno.teacity.http.HttpCallBack;
import com.garteno.teacity.share.SharedPreferencesUser;
import com.garteno.teacity.utils.StringUtil;
import com.garteno.teacity.utils.ToastUtils;
import com.garteno.teacity.utils.Constants;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.PostFormBuilder;

import java.util.List;

public class AddressAdapter extends BaseAdapter{
    private Context mContext;
    /**
     * Holds the caller's list reference as given, so the removals and default-flag edits made here
     * are visible to whoever passed it in.
     */
    private List<AddressListBean.DataBean> list;
    public AddressAdapter(Context mContext, List<AddressListBean.DataBean> list) {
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
        // The id is just the position, so after a deletion every later row's id shifts down by
        // one.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A null convertView means a fresh row, so the child views are looked up once and cached
        // in a ViewHolder via setTag; recycled rows reuse that holder instead of calling
        // findViewById again.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.ac_address_item, null, false);
            viewHolder = new ViewHolder();
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.image_select);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.phone = (TextView) convertView.findViewById(R.id.phone);
            viewHolder.address = (TextView) convertView.findViewById(R.id.address);
            viewHolder.tv_edit = (TextView) convertView.findViewById(R.id.tv_edit);
            viewHolder.tv_delect = (TextView) convertView.findViewById(R.id.tv_delect);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder)convertView.getTag();
        }
        viewHolder.name.setText(list.get(position).getReceiptName());
        viewHolder.phone.setText(list.get(position).getMobile());
        viewHolder.address.setText(list.get(position).getProvince()+list.get(position).getCity()+list.get(position).getDistrict()+
                                list.get(position).getDetailedAddress());
        // "1" marks the default address (address_check1) and "2" a non-default one; any other
        // value leaves the image untouched, so a recycled row keeps whatever icon it last showed.
        if ("2".equals(list.get(position).getIsDefaultAddress())){
            viewHolder.imageView.setImageResource(R.drawable.address_check2);
        }else if ("1".equals(list.get(position).getIsDefaultAddress())){
            viewHolder.imageView.setImageResource(R.drawable.address_check1);
        }
        // Listeners are reassigned on every bind so a recycled view acts on the position it now
        // shows, captured through the final parameter.
        viewHolder.tv_delect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PostFormBuilder builder = OkHttpUtils.post()
                        .url(Constants.BASE_URL + "receiptaddressinfo/delete.do");
                builder.addParams("memberId", SharedPreferencesUser.getInstance().getLoginBean().getData().getId());
                builder.addParams("id",list.get(position).getId());
                builder.build().execute(new HttpCallBack<AddReceiptAddressBean>(AddReceiptAddressBean.class, true, mContext) {
                    @Override
                    public void onResponse(AddReceiptAddressBean messageBean, int id) {
                        if (StringUtil.isResultYes(messageBean.getResult())) {
                            ToastUtils.show(mContext,messageBean.getMsg());
                            // Removes by the captured position and then refreshes, which rebinds
                            // the remaining rows with their new positions; e.g. deleting row 1 of
                            // 3 makes the old row 2 become row 1.
                            list.remove(position);
                            notifyDataSetChanged();
                        } else {
                            ToastUtils.show(mContext,messageBean.getMsg());
                        }

                    }
                });
            }
        });
        viewHolder.tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The extras use the editor's key names, so receiptName goes out as "consignee"
                // and district as "area".
                Intent intent = new Intent(mContext,EditAddressActivity.class);
                intent.putExtra("id",list.get(position).getId());
                intent.putExtra("consignee",list.get(position).getReceiptName());
                intent.putExtra("mobile",list.get(position).getMobile());
                intent.putExtra("province",list.get(position).getProvince());
                intent.putExtra("city",list.get(position).getCity());
                intent.putExtra("area",list.get(position).getDistrict());
                intent.putExtra("details_address",list.get(position).getDetailedAddress());
                mContext.startActivity(intent);
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every entry is set to "2" before the request is sent, so only one can end up as
                // "1". If the server rejects the change, the entries stay at "2" and no refresh is
                // triggered.
                for (int i = 0;i<list.size();i++){
                    list.get(i).setIsDefaultAddress("2");
                }
                PostFormBuilder builder = OkHttpUtils.post()
                        .url(Constants.BASE_URL + "receiptaddressinfo/updateDefaultStatus.do");
                builder.addParams("id",list.get(position).getId());
                // Sends "1", the same value the icon check above treats as the default.
                builder.addParams("isDefaultAddress","1");
                builder.addParams("memberId", SharedPreferencesUser.getInstance().getLoginBean().getData().getId());
                builder.build().execute(new HttpCallBack<AddReceiptAddressBean>(AddReceiptAddressBean.class, true, mContext) {
                    @Override
                    public void onResponse(AddReceiptAddressBean messageBean, int id) {
                        if (StringUtil.isResultYes(messageBean.getResult())) {
                            ToastUtils.show(mContext,messageBean.getMsg());
                            // After a successful update only the tapped entry is marked default,
                            // and the refresh redraws all icons from the flags just set.
                            list.get(position).setIsDefaultAddress("1");
                            notifyDataSetChanged();
                        } else {
                            ToastUtils.show(mContext,messageBean.getMsg());
                        }

                    }
                });
            }
        });
        return convertView;
    }

    /**
     * Caches a row's child views and is attached to the row with setTag, so getView fills recycled
     * rows without looking the views up again.
     */
    class ViewHolder {
        private ImageView imageView;
        private TextView name;
        private TextView phone;
        private TextView address;
        private TextView tv_edit;
        private TextView tv_delect;
    }
}
