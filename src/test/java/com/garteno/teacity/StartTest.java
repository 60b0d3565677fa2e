/*
 * Drives the app's launch under Robolectric against the test server from the shared base. The
 * splash screen's next started activity decides between the guide pager and the main screen. The
 * second test repeats the first launch with the server stopped, to check that a failure toast
 * shows and the route does not change.
 */
package com.garteno.teacity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.garteno.teacity.activity.GuideActivity;
import com.garteno.teacity.activity.MainActivity;
import com.garteno.teacity.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends ShopTestBase {

    @Test
    public void firstStartShowsGuideThenMainAndSecondStartGoesStraightToMain() throws Exception {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        Intent next = nextStarted(splash);
        assertEquals(GuideActivity.class.getName(), next.getComponent().getClassName());

        final GuideActivity guide = Robolectric.buildActivity(GuideActivity.class, next).setup().get();
        final ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_viewpager);
        // The guide has exactly three pages, so index 2 below is its last page.
        assertEquals(3, pager.getAdapter().getCount());
        // the three guide pictures come from the server (type 6)
        waitFor(() -> ((ImageView) pager.getChildAt(0).findViewById(R.id.image)).getDrawable() != null);
        // Moving straight to the last page, with no animation, is enough here for the guide to
        // start the main screen.
        pager.setCurrentItem(2, false);
        assertEquals(MainActivity.class.getName(), nextStarted(guide).getComponent().getClassName());

        // A fresh splash in the same test now skips the guide, so whatever marks the first start
        // as done survives from one activity to the next.
        SplashActivity again = Robolectric.setupActivity(SplashActivity.class);
        assertEquals(MainActivity.class.getName(), nextStarted(again).getComponent().getClassName());
    }

    @Test
    public void withoutTheServerTheStartSaysSoAndStillOpensTheApp() throws Exception {
        stopServer();
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        waitFor(() -> "网络连接失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
        // The route stays the guide even though the server request failed.
        assertEquals(GuideActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }
}
