/*
 * Walks the app from the launcher screen as a user would. Each loop turn builds whichever screen
 * the previous one started, until MainActivity is reached; on the guide it jumps straight to the
 * third page. It then waits for the goods and their pictures, prints every shown text depth first
 * and draws the window into a PNG. ShopTestBase's helpers are called statically, since this class
 * does not extend it.
 */
package com.garteno.teacity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garteno.teacity.activity.GuideActivity;
import com.garteno.teacity.activity.MainActivity;
import com.garteno.teacity.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

/**
 * The start (README): runs the launcher SplashActivity against the running shop server stand-in, follows it
 * to the screen it leads to, prints that screen's texts and saves a screenshot to target/start.png.
 * Not a test: surefire runs it only when named (-Dtest=AppStart).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        ShopTestBase.bindNewsService();
        Activity screen = Robolectric.setupActivity(SplashActivity.class);
        while (!(screen instanceof MainActivity)) {
            Intent next = ShopTestBase.nextStarted(screen);
            // The class named by the intent is loaded and built with that intent, so the walk
            // follows whatever chain of screens the app takes.
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            if (screen instanceof GuideActivity) {
                ViewPager pager = (ViewPager) screen.findViewById(R.id.guide_viewpager);
                ShopTestBase.waitFor(() -> pager.getChildCount() > 0);
                // Index 2 is the guide's third page, set without animation; from there the guide
                // starts the next screen, which the loop follows.
                pager.setCurrentItem(2, false);
            }
        }
        final RecyclerView goods = (RecyclerView) screen.findViewById(R.id.recyclerview);
        ShopTestBase.waitFor(() -> goods.getChildCount() > 0);
        // Fifty extra waits with an always-true condition give queued picture loads turns to
        // finish before the shot.
        for (int i = 0; i < 50; i++) {
            ShopTestBase.waitFor(() -> true);  // let the pictures arrive
        }

        View root = screen.getWindow().getDecorView();
        System.out.println("== " + screen.getClass().getSimpleName());
        print(root);
        // Native graphics mode makes draw() paint real pixels into this window-sized bitmap.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (OutputStream out = new FileOutputStream("target/start.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screenshot: target/start.png");
    }

    private static void print(View view) {
        // Hidden views and everything under them are skipped.
        if (!view.isShown()) {
            return;
        }
        // A TextView with text is printed; an empty one prints nothing, and only ViewGroups are
        // walked into.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
