package com.garteno.teacity;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garteno.teacity.activity.AddAddressActivity;
import com.garteno.teacity.activity.EditAddressActivity;
import com.garteno.teacity.activity.MainActivity;
import com.garteno.teacity.activity.MeCouponActivity;
import com.garteno.teacity.activity.MyAddressActivity;
import com.garteno.teacity.fragment.MineFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MineTest extends ShopTestBase {
    private MainActivity main;

    /** each test starts from the seed: what one test changes is kept by the server per member */
    @After
    public void freshServer() {
        stopServer();
    }

    /** logs in and opens the Mine tab; returns its view */
    private View mine(String mobile) throws Exception {
        login(mobile, PASSWORD);
        main = Robolectric.setupActivity(MainActivity.class);
        click(main.findViewById(R.id.rb_wode));
        return main.getSupportFragmentManager().findFragmentByTag(MineFragment.class.getSimpleName()).getView();
    }

    /** taps a Mine row and starts the screen it opens, with the Intent the app built */
    private <T extends Activity> ActivityController<T> open(View mine, int row, Class<T> type) throws Exception {
        click(mine.findViewById(row));
        Intent intent = nextStarted(main);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static List<String> rows(ListView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(text(list.getChildAt(i), id));
        }
        return out;
    }

    /** the address rows as "name|address|默认" */
    private static List<String> addresses(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            ImageView check = (ImageView) row.findViewById(R.id.image_select);
            boolean isDefault = shadowOf(check.getDrawable()).getCreatedFromResId() == R.drawable.address_check1;
            out.add(text(row, R.id.name) + "|" + text(row, R.id.address) + (isDefault ? "|默认" : ""));
        }
        return out;
    }

    /** waits until the list shows these rows */
    private static void assertAddresses(ListView list, String... expected) throws Exception {
        try {
            waitFor(() -> addresses(list).equals(Arrays.asList(expected)));
        } catch (AssertionError e) {
            assertEquals(Arrays.asList(expected), addresses(list));
        }
    }

    // ------------------------------------------------------------------ coupons

    @Test
    public void myCouponsShowEachStateInItsTab() throws Exception {
        MeCouponActivity coupons = open(mine(COMMON_MOBILE), R.id.coupon, MeCouponActivity.class).get();
        ViewPager pager = (ViewPager) coupons.findViewById(R.id.viewpager);
        List<List<String>> tabs = new ArrayList<>();
        for (int tab = 0; tab < 3; tab++) {
            pager.setCurrentItem(tab, false);
            final ListView list = (ListView) pager.getChildAt(tab).findViewById(R.id.couponListView);
            waitFor(() -> list.getChildCount() > 0);
            tabs.add(rows(list, R.id.coupon_name));
        }
        assertEquals(Arrays.asList(Arrays.asList("新人优惠券", "满200减30"), Arrays.asList("春茶券"),
                Arrays.asList("新人优惠券")), tabs);
    }

    // ------------------------------------------------------------------ addresses

    private static final String HOME = "王小明|福建省福州市鼓楼区五四路100号";
    private static final String OFFICE = "王小明|福建省厦门市思明区中山路8号";

    private ListView addressList(Activity addresses) {
        return (ListView) addresses.findViewById(R.id.addressListView);
    }

    @Test
    public void myAddressesListTheMembersAddressesWithTheDefaultChecked() throws Exception {
        MyAddressActivity addresses = open(mine(COMMON_MOBILE), R.id.me_address, MyAddressActivity.class).get();
        assertAddresses(addressList(addresses), HOME + "|默认", OFFICE);
    }

    @Test
    public void tappingAnAddressMakesItTheOneDefault() throws Exception {
        MyAddressActivity addresses = open(mine(COMMON_MOBILE), R.id.me_address, MyAddressActivity.class).get();
        ListView list = addressList(addresses);
        assertAddresses(list, HOME + "|默认", OFFICE);
        click(list.getChildAt(1));
        waitFor(() -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
        assertAddresses(list, HOME, OFFICE + "|默认");
        // the server keeps it: a new visit shows the same
        assertAddresses(addressList(Robolectric.buildActivity(MyAddressActivity.class).setup().get()), HOME, OFFICE + "|默认");
    }

    @Test
    public void deletingAnAddressTakesItOffTheList() throws Exception {
        MyAddressActivity addresses = open(mine(COMMON_MOBILE), R.id.me_address, MyAddressActivity.class).get();
        ListView list = addressList(addresses);
        assertAddresses(list, HOME + "|默认", OFFICE);
        click(list.getChildAt(1).findViewById(R.id.tv_delect));
        assertAddresses(list, HOME + "|默认");
        assertAddresses(addressList(Robolectric.buildActivity(MyAddressActivity.class).setup().get()), HOME + "|默认");
    }

    @Test
    public void editingAnAddressShowsTheChangeInTheList() throws Exception {
        ActivityController<MyAddressActivity> controller = open(mine(COMMON_MOBILE), R.id.me_address, MyAddressActivity.class);
        ListView list = addressList(controller.get());
        assertAddresses(list, HOME + "|默认", OFFICE);
        click(list.getChildAt(1).findViewById(R.id.tv_edit));
        EditAddressActivity edit = Robolectric.buildActivity(EditAddressActivity.class, nextStarted(controller.get())).setup().get();
        assertEquals("中山路8号", ((EditText) edit.findViewById(R.id.et_detailed_address)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_name)).setText("李小红");
        ((EditText) edit.findViewById(R.id.et_detailed_address)).setText("鼓浪屿龙头路3号");
        click(edit.findViewById(R.id.tv_save));
        waitFor(edit::isFinishing);

        controller.pause().resume();
        assertAddresses(list, HOME + "|默认", "李小红|福建省厦门市思明区鼓浪屿龙头路3号");
    }

    @Test
    public void addingAnAddressPutsItInTheList() throws Exception {
        ActivityController<MyAddressActivity> controller = open(mine(AGENT_MOBILE), R.id.me_address, MyAddressActivity.class);
        ListView list = addressList(controller.get());
        assertAddresses(list, "陈经理|福建省福州市台江区茶亭街20号|默认");
        click(controller.get().findViewById(R.id.add_address));
        AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class, nextStarted(controller.get())).setup().get();
        fill(add, "赵六", "13712345678", "福建省", "泉州市", "鲤城区", "中山中路5号");
        click(add.findViewById(R.id.tv_save));
        waitFor(add::isFinishing);

        controller.pause().resume();
        assertAddresses(list, "陈经理|福建省福州市台江区茶亭街20号|默认", "赵六|福建省泉州市鲤城区中山中路5号");
    }

    private static void fill(Activity form, String... values) {
        int[] ids = {R.id.et_name, R.id.et_mobile, R.id.et_province, R.id.et_city, R.id.et_district, R.id.et_detailed_address};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) form.findViewById(ids[i])).setText(values[i]);
        }
    }

    @Test
    public void theAddressFormRefusesAnEmptyFieldOrAMalformedMobile() throws Exception {
        login(COMMON_MOBILE, PASSWORD);
        AddAddressActivity add = Robolectric.buildActivity(AddAddressActivity.class).setup().get();
        String[][] cases = {
                {"", "13712345678", "福建省", "泉州市", "鲤城区", "中山中路5号", "请输入收货人姓名"},
                {"赵六", "", "福建省", "泉州市", "鲤城区", "中山中路5号", "请输入手机号"},
                {"赵六", "1371234567", "福建省", "泉州市", "鲤城区", "中山中路5号", "请输入正确手机号"},
                {"赵六", "13712345678", "福建省", "", "鲤城区", "中山中路5号", "请输入所在地区"},
                {"赵六", "13712345678", "福建省", "泉州市", "鲤城区", "", "请输入详细地址"},
        };
        for (String[] c : cases) {
            fill(add, Arrays.copyOf(c, 6));
            click(add.findViewById(R.id.tv_save));
            assertEquals(c[6], ShadowToast.getTextOfLatestToast());
            assertFalse(add.isFinishing());
        }
        // nothing was saved
        assertAddresses(addressList(Robolectric.buildActivity(MyAddressActivity.class).setup().get()), HOME + "|默认", OFFICE);
    }
}
