package com.garteno.teacity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import com.garteno.teacity.activity.LoginActivity;
import com.garteno.teacity.service.NewsListenerService;
import com.garteno.teacity.share.SharedPreferencesUser;

import java.net.URL;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.concurrent.Callable;

import teashop.ShopServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the shop server stand-in once per test class, on the port of the app's server setting, and
 * waits for server replies the way a user waits for a screen: bounded, idling the main looper.
 */
public abstract class ShopTestBase {
    /** members of the server's seed: a common user and an agent, both with the password below */
    protected static final String COMMON_MOBILE = "13800138000";
    protected static final String AGENT_MOBILE = "13900139000";
    protected static final String PASSWORD = "abc123";

    private static ShopServer server;

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            String url = RuntimeEnvironment.getApplication().getString(R.string.server_url);
            server = ShopServer.start(Uri.parse(url).getPort());
        }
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

    @AfterClass
    public static void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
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

    /** Logs in through LoginActivity as a user does: types the mobile and password, taps the button. */
    protected static void login(String mobile, String password) throws Exception {
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.phone)).setText(mobile);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        click(login.findViewById(R.id.login));
        waitFor(login::isFinishing);
        assertTrue(SharedPreferencesUser.getInstance().getLoginBean() != null);
    }

    /** the server of this test class, which plays the phone that receives the SMS code */
    protected static ShopServer server() {
        return server;
    }

    /**
     * Plays the WebView, which runs no script here: fetches the page it loaded from the server, reads the
     * argument of the page's JavaScriptInterface.method('...') button and calls the interface the screen
     * registered with it.
     */
    protected static void tapPageButton(WebView webView, String method) throws Exception {
        String url = shadowOf(webView).getLastLoadedUrl();
        String page;
        try (java.util.Scanner in = new java.util.Scanner(new URL(url).openStream(), "UTF-8")) {
            page = in.useDelimiter("\\A").next();
        }
        Matcher call = Pattern.compile("JavaScriptInterface\\." + method + "\\('([^']*)'\\)").matcher(page);
        assertTrue(method + " on " + url, call.find());
        Object js = shadowOf(webView).getJavascriptInterface("JavaScriptInterface");
        java.lang.reflect.Method handler = js.getClass().getMethod(method, String.class);
        handler.setAccessible(true);
        handler.invoke(js, call.group(1).replace("&amp;", "&"));
        shadowOf(Looper.getMainLooper()).idle();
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
