/*
 * Shows the user's orders in six swipeable pages backed by fragments. The pages are all orders,
 * pending payment, to be shipped, to be received, to be evaluated and completed, added to a
 * ViewPagerAdapter in that order. initView builds the tab headers and the pager and reads the
 * starting page from the intent. init then moves the static pager to that page, so initView must
 * run first. Tapping a header moves the pager. Selecting a page greys all headers, highlights the
 * chosen one and, if the matching fragment has set its static listener, passes it the page index.
 * Leaving by the header back button or the system back key opens MainActivity with navPos "5" and
 * posts RefreshOrderCount on RxBus.
 */
package com.garteno.teacity.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garteno.teacity.R;
import com.garteno.teacity.adapter.ViewPagerAdapter;
import com.garteno.teacity.base.BaseActivity;
import com.garteno.teacity.event.RefreshOrderCount;
import com.garteno.teacity.event.RxBus;
import com.garteno.teacity.fragment.AllOrderFragment;
import com.garteno.teacity.fragment.CompletedFragment;
import com.garteno.teacity.fragment.PendingPaymentFragmengt;
import com.garteno.teacity.fragment.ReceiptOfGoodsFragment;
import com.garteno.teacity.fragment.ToBeEvaluatedFragment;
import com.garteno.teacity.fragment.ToBeShippedFragmengt;

public class AllorderActivity extends BaseActivity implements ViewPagerAdapter.FragmentListener, View.OnClickListener {


    /**
     * There are six tab headers, each paired by index with a title text and an underline view, and
     * index 0 to 5 follows the order in which the tabs are added to the adapter.
     */
    private LinearLayout linear1;
    private LinearLayout linear2;
    private LinearLayout linear3;
    private LinearLayout linear4;
    private LinearLayout linear5;
    private LinearLayout linear6;
    private TextView all_order;
    private TextView pending_payment;
    private TextView to_be_shipped;
    private TextView receipt_of_goods;
    private TextView to_be_evaluated;
    private TextView completed;
    private TextView line1;
    private TextView line2;
    private TextView line3;
    private TextView line4;
    private TextView line5;
    private TextView line6;
    /**
     * This is static so the static setPagerItem can reach it. It holds the pager of whichever
     * instance of this activity last ran initView.
     */
    private static ViewPager mViewPager;
    ViewPagerAdapter mPagerAdapter;
    /**
     * Holds the starting page index taken from the intent's "position" extra.
     */
    private int position;

    @Override
    public void setView() {
        setContentView(R.layout.ac_all_order_layout);
    }

    @Override
    public void init() {
        /**
         *判断跳转那个页面
         */
        setPagerItem(position);
    }

    @Override
    public void initView() {
        setTitle("我的订单");
        // getExtras() must return a bundle, so the launching intent has to carry extras. A missing
        // "position" key gives 0, the all-orders page.
        position = getIntent().getExtras().getInt("position");

        linear1 = (LinearLayout) findViewById(R.id.linear1);
        linear2 = (LinearLayout) findViewById(R.id.linear2);
        linear3 = (LinearLayout) findViewById(R.id.linear3);
        linear4 = (LinearLayout) findViewById(R.id.linear4);
        linear5 = (LinearLayout) findViewById(R.id.linear5);
        linear6 = (LinearLayout) findViewById(R.id.linear6);
        all_order = (TextView) findViewById(R.id.all_order);
        pending_payment = (TextView) findViewById(R.id.pending_payment);
        to_be_shipped = (TextView) findViewById(R.id.to_be_shipped);
        receipt_of_goods = (TextView) findViewById(R.id.receipt_of_goods);
        to_be_evaluated = (TextView) findViewById(R.id.to_be_evaluated);
        completed = (TextView) findViewById(R.id.completed);
        line1 = (TextView) findViewById(R.id.line_1);
        line2 = (TextView) findViewById(R.id.line_2);
        line3 = (TextView) findViewById(R.id.line_3);
        line4 = (TextView) findViewById(R.id.line_4);
        line5 = (TextView) findViewById(R.id.line_5);
        line6 = (TextView) findViewById(R.id.line_6);

        // Each listener gets its page number, so tapping linear4, for example, moves the pager to
        // page 3, the to-be-received fragment.
        linear1.setOnClickListener(new MyOnClickListener(0));
        linear2.setOnClickListener(new MyOnClickListener(1));
        linear3.setOnClickListener(new MyOnClickListener(2));
        linear4.setOnClickListener(new MyOnClickListener(3));
        linear5.setOnClickListener(new MyOnClickListener(4));
        linear6.setOnClickListener(new MyOnClickListener(5));
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        mPagerAdapter = new ViewPagerAdapter(this);
        mPagerAdapter.addTab(AllOrderFragment.class, null);
        mPagerAdapter.addTab(PendingPaymentFragmengt.class, null);
        mPagerAdapter.addTab(ToBeShippedFragmengt.class, null);
        mPagerAdapter.addTab(ReceiptOfGoodsFragment.class, null);
        mPagerAdapter.addTab(ToBeEvaluatedFragment.class, null);
        mPagerAdapter.addTab(CompletedFragment.class, null);
        mViewPager.setAdapter(mPagerAdapter);
        mViewPager.setCurrentItem(0);
        // A limit of 5 keeps all six pages alive, the shown one plus five off-screen, so switching
        // tabs never tears down a fragment.
        mViewPager.setOffscreenPageLimit(5);
        mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());

        findViewById(R.id.header_left).setOnClickListener(this);
    }

    @Override
    public void setListener() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.header_left:
                // Opens MainActivity with navPos "5" and broadcasts RefreshOrderCount so order
                // counts can be reloaded. This handler does not finish the activity.
                startActivity(new Intent(this, MainActivity.class).putExtra("navPos", "5"));
                RxBus.getDefault().post(new RefreshOrderCount());
                break;
        }

    }

    /**
     * 重置按钮
     */
    private void resetImg() {
        // Hides every underline and greys every title so onPageSelected can then highlight just
        // one.
        line1.setVisibility(View.GONE);
        line2.setVisibility(View.GONE);
        line3.setVisibility(View.GONE);
        line4.setVisibility(View.GONE);
        line5.setVisibility(View.GONE);
        line6.setVisibility(View.GONE);
        all_order.setTextColor(Color.parseColor("#666666"));
        pending_payment.setTextColor(Color.parseColor("#666666"));
        to_be_shipped.setTextColor(Color.parseColor("#666666"));
        receipt_of_goods.setTextColor(Color.parseColor("#666666"));
        to_be_evaluated.setTextColor(Color.parseColor("#666666"));
        completed.setTextColor(Color.parseColor("#666666"));

    }

    /**
     * 设置当前的页面
     *
     * @param position
     */
    public static void setPagerItem(int position) {
        // Acts on the static pager, so it moves the pager of the instance that last ran initView.
        // Before any initView has run, the field is still null.
        mViewPager.setCurrentItem(position);
    }

    public class MyOnClickListener implements View.OnClickListener {
        //      重写onClick事件
        private int index = 0;

        /**
         * Stores the page index this header switches to.
         */
        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            mViewPager.setCurrentItem(index);
        }
    }

    public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Every case follows the same steps. For example, landing on page 3 resets all
            // headers, shows line4, colours receipt_of_goods dark red and passes 3 to
            // ReceiptOfGoodsFragment.listener.
            switch (position) {
                case 0:
                    resetImg();
                    line1.setVisibility(View.VISIBLE);
                    all_order.setTextColor(Color.parseColor("#750A1C"));
                    // The listener is null until that fragment assigns it, and this check skips
                    // notifying a page that has not set up its listener.
                    if (AllOrderFragment.listener != null) {
                        AllOrderFragment.listener.onFragmentClickListener(0);
                    }
                    break;
                case 1:
                    resetImg();
                    line2.setVisibility(View.VISIBLE);
                    pending_payment.setTextColor(Color.parseColor("#750A1C"));
                    if (PendingPaymentFragmengt.listener != null) {
                        PendingPaymentFragmengt.listener.onFragmentClickListener(1);
                    }

                    break;
                case 2:
                    resetImg();
                    line3.setVisibility(View.VISIBLE);
                    to_be_shipped.setTextColor(Color.parseColor("#750A1C"));

                    if (ToBeShippedFragmengt.listener != null) {
                        ToBeShippedFragmengt.listener.onFragmentClickListener(2);
                    }
                    break;


                case 3:
                    resetImg();
                    line4.setVisibility(View.VISIBLE);
                    receipt_of_goods.setTextColor(Color.parseColor("#750A1C"));

                    if (ReceiptOfGoodsFragment.listener != null) {
                        ReceiptOfGoodsFragment.listener.onFragmentClickListener(3);
                    }
                    break;

                case 4:
                    resetImg();
                    line5.setVisibility(View.VISIBLE);
                    to_be_evaluated.setTextColor(Color.parseColor("#750A1C"));

                    if (ToBeEvaluatedFragment.listener != null) {
                        ToBeEvaluatedFragment.listener.onFragmentClickListener(4);
                    }
                    break;
                case 5:
                    resetImg();
                    line6.setVisibility(View.VISIBLE);
                    completed.setTextColor(Color.parseColor("#750A1C"));

                    if (CompletedFragment.listener != null) {
                        CompletedFragment.listener.onFragmentClickListener(5);
                    }
                    break;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    @Override
    public void onFragmentClickListener(int item) {//子类fragment点击事件
        // A fragment reports a page index here, and the adapter's update is asked to refresh that
        // page.
        mPagerAdapter.update(item);
    }

    @Override
    public void onBackPressed() {
        // The inherited back handling runs first, then the same steps as the header back button:
        // MainActivity on navPos "5" and a RefreshOrderCount event.
        super.onBackPressed();
        startActivity(new Intent(this, MainActivity.class).putExtra("navPos", "5"));
        RxBus.getDefault().post(new RefreshOrderCount());
    }
}
