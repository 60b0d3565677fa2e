/*
 * Lets the user choose a specification and a quantity for one goods item before checkout. onCreate
 * loads the spec list for goodsId; the request callback passes the parsed bean to a Handler, which
 * swaps in a new list and refreshes the grid adapter. A grid click stores the chosen spec id and
 * restyles the visible cells, and the reduce and add buttons step the quantity. The sure button
 * checks spec and quantity, then opens one of two checkout activities with id, num and spec extras
 * and closes.
 */
package com.garteno.teacity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garteno.teacity.R;
import com.garteno.teacity.activity.BuyNowActivity;
import com.garteno.teacity.activity.IntegralBuyNowActivity;
import com.garteno.teacity.adapter.StandarDialogAdapter;
import com.garteno.teacity.bean.SpecBean;
import com.garteno.teacity.utils.PostCall;
import com.garteno.teacity.utils.ToastUtils;
import com.garteno.teacity.utils.Utils;
import com.garteno.teacity.utils.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class BuyImmDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private TextView sureTextView, cancelTextView, title;
    private GridView gridView;
    private StandarDialogAdapter adapter;
    private List<SpecBean.DataBean> list;
    /**
     * An empty string means no spec is picked yet; addCart tests it with TextUtils.isEmpty, and
     * common users skip that test and may go on with an empty spec.
     */
    private String specId="";
    private String goodsId;
    private boolean fromIntegral=false;
    private LinearLayout ll_spec;

    /**
     * Created without a Looper, so handleMessage runs on the thread that built the dialog. The
     * request callback posts here to swap in a fresh list, give it to the adapter and redraw.
     * Because list now points at the same object the adapter holds, grid positions index into it
     * directly. A null data list makes addAll throw.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            SpecBean bean = (SpecBean) msg.getData().getSerializable("bean");
            list = new ArrayList<>();
            list.addAll(bean.getData());
            adapter.setList(list);
            adapter.notifyDataSetChanged();
        }
    };
    private TextView tv_reduce;
    private TextView tv_add;
    private EditText number;

    public BuyImmDialog(Context context, String goodsId) {
        super(context, R.style.Dialog);
        this.goodsId = goodsId;
        this.context = context;
        setCancelable(true);
    }

    public BuyImmDialog(Context context, String goodsId, boolean fromIntegral) {
        super(context, R.style.Dialog);
        this.goodsId = goodsId;
        this.context = context;
        this.fromIntegral = fromIntegral;
        setCancelable(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_buy_imm_layout);
        sureTextView = (TextView) findViewById(R.id.dialog_sure_textView);
        cancelTextView = (TextView) findViewById(R.id.dialog_cancel_textView);
        title = (TextView) findViewById(R.id.title);
        gridView = (GridView) findViewById(R.id.grid);
        number = (EditText) findViewById(R.id.number);
        // Not focusable, so the user cannot type in it; the quantity changes only through the
        // reduce and add buttons, which only ever write whole numbers.
        number.setFocusable(false);
        ll_spec = (LinearLayout) findViewById(R.id.ll_spec);

        // Common users see no spec row, and addCart lets them through without a spec.
        if (Utils.getInstace().isCommonUser()) {
            ll_spec.setVisibility(View.GONE);
        }


        sureTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                addCart();
            }
        });
        cancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        list = new ArrayList<>();
        adapter = new StandarDialogAdapter(context, list);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Guards list.get against a position beyond the loaded list.
                if (position + 1 <= list.size()) {
                    specId = list.get(position).getId();
                    for (int ii = 0; ii < adapterView.getChildCount(); ii++) {
                        // getChildAt counts only visible children, so the loop goes over
                        // those, from the first visible position on.
                        View v = adapterView.getChildAt(ii);
                        StandarDialogAdapter.ViewHolder viewHolder = (StandarDialogAdapter.ViewHolder) v.getTag();
                        // Maps the child index back to an adapter position. With first visible
                        // position 4 and a click on position 6, child 2 turns red and every other
                        // visible child turns black.
                        if (ii + adapterView.getFirstVisiblePosition() == position) {
                            viewHolder.text.setBackgroundResource(R.drawable.bg_red_1);
                            viewHolder.text.setTextColor(context.getResources().getColor(R.color.red));
                        } else {
                            viewHolder.text.setBackgroundResource(R.drawable.bg_black_angle);
                            viewHolder.text.setTextColor(context.getResources().getColor(R.color.black));
                        }
                    }
                }
            }
        });
        gridView.setAdapter(adapter);
        // Runs after the adapter exists, since the handler writes into it when the reply arrives.
        getData();


        tv_reduce = ((TextView) findViewById(R.id.tv_reduce));
        tv_add = (TextView) findViewById(R.id.tv_add);
        tv_reduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int num = Integer.parseInt(number.getText().toString());
                // Example: at 2 the check passes and the text becomes 1; at 1 it fails, so this
                // button never takes the quantity below 1.
                if(judeNumReduce(num)) {
                    number.setText(""+(num-1));
                }
            }
        });
        tv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int num = Integer.parseInt(number.getText().toString());
                if(judeNumAdd(num)) {
                    number.setText(""+(num+1));
                }
            }
        });
    }

    @Override
    public void onClick(View view) {

    }

    public boolean judeNumReduce(int num) {
        boolean allowed = true ;
        if(num <= 1 ) {
            ToastUtils.show("请选择正确数量");
            allowed = false ;
        }

        return allowed ;
    }

    public boolean judeNumAdd(int num) {
        boolean allowed = true ;
        // Only values above 200 are refused, so 200 still steps to 201, and 201 is the highest the
        // add button reaches.
        if(num > 200 ) {
            ToastUtils.show("请选择正确数量");
            allowed = false ;
        }
        return allowed ;
    }

    public void Sure(View.OnClickListener sure) {

    }

    public void Cancel(View.OnClickListener cancel) {
    }

    private void addCart() {

        // Checks come in this order: the spec (skipped for common users), then a blank quantity,
        // then the launch.
        if (!Utils.getInstace().isCommonUser() ) {
            if (TextUtils.isEmpty(specId)){
                ToastUtils.show("请选择规格");
                return;
            }
        }

        if (TextUtils.isEmpty(number.getText().toString().trim())){
            ToastUtils.show("请输入数量");
            return;
        }

        // fromIntegral is set only by the three-argument constructor and picks which checkout
        // activity opens. Both activities get the same id, num and spec extras, with num as the
        // trimmed text.
        if (fromIntegral){
            context.startActivity(new Intent(context, IntegralBuyNowActivity.class).putExtra("id",goodsId).putExtra("num",number.getText().toString().trim()).putExtra("spec",specId));
            ToastUtils.show("go to IntegralBuyNow.");
        }else
            context.startActivity(new Intent(context, BuyNowActivity.class).putExtra("id",goodsId).putExtra("num",number.getText().toString().trim()).putExtra("spec",specId));

        // Dismisses only after starting the activity; on either early return above, the dialog
        // stays open.
        dismiss();
    }

    private void getData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("goodsId", goodsId);
        PostCall.call(context, Constants.BASE_URL + "order/specificationList.do", params, new PostCall.RequestResult<SpecBean>() {
            @Override
            public void successfull(String response, int id, SpecBean bean) {
                Message msg = Message.obtain();
                Bundle bundle = new Bundle();
                bundle.putSerializable("bean", bean);
                msg.setData(bundle);
                handler.sendMessage(msg);
            }

            // On failure nothing happens, so the grid stays empty and specId stays empty.
            @Override
            public void defeated(Call call, Exception e, int id) {

            }
        }, SpecBean.class, false, false);
    }
}
