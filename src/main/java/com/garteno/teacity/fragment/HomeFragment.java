/*
 * Builds the home screen: a two-column grid of hot goods loaded page by page from the server, two
 * image carousels (goods and pre-sale) built from the first page's response, and shortcut views
 * that open scanning, messages, merchant, join and map screens. Pull-down refresh resets page to 1
 * and calls initData, pull-up calls initData again while canLoadMore holds, and each successful
 * response fills hotGoodsInfos, the list the adapter shares, then advances page. Scans started
 * from onClick return to onActivityResult under request codes 0, 1 or 2, which become optType "",
 * "1" or "2" in a scan request whose result picks the next screen. An RxBus subscription made in
 * initView toggles the unread-message badge and is released in onDestroy.
 */
package com.garteno.teacity.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garteno.teacity.R;
import com.garteno.teacity.abs.RecycleViewItemListener;
import com.garteno.teacity.activity.BindingPhoneActivity;
import com.garteno.teacity.activity.BinnerWebActivity;
import com.garteno.teacity.activity.BoxCodeListActivity;
import com.garteno.teacity.activity.JoinUsActivity;
import com.garteno.teacity.activity.LoginActivity;
import com.garteno.teacity.activity.MainActivity;
import com.garteno.teacity.activity.MeMessageActivity;
import com.garteno.teacity.activity.ProductDetailsActivity;
import com.garteno.teacity.activity.ScanDetailsActivity;
import com.garteno.teacity.activity.StoreMapActivity;
import com.garteno.teacity.activity.YushouDetailsActivity;
import com.garteno.teacity.adapter.HomeRecyclerViewAdapter;
import com.garteno.teacity.bean.HomeBean;
import com.garteno.teacity.bean.LoginBean;
import com.garteno.teacity.bean.ScanShopBean;
import com.garteno.teacity.event.MessageEvent;
import com.garteno.teacity.event.RxBus;
import com.garteno.teacity.share.SharedPreferencesUser;
import com.garteno.teacity.share.SharedPreferencesUtil;
import com.garteno.teacity.utils.PostCall;
import com.garteno.teacity.utils.StringUtil;
import com.garteno.teacity.utils.ToastUtils;
import com.garteno.teacity.utils.Utils;
import com.garteno.teacity.utils.WindowManagerUtil;
import com.garteno.teacity.view.TimeDownView;
import com.garteno.teacity.widget.GlideImageLoader;
import com.garteno.teacity.utils.Constants;
import com.xys.libzxing.zxing.activity.CaptureActivity;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerClickListener;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Implements View.OnClickListener so that the single onClick below serves every shortcut view that
 * initView registers with this.
 */
public class HomeFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "HomeFragment";
    private View view;

    /**
     * Image URLs for the goods carousel; cleared on each page-1 response before banner appends to
     * it again, so repeated refreshes do not stack the same images.
     */
    private List<String> good_infos_images = new ArrayList<String>();
    /**
     * Filled by banner1 in step with preSale_infos_text, one image and one title per pre-sale
     * carousel entry, so both lists keep the same length.
     */
    private List<String> preSale_infos_images = new ArrayList<String>();
    private List<String> preSale_infos_text = new ArrayList<String>();
    private TextView pre_sale_name;
    private TimeDownView timeDown;
    private TextView pre_sale_price;
    private TextView pre_sale_old_price;
    private RecyclerView recyclerview;
    private PtrClassicFrameLayout mPtrFrame;
    /**
     * Unread-message badge; the RxBus subscriber hides it for a count of "0" and shows it for any
     * other count.
     */
    private View message_count;
    private Subscription messageRxSubscription;
    /**
     * Fixed captions handed to the goods carousel in banner; they are not taken from the server
     * response.
     */
    String[] titles = {"预售时间：2016-08-22 至 2016-09-22", "预售时间：2016-01-11 至 2016-03-22", "预售时间：2016-04-22 至 2016-06-22", "预售时间：2016-08-22 至 2016-09-22"};
    /**
     * Next page number to request; reset to 1 by pull-down refresh and raised only after a
     * successful response, so after the first load it is 2.
     */
    private int page = 1;
    /**
     * Rows asked for per request and also the end-of-list threshold: a response with fewer rows
     * than this marks the last page.
     */
    private int pageSize = 10;
    /**
     * Set false when a short page arrives and set true again only by a page-1 response, so after
     * the last page only a pull-down refresh allows pull-up loading again.
     */
    private Boolean canLoadMore = true;
    private HomeRecyclerViewAdapter homeRecyclerViewAdapter;
    /**
     * The same list instance is handed to the adapter in initRv, so rows are cleared and added in
     * place and then shown with notifyDataSetChanged; assigning a new list here would leave the
     * adapter on the old one.
     */
    private List<HomeBean.DataBean.HotGoodsInfosBean.RowsBean> hotGoodsInfos = new ArrayList<HomeBean.DataBean.HotGoodsInfosBean.RowsBean>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment system adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.ac_home, container, false);
        // Runs after view is assigned, because every lookup in initView and initRv goes through
        // that field.
        initView();

        return view;
    }

    private void initView() {
        // Must be found before initRv, which sets the layout manager and adapter on it; initRv
        // also schedules the first automatic refresh.
        recyclerview = (RecyclerView) view.findViewById(R.id.recyclerview);
        pre_sale_old_price = (TextView) view.findViewById(R.id.pre_sale_old_price);
        initRv();
        pre_sale_old_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 中划线

        view.findViewById(R.id.scan).setOnClickListener(this);
        view.findViewById(R.id.message).setOnClickListener(this);
        view.findViewById(R.id.tv_recovery).setOnClickListener(this);
        view.findViewById(R.id.tv_sell_out).setOnClickListener(this);
        view.findViewById(R.id.tv_join).setOnClickListener(this);
        view.findViewById(R.id.tv_map).setOnClickListener(this);
        view.findViewById(R.id.more_advance).setOnClickListener(this);
        pre_sale_name = (TextView) view.findViewById(R.id.pre_sale_name);
        pre_sale_price = (TextView) view.findViewById(R.id.pre_sale_price);
        pre_sale_old_price = (TextView) view.findViewById(R.id.pre_sale_old_price);
        message_count = view.findViewById(R.id.message_count);
        // Listens for every MessageEvent on the default RxBus for as long as this fragment lives;
        // the Subscription is kept so onDestroy can end it.
        messageRxSubscription = RxBus.getDefault().toObservable(MessageEvent.class)
                .subscribe(new Action1<MessageEvent>() {
                    @Override
                    public void call(MessageEvent messageEvent) {
                        if (messageEvent.getCount().equals("0")) {
                            message_count.setVisibility(View.GONE);
                        } else {
                            message_count.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    private void initRv() {
        // Two spans, so goods are laid out two per row.
        recyclerview.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        homeRecyclerViewAdapter = new HomeRecyclerViewAdapter(getActivity(), hotGoodsInfos);
        recyclerview.setAdapter(homeRecyclerViewAdapter);
        // A tap does nothing unless Utils reports a login; a row whose isPreSale is "1" opens
        // YushouDetailsActivity, any other opens ProductDetailsActivity, each with the row id as
        // the "id" extra.
        homeRecyclerViewAdapter.setItemListener(new RecycleViewItemListener() {
            @Override
            public void onItemClick(int position) {
                if (Utils.getInstace().isLogin(getContext())) {
                    if ("1".equals(hotGoodsInfos.get(position).getIsPreSale())) {
                        Intent intent = new Intent(getActivity(), YushouDetailsActivity.class);
                        intent.putExtra("id", hotGoodsInfos.get(position).getId());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), ProductDetailsActivity.class);
                        intent.putExtra("id", hotGoodsInfos.get(position).getId());
                        startActivity(intent);

                    }
                }
            }

            @Override
            public boolean onItemLongClick(int position) {
                return false;
            }
        });
        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.rotate_header_list_view_frame);
        // header
        mPtrFrame.setResistance(4.0f);
        // With resistance 4.0 the header moves more slowly than the finger, and a release counts
        // as a refresh once the pull reaches 0.8 of the header height.
        mPtrFrame.setRatioOfHeaderHeightToRefresh(0.8f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        // With pull-to-refresh off, the refresh starts on release past the threshold rather than
        // as soon as the threshold is reached.
        mPtrFrame.setPullToRefresh(false);
        // Keeps the header shown during loading until refreshComplete is called from initData's
        // callbacks.
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        // PtrDefaultHandler2 handles both directions: pulling up calls onLoadMoreBegin and pulling
        // down calls onRefreshBegin.
        mPtrFrame.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // When the last page is already in, the footer is closed at once with
                // refreshComplete and a no-more-data toast is shown instead of a request.
                if (canLoadMore) {
                    initData();
                } else {
                    mPtrFrame.refreshComplete();
                    ToastUtils.show(getActivity(), "没有更多数据");
                }
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                // Reset before the request so that its response takes the page-1 branch and
                // replaces the list and carousels rather than appending.
                page = 1;
                initData();
            }
        });
        // Runs after 100 ms on the frame's message queue instead of within initRv; autoRefresh
        // shows the header and calls onRefreshBegin, which loads page 1.
        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrame.autoRefresh();
            }
        }, 100);
    }

    /**
     * Posts page and pageSize as strings to goods/getGoodsInfos.do, and PostCall parses the reply
     * into a HomeBean before calling successfull, or calls defeated on failure.
     */
    private void initData() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("page", "" + page);
        params.put("pageSize", "" + pageSize);
        PostCall.call(getContext(), Constants.BASE_URL + "goods/getGoodsInfos.do", params, new PostCall.RequestResult<HomeBean>() {
            @Override
            public void successfull(String response, int id, HomeBean homeBean) {
                if (StringUtil.isResultYes(homeBean.getResult())) {
                    // A first page rebuilds everything: rows, the load-more flag and the three
                    // carousel lists are cleared before banner and banner1 append to them again.
                    if (page == 1) {
                        hotGoodsInfos.clear();
                        canLoadMore = true;
                        good_infos_images.clear();
                        preSale_infos_text.clear();
                        preSale_infos_images.clear();
                        if (homeBean.getData() != null) {
                            banner(homeBean.getData().getGoodsSystemCarouselInfos());
                            banner1(homeBean.getData().getPreSaleSystemCarouselInfos());
                        }
                        if (homeBean.getData() != null && homeBean.getData().getHotGoodsInfos() != null) {
                            // A short page ends paging: 7 rows against pageSize 10 sets
                            // canLoadMore false, while exactly 10 rows leaves it true, so one more
                            // pull is needed to find out there is nothing left.
                            if (homeBean.getData().getHotGoodsInfos().getRows().size() < pageSize) {
                                canLoadMore = false;
                            }
                            for (HomeBean.DataBean.HotGoodsInfosBean.RowsBean dataBean : homeBean.getData().getHotGoodsInfos().getRows())
                                hotGoodsInfos.add(dataBean);
                        }
                    } else {
                        if (homeBean.getData() != null && homeBean.getData().getHotGoodsInfos() != null) {
                            if (homeBean.getData().getHotGoodsInfos().getRows().size() < pageSize) {
                                canLoadMore = false;
                            }
                            for (HomeBean.DataBean.HotGoodsInfosBean.RowsBean dataBean : homeBean.getData().getHotGoodsInfos().getRows())
                                hotGoodsInfos.add(dataBean);
                        }
                    }
                    homeRecyclerViewAdapter.notifyDataSetChanged();
                    // page is raised only on a successful result, so a failed or rejected request
                    // leaves it unchanged and the next pull asks for the same page.
                    page++;
                } else {
                    // A rejected result shows the server's message; the list and page stay as they
                    // were.
                    ToastUtils.show(getActivity(), homeBean.getMsg());
                }
                // Called on both result branches so the header or footer closes whether or not
                // data arrived.
                mPtrFrame.refreshComplete();
            }

            @Override
            public void defeated(Call call, Exception e, int id) {
                // A network or parse failure just closes the header or footer; page, rows and
                // carousels are kept.
                mPtrFrame.refreshComplete();
            }
        }, HomeBean.class, false, false);
    }

    /**
     * Appends each carousel entry's httpUrl to good_infos_images, sizes the banner, and starts
     * autoplay with a 3000 ms delay between slides.
     */
    private void banner(final List<HomeBean.DataBean.GoodsSystemCarouselInfosBean> goodsSystemCarouselInfos) {
        Banner banner = (Banner) view.findViewById(R.id.banner);
        for (int i = 0; i < goodsSystemCarouselInfos.size(); i++) {
            good_infos_images.add(goodsSystemCarouselInfos.get(i).getHttpUrl());
        }
        ViewGroup.LayoutParams layoutParams = banner.getLayoutParams();
        // The height is half the width reported by WindowManagerUtil.getWith, so a width of 1080
        // gives a 540-pixel banner.
        layoutParams.height = WindowManagerUtil.getWith(getActivity()) / 2;
        banner.setBannerStyle(1);
        banner.setImageLoader(new GlideImageLoader());
        banner.setImages(good_infos_images);
        banner.setBannerAnimation(Transformer.Default);
        banner.setBannerTitles(Arrays.asList(titles));
        banner.isAutoPlay(true);
        banner.setDelayTime(3000);
        banner.setIndicatorGravity(7);
        banner.start();
        // The click position is used minus one as the list index, so the code takes the banner's
        // positions to count from 1; types "1" and "2" open BinnerWebActivity with the entry id,
        // and any other type opens ProductDetailsActivity with its goodsId, both only after a
        // login check.
        banner.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void OnBannerClick(int position) {
                if (Utils.getInstace().isLogin(getContext())) {
                    if (goodsSystemCarouselInfos.get(position - 1).getType().equals("1") || goodsSystemCarouselInfos.get(position - 1).getType().equals("2")) {
                        Intent intent = new Intent(getActivity(), BinnerWebActivity.class);
                        intent.putExtra("id", goodsSystemCarouselInfos.get(position - 1).getId());
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), ProductDetailsActivity.class);
                        intent.putExtra("id", goodsSystemCarouselInfos.get(position - 1).getGoodsId());
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * Builds the pre-sale carousel from the page-1 data, giving every entry one image and one
     * title so that titles line up with their images.
     */
    private void banner1(final List<HomeBean.DataBean.PreSaleSystemCarouselInfosBean> preSaleSystemCarouselInfos) {
        Banner banner1 = (Banner) view.findViewById(R.id.banner1);
        for (int i = 0; i < preSaleSystemCarouselInfos.size(); i++) {
            // An entry with an empty httpUrl gets a fixed image address instead of being skipped,
            // which keeps the image list the same length as the title list.
            if (TextUtils.isEmpty(preSaleSystemCarouselInfos.get(i).getHttpUrl())) {
                preSale_infos_images.add("http://www.cndzys.com/zhongyao/images/zhongcaoyao_origin/3/3/fcc734148321f5ad627b27585aa23958.jpg");
            } else {
                preSale_infos_images.add(preSaleSystemCarouselInfos.get(i).getHttpUrl());
            }
            // Every entry gets a title line, so titles stay on their own slides. Both dates are cut
            // to at most their first 10 characters, so a value in the form "yyyy-MM-dd HH:mm:ss"
            // becomes "yyyy-MM-dd" and a shorter one is kept whole.
            String start = preSaleSystemCarouselInfos.get(i).getPreSaleStartDate(), end = preSaleSystemCarouselInfos.get(i).getPreSaleEndDate();
            preSale_infos_text.add("预售时间：" + start.substring(0, Math.min(10, start.length()))
                    + "至" + end.substring(0, Math.min(10, end.length())));
        }
        ViewGroup.LayoutParams layoutParams = banner1.getLayoutParams();
        layoutParams.height = WindowManagerUtil.getWith(getActivity()) / 2;
        // Uses style 5 and indicator gravity 5, different from the goods carousel's 1 and 7;
        // autoplay and the 3000 ms delay match it.
        banner1.setBannerStyle(5);
        banner1.setImageLoader(new GlideImageLoader());
        banner1.setImages(preSale_infos_images);
        banner1.setBannerAnimation(Transformer.Default);
        banner1.setBannerTitles(preSale_infos_text);

        banner1.isAutoPlay(true);
        banner1.setDelayTime(3000);
        banner1.setIndicatorGravity(5);
        banner1.start();
        banner1.setOnBannerClickListener(new OnBannerClickListener() {
            @Override
            public void OnBannerClick(int position) {
                if (Utils.getInstace().isLogin(getContext())) {
                    // Guards the position-1 index against the list size; only entries whose type
                    // is neither "1" nor "2" react, opening YushouDetailsActivity with their
                    // goodsId, while types "1" and "2" do nothing on a tap.
                    if (position - 1 < preSaleSystemCarouselInfos.size()) {
                        if (!preSaleSystemCarouselInfos.get(position - 1).getType().equals("1") && !preSaleSystemCarouselInfos.get(position - 1).getType().equals("2")) {
                            Intent intent = new Intent(getActivity(), YushouDetailsActivity.class);
                            intent.putExtra("id", preSaleSystemCarouselInfos.get(position - 1).getGoodsId());
                            startActivity(intent);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // One handler for all shortcut views; the four scanning and messaging entries require a
        // login, the map and more_advance entries do not.
        switch (v.getId()) {
            case R.id.scan:
                // A plain scan uses request code 0, which onActivityResult sends to the server
                // with an empty optType.
                if (Utils.getInstace().isLogin(getContext())) {
                    Intent intent = new Intent(getActivity(), CaptureActivity.class);
                    startActivityForResult(intent, 0);
                }
                break;
            case R.id.message:
                if (Utils.getInstace().isLogin(getContext())) {
                    startActivity(new Intent(getActivity(), MeMessageActivity.class));
                }
                break;
            case R.id.tv_recovery:
                if (Utils.getInstace().isLogin(getContext())) {
                    // Recovery and sell-out scanning are only for accounts that isCommonUser
                    // reports as not common; others get a toast saying they are not yet merchants
                    // and should apply first.
                    if (!Utils.getInstace().isCommonUser()) {
                        Intent intent2 = new Intent(getActivity(), CaptureActivity.class);
                        // Request code 1 marks a recovery scan and becomes optType "1" in
                        // onActivityResult.
                        startActivityForResult(intent2, 1);
                    } else
                        ToastUtils.show("您还不是商家，请先申请为商家");
                }
                break;
            case R.id.tv_sell_out:
                if (Utils.getInstace().isLogin(getContext())) {
                    if (!Utils.getInstace().isCommonUser()) {
                        Intent intent3 = new Intent(getActivity(), CaptureActivity.class);
                        // Request code 2 marks a sell-out scan and becomes optType "2".
                        startActivityForResult(intent3, 2);
                    } else
                        ToastUtils.show("您还不是商家，请先申请为商家");
                }
                break;
            case R.id.tv_join:
                // Reads the stored "isLogin" flag directly instead of Utils.isLogin; a logged-out
                // user goes to LoginActivity, a logged-in one without a stored mobile number to
                // BindingPhoneActivity, and otherwise to JoinUsActivity.
                if (!(SharedPreferencesUtil.getBoolean("isLogin"))) {
                    startActivity(new Intent(getActivity(), LoginActivity.class));
                } else {
                    LoginBean loginBean = SharedPreferencesUser.getInstance().getLoginBean();
                    if (TextUtils.isEmpty(loginBean.getData().getMobile())) {
                        startActivity(new Intent(getActivity(), BindingPhoneActivity.class));
                    } else {
                        startActivity(new Intent(getActivity(), JoinUsActivity.class));
                    }
                }

                break;
            case R.id.tv_map:
                startActivity(new Intent(getActivity(), StoreMapActivity.class));
                break;
            case R.id.more_advance:
                // Opens MainActivity with the extra type "yushou" instead of a detail screen.
                Intent intent = new Intent(getActivity(), MainActivity.class);
                intent.putExtra("type", "yushou");
                startActivity(intent);
                break;
        }
    }

    /**
     * Each of the three request codes runs the same scan request and differs only in optType and
     * in the type extra passed on: code 0 gives "" and 0, code 1 gives "1" and 1, code 2 gives "2"
     * and 2.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            if (resultCode == getActivity().RESULT_OK) {
                // The scanned text arrives in the "result" extra of the returned intent; a
                // cancelled scan fails the RESULT_OK check and nothing is sent.
                Bundle bundle = data.getExtras();
                final String code = bundle.getString("result").trim();
                Log.e("aaa", code);
                // Keeps only the text after the last "=", so "a?sn=ABC123" becomes "ABC123"; with
                // no "=" lastIndexOf returns -1 and the whole text is kept.
                final String newCode = code.substring(code.lastIndexOf("=") + 1, code.length()).trim();
                HashMap<String, String> params = new HashMap<String, String>();
                // The member id comes from the login data saved in SharedPreferencesUser, which
                // the login check in onClick expects to be present.
                params.put("memberId", SharedPreferencesUser.getInstance().getLoginBean().getData().getId());
                params.put("sndata", newCode);
                Log.e(TAG, newCode);
                params.put("optType", "");
                PostCall.call(getContext(), Constants.BASE_URL + "index/scan.do", params, new PostCall.RequestResult<ScanShopBean>() {
                    @Override
                    public void successfull(String response, int id, ScanShopBean scanShopBean) {
                        if (StringUtil.isResultYes(scanShopBean.getResult())) {
                            // Result 1 opens ScanDetailsActivity with the extracted code; result
                            // 10 opens BoxCodeListActivity with the returned list and mjpic; any
                            // other value that passes isResultYes opens nothing.
                            if (scanShopBean.getResult() == 1) {
                                Intent intent1 = new Intent(getActivity(), ScanDetailsActivity.class);
                                intent1.putExtra("sndata", newCode);
                                intent1.putExtra("type", 0);
                                startActivity(intent1);
                            } else if (scanShopBean.getResult() == 10) {
                                Intent intent1 = new Intent(getActivity(), BoxCodeListActivity.class);
                                Bundle bundle = new Bundle();
                                // The cast only succeeds when the list object returned by getList
                                // is Serializable at run time, which putSerializable requires.
                                bundle.putSerializable("databean", (Serializable) scanShopBean.getData().getList());
                                intent1.putExtra("type", 0);
                                intent1.putExtra("headImage", scanShopBean.getData().getMjpic() + "");
                                intent1.putExtras(bundle);
                                startActivity(intent1);
                            }
                        } else {
                            ToastUtils.show(getActivity(), scanShopBean.getMsg());
                        }
                    }

                    // Failures of the scan request are not shown to the user.
                    @Override
                    public void defeated(Call call, Exception e, int id) {
                    }
                }, ScanShopBean.class, false, false);


            }
        }
        if (requestCode == 1) {
            if (resultCode == getActivity().RESULT_OK) {
                Bundle bundle = data.getExtras();
                String code = bundle.getString("result");
                // Unlike the code-0 branch, the raw result is not trimmed before searching for
                // "="; only the extracted part is trimmed.
                final String newCode = code.substring(code.lastIndexOf("=") + 1, code.length()).trim();
                Log.e("aaa", newCode);
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("memberId", SharedPreferencesUser.getInstance().getLoginBean().getData().getId());
                params.put("sndata", newCode);
                params.put("optType", "1");
                PostCall.call(getContext(), Constants.BASE_URL + "index/scan.do", params, new PostCall.RequestResult<ScanShopBean>() {
                    @Override
                    public void successfull(String response, int id, ScanShopBean scanShopBean) {
                        if (StringUtil.isResultYes(scanShopBean.getResult())) {
                            if (scanShopBean.getResult() == 1) {
                                Intent intent1 = new Intent(getActivity(), ScanDetailsActivity.class);
                                intent1.putExtra("sndata", newCode);
                                intent1.putExtra("type", 1);
                                startActivity(intent1);
                            } else if (scanShopBean.getResult() == 10) {
                                Intent intent1 = new Intent(getActivity(), BoxCodeListActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("databean", (Serializable) scanShopBean.getData().getList());
                                intent1.putExtra("type", 1);
                                intent1.putExtra("headImage", scanShopBean.getData().getMjpic() + "");
                                intent1.putExtras(bundle);
                                startActivity(intent1);
                            }
                        } else {
                            ToastUtils.show(getActivity(), scanShopBean.getMsg());
                        }
                    }

                    @Override
                    public void defeated(Call call, Exception e, int id) {
                    }
                }, ScanShopBean.class, false, false);
            }
        }
        if (requestCode == 2) {
            if (resultCode == getActivity().RESULT_OK) {
                Bundle bundle = data.getExtras();
                String code = bundle.getString("result");
                // Same steps as the code-1 branch, sending optType "2" and passing type 2 on to
                // the next screen.
                final String newCode = code.substring(code.lastIndexOf("=") + 1, code.length()).trim();
                Log.e("aaa", newCode);
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("memberId", SharedPreferencesUser.getInstance().getLoginBean().getData().getId());
                params.put("sndata", newCode);
                params.put("optType", "2");
                PostCall.call(getContext(), Constants.BASE_URL + "index/scan.do", params, new PostCall.RequestResult<ScanShopBean>() {
                    @Override
                    public void successfull(String response, int id, ScanShopBean scanShopBean) {
                        if (StringUtil.isResultYes(scanShopBean.getResult())) {
                            if (scanShopBean.getResult() == 1) {
                                Intent intent1 = new Intent(getActivity(), ScanDetailsActivity.class);
                                intent1.putExtra("sndata", newCode);
                                intent1.putExtra("type", 2);
                                startActivity(intent1);
                            } else if (scanShopBean.getResult() == 10) {
                                Intent intent1 = new Intent(getActivity(), BoxCodeListActivity.class);
                                Bundle bundle = new Bundle();
                                bundle.putSerializable("databean", (Serializable) scanShopBean.getData().getList());
                                intent1.putExtra("type", 2);
                                intent1.putExtra("headImage", scanShopBean.getData().getMjpic() + "");
                                intent1.putExtras(bundle);
                                startActivity(intent1);
                            }
                        } else {
                            ToastUtils.show(getActivity(), scanShopBean.getMsg());
                        }
                    }

                    @Override
                    public void defeated(Call call, Exception e, int id) {
                    }
                }, ScanShopBean.class, false, false);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ending the subscription stops RxBus from calling into this fragment's badge view after
        // the fragment is destroyed; the check skips a second unsubscribe.
        if (!messageRxSubscription.isUnsubscribed()) {
            messageRxSubscription.unsubscribe();
        }
    }
}
