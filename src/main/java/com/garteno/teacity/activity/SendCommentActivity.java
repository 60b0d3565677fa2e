/*
 * Displays the comment layout under the title set in initView; its send button only closes the
 * screen, and nothing is read or posted.
 */
package com.garteno.teacity.activity;

import android.view.View;

import com.garteno.teacity.R;
import com.garteno.teacity.base.BaseActivity;

/**
 * 发表评论页面
 *
 */
public class SendCommentActivity extends BaseActivity implements View.OnClickListener {

    @Override
    public void setView() {
        setContentView(R.layout.ac_comment_layout);
    }

    @Override
    public void init() {

    }


    @Override
    public void initView() {
        setTitle("评论");

    }


    @Override
    public void setListener() {
        // Only the send button gets a listener, and onClick handles that id alone.
        findViewById(R.id.send).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.send:
                finish();
                break;
        }
    }
}
