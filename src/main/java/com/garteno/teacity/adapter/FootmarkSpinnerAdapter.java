/*
 * Supplies a fixed array of strings to a spinner. Each row inflates the given layout resource
 * inside a new LinearLayout and writes the string into that layout's tv_content text view.
 */
package com.garteno.teacity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garteno.teacity.R;

public class FootmarkSpinnerAdapter extends ArrayAdapter<String> {

    /**
     * Kept so that getView can inflate the same layout itself.
     */
    private int resource;

    public FootmarkSpinnerAdapter(Context context, int resource, String[] objects) {
        super(context, resource, objects);
        this.resource = resource;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String label = getItem(position);
        LinearLayout wrapper;
        if (convertView == null) {
            wrapper = new LinearLayout(getContext());
            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            // attachToRoot is true, so the inflated layout becomes the wrapper's child and
            // findViewById on the wrapper reaches tv_content.
            inflater.inflate(resource, wrapper, true);
        } else {
            // A recycled view is cast straight to LinearLayout, which expects it to be a wrapper
            // built in the branch above.
            wrapper = (LinearLayout) convertView;
        }
        TextView textView = (TextView) wrapper.findViewById(R.id.tv_content);
        textView.setText(label);
        return wrapper;
    }

}
