/*
 * Binds product comments to rows showing an avatar, a nickname, a time and the comment text. Each
 * row view is inflated once and its child views are cached in a ViewHolder stored as the tag.
 * Scrolling then reuses the views and only rebinds the data.
 */
package com.garteno.teacity.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garteno.teacity.R;
import com.garteno.teacity.bean.GoodsCommentBean;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 商品评论列表
 */
public class CommentAdapter extends BaseAdapter {
    private Context mContext;
    private List<GoodsCommentBean.DataBean.RowsBean> list;

    public CommentAdapter(Context mContext, List<GoodsCommentBean.DataBean.RowsBean> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
        // Requires a non-null list. The adapter reads the list it was given, so changes to that
        // list appear only after the caller notifies the view.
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
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_comment, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.comment_image = (ImageView) convertView.findViewById(R.id.comment_image);
            viewHolder.comment_name = (TextView) convertView.findViewById(R.id.comment_name);
            viewHolder.comment_time = (TextView) convertView.findViewById(R.id.comment_time);
            viewHolder.comment_content = (TextView) convertView.findViewById(R.id.comment_content);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        GoodsCommentBean.DataBean.RowsBean bean = list.get(position);
        // With no avatar URL the default portrait is set directly; otherwise the portrait is
        // Picasso's placeholder and error image. Both paths set an image, so every bind gives the
        // image view a value for this comment.
        if (!TextUtils.isEmpty(bean.getHeadImgUrlPath())) {
            Picasso.with(mContext).load(bean.getHeadImgUrlPath()).placeholder(R.drawable.portrait).error(R.drawable.portrait).into(viewHolder.comment_image);
        } else {
            viewHolder.comment_image.setImageResource(R.drawable.portrait);
        }
        viewHolder.comment_name.setText(bean.getNickName());
        viewHolder.comment_time.setText(bean.getCreateTime());
        viewHolder.comment_content.setText(bean.getEvaluateContent());
        return convertView;
    }

    class ViewHolder {
        ImageView comment_image;
        TextView comment_name;
        TextView comment_time;
        TextView comment_content;
    }
}
