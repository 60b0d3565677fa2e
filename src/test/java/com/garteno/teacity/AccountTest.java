/*
 * Drives the account screens under Robolectric against the shop server reached through
 * ShopTestBase: password, QQ and WeChat login, registration, password reset, mobile binding,
 * logout, profile editing and the settings pages. Robolectric only records the intent a screen
 * starts, so each test reads it with nextStarted and builds the next screen from it. Where the
 * caller waits for an answer, the test hands the result back with receiveResult. Checks are made
 * on toasts, started intents, shown texts and the login bean stored in SharedPreferencesUser,
 * which member() reads. The open helpers build on each other, startMain under openMine under
 * openSetting, each adding one step to the same path.
 */
package com.garteno.teacity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.garteno.teacity.activity.BindingPhoneActivity;
import com.garteno.teacity.activity.ForgetPwdActivity;
import com.garteno.teacity.activity.LoginActivity;
import com.garteno.teacity.activity.MainActivity;
import com.garteno.teacity.activity.ModifyPasswordActivity;
import com.garteno.teacity.activity.PersonalInfoEditActivity;
import com.garteno.teacity.activity.RegisterPhoneActivity;
import com.garteno.teacity.activity.SettingActivity;
import com.garteno.teacity.activity.WebViewActivity;
import com.garteno.teacity.bean.LoginBean;
import com.garteno.teacity.fragment.HomeFragment;
import com.garteno.teacity.fragment.MineFragment;
import com.garteno.teacity.fragment.ShopFragment;
import com.garteno.teacity.share.SharedPreferencesUser;
import com.garteno.teacity.utils.Constants;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountTest extends ShopTestBase {
    /** a mobile no member of the seed has */
    private static final String NEW_MOBILE = "13700137000";

    /**
     * Reads the member the app stored at login, so assertions check what was persisted; with no
     * stored login getLoginBean() is null, as the logout test shows, and this throws.
     */
    private static LoginBean.DataBean member() {
        return SharedPreferencesUser.getInstance().getLoginBean().getData();
    }

    /** Taps the button and waits for the toast it leads to. */
    private static String toastAfter(View button) throws Exception {
        // The count is taken before the tap so that only a toast raised by this tap ends the wait,
        // not one left from an earlier step.
        final int before = ShadowToast.shownToastCount();
        click(button);
        waitFor(() -> ShadowToast.shownToastCount() > before);
        return ShadowToast.getTextOfLatestToast();
    }

    /** Types the mobile, taps "send code", waits for the countdown and reads the code the phone received. */
    private static String sendCode(Activity screen, String mobile) throws Exception {
        // Works on any screen holding et_phone and send_verification_code; the register, reset and
        // binding screens here all do.
        type(screen, R.id.et_phone, mobile);
        final TextView button = (TextView) screen.findViewById(R.id.send_verification_code);
        assertEquals("验证码已发送", toastAfter(button));
        // The countdown text, such as "60s后重新发送", shows the request went through; while it runs
        // the button takes no taps.
        waitFor(() -> text(button).matches("\\d+s后重新发送"));
        assertFalse(button.isClickable());
        // The code is read from the server's record for that mobile, not from the screen.
        return server().smsCode(mobile);
    }

    private static byte[] fetch(String url) throws Exception {
        // Reads the whole body in 8 KB chunks until read() reports the end, returning the raw
        // bytes so a picture can be compared byte for byte.
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return out.toByteArray();
        }
    }

    /** Main as a user sees it before tapping on: Home with its goods. */
    private static MainActivity startMain() throws Exception {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // Home's goods list being filled shows its first request has answered, so later taps act
        // on a loaded screen.
        RecyclerView goods = (RecyclerView) fragmentView(main, HomeFragment.class).findViewById(R.id.recyclerview);
        waitFor(() -> goods.getAdapter().getItemCount() > 0);
        return main;
    }

    /** Main with the Mine tab open. */
    private static MainActivity openMine() throws Exception {
        MainActivity main = startMain();
        click(main.findViewById(R.id.rb_wode));
        return main;
    }

    /** Mine → 设置, once its wallet reply is in. */
    private static SettingActivity openSetting() throws Exception {
        MainActivity main = openMine();
        click(fragmentView(main, MineFragment.class).findViewById(R.id.setting));
        // The intent main recorded for the setting tap is built into a real SettingActivity; the
        // wait then lasts until the latest dialog is hidden, which relies on the screen having
        // shown one.
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, nextStarted(main)).setup().get();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        return setting;
    }

    /** Opens the page as WebViewActivity shows it: checks the screen's title, the page's title and a line of it. */
    private static void assertPage(Intent intent, String title, String line) throws Exception {
        // Fails first if the intent targets any screen other than WebViewActivity.
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        WebViewActivity screen = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals(title, text(screen.findViewById(R.id.header_title)));
        WebView webView = (WebView) screen.findViewById(R.id.webView);
        String page = page(webView);
        // The page text is the failure message, so a mismatch shows what the server sent.
        assertTrue(page, page.contains("<title>" + title + "</title>"));
        assertTrue(page, page.contains(line));
    }

    @Test
    public void loginFromTheCartTabReturnsHomeAndThenCartAndMineOpen() throws Exception {
        // Logged out, the cart tab starts the login screen instead of switching to the cart.
        MainActivity main = startMain();
        click(main.findViewById(R.id.rb_shop));
        Intent toLogin = nextStarted(main);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, toLogin).setup().get();
        type(login, R.id.phone, COMMON_MOBILE);
        type(login, R.id.password, PASSWORD);
        click(login.findViewById(R.id.login));
        waitFor(login::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // Robolectric delivers no result by itself; handing login's result back is what main
        // reacts to before the Home check.
        shadowOf(main).receiveResult(toLogin, Activity.RESULT_OK, shadowOf(login).getResultIntent());
        assertTrue(((RadioButton) main.findViewById(R.id.rb_home)).isChecked());

        click(main.findViewById(R.id.rb_shop));
        // A null next intent means the tab opened in place, without asking for login again.
        assertNull(shadowOf(main).getNextStartedActivity());
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(ShopFragment.class.getSimpleName()).isVisible());
        click(main.findViewById(R.id.rb_wode));
        assertNull(shadowOf(main).getNextStartedActivity());
        // 茶友小王 is the nickname the server holds for COMMON_MOBILE.
        assertEquals("茶友小王", text(fragmentView(main, MineFragment.class).findViewById(R.id.nickname)));
    }

    @Test
    public void qqLoginRegistersThePlatformUserOnceAndWechatHasItsOwn() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        click(login.findViewById(R.id.tv_qq));
        waitFor(login::isFinishing);
        // The first QQ login creates a platform member with an empty mobile; its id is kept to
        // compare later logins.
        LoginBean.DataBean qq = member();
        assertEquals("QQ用户", qq.getNickName());
        assertEquals("", qq.getMobile());

        LoginActivity again = Robolectric.setupActivity(LoginActivity.class);
        click(again.findViewById(R.id.tv_qq));
        waitFor(again::isFinishing);
        // Logging in again on the same platform finds the same member instead of creating another.
        assertEquals(qq.getId(), member().getId());

        LoginActivity wechat = Robolectric.setupActivity(LoginActivity.class);
        click(wechat.findViewById(R.id.tv_wechat));
        waitFor(wechat::isFinishing);
        assertEquals("Wechat用户", member().getNickName());
        // WeChat gets a member of its own, distinct from the QQ one.
        assertNotEquals(qq.getId(), member().getId());
    }

    @Test
    public void registerWithTheSmsCodeLogsInAndShowsMain() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        click(login.findViewById(R.id.tv_register));
        RegisterPhoneActivity register = Robolectric.buildActivity(RegisterPhoneActivity.class, nextStarted(login)).setup().get();
        // sendCode runs before the code field is typed, so the field gets the code the server
        // actually sent.
        type(register, R.id.et_verification_code, sendCode(register, NEW_MOBILE));
        type(register, R.id.et_password, "tea2024");
        type(register, R.id.et_confirm_password, "tea2024");
        // performClick ticks the agreement box directly, as a tap would.
        register.findViewById(R.id.cb_agreement).performClick();
        click(register.findViewById(R.id.tv_register));

        Intent toMain = nextStarted(register);
        assertEquals(MainActivity.class.getName(), toMain.getComponent().getClassName());
        // Registration both starts main and closes itself, leaving the new member stored with an
        // account id.
        assertTrue(register.isFinishing());
        assertEquals(NEW_MOBILE, member().getMobile());
        assertFalse(member().getAccountId().isEmpty());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
        click(main.findViewById(R.id.rb_wode));
        // Mine shows the new member's mobile masked: 13700137000 keeps its first three and last
        // four digits, giving 137****7000.
        assertEquals("137****7000", text(fragmentView(main, MineFragment.class).findViewById(R.id.nickname)));
        // A fresh login with the new password proves the server stored the account.
        login(NEW_MOBILE, "tea2024");
    }

    @Test
    public void forgottenPasswordIsResetWithTheSmsCode() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        click(login.findViewById(R.id.tv_forget));
        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class, nextStarted(login)).setup().get();
        // Reset uses the same send-code flow as registration, here for the registered
        // COMMON_MOBILE.
        type(forget, R.id.et_verification_code, sendCode(forget, COMMON_MOBILE));
        type(forget, R.id.et_password, "tea456");
        type(forget, R.id.et_confirm_password, "tea456");
        click(forget.findViewById(R.id.tv_sure));
        waitFor(forget::isFinishing);
        assertEquals("密码重置成功", ShadowToast.getTextOfLatestToast());

        // The new password logs in, and the old one is refused below with 密码错误.
        login(COMMON_MOBILE, "tea456");
        LoginActivity old = Robolectric.setupActivity(LoginActivity.class);
        type(old, R.id.phone, COMMON_MOBILE);
        type(old, R.id.password, PASSWORD);
        assertEquals("密码错误", toastAfter(old.findViewById(R.id.login)));
    }

    @Test
    public void memberWithoutMobileBindsOneBeforeJoining() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        click(login.findViewById(R.id.tv_qq));
        waitFor(login::isFinishing);
        MainActivity main = startMain();
        click(fragmentView(main, HomeFragment.class).findViewById(R.id.tv_join));
        Intent toBind = nextStarted(main);
        assertEquals(BindingPhoneActivity.class.getName(), toBind.getComponent().getClassName());
        BindingPhoneActivity bind = Robolectric.buildActivity(BindingPhoneActivity.class, toBind).setup().get();
        String code = sendCode(bind, NEW_MOBILE);
        // Types a code that surely differs from the real one: "111111" if the server sent
        // "000000", otherwise "000000".
        type(bind, R.id.et_verification_code, "000000".equals(code) ? "111111" : "000000");
        assertEquals("验证码错误", toastAfter(bind.findViewById(R.id.tv_bind)));
        // A wrong code keeps the binding screen open for another try.
        assertFalse(bind.isFinishing());
        type(bind, R.id.et_verification_code, code);
        click(bind.findViewById(R.id.tv_bind));
        waitFor(bind::isFinishing);
        assertEquals("手机号绑定成功", ShadowToast.getTextOfLatestToast());
        // The stored member is updated right after binding, without a new login.
        assertEquals(NEW_MOBILE, member().getMobile());

        // the server keeps it: the next QQ login brings the mobile
        LoginActivity again = Robolectric.setupActivity(LoginActivity.class);
        click(again.findViewById(R.id.tv_qq));
        waitFor(again::isFinishing);
        assertEquals(NEW_MOBILE, member().getMobile());
    }

    @Test
    public void logoutReturnsToLoginAndHomeAndTheTabsAskForLoginAgain() throws Exception {
        login(COMMON_MOBILE, PASSWORD);
        MainActivity main = openMine();
        click(fragmentView(main, MineFragment.class).findViewById(R.id.setting));
        Intent toSetting = nextStarted(main);
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class, toSetting).setup().get();
        click(setting.findViewById(R.id.login_out));
        // Logout acts at once: the screen is finishing and the stored login is gone right after
        // the tap, with no wait.
        assertTrue(setting.isFinishing());
        assertNull(SharedPreferencesUser.getInstance().getLoginBean());

        // Setting's result makes main start login and go back to Home.
        shadowOf(main).receiveResult(toSetting, Activity.RESULT_OK, shadowOf(setting).getResultIntent());
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        assertTrue(((RadioButton) main.findViewById(R.id.rb_home)).isChecked());
        // Once logged out, each of the cart and Mine tabs starts login again.
        click(main.findViewById(R.id.rb_shop));
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        click(main.findViewById(R.id.rb_wode));
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void editedNicknameAndPickedAvatarAreKeptByTheServerAndShownOnMine() throws Exception {
        login(COMMON_MOBILE, PASSWORD);
        // Puts one 8×8 PNG in the public Pictures folder so the image picker lists exactly one
        // picture; its bytes are kept to compare with what the server later serves.
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        byte[] picture = png.toByteArray();
        Files.write(new File(pictures, "tea.png").toPath(), picture);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        MainActivity main = openMine();
        click(fragmentView(main, MineFragment.class).findViewById(R.id.rl_personal));
        Intent toEdit = nextStarted(main);
        PersonalInfoEditActivity edit = Robolectric.buildActivity(PersonalInfoEditActivity.class, toEdit).setup().get();
        click(edit.findViewById(R.id.rl_change_icon));
        Intent toPick = nextStarted(edit);
        MultiImageSelectorActivity pick = Robolectric.buildActivity(MultiImageSelectorActivity.class, toPick).setup().get();
        // The picker's views are reached by position: the first child of its content root is the
        // list, the second the confirm button.
        ViewGroup root = (ViewGroup) ((ViewGroup) pick.findViewById(android.R.id.content)).getChildAt(0);
        final ListView list = (ListView) root.getChildAt(0);
        // One row means the single picture written above has been found.
        waitFor(() -> list.getChildCount() == 1);
        list.performItemClick(list.getChildAt(0), 0, 0);
        click(root.getChildAt(1));
        // The picker's result goes back to the edit screen by hand, as Robolectric does not
        // deliver it.
        shadowOf(edit).receiveResult(toPick, Activity.RESULT_OK, shadowOf(pick).getResultIntent());

        type(edit, R.id.nickname, "品茶人");
        // Saving closes the edit screen; its result carries the avatar's URL under headImgUrlPath.
        click(edit.findViewById(R.id.header_right));
        waitFor(edit::isFinishing);
        Intent result = shadowOf(edit).getResultIntent();
        String avatar = result.getStringExtra("headImgUrlPath");
        // The server serves exactly the bytes of the picture picked.
        assertArrayEquals(picture, fetch(avatar));
        shadowOf(main).receiveResult(toEdit, Activity.RESULT_OK, result);
        assertEquals("品茶人", text(fragmentView(main, MineFragment.class).findViewById(R.id.nickname)));

        // Logging in again reloads the member from the server, so the nickname and avatar URL
        // checked next come from what it kept.
        login(COMMON_MOBILE, PASSWORD);
        assertEquals("品茶人", member().getNickName());
        assertEquals(avatar, member().getHeadImgUrlPath());
    }

    @Test
    public void changedPasswordNeedsTheOldOneAndThenLogsIn() throws Exception {
        login(COMMON_MOBILE, PASSWORD);
        SettingActivity setting = openSetting();
        click(setting.findViewById(R.id.modify_password));
        ModifyPasswordActivity modify = Robolectric.buildActivity(ModifyPasswordActivity.class, nextStarted(setting)).setup().get();
        // abc999 is not the member's password, so the server refuses the change.
        type(modify, R.id.old_password, "abc999");
        type(modify, R.id.new_password, "tea456");
        type(modify, R.id.confirm_password, "tea456");
        assertEquals("旧密码错误", toastAfter(modify.findViewById(R.id.commit)));
        // A refusal leaves the screen open, so only the old password needs retyping.
        assertFalse(modify.isFinishing());

        type(modify, R.id.old_password, PASSWORD);
        assertEquals("密码修改成功", toastAfter(modify.findViewById(R.id.commit)));
        // Success has closed the screen by the time the toast is shown.
        assertTrue(modify.isFinishing());
        // Logging in with tea456 proves the server took the new password.
        login(COMMON_MOBILE, "tea456");
    }

    @Test
    public void helpAboutAndAgreementPagesComeFromTheServer() throws Exception {
        login(COMMON_MOBILE, PASSWORD);
        MainActivity main = openMine();
        click(fragmentView(main, MineFragment.class).findViewById(R.id.help));
        // Help is opened from Mine, about from settings and the agreement from registration; each
        // must be a WebViewActivity whose header and page title agree.
        assertPage(nextStarted(main), "帮助", "忘记密码");

        SettingActivity setting = openSetting();
        click(setting.findViewById(R.id.about_me));
        assertPage(nextStarted(setting), "关于我们", "专注于茶叶");

        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        click(login.findViewById(R.id.tv_register));
        RegisterPhoneActivity register = Robolectric.buildActivity(RegisterPhoneActivity.class, nextStarted(login)).setup().get();
        click(register.findViewById(R.id.tv_agreement));
        assertPage(nextStarted(register), "注册协议", "注册即表示您同意");
    }

    @Test
    public void versionSaysItIsTheLatest() throws Exception {
        login(COMMON_MOBILE, PASSWORD);
        SettingActivity setting = openSetting();
        // With nothing newer on the server, the version check answers only with a toast.
        assertEquals("当前是最新版本", toastAfter(setting.findViewById(R.id.version)));
    }

    @Test
    public void shareHandsTheDownloadLinkToTheShareSheetAndTheServerServesIt() throws Exception {
        login(COMMON_MOBILE, PASSWORD);
        SettingActivity setting = openSetting();
        click(setting.findViewById(R.id.share));
        Intent chooser = nextStarted(setting);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // memberId=1 is the logged-in member, whose nickname 茶友小王 appears in the invitation the
        // server serves.
        String link = Constants.BASE_URL + "goods/download.do?memberId=1";
        // The shared text has words before the link, so only its end is compared.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(link));
        assertTrue(new String(fetch(link), StandardCharsets.UTF_8).contains("您的好友茶友小王邀请您加入示例商城"));
    }

    @Test
    public void loginRefusesMalformedInputBeforeAnyCallAndAWrongPasswordOrUnknownMobileAfter() throws Exception {
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        // 1380013800 has ten digits, so it is refused as a mobile number before any request.
        type(login, R.id.phone, "1380013800");
        type(login, R.id.password, PASSWORD);
        assertEquals("请输入正确手机号", toastAfter(login.findViewById(R.id.login)));
        type(login, R.id.phone, COMMON_MOBILE);
        // abc12 has five characters, one short of the six the rule asks for.
        type(login, R.id.password, "abc12");
        assertEquals("请输入6-19数字和字母", toastAfter(login.findViewById(R.id.login)));
        // no call was made: the loading dialog never showed
        assertNull(ShadowDialog.getLatestDialog());

        // abc124 has six characters, so it passes the local check and reaches the server, which
        // refuses it.
        type(login, R.id.password, "abc124");
        assertEquals("密码错误", toastAfter(login.findViewById(R.id.login)));
        type(login, R.id.phone, NEW_MOBILE);
        type(login, R.id.password, PASSWORD);
        // An unregistered mobile gets its own message, told apart from a wrong password.
        assertEquals("该手机号未注册", toastAfter(login.findViewById(R.id.login)));
        assertFalse(login.isFinishing());
        // Failed logins keep the screen open and store no member.
        assertNull(SharedPreferencesUser.getInstance().getLoginBean());
    }

    @Test
    public void registerRefusesUnequalPasswordsAWrongCodeAndARegisteredMobile() throws Exception {
        RegisterPhoneActivity register = Robolectric.setupActivity(RegisterPhoneActivity.class);
        // The agreement is ticked and every field is filled, so only the unequal passwords can
        // cause the refusal.
        register.findViewById(R.id.cb_agreement).performClick();
        type(register, R.id.et_phone, NEW_MOBILE);
        type(register, R.id.et_verification_code, "123456");
        type(register, R.id.et_password, "tea2024");
        type(register, R.id.et_confirm_password, "tea2025");
        assertEquals("两次输入密码不一致", toastAfter(register.findViewById(R.id.tv_register)));
        // No dialog means the check was made before any request.
        assertNull(ShadowDialog.getLatestDialog());

        String code = sendCode(register, NEW_MOBILE);
        // Same choice as in the binding test: a code surely different from the one sent.
        type(register, R.id.et_verification_code, code.equals("000000") ? "111111" : "000000");
        type(register, R.id.et_confirm_password, "tea2024");
        assertEquals("验证码错误", toastAfter(register.findViewById(R.id.tv_register)));
        assertFalse(register.isFinishing());
        // A wrong code starts no next screen.
        assertNull(shadowOf(register).getNextStartedActivity());

        // Switching to a registered mobile, while keeping the code sent for another one, gets the
        // already-registered refusal.
        type(register, R.id.et_phone, COMMON_MOBILE);
        type(register, R.id.et_verification_code, code);
        assertEquals("该手机号已注册", toastAfter(register.findViewById(R.id.tv_register)));
    }
}
