/*
 * Shows the member's shopping cart as a pull-to-refresh list with a select-all row, a running
 * total and one action button whose role depends on the title's right-hand button (checkout mode
 * or delete mode). A refresh calls getData, which posts to the cart-list endpoint and hands the
 * result to upView; upView appends the rows, works out the select-all icon and formats the server
 * total. The delete, confirm and bulk check requests all end by reloading the cart through
 * getData, except confirm, which opens OrderSureActivity. RxBus events update the total text or
 * start a refresh, and both subscriptions are cancelled in onDestroyView. initView must run before
 * init, because init wires listeners onto views that initView looks up.
 */
package com.garteno.teacity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garteno.teacity.R;
import com.garteno.teacity.activity.OrderSureActivity;
import com.garteno.teacity.adapter.ShopAdapter;
import com.garteno.teacity.base.BaseFragment;
import com.garteno.teacity.bean.BaseBean;
import com.garteno.teacity.bean.gooscar.CommitBean;
import com.garteno.teacity.bean.gooscar.GoodsCarListBean;
import com.garteno.teacity.bean.gooscar.TotalAmountInfo;
import com.garteno.teacity.event.GoodsCarComputEvent;
import com.garteno.teacity.event.RxBus;
import com.garteno.teacity.event.ShopCarEvnet;
import com.garteno.teacity.utils.PostCall;
import com.garteno.teacity.utils.ToastUtils;
import com.garteno.teacity.utils.Utils;
import com.garteno.teacity.utils.Constants;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import rx.Subscription;
import rx.functions.Action1;


/**
 * 购物车
 */
public class ShopFragment extends BaseFragment {
    private Button del;
    private ImageView check;
    private LinearLayout rl_check;
    private TextView sum_price;
    private LinearLayout money;
    /**
     * Select-all state; the rl_check click reads it to decide whether the next bulk request sends
     * isCheck 0 (clear every row) or 1 (check every row).
     */
    private boolean ischeck = true;
    private ListView listview;
    private ShopAdapter adapter;
    private PtrClassicFrameLayout mPtrFrame;
    /**
     * Rows currently shown; replaced by a new empty list before each reload because upView appends
     * with addAll, so reusing the old list would duplicate every row.
     */
    private List<GoodsCarListBean.DataBean.ListBean> list;
    /**
     * True means checkout mode (button shows 去结算, total visible); false means delete mode (button
     * shows 删除, total hidden).
     */
    private boolean rightStatus = true;
    /**
     * Kept so the bus subscriptions can be cancelled when the view is destroyed.
     */
    private Subscription computRxSubscription;
    private Subscription shopCarRxSubscription;
    private Double totalAmount = 0d;
    private List<TotalAmountInfo> item_sum;

    @Override
    protected void onCreateView(Bundle savedInstanceState) {
        super.onCreateView(savedInstanceState);
        setContentView(R.layout.fragement_shop);
        setTitle("购物车");
        setBack(View.GONE);
        setRootBg(R.drawable.util_tea_search_bg);
        setTittleColor(0xffffffff);
        setRight("编辑");
        setRightClick();
        // Each click flips between the two modes and then calls init again, which drops the
        // previous ShopCarEvnet subscription before creating a new one, so handlers do not pile
        // up.
        setOnRightClickListener(new OnRightClickListener() {
            @Override
            public void onRightClick() {
                if (rightStatus == true) {
                    setRight("完成");
                    del.setText("删除");
                    money.setVisibility(View.INVISIBLE);
                    rightStatus = false;
                } else {
                    setRight("编辑");
                    rightStatus = true;
                    del.setText("去结算");
                    money.setVisibility(View.VISIBLE);
                }
                init();
            }
        });
        initView();
        init();
    }

    private void initView() {
        del = (Button) findViewById(R.id.del);
        check = (ImageView) findViewById(R.id.check);
        rl_check = (LinearLayout) findViewById(R.id.rl_check);
        sum_price = (TextView) findViewById(R.id.sum_price);
        money = (LinearLayout) findViewById(R.id.money);

        listview = (ListView) findViewById(R.id.list);
        list = new ArrayList<>();
        item_sum=new ArrayList<>();
        adapter = new ShopAdapter(getContext(), list,item_sum);
        listview.setAdapter(adapter);
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_list_view_frame);
        // Only the pull-down header refreshes, so the empty onLoadMoreBegin below is never reached
        // through a pull-up.
        mPtrFrame.setMode(PtrFrameLayout.Mode.REFRESH);// 只有头部下拉刷新
        mPtrFrame.setResistance(4f); // 阻尼系数
        mPtrFrame.setRatioOfHeaderHeightToRefresh(0.8f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Fresh list first, then fetch; upView will append the server rows into it.
                list = new ArrayList<>();
                getData();
            }
        });
        // The first cart load comes from this delayed autoRefresh, which goes through
        // onRefreshBegin and getData.
        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrame.autoRefresh();
            }
        }, 100);

        initData();
    }

    private void initData() {

        // Total pushed by the adapter side; the amount string is parsed and shown with exactly two
        // decimals, e.g. "12.5" gives "12.50" and "3" gives "3.00". A non-numeric string makes
        // parseDouble throw.
        computRxSubscription = RxBus.getDefault().toObservable(GoodsCarComputEvent.class).subscribe(new Action1<GoodsCarComputEvent>() {
            @Override
            public void call(GoodsCarComputEvent goodsCarComputEvent) {
                DecimalFormat priceFormat = new DecimalFormat("###0.00");
                priceFormat.setRoundingMode(RoundingMode.HALF_EVEN);
                sum_price.setText(priceFormat.format(Double.parseDouble(goodsCarComputEvent.getAmount())));
            }
        });
        list = new ArrayList<>();
        adapter.setList(list);
        // The adapter reports whether every row is checked; red_check1 is the all-checked icon and
        // red_check the partial one, matching upView.
        adapter.setIsAll(new ShopAdapter.isAll() {
            @Override
            public void _isAll(boolean isAll) {
                if (isAll) {
                    ischeck = true;
                    check.setImageResource(R.drawable.red_check1);
                } else {
                    ischeck = false;
                    check.setImageResource(R.drawable.red_check);
                }
            }
        });
        adapter.notifyDataSetChanged();
    }

    /**
     * 获取购物车数据
     */
    private void getData() {
        String url = Constants.BASE_URL + "goods/cart/list.do";
        HashMap<String, String> params = new HashMap<>();
        params.put("memberId", Utils.getInstace().getUserId());
        // Success and failure both call refreshComplete so the header closes either way; only
        // success changes the list.
        PostCall.call(getActivity(), url, params, new PostCall.RequestResult<GoodsCarListBean>() {

            @Override
            public void successfull(String response, int id, GoodsCarListBean bean) {
                mPtrFrame.refreshComplete();
                upView(bean);
            }

            @Override
            public void defeated(Call call, Exception e, int id) {
                mPtrFrame.refreshComplete();
            }
        }, GoodsCarListBean.class, false, false);
    }

    private void upView(GoodsCarListBean bean) {
        // Appends to the list reset by the caller, so callers must create a new list before
        // getData.
        list.addAll(bean.getData().getList());
        item_sum=new ArrayList<>();

        // 判断是否全选
        totalAmount = 0d;
        // Select-all holds only if every row's isCheck is "1"; with an empty cart the loop never
        // runs, so ischeck stays true and the all-checked icon is shown. A null isCheck would
        // throw at equals.
        ischeck = true;
        for(int i=0; i<list.size(); i++){
            if(list.get(i).getIsCheck().equals("1")==false){
                ischeck = false;
            }
        }
        if(ischeck){
            check.setImageResource(R.drawable.red_check1);
        } else {
            check.setImageResource(R.drawable.red_check);
        }
        //刷新价格
        DecimalFormat priceFormat = new DecimalFormat("###0.00");
        priceFormat.setRoundingMode(RoundingMode.HALF_EVEN);
        // The total comes from the server's totalAmount string, formatted the same way as the bus
        // event.
        sum_price.setText(priceFormat.format(Double.parseDouble(bean.getData().getTotalAmount())));
        adapter.setList(list);
        adapter.notifyDataSetChanged();
    }

    private void init() {
        // Cancels any earlier subscription so repeated init calls leave only one refresh handler
        // on ShopCarEvnet.
        if (shopCarRxSubscription != null && !shopCarRxSubscription.isUnsubscribed()) {
            shopCarRxSubscription.unsubscribe();
        }
        shopCarRxSubscription = RxBus.getDefault().toObservable(ShopCarEvnet.class).subscribe(new Action1<ShopCarEvnet>() {
            @Override
            public void call(ShopCarEvnet shopCarEvnet) {
                mPtrFrame.autoRefresh();
            }
        });
        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The action is chosen by the button's current label, not by rightStatus; both
                // branches gather the checked rows' ids comma-separated with a trailing comma,
                // e.g. checked ids 3 and 7 give "3,7,".
                if (del.getText().toString().trim().equals("删除")) {
                    String ids = "";
                    for (int i = 0; i < adapter.getList().size(); i++) {
                        if (adapter.getList().get(i).getIsCheck().equals("1")) {
                            ids += adapter.getList().get(i).getId() + ",";
                        }
                    }

                    // An empty id string means no row is checked, so only a toast is shown and no
                    // request is sent.
                    if (TextUtils.isEmpty(ids)) {
                        ToastUtils.show("请选择商品");
                    } else {
                        // The screen returns to checkout mode right after the delete request is
                        // started, without waiting for its result.
                        del(ids);
                        setRight("编辑");
                        rightStatus = true;
                        del.setText("去结算");
                        money.setVisibility(View.VISIBLE);
                    }
                } else {
                    String ids = "";
                    for (int i = 0; i < adapter.getList().size(); i++) {
                        if (adapter.getList().get(i).getIsCheck().equals("1")) {
                            ids += adapter.getList().get(i).getId()+",";
                        }
                    }
                    if (TextUtils.isEmpty(ids)) {
                        ToastUtils.show("请选择商品");
                    } else {
                        // Goes on to order confirmation only when at least one row is checked.
                        commit(ids);
                    }
                }
            }
        });
        rl_check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every row's id is sent, whatever its current state, so the request sets the
                // whole cart at once.
                String ids = "";
                for (int i = 0; i < list.size(); i++) {
                    ids += list.get(i).getId() + ",";
                }
                // If all rows are checked, the request clears them all (0); otherwise it checks
                // them all (1).
                if (ischeck) {
                    ischeck = false;
                    setCheck(ids, 0);

                } else {
                    ischeck = true;

                    setCheck(ids, 1);
                }
            }
        });

    }


    /**
     * 删除
     */
    void del(String ids) {
        String url = Constants.BASE_URL + "goods/cart/del.do";
        HashMap<String, String> params = new HashMap<>();
        params.put("memberId", Utils.getInstace().getUserId());
        params.put("ids", ids);
        // On success the cart is reloaded into a fresh list; a failure leaves the list unchanged.
        PostCall.call(getContext(), url, params, new PostCall.RequestResult<BaseBean>() {

            @Override
            public void successfull(String response, int id, BaseBean bean) {
                list = new ArrayList<>();
                getData();
            }

            @Override
            public void defeated(Call call, Exception e, int id) {
            }
        }, BaseBean.class, true, false);
    }

    /**
     * 结算
     */
    void commit(String ids) {
        String url = Constants.BASE_URL + "goods/order/confirm.do";
        HashMap<String, String> params = new HashMap<>();
        params.put("memberId", Utils.getInstace().getUserId());
        // On success the CommitBean response is passed under the key "Data" as a Serializable
        // extra to OrderSureActivity.
        PostCall.call(getContext(), url, params, new PostCall.RequestResult<CommitBean>() {
            @Override
            public void successfull(String response, int id, CommitBean bean) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("Data", bean);
                startActivity(new Intent(getActivity(), OrderSureActivity.class).putExtras(bundle));

            }

            @Override
            public void defeated(Call call, Exception e, int id) {
            }
        }, CommitBean.class, true, false);
    }

    /**
     * 勾选
     */
    void setCheck(String ids, int checkState) {
        String url = Constants.BASE_URL + "goods/cart/update/multiple.do";
        HashMap<String, String> params = new HashMap<>();
        params.put("ids", ids);
        // The state goes to the server as the string "0" or "1".
        params.put("isCheck", checkState+"");
        params.put("memberId", Utils.getInstace().getUserId());
        PostCall.call(getContext(), url, params, new PostCall.RequestResult<BaseBean>() {

            @Override
            public void successfull(String response, int id, BaseBean bean) {
                // The icon follows the requested state (1 gives the all-checked red_check1), and
                // the cart is then reloaded so each row shows the server's check state.
                if (checkState == 1) {
                    ischeck = false;
                    check.setImageResource(R.drawable.red_check1);
                } else {
                    check.setImageResource(R.drawable.red_check);
                    ischeck = true;
                }
                list = new ArrayList<>();
                getData();
            }

            @Override
            public void defeated(Call call, Exception e, int id) {
            }
        }, BaseBean.class, true, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancels both bus subscriptions so later events no longer reach this fragment's views
        // once they are gone.
        if (!computRxSubscription.isUnsubscribed()) {
            computRxSubscription.unsubscribe();
        }
        if (!shopCarRxSubscription.isUnsubscribed()) {
            shopCarRxSubscription.unsubscribe();
        }
    }
}
