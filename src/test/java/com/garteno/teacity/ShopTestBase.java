package com.garteno.teacity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.garteno.teacity.activity.LoginActivity;
import com.garteno.teacity.activity.MainActivity;
import com.garteno.teacity.dialog.LoadingDialog;
import com.garteno.teacity.service.NewsListenerService;
import com.garteno.teacity.share.SharedPreferencesUser;

import com.zhy.http.okhttp.request.RequestCall;

import in.srain.cube.views.ptr.PtrFrameLayout;

import okhttp3.OkHttpClient;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.concurrent.Callable;

import teashop.ShopServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the shop server stand-in afresh for each test, from its seed, on the port of the app's server
 * setting, and waits for server replies the way a user waits for a screen: bounded, idling the main looper.
 */
public abstract class ShopTestBase {
    /** members of the server's seed: a common user and an agent, both with the password below */
    protected static final String COMMON_MOBILE = "13800138000";
    protected static final String AGENT_MOBILE = "13900139000";
    protected static final String PASSWORD = "abc123";

    private static ShopServer server;

    /** screens opened through open(), closed after the test */
    private final List<ActivityController<?>> screens = new ArrayList<>();

    /**
     * Each test starts from the seed: what one test changes on the server stays in that test. The last test's
     * server stops only here, so that its requests still on their way get their answers, not an error.
     */
    @Before
    public void startServer() throws Exception {
        stopServer();
        String url = RuntimeEnvironment.getApplication().getString(R.string.server_url);
        server = ShopServer.start(Uri.parse(url).getPort());
        bindNewsService();
    }

    /** As on a device, binding the news service hands out the real service's binder. */
    protected static void bindNewsService() {
        newsService = Robolectric.buildService(NewsListenerService.class).create();
        NewsListenerService news = newsService.get();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), NewsListenerService.class), news.onBind(null));
    }

    private static ServiceController<NewsListenerService> newsService;

    /** The test's service stops with it, so MainActivity's polling threads of past tests post nothing more. */
    @After
    public void stopNewsService() {
        newsService.destroy();
    }

    @After
    public void closeScreens() throws Exception {
        // replies still on their way land in this test, not while the next one sets up
        Field client = RequestCall.class.getDeclaredField("CLIENT");
        client.setAccessible(true);
        OkHttpClient http = (OkHttpClient) client.get(null);
        waitFor(() -> http.dispatcher().runningCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
        // so that replies still on their way lay out no screen of this test in the next one
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.get(i).pause().stop().destroy();
        }
        // screens started otherwise, and dialogs, leave their windows: the app's countdown threads and late
        // replies would have them laid out while the next test sets up. Dialogs are dismissed, as a late reply
        // may dismiss its own loading dialog again.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            windows.removeView(windows.getRootView(name), true);
        }
    }

    @AfterClass
    public static void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Opens the screen as the app starts it; it is closed after the test. */
    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        screens.add(screen);
        return screen.get();
    }

    /** Lets time pass on the main looper until the condition holds, for at most 10 s. */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
    }

    /**
     * Lets a screen's first loads answer before the test acts, as a user's first look does: its pull-to-refresh
     * lists start refreshing 100 ms after they are made, and a reply that left before a change would otherwise
     * land after it. Screens that end their refresh before the reply comes show their loading dialog until it does.
     */
    protected static void settle(View screen) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        waitFor(() -> !refreshing(screen) && !loading(screen));
    }

    private static boolean loading(View screen) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof LoadingDialog && dialog.isShowing()
                    && ((ContextWrapper) dialog.getContext()).getBaseContext() == screen.getContext()) {
                return true;
            }
        }
        return false;
    }

    private static boolean refreshing(View view) {
        if (view instanceof PtrFrameLayout && ((PtrFrameLayout) view).isRefreshing()) {
            return true;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (refreshing(((ViewGroup) view).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    /** Logs in through LoginActivity as a user does: types the mobile and password, taps the button. */
    protected static void login(String mobile, String password) throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.phone, mobile);
        type(login, R.id.password, password);
        click(login.findViewById(R.id.login));
        waitFor(login::isFinishing);
        assertTrue(SharedPreferencesUser.getInstance().getLoginBean() != null);
    }

    /** the server of this test class, which plays the phone that receives the SMS code */
    protected static ShopServer server() {
        return server;
    }

    /** a field of the server's state, as a test reads or changes it in the part the shop (or another phone) plays */
    protected static Object field(Object owner, String name) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    protected static void set(Object owner, String name, Object value) throws Exception {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(owner, value);
    }

    /** the server's record of that id in one of its lists ("orders", "goods", ...) */
    protected static Object seeded(String list, String id) throws Exception {
        for (Object o : (List<?>) field(field(server(), "shop"), list)) {
            if (id.equals(o instanceof Map ? ((Map<?, ?>) o).get("id") : field(o, "id"))) {
                return o;
            }
        }
        throw new AssertionError(list + " " + id);
    }

    /**
     * Plays the WebView, which runs no script here: fetches the page it loaded from the server, reads the
     * argument of the page's JavaScriptInterface.method('...') button and calls the interface the screen
     * registered with it, on a thread of its own as the WebView does.
     */
    protected static void tapPageButton(WebView webView, String method) throws Exception {
        String url = shadowOf(webView).getLastLoadedUrl();
        String page = page(webView);
        Matcher call = Pattern.compile("JavaScriptInterface\\." + method + "\\('([^']*)'\\)").matcher(page);
        assertTrue(method + " on " + url, call.find());
        Object js = shadowOf(webView).getJavascriptInterface("JavaScriptInterface");
        java.lang.reflect.Method handler = js.getClass().getMethod(method, String.class);
        handler.setAccessible(true);
        final Exception[] thrown = new Exception[1];
        Thread bridge = new Thread(() -> {   // the WebView calls its interface on a thread of its own
            try {
                handler.invoke(js, call.group(1).replace("&amp;", "&"));
            } catch (Exception e) {
                thrown[0] = e;
            }
        });
        bridge.start();
        bridge.join();
        if (thrown[0] != null) {
            throw thrown[0];
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Scrolls to the group's last item row, the one that carries an order's total and buttons, and returns it. */
    protected static View lastItemRow(final ExpandableListView list, final int group) throws Exception {
        final int last = list.getExpandableListAdapter().getChildrenCount(group) - 1;
        list.setSelectedChild(group, last, true);
        final View[] row = new View[1];
        waitFor(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                long p = list.getExpandableListPosition(list.getFirstVisiblePosition() + i);
                if (ExpandableListView.getPackedPositionType(p) == ExpandableListView.PACKED_POSITION_TYPE_CHILD
                        && ExpandableListView.getPackedPositionGroup(p) == group
                        && ExpandableListView.getPackedPositionChild(p) == last) {
                    row[0] = list.getChildAt(i);
                    return true;
                }
            }
            return false;
        });
        return row[0];
    }

    /** Drags a finger down or up the frame, from one height to the other, in ten moves. */
    protected static void drag(View frame, float fromY, float toY) {
        long t = SystemClock.uptimeMillis();
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        for (int i = 1; i <= 10; i++) {
            float y = fromY + (toY - fromY) * i / 10;
            frame.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 100, toY, 0));
    }

    /** Pulls the list's frame down at the list's top (a refresh) or up at its end (load more), once its last pull has closed. */
    protected static void pull(final View list, final boolean down) throws Exception {
        waitFor(() -> {
            if (list instanceof AbsListView) {
                ((AbsListView) list).setSelection(down ? 0 : ((AbsListView) list).getCount() - 1);
            } else {
                list.scrollBy(0, down ? -100000 : 100000);
            }
            return list.getTranslationY() == 0 && !list.canScrollVertically(down ? -1 : 1);
        });
        drag((View) list.getParent(), down ? 50 : 400, down ? 600 : 50);
    }

    /** Refreshes the list to a full page, then pulls up: the next page comes, with no "no more data". */
    protected static void refreshThenLoadMore(View list, Callable<Integer> shown, int page, int all) throws Exception {
        pull(list, true);
        waitFor(() -> shown.call() == page);
        ShadowToast.reset();
        pull(list, false);
        waitFor(() -> shown.call() == all || ShadowToast.getTextOfLatestToast() != null);
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    /**
     * Adds copies of an entry of the server's list (an order, a coupon ...) under new ids and order numbers, as if
     * made meanwhile from another phone.
     */
    @SuppressWarnings("unchecked")
    protected static void copies(String list, String id, int times) throws Exception {
        Object source = seeded(list, id);
        List<Object> entries = (List<Object>) field(field(server(), "shop"), list);
        for (int i = 0; i < times; i++) {
            if (source instanceof Map) {
                Map<String, String> copy = new HashMap<>((Map<String, String>) source);
                copy.put("id", id + "0" + entries.size());
                entries.add(copy);
                continue;
            }
            Constructor<?> make = source.getClass().getDeclaredConstructor();
            make.setAccessible(true);
            Object copy = make.newInstance();
            for (Field f : source.getClass().getDeclaredFields()) {
                boolean number = f.getName().equals("id") || f.getName().equals("orderSn");
                set(copy, f.getName(), number ? field(source, f.getName()) + "0" + entries.size() : field(source, f.getName()));
            }
            entries.add(copy);
        }
    }

    /** the page the WebView loaded, as the server serves it now */
    protected static String page(WebView webView) throws Exception {
        try (java.util.Scanner in = new java.util.Scanner(new URL(shadowOf(webView).getLastLoadedUrl()).openStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }

    protected static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    protected static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    protected static String text(View root, int id) {
        return text(root.findViewById(id));
    }

    protected static String text(Activity screen, int id) {
        return text(screen.findViewById(id));
    }

    /** the texts of a view and of the views inside it, top down */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** the view of the main screen's fragment of that type */
    protected static View fragmentView(MainActivity main, Class<?> type) {
        return main.getSupportFragmentManager().findFragmentByTag(type.getSimpleName()).getView();
    }

    protected static void click(View view) {
        assertTrue(view.performClick());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the next activity the given one starts. */
    protected static Intent nextStarted(final Activity activity) throws Exception {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }
}
