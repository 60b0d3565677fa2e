/*
 * Hosts the app's five bottom tabs and polls a bound service for a message count. Each tab click
 * shows a fragment position through FragmentNavigator, and some tabs are gated by stored login
 * flags. checkId remembers the last tab actually shown, so the radio group can snap back when a
 * login screen opens instead. onResume binds NewsListenerService; once connected, a MyThread reads
 * the count every three seconds and hands numeric values to the main-thread handler, which posts
 * them on RxBus as a MessageEvent. onDestroy stops the thread, unbinds and stops the service.
 */
package com.garteno.teacity.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.garteno.teacity.R;
import com.garteno.teacity.event.MessageEvent;
import com.garteno.teacity.event.RefreshMoney;
import com.garteno.teacity.event.RxBus;
import com.garteno.teacity.event.ShopCarEvnet;
import com.garteno.teacity.service.NewsListenerService;
import com.garteno.teacity.share.SharedPreferencesUtil;
import com.garteno.teacity.widget.fragmentnavigator.FragmentNavigator;
import com.garteno.teacity.widget.fragmentnavigator.HomeNavigatorAdapter;

import rx.Subscription;

public class MainActivity extends FragmentActivity implements View.OnClickListener {



    private static final String TAG = "MainActivity";
    /**
     * Request codes for startActivityForResult, matched in onActivityResult to pick which tab to
     * show after the started screen returns OK.
     */
    public static final int REQUEST_LOGIN = 1;
    public static final int REQUEST_SETTING = 2;
    public static final int REQUEST_YUSHOU = 3;

    private RadioGroup rg_tab;

    /**
     * Radio button id of the tab whose fragment is currently shown; it changes only when a
     * fragment is really displayed, not when a click is redirected to a login screen.
     */
    private int checkId;

    private static final int DEFAULT_POSITION = 0;

    private FragmentNavigator fragmentNavigator;
    private Subscription rxSubscription;
    private Boolean isLogin;
    private String type = "";
    private String navPos = "";
    /**
     * Set in onServiceConnected before MyThread is started, so the thread always reads from an
     * assigned binder.
     */
    NewsListenerService.MyBinder mBinder;
    /**
     * Last value read by MyThread; written on that background thread.
     */
    public String count = "";
    private Handler handler;
    private Boolean yushou_isLogin;
    private RadioButton rb_shop;
    private RadioButton rb_wode;
    private RadioButton rb_home;
    private RadioButton rb_yushoubao;

    /**
     * At most one reader thread is kept here, so a reconnect or onDestroy can interrupt it.
     */
    private MyThread myThread;

    //创建ServiceConnection的匿名类
    private ServiceConnection connection = new ServiceConnection() {

        //重写onServiceConnected()方法和onServiceDisconnected()方法
        //在Activity与Service建立关联和解除关联的时候调用
        @Override
        public void onServiceDisconnected(ComponentName name) {

        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            //在Activity与Service建立关联时调用
            mBinder = (NewsListenerService.MyBinder) service;
            if (myThread != null) {
                myThread.interrupt();   //重新关联时先停掉上一个读取线程
            }
            myThread = new MyThread();
            myThread.start();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so binding is requested each time the screen returns to the front;
        // BIND_AUTO_CREATE starts the service if it is not running.
        Intent bindIntent = new Intent(this, NewsListenerService.class);
        //绑定Activity与Service关联
        bindService(bindIntent,connection,Context.BIND_AUTO_CREATE);
    }

    /**
     * Polling loop: reads the count from the binder, skips null or empty strings, and sends the
     * parsed number as arg1 of a Message to handler so the UI-side work runs on the main thread. A
     * count that is not a valid int makes Integer.parseInt throw and ends the thread. An interrupt
     * during sleep makes run return; one at any other moment is seen by the loop condition or
     * makes the next sleep throw at once.
     */
    class MyThread extends Thread{
        @Override
        public void run() {
            while(!isInterrupted()){
                count = mBinder.getNews();
                if(count != null && !count.equals("") ) {
                    // Message.obtain reuses a pooled message instead of allocating a new one on
                    // every poll.
                    Message msg = Message.obtain();
                    msg.arg1 = Integer.parseInt(count);
                    handler.sendMessage(msg);
                }
                try {
                    sleep(3000);
                } catch (InterruptedException e) {
                    return;   //界面销毁或重新关联，停止读取
                }
            }
        }
    }
    int i = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initImageView();

        // Home is the starting tab, matching DEFAULT_POSITION 0.
        checkId = R.id.rb_home;

        rb_shop = (RadioButton) findViewById(R.id.rb_shop);
        rb_wode = (RadioButton) findViewById(R.id.rb_wode);
        rb_home = (RadioButton) findViewById(R.id.rb_home);
        rb_yushoubao = (RadioButton) findViewById(R.id.rb_yushoubao);

        //底部导航
        fragmentNavigator = new FragmentNavigator(getSupportFragmentManager(), new HomeNavigatorAdapter(), R.id.container);
        // Fragment positions used throughout this class: 0 home, 1 tea, 2 yushoubao, 3 shop, 4
        // wode, all placed in R.id.container.
        fragmentNavigator.setDefaultPosition(DEFAULT_POSITION);
        fragmentNavigator.onCreate(savedInstanceState);
        fragmentNavigator.showFragment(DEFAULT_POSITION);

        // The no-argument Handler binds to the looper of the thread running onCreate, the main
        // thread, so handleMessage runs there even though MyThread sends the messages. It is
        // assigned before onResume binds the service, so the reader thread never sees it unset.
        // The count is re-posted as a string, for example arg1 7 becomes "7".
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                RxBus.getDefault().post(new MessageEvent(msg.arg1 + ""));
                Log.e(TAG, "handleMessage: " + msg.arg1);
            }
        };
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // "ShoppingCart" jumps to position 3 and "yushou" to position 2, with the matching radio
        // buttons set by hand; any other or missing type leaves the current tab.
        type = intent.getStringExtra("type");
        /**
         * fragment中调用startActivity跳转页面并且finish当前页面时，会走onNewIntent()
         */
        if ("ShoppingCart".equals(type)){
            fragmentNavigator.showFragment(3, true);
            checkId = R.id.rb_shop;
            rb_shop.setChecked(true);
            rb_wode.setChecked(false);
        }else if("yushou".equals(type)){
            fragmentNavigator.showFragment(2, true);
            checkId = R.id.rb_yushoubao;
            rb_yushoubao.setChecked(true);
            rb_home.setChecked(false);
        }
        // navPos "5" asks for the wode tab (position 4); it is shown only when the stored isLogin
        // flag is true, otherwise login opens and the radio group returns to checkId.
        navPos = intent.getStringExtra("navPos");
        if(navPos != null && navPos.equals("5")) {
            isLogin = SharedPreferencesUtil.getBoolean("isLogin");//登录状态
            if(!isLogin) {
                Intent loginIntent  = new Intent(this, LoginActivity.class);
                startActivityForResult(loginIntent, REQUEST_LOGIN);
                rg_tab.check(checkId);
            } else {
                fragmentNavigator.showFragment(4);
                checkId = R.id.rb_wode;
                rb_wode.setChecked(true);
                rb_shop.setChecked(false);
                RxBus.getDefault().post(new RefreshMoney());
            }

        }
    }

    /**
     * Registers this activity as the click listener for all five tab buttons and keeps the radio
     * group for later check calls.
     */
    private void initImageView() {
        rg_tab = (RadioGroup) findViewById(R.id.rg_tab);
        findViewById(R.id.rb_home).setOnClickListener(this);
        findViewById(R.id.rb_tea).setOnClickListener(this);
        findViewById(R.id.rb_yushoubao).setOnClickListener(this);
        findViewById(R.id.rb_shop).setOnClickListener(this);
        findViewById(R.id.rb_wode).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Home and tea show at once. Yushoubao needs the stored yushou_isLogin flag, and shop and
        // wode need isLogin. When a flag is false, YushouActivity or the login screen opens and
        // rg_tab.check(checkId) puts the selection back on the tab still shown, since the click
        // has already checked the new button.
        switch (v.getId()) {
            case R.id.rb_home:
                fragmentNavigator.showFragment(0, true);
                checkId = R.id.rb_home;
                break;
            case R.id.rb_tea:
                fragmentNavigator.showFragment(1, true);
                checkId = R.id.rb_tea;
                break;
            case R.id.rb_yushoubao:
                yushou_isLogin = SharedPreferencesUtil.getBoolean("yushou_isLogin");//预售登录状态
                if(!yushou_isLogin) {
                    Intent intent  = new Intent(this, YushouActivity.class);
                    startActivityForResult(intent, REQUEST_YUSHOU);
                    rg_tab.check(checkId);
                }else {
                    fragmentNavigator.showFragment(2, true);
                    checkId = R.id.rb_yushoubao;
                }
                break;
            case R.id.rb_shop:
                isLogin = SharedPreferencesUtil.getBoolean("isLogin");//登录状态
                if(!isLogin) {
                    Intent intent  = new Intent(this, LoginActivity.class);
                    startActivityForResult(intent, REQUEST_LOGIN);
                    rg_tab.check(checkId);
                }else {
                    fragmentNavigator.showFragment(3);
                    checkId = R.id.rb_shop;
                    // ShopCarEvnet is posted on RxBus only after the cart fragment is shown;
                    // RefreshMoney plays the same part for the wode tab.
                    RxBus.getDefault().post(new ShopCarEvnet());
                }
                break;
            case R.id.rb_wode:
                isLogin = SharedPreferencesUtil.getBoolean("isLogin");//登录状态
                if(!isLogin) {
                    Intent intent  = new Intent(this, LoginActivity.class);
                    startActivityForResult(intent, REQUEST_LOGIN);
                    rg_tab.check(checkId);
                }else {
                    fragmentNavigator.showFragment(4);
                    checkId = R.id.rb_wode;
                    RxBus.getDefault().post(new RefreshMoney());
                }
            default:
                break;

        }

    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful login returns to the home tab. A successful YushouActivity shows position 2
        // and records it in checkId. REQUEST_SETTING with OK, marked as logout, opens login again
        // and resets to home. Other codes and non-OK results leave the tabs as they are.
        if(requestCode == REQUEST_LOGIN && resultCode == RESULT_OK) {//登录成功
            fragmentNavigator.showFragment(0, true);
            rg_tab.check(R.id.rb_home);
        } else if(requestCode == REQUEST_YUSHOU && resultCode == RESULT_OK) {
            fragmentNavigator.showFragment(2, true);
            rg_tab.check(R.id.rb_yushoubao);
            checkId = R.id.rb_yushoubao;
        }else if(requestCode == REQUEST_SETTING && resultCode == RESULT_OK) {//退出登录成功
            Intent intent  = new Intent(this, LoginActivity.class);
            startActivityForResult(intent, REQUEST_LOGIN);
            fragmentNavigator.showFragment(0, true);
            rg_tab.check(R.id.rb_home);
            checkId = R.id.rb_home;
        }
    }

    @Override
    protected void onDestroy() {
        // Teardown: the reader thread is interrupted first, then the binding made in onResume is
        // released and the service is stopped explicitly.
        super.onDestroy();
        //停止读取消息数的线程
        if (myThread != null) {
            myThread.interrupt();
        }
        //解除Activity与Service同的关联关系
        unbindService(connection);
        //手动停止Service
        Intent serviceIntent = new Intent(this,NewsListenerService.class);
        stopService(serviceIntent);
    }

    /**
     * Time of the last back press that showed the exit toast; it starts at 0, so the first press
     * always toasts.
     */
    private long mExitTime;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // Double press to exit: a press more than 2000 ms after mExitTime toasts and
                // resets the timer, and a press within 2000 ms finishes. Example: presses at 10000
                // and 11500 ms exit, while presses at 10000 and 12500 ms only toast twice.
                if ((System.currentTimeMillis() - mExitTime) > 2000) {
                    Toast.makeText(MainActivity.this, "在按一次退出", Toast.LENGTH_SHORT).show();
                    mExitTime = System.currentTimeMillis();
                } else {
                    finish();
                }
                handled = true;
                break;
            case KeyEvent.KEYCODE_MENU://屏蔽菜单键
                handled = true;
                break;

            default:
                // All other keys get the default handling.
                handled = super.onKeyDown(keyCode, event);
                break;
        }
        return handled;
    }
}
