/*
 * Robolectric tests drive the main screen's tabs against the shared test base's server and check
 * what each tab's fragment shows. openMain builds a fresh MainActivity before every test; each
 * test then clicks tab buttons or pulls lists, finds views inside the shown fragment and polls
 * with waitFor until adapter counts or texts match, since the lists fill from replies that arrive
 * later. Paged lists take pages of 10, and a page shorter than that is treated as the last. With
 * nobody logged in, the cart and mine tabs start the login screen instead of switching.
 */
package com.garteno.teacity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garteno.teacity.activity.LoginActivity;
import com.garteno.teacity.activity.MainActivity;
import com.garteno.teacity.activity.YushouActivity;
import com.garteno.teacity.fragment.HomeFragment;
import com.garteno.teacity.fragment.TeaFragment;
import com.garteno.teacity.fragment.YushouFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainTabsTest extends ShopTestBase {
    private MainActivity main;

    @Before
    public void openMain() {
        // setupActivity runs create, start and resume, so the tab fragments exist before a test
        // looks for their views.
        main = Robolectric.setupActivity(MainActivity.class);
    }

    @Test
    public void homeShowsHotGoodsAndLoadMoreBringsTheNextPage() throws Exception {
        View home = fragmentView(main, HomeFragment.class);
        final RecyclerView goods = (RecyclerView) home.findViewById(R.id.recyclerview);
        waitFor(() -> goods.getAdapter().getItemCount() == 10);
        // the best-selling goods come first
        waitFor(() -> texts(goods).contains("正山小种 特级"));

        // The RecyclerView sits two levels inside the ScrollView, and the pulls are made on that
        // scroll view; per the comments below, true pulls down to refresh and false pulls up to
        // load more.
        ScrollView scroll = (ScrollView) goods.getParent().getParent();
        pull(scroll, false);
        // The first page holds 10 goods and the second 7, so the total is 17; 7 is fewer than 10,
        // so the next pull asks for nothing and only toasts that there is no more data.
        waitFor(() -> goods.getAdapter().getItemCount() == 17);
        // a short page was the last one
        pull(scroll, false);
        assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());
        assertEquals(17, goods.getAdapter().getItemCount());

        // a pull-down refresh starts over, and loading more works again
        ShadowToast.reset();
        pull(scroll, true);
        waitFor(() -> goods.getAdapter().getItemCount() == 10);
        pull(scroll, false);
        waitFor(() -> goods.getAdapter().getItemCount() == 17);
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        pull(scroll, false);
        assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void teaTabListsGoodsAndACategoryNarrowsTheList() throws Exception {
        click(main.findViewById(R.id.rb_tea));
        View tea = fragmentView(main, TeaFragment.class);
        final RecyclerView goods = (RecyclerView) tea.findViewById(R.id.recyclerview);
        waitFor(() -> goods.getAdapter().getItemCount() == 10);
        // The tea tab is pulled on its RecyclerView directly, not on a scroll parent; its second
        // page adds 4 goods, taking 10 to 14, and that short page ends the list.
        pull(goods, false);
        waitFor(() -> goods.getAdapter().getItemCount() == 14);
        pull(goods, false);
        assertEquals("没有更多数据", ShadowToast.getTextOfLatestToast());

        click(tea.findViewById(R.id.filter_all_classify));
        // The category filter opens a PopupWindow, taken as the latest one the application shadow
        // recorded.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        final ListView big = (ListView) pop.getContentView().findViewById(R.id.classifyListView);
        // The left list shows 3 top categories; picking the first loads 2 subcategories into the
        // right list, and picking the first of those narrows the goods to 2.
        waitFor(() -> big.getChildCount() == 3);
        assertEquals("红茶", ((TextView) big.getChildAt(0).findViewById(R.id.pop_name)).getText().toString());
        big.performItemClick(big.getChildAt(0), 0, 0);
        final ListView small = (ListView) pop.getContentView().findViewById(R.id.typeListView);
        waitFor(() -> small.getChildCount() == 2);
        small.performItemClick(small.getChildAt(0), 0, 0);   // 正山小种

        waitFor(() -> goods.getAdapter().getItemCount() == 2);
        waitFor(() -> texts(goods).containsAll(Arrays.asList("正山小种 特级", "正山小种 一级")));
    }

    @Test
    public void aSearchSentTwiceQuicklyListsItsGoodsOnce() throws Exception {
        click(main.findViewById(R.id.rb_tea));
        View tea = fragmentView(main, TeaFragment.class);
        settle(tea);
        final RecyclerView goods = (RecyclerView) tea.findViewById(R.id.recyclerview);
        EditText box = (EditText) tea.findViewById(R.id.edit_query);
        box.setText("龙井");
        // both go out before the first reply comes in
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> texts(goods).contains("西湖龙井 雨前"));
        // The wait ends when the count leaves 2 or after about one second, whichever comes first;
        // the assertion then fails if a second reply had added the same goods again.
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> goods.getAdapter().getItemCount() != 2 || System.currentTimeMillis() > end);
        assertEquals(2, goods.getAdapter().getItemCount());
    }

    @Test
    public void eachPresaleSlideOnHomeShowsItsOwnDatesAlsoWhenADateCarriesNoTime() throws Exception {
        // Before the home banner is read, the goods with id "201" in the server's shop data gets a
        // start date with no time part, set through reflection on its private field.
        for (Object goods : (java.util.List<?>) field(field(server(), "shop"), "goods")) {
            if ("201".equals(field(goods, "id"))) {
                java.lang.reflect.Field start = goods.getClass().getDeclaredField("preSaleStartDate");
                start.setAccessible(true);
                start.set(goods, "2017-06-01");
            }
        }
        View banner = fragmentView(main, HomeFragment.class).findViewById(R.id.banner1);
        waitFor(() -> texts(banner).size() > 0 && texts(banner).get(0).startsWith("预售时间"));
        // The first banner text must still begin with the date as given, followed by "至".
        assertTrue(texts(banner).get(0), texts(banner).get(0).startsWith("预售时间：2017-06-01至"));
    }

    @Test
    public void presaleTabShowsItsGuideOnceThenListsPresaleGoods() throws Exception {
        RadioGroup tabs = (RadioGroup) main.findViewById(R.id.rg_tab);
        // backing out of the guide leaves the shown page's tab checked
        click(main.findViewById(R.id.rb_yushoubao));
        Intent guide = shadowOf(main).getNextStartedActivity();
        // Cancelling the guide sends RESULT_CANCELED back, and the tab of the page still shown,
        // home, must stay checked.
        shadowOf(main).receiveResult(guide, Activity.RESULT_CANCELED, null);
        assertEquals(R.id.rb_home, tabs.getCheckedRadioButtonId());

        click(main.findViewById(R.id.rb_yushoubao));
        guide = shadowOf(main).getNextStartedActivity();
        assertEquals(YushouActivity.class.getName(), guide.getComponent().getClassName());
        YushouActivity yushou = Robolectric.buildActivity(YushouActivity.class, guide).setup().get();
        ((ViewPager) yushou.findViewById(R.id.guide_viewpager)).setCurrentItem(2, false);
        waitFor(yushou::isFinishing);
        // The guide's own result intent is handed back to main as RESULT_OK, which opens the
        // presale page.
        shadowOf(main).receiveResult(guide, Activity.RESULT_OK, shadowOf(yushou).getResultIntent());

        final RecyclerView goods = (RecyclerView) fragmentView(main, YushouFragment.class).findViewById(R.id.recyclerview);
        waitFor(() -> goods.getAdapter().getItemCount() == 3);
        waitFor(() -> texts(goods).contains("秋茶铁观音（预售）"));
        assertEquals(R.id.rb_yushoubao, tabs.getCheckedRadioButtonId());
        // a login gate leaves the presale tab checked
        click(main.findViewById(R.id.rb_shop));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(R.id.rb_yushoubao, tabs.getCheckedRadioButtonId());

        // the guide is not shown again
        click(main.findViewById(R.id.rb_home));
        click(main.findViewById(R.id.rb_yushoubao));
        assertEquals(null, shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void cartAndMineTabsAskForLoginWhenNobodyIsLoggedIn() throws Exception {
        click(main.findViewById(R.id.rb_shop));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        click(main.findViewById(R.id.rb_wode));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
