/*
 * Lists strings for a pop-up window using two row layouts. The layout is chosen from the string's
 * own value: one exact string gets TYPE and item_popwindow2, and every other string gets CLASSIFY
 * and item_popwindow1. Each layout has its own holder class. Declaring two view types makes the
 * ListView recycle views only within the same type, so the holder cast in getView matches the
 * layout it came from.
 */
package com.garteno.teacity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garteno.teacity.R;

import java.util.List;

public class TeaPopWindowAdapter extends BaseAdapter {
    /**
     * Both the row count and each row's text come from this list.
     */
    List<String> list;
    Context context;
    LayoutInflater inflater;

    public TeaPopWindowAdapter(List<String> list, Context context) {
        this.list = list;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    private static final int CLASSIFY = 0;
    private static final int TYPE = 1;

    @Override
    public int getItemViewType(int position) {

        // 判断当前位置应该是什么类型
        int type = CLASSIFY;
        // Strings that match neither case keep the CLASSIFY default, so only the second case's
        // exact text yields TYPE.
        switch (list.get(position)) {
            case "大红袍":
                type = CLASSIFY;
                break;
            case "红宝石"  :
                type = TYPE;
                break;
        }
        return type;
    }

    // 共有多少种类型
    @Override
    public int getViewTypeCount() {
        // Must match the distinct values getItemViewType returns (0 and 1), because the ListView
        // uses them as indexes into its recycle pools.
        return 2;
    }
    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        ViewHolder1 viewHolder1 = null;

        // A fresh view is inflated from the layout for this position's type, and the matching
        // holder is stored in its tag.
        if (view == null){
            switch (getItemViewType(i)){
                case CLASSIFY:
                    viewHolder = new ViewHolder();
                    view = inflater.inflate(R.layout.item_popwindow1, null);
                    viewHolder.pop_name = (TextView) view.findViewById(R.id.pop_name);
                    view.setTag(viewHolder);
                    break;
                case TYPE :
                    viewHolder1 = new ViewHolder1();
                    view = inflater.inflate(R.layout.item_popwindow2, null);
                    viewHolder1.pop_name = (TextView) view.findViewById(R.id.pop_name);
                    view.setTag(viewHolder1);
                    break;
            }

        }else{
            // A reused view came from the same type's pool, so its tag is cast to that type's
            // holder.
            switch (getItemViewType(i)) {
                case CLASSIFY:
                    viewHolder = (ViewHolder) view.getTag();
                    break;
                case TYPE :
                    viewHolder1 = (ViewHolder1) view.getTag();
                    break;
            }
        }

        // Only the holder matching the type is non-null here, and it is filled with the row's
        // string.
        switch (getItemViewType(i)) {
            case CLASSIFY:
                viewHolder.pop_name.setText(list.get(i));
                break;
            case TYPE :
                viewHolder1.pop_name.setText(list.get(i));
                break;
        }

        return view;
    }

    /**
     * Holder for CLASSIFY rows built from item_popwindow1.
     */
    public class  ViewHolder {
        protected TextView pop_name;
    }

    /**
     * Holder for TYPE rows built from item_popwindow2. The separate class keeps the two layouts'
     * tags distinct.
     */
    public class  ViewHolder1 {
        protected TextView pop_name;
    }

    /**
     * Click listener that carries the id given when it is constructed.
     */
    public class onAction implements View.OnClickListener{
        int id ;
        public  onAction( int id){
            this.id = id;
        }


        @Override
        public void onClick(View v) {

        }
    }

}
