/*
 * Lets the user pick a specification for a goods item and add it to the cart. onCreate loads the
 * spec list from the specification endpoint, and the callback hands the parsed bean to a Handler,
 * which swaps in a new list and refreshes the grid adapter. A grid click stores the chosen spec id
 * and highlights its visible cell. The sure button then posts goods id, member id and spec to the
 * cart endpoint and closes on success.
 */
package com.garteno.teacity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.garteno.teacity.R;
import com.garteno.teacity.adapter.StandarDialogAdapter;
import com.garteno.teacity.bean.BaseBean;
import com.garteno.teacity.bean.SpecBean;
import com.garteno.teacity.utils.PostCall;
import com.garteno.teacity.utils.ToastUtils;
import com.garteno.teacity.utils.Utils;
import com.garteno.teacity.utils.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

public class StandardDialog extends Dialog {

    private Context context;
    private TextView sureTextView, cancelTextView, title;
    private GridView gridView;
    private StandarDialogAdapter adapter;
    private List<SpecBean.DataBean> list;
    /**
     * Null until a grid cell is clicked; the sure button checks for null and shows a prompt
     * instead of calling addCart.
     */
    private String specId;
    private String goodsId;

    /**
     * Runs on the thread that created the dialog, since no Looper is given. It replaces list with
     * a new one and gives that same object to the adapter, so positions from the grid index into
     * list directly. A null data list makes addAll throw.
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

    public StandardDialog(Context context, String goodsId) {
        super(context, R.style.Dialog);
        this.goodsId = goodsId;
        this.context = context;
        setCancelable(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_standard_layout);
        sureTextView = (TextView) findViewById(R.id.dialog_sure_textView);
        cancelTextView = (TextView) findViewById(R.id.dialog_cancel_textView);
        title = (TextView) findViewById(R.id.title);
        gridView = (GridView) findViewById(R.id.grid);
        sureTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike BuyImmDialog, which starts specId as an empty string, this check relies
                // on null meaning nothing picked.
                if (specId == null) {
                    ToastUtils.show("请选择规格");
                } else {
                    addCart();
                }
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
                        // Example: with first visible position 3 and a click on position 5, child
                        // 2 gets the red style and every other visible child black; cells outside
                        // the visible range are not touched by this loop.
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
        // Called last so the adapter is set before the handler writes to it.
        getData();
    }

    public void Sure(View.OnClickListener sure) {

    }

    public void Cancel(View.OnClickListener cancel) {
    }

    private void addCart() {
        HashMap<String, String> params = new HashMap<>();
        params.put("goodsId", goodsId);
        // memberId comes from the Utils singleton, and spec is the id picked in the grid.
        params.put("memberId", Utils.getInstace().getUserId());
        params.put("spec", specId);
        PostCall.call(context, Constants.BASE_URL + "goods/cart/add.do", params, new PostCall.RequestResult<BaseBean>() {
            @Override
            public void successfull(String response, int id, BaseBean bean) {
                // Closes on any reply routed to successfull; the bean's own fields are not read.
                ToastUtils.show("加入成功");
                dismiss();
            }

            // On failure nothing is shown and the dialog stays open, so the user can press sure
            // again.
            @Override
            public void defeated(Call call, Exception e, int id) {

            }
        }, BaseBean.class, false, false);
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

            // A failed spec load leaves the grid empty, so specId stays null and sure keeps
            // prompting.
            @Override
            public void defeated(Call call, Exception e, int id) {

            }
        }, SpecBean.class, false, false);
    }
}
