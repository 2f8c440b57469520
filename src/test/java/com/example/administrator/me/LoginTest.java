/*
 * Exercises the login, terms and password-reset screens against the shop server restarted before
 * each test. The login helper builds LoginActivity from an optional intent, types a mobile number
 * and password and presses login, returning the activity so tests can read the toast and whether
 * it finished. Tests cover a login launched from the home page, which stores the token and reloads
 * that page, refusals found locally or by the server, styling chosen by the stored "currentMall"
 * value, the terms page and a reset followed by a login with the new password.
 */
package com.example.administrator.me;

import android.content.Intent;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.administrator.me.activity.ForgetPasswordActivity;
import com.example.administrator.me.activity.LoginActivity;
import com.example.administrator.me.activity.MainActivity;
import com.example.administrator.me.activity.TermActivity;
import com.example.administrator.me.fragment.Fragment_NewHomePage;
import com.example.administrator.me.utils.SpUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Before
    public void setUp() throws Exception {
        ShopServer.start();
    }

    private static LoginActivity login(Intent intent, String mobile, String pwd) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.et_UserName)).setText(mobile);
        ((EditText) activity.findViewById(R.id.et_Password)).setText(pwd);
        activity.findViewById(R.id.btn_login).performClick();
        return activity;
    }

    @Test
    public void loginFromTheHomePageStoresTheTokenAndReloadsTheHomePage() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        Fragment_NewHomePage home = (Fragment_NewHomePage) main.getFragmentManager().findFragmentById(android.R.id.content);
        // The page must have loaded before the news tap, which without a token starts
        // LoginActivity as HomePageTest shows.
        ShopServer.waitFor(() -> home.recyclerTab.getAdapter().getItemCount() > 0);
        home.tvNews.performClick();
        // Login is built from the very intent the news tap started, so it runs as if opened from
        // the home page.
        LoginActivity activity = login(shadowOf(main).getNextStartedActivity(), "13800000000", "123456");
        ShopServer.waitFor(activity::isFinishing);
        String token = (String) SpUtils.get(activity, "access_token", "");
        // The stored token has 32 characters, and the home fragment's token field must hold the
        // same value after the reload.
        assertEquals(32, token.length());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        // The header changes from "ME微光电" to "微光电系统", showing the home page reloaded after the
        // login.
        assertEquals("微光电系统", home.tvHead.getText().toString());
        assertEquals(token, ReflectionHelpers.getField(home, "token"));
        // No tearDown exists in this class, so the activity and fragment launched here are closed
        // at the end of the test.
        ShopServer.close(controller, home);
    }

    @Test
    public void refusedLoginsSayWhyAndStay() throws Exception {
        // Empty name and empty password are refused without waiting, so both toasts are shown
        // before any request is sent.
        LoginActivity activity = login(null, "", "123456");
        assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
        activity = login(null, "13800000000", "");
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        // A wrong password is refused by the server: the screen stays open and no token is stored.
        activity = login(null, "13800000000", "wrong");
        ShopServer.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertEquals("", SpUtils.get(activity, "access_token", ""));
        ShopServer.stopAnswering();
        login(null, "13800000000", "123456");
        ShopServer.waitFor(() -> "检查网络连接".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void mallsLookApartAndLinksOpenTheirScreens() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView forget = (TextView) activity.findViewById(R.id.tv_forget_password);
        // With no mall stored, the forget link is grey and the logo is register_wgd; storing "B"
        // under currentMall gives a blue link and another logo.
        assertEquals(Color.parseColor("#999999"), forget.getCurrentTextColor());
        int logoA = shadowOf(((ImageView) activity.findViewById(R.id.img_login_icon)).getDrawable()).getCreatedFromResId();
        assertEquals(R.drawable.register_wgd, logoA);
        activity.findViewById(R.id.tvTerm).performClick();
        assertEquals(TermActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The forget link needs a phone number first; once typed, it is passed on as telnumber and
        // the login screen finishes.
        forget.performClick();
        assertEquals("请先输入手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_UserName)).setText("13900000000");
        forget.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ForgetPasswordActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("13900000000", intent.getStringExtra("telnumber"));
        assertTrue(activity.isFinishing());

        SpUtils.put(RuntimeEnvironment.getApplication(), "currentMall", "B");
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(Color.parseColor("#408fb5"), ((TextView) activity.findViewById(R.id.tv_forget_password)).getCurrentTextColor());
        assertNotEquals(logoA, shadowOf(((ImageView) activity.findViewById(R.id.img_login_icon)).getDrawable()).getCreatedFromResId());
        activity.findViewById(R.id.img_close).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void termsShowTheAssetPage() {
        TermActivity activity = Robolectric.buildActivity(TermActivity.class).setup().get();
        // The terms are loaded with loadDataWithBaseURL, so the HTML is read from the shadow
        // rather than from a URL.
        String page = shadowOf((android.webkit.WebView) activity.findViewById(R.id.webview)).getLastLoadDataWithBaseURL().data;
        assertTrue(page.contains("<h3>用户协议</h3>\n<p>"));
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void forgottenPasswordIsResetAtTheServerAndThenLogsIn() throws Exception {
        Intent intent = new Intent().putExtra("telnumber", "13900000000");
        ForgetPasswordActivity reset = Robolectric.buildActivity(ForgetPasswordActivity.class, intent).setup().get();
        assertEquals("13900000000", ((TextView) reset.findViewById(R.id.tv_telnumber)).getText().toString());
        // An empty new password is refused locally; a filled one is sent to the server, which
        // finishes the screen on success.
        reset.findViewById(R.id.btn_sure).performClick();
        assertEquals("新密码不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) reset.findViewById(R.id.et_Password)).setText("new-secret");
        reset.findViewById(R.id.btn_sure).performClick();
        ShopServer.waitFor(reset::isFinishing);
        assertEquals("密码已重置", ShadowToast.getTextOfLatestToast());
        // Logging in with the new password finishes the login screen, showing the server stored
        // the reset.
        LoginActivity activity = login(null, "13900000000", "new-secret");
        ShopServer.waitFor(activity::isFinishing);

        reset = Robolectric.buildActivity(ForgetPasswordActivity.class, new Intent().putExtra("telnumber", "10000000000")).setup().get();
        ((EditText) reset.findViewById(R.id.et_Password)).setText("x");
        reset.findViewById(R.id.btn_sure).performClick();
        // An unregistered number is refused by the server with its message, and the reset screen
        // stays open.
        ShopServer.waitFor(() -> "该手机号未注册".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(reset.isFinishing());
    }
}
