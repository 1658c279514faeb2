/*
 * Drives the login, SMS code, forgotten-password and password-change screens in Robolectric
 * against the test backend, then checks what the screens show and what the server and the
 * preferences hold afterwards. Each test starts from fresh(), which resets the server and the
 * app's stored state and grants storage and location. Helpers do the rest: login() types and taps
 * on a new login screen, sms() reads the last text the server sent, and confirm() presses the
 * button of a screen's confirmation dialog. Taps go through AppRun.tap, which first moves the
 * clock past the repeat-click filter.
 */
package com.bravavik.outsidelogistics.siji;

import static com.bravavik.outsidelogistics.siji.AppRun.tap;
import static com.bravavik.outsidelogistics.siji.AppRun.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.bravavik.outsidelogistics.siji.activity.EditPassWordActivity;
import com.bravavik.outsidelogistics.siji.activity.ForgetPasswordActivity;
import com.bravavik.outsidelogistics.siji.activity.LoginActivity;
import com.bravavik.outsidelogistics.siji.activity.WelcomeActivity;
import com.bravavik.outsidelogistics.siji.utils.sharedpreferences.SharedPreferencesWraper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;


import backend.Backend;
import cn.jpush.android.api.JPushInterface;

/** Jobs 3, 4, 5 and 7: login, the SMS code, forgotten and changed passwords, a refused token. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private Backend server;

    @Before
    public void setUp() {
        // Runs before every test, so tokens, sent SMS and preferences from an earlier test never
        // carry over.
        server = fresh();
    }

    /**
     * AppRun.fresh(), and storage and location granted as the driver grants them when asked.
     */
    static Backend fresh() {
        Backend server = AppRun.fresh();
        // Granted up front, so that no launched screen stops at a permission request before doing
        // its work.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        return server;
    }

    @Test
    public void rightPasswordStoresTokenAndPhoneSetsAliasAndOpensMain() {
        LoginActivity<?> login = login("13800000001", "123456");
        AppRun.follow(login, MainActivity.class);
        // The server maps each token it issued to a phone, so this lookup proves that the stored
        // token is the one issued by this login.
        assertEquals("13800000001", server.tokens.get(SharedPreferencesWraper.getToken()));
        assertEquals("13800000001", SharedPreferencesWraper.getPhone());
        assertEquals("13800000001", JPushInterface.getRecordedAlias(RuntimeEnvironment.getApplication()));
        assertTrue(login.isFinishing());
        assertFalse(SharedPreferencesWraper.isFirstLogin());
    }

    @Test
    public void loginIsRefusedWithoutPhoneOrPasswordAndWithAWrongOne() {
        // An empty phone is refused on the device before any request; the phone is checked first,
        // then the password, then the server's answer.
        LoginActivity<?> login = login("", "123456");
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.j, "13800000001");
        type(login, R.id.i, "");
        tap(login, R.id.E1);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.i, "654321");
        tap(login, R.id.E1);
        // Only the wrong password reaches the server, whose answer arrives from a network thread
        // and has to be waited for; the token stays empty.
        AppRun.waitUntil("the server's answer", () -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertEquals("", SharedPreferencesWraper.getToken());
    }

    @Test
    public void firstLoginSmsCodeCountsDownAndLogsInOnce() {
        LoginActivity<?> login = AppRun.launch(LoginActivity.class);
        TextView code = login.findViewById(R.id.p2);
        assertTrue(code.isShown());
        type(login, R.id.j, "13800000001");
        tap(login, R.id.p2);
        // The countdown text appears only after the server has answered the code request.
        AppRun.waitUntil("the countdown", () -> code.getText().toString().endsWith("s后重新获取"));
        assertEquals("成功", ShadowToast.getTextOfLatestToast());
        assertFalse(code.isEnabled());
        // Moving the looper clock 61 s lets the countdown run out, which restores the retry text
        // and enables the button again.
        AppRun.later(61000);
        assertEquals("重新获取", code.getText().toString());
        assertTrue(code.isEnabled());

        String sent = sms("13800000001");
        type(login, R.id.i, sent);
        tap(login, R.id.E1);
        AppRun.follow(login, MainActivity.class);
        // The same code used a second time is refused: the server accepts a code only once.
        login("13800000001", sent);
        AppRun.waitUntil("the used code refused", () -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void forgotPasswordRefusesAnIllFormedPhoneThenSendsANewPasswordThatLogsIn() {
        LoginActivity<?> login = AppRun.launch(LoginActivity.class);
        tap(login, R.id.G1);
        ForgetPasswordActivity<?> forget = AppRun.follow(login, ForgetPasswordActivity.class);
        // Seven digits is refused on the device as ill-formed, before any dialog or request.
        type(forget, R.id.edt_phone, "1380000");
        tap(forget, R.id.tv_get_code);
        assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
        type(forget, R.id.edt_phone, "13900000002");
        tap(forget, R.id.tv_get_code);
        // A well-formed phone first opens a confirmation dialog; the code request is sent only
        // after its confirm.
        confirm(forget);
        TextView code = forget.findViewById(R.id.tv_get_code);
        AppRun.waitUntil("the countdown", () -> code.getText().toString().endsWith("s后重新获取"));
        assertEquals("成功", ShadowToast.getTextOfLatestToast());

        // The SMS carries a new six-digit password that replaces the old one, so the old one is
        // refused next.
        String password = sms("13900000002");
        login("13900000002", "654321");
        AppRun.waitUntil("the old one refused", () -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        AppRun.follow(login("13900000002", password), MainActivity.class);
    }

    @Test
    public void changedPasswordIsTheOneTheServerAcceptsAtLogin() {
        AppRun.loggedIn("13800000001");
        MainActivity<?> main = AppRun.launch(MainActivity.class);
        // Switches to the tab at index 2, which holds the control tapped next; the short idle lets
        // its content settle.
        main.<android.widget.TabHost>findViewById(R.id.tabHost).setCurrentTab(2);
        AppRun.idle(10);
        tap(main, R.id.g1);
        EditPassWordActivity<?> edit = AppRun.follow(main, EditPassWordActivity.class);
        // Fills in the current password, then the new one twice; nothing is sent until the dialog
        // is confirmed.
        type(edit, R.id.P1, "123456");
        type(edit, R.id.M1, "2468");
        type(edit, R.id.N1, "2468");
        tap(edit, R.id.C0);
        confirm(edit);
        // The screen finishes only once the server has accepted the change.
        AppRun.waitUntil("the change", edit::isFinishing);

        login("13800000001", "123456");
        AppRun.waitUntil("the old one refused", () -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        AppRun.follow(login("13800000001", "2468"), MainActivity.class);
    }

    @Test
    public void aTokenTheServerNoLongerKnowsSendsTheDriverBackToLogin() {
        AppRun.loggedIn("13800000001");
        // The app keeps its stored token while the server no longer knows it, so the main screen's
        // first request is refused and it hands over to login.
        server.tokens.clear();
        Activity main = AppRun.follow(AppRun.launch(WelcomeActivity.class), MainActivity.class);
        AppRun.follow(main, LoginActivity.class);
        assertTrue(main.isFinishing());
    }

    /**
     * Each call launches a new login screen, so a test can log in again while earlier screens stay
     * open.
     */
    private static LoginActivity<?> login(String phone, String password) {
        LoginActivity<?> login = AppRun.launch(LoginActivity.class);
        type(login, R.id.j, phone);
        type(login, R.id.i, password);
        tap(login, R.id.E1);
        return login;
    }

    /** The six digits of the last SMS that the server sent to the phone. */
    private String sms(String phone) {
        // Reads only the latest SMS, asserts that it went to the expected phone, and returns its
        // first run of six digits; for example, a text that contains 482913 gives "482913".
        Backend.Sms last = server.sms.get(server.sms.size() - 1);
        assertEquals(phone, last.phone);
        Matcher digits = Pattern.compile("\\d{6}").matcher(last.text);
        assertTrue(last.text, digits.find());
        return digits.group();
    }

    /** The confirm button of the screen's confirmation dialog, just shown. */
    private static void confirm(BaseQueRenActivity<?> activity) {
        // The dialog must already be showing; the 600 ms clock step clears the repeat-click filter
        // before the click, as tap does.
        Dialog dialog = activity.getSureDialog();
        assertTrue(dialog.isShowing());
        AppRun.later(600);
        dialog.findViewById(com.bravavik.baselibrary.R.id.q).performClick();
    }
}
