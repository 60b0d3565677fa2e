/*
 * Shows the order items passed in the intent extra "evaluate" as a list and sends a tapped item to
 * CommentActivity for review. When that screen returns RESULT_OK, the item is marked evaluated.
 * The same list object backs the adapter and is passed onward, so changes to its items appear
 * after notifyDataSetChanged.
 */
package com.garteno.teacity.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.garteno.teacity.R;
import com.garteno.teacity.adapter.EvaluateListAdapter;
import com.garteno.teacity.bean.MyOrderBean;

import java.util.ArrayList;

public class EvaluateListActivity extends Activity {

    private EvaluateListAdapter evaluateAdapter;
    private ListView listView;

    /**
     * This initializer is replaced in onCreate by the list from the intent, so the adapter holds
     * the same object the caller sent.
     */
    private ArrayList<MyOrderBean.DataBean.OrderItemsBean> list = new ArrayList<MyOrderBean.DataBean.OrderItemsBean>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_list_layout);
        // Must run before initView, because the adapter is built around this reference.
        list = getIntent().getParcelableArrayListExtra("evaluate");
        initView();
    }

    public void initView() {
        ((TextView) findViewById(R.id.header_title)).setText("评价");
        findViewById(R.id.header_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView = (ListView) findViewById(R.id.ListView);
        evaluateAdapter = new EvaluateListAdapter(EvaluateListActivity.this, list);
        listView.setAdapter(evaluateAdapter);
        evaluateAdapter.setItemButtonClickListener(new EvaluateListAdapter.OnItemButtonClickListener() {
            @Override
            public void onItenButtonClickListener(int position) {


                // The whole list travels with the tapped position and its image URL. Request code
                // 1000 ties the reply back to onActivityResult.
                Intent intent = new Intent(EvaluateListActivity.this, CommentActivity.class);
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("evaluate", list);
                intent.putExtra("position", position);
                intent.putExtra("image",list.get(position).getGoodsImgUrlPath());
                intent.putExtras(bundle);
                startActivityForResult(intent, 1000);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1000:
                if (resultCode == RESULT_OK) {
                    // 评论过的一项记为已评价，列表按数据重画
                    list.get(data.getIntExtra("position", 0)).setIsEvaluate("1");
                    evaluateAdapter.notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }


}
