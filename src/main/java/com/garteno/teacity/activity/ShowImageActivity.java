/*
 * Shows one image, loaded by Picasso from the "url" intent extra, and closes when the image view
 * is tapped.
 */
package com.garteno.teacity.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.garteno.teacity.R;
import com.squareup.picasso.Picasso;

/**
 * 查看大图：详情页点击的图片全屏显示，点击任意处关闭
 */
public class ShowImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_show_image);
        ImageView image = (ImageView) findViewById(R.id.image);
        String url = getIntent().getStringExtra("url");
        // A null or empty URL skips Picasso and shows the default image. Otherwise the same
        // default image is the placeholder while loading and the fallback if loading fails.
        if (!TextUtils.isEmpty(url)) {
            Picasso.with(this).load(url).placeholder(R.drawable.default_image).error(R.drawable.default_image).into(image);
        } else {
            image.setImageResource(R.drawable.default_image);
        }
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
