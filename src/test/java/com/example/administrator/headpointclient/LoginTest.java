/*
 * Robolectric tests of the login flows against the TestBackend: code login, password login, WeChat
 * login, logout and the agreement page. They reuse the main(), tab(), loginPrompt() and idle()
 * helpers of MainActivityTest and add their own: start() builds a screen from an intent, next()
 * takes a screen's next started intent, and click() idles before tapping. waitFor() polls until a
 * screen finishes or a toast shows a given text. sendCode() types a number, taps send and returns
 * the code the fake server then holds for that number.
 */
package com.example.administrator.headpointclient;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.administrator.headpointclient.activity.LoginActivity;
import com.example.administrator.headpointclient.activity.MainActivity;
import com.example.administrator.headpointclient.activity.PasswordLoginActivity;
import com.example.administrator.headpointclient.activity.ProtocolWebActivity;
import com.example.administrator.headpointclient.activity.WeChatLoginActivity;
import com.example.administrator.headpointclient.event.EventClass;
import com.example.administrator.headpointclient.helper.LoginHelper;
import com.example.administrator.headpointclient.wxapi.WXEntryActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.example.administrator.headpointclient.MainActivityTest.idle;
import static com.example.administrator.headpointclient.MainActivityTest.loginPrompt;
import static com.example.administrator.headpointclient.MainActivityTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Rule
    public TestBackend backend = new TestBackend();

    /** MainActivity, located, its permission request dropped from the started activities. */
    private static MainActivity main() {
        // The permission is granted first and the started intents are cleared, so the first
        // next(main) returns the login screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = MainActivityTest.main();
        shadowOf(main).clearNextStartedActivities();
        return main;
    }

    // MainActivity → 我的 → 去登录 → LoginActivity
    private static LoginActivity openLogin(MainActivity main) {
        // Tab 3 while logged out shows the login prompt; accepting it starts LoginActivity.
        tab(main, 3);
        loginPrompt(BUTTON_POSITIVE);
        LoginActivity a = start(LoginActivity.class, next(main));
        idle();
        return a;
    }

    private static <T extends Activity> T start(Class<T> c, Intent intent) {
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    private static void click(Activity a, int id) {
        idle();   // ButterKnife takes the next click once the main looper has run
        a.findViewById(id).performClick();
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private static void waitFor(final Activity finishing, final String toast) {
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // With finishing null the check is the latest toast; when finishing is given the
                // toast is ignored.
                return finishing != null ? finishing.isFinishing() : toast.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    private String sendCode(Activity a, int phone, int send, final String mobile) {
        // The previous code is kept so the wait ends only on a freshly issued one, even when the
        // number already had a code.
        final String old = backend.server.codeFor(mobile);
        type(a, phone, mobile);
        click(a, send);
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return backend.server.codeFor(mobile) != null && !backend.server.codeFor(mobile).equals(old);
            }
        });
        return backend.server.codeFor(mobile);
    }

    private static void passwordLogin(PasswordLoginActivity p, String password) {
        type(p, R.id.phone_ed, "13800000000");
        type(p, R.id.password_ed, password);
        click(p, R.id.login_btn);
    }

    @Test
    public void codeLoginAndAFailedSend() throws Exception {
        LoginActivity a = openLogin(main());
        // A three-digit number is rejected with a toast before any request.
        type(a, R.id.login_phone_ed, "123");
        click(a, R.id.login_send_verify_tv);
        assertEquals("请输入正确的手机号码!", ShadowToast.getTextOfLatestToast());
        String code = sendCode(a, R.id.login_phone_ed, R.id.login_send_verify_tv, "13800000000");
        // One second into the countdown the send button reads "59秒后重发".
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        TextView send = a.findViewById(R.id.login_send_verify_tv);
        assertEquals("59秒后重发", send.getText().toString());
        click(a, R.id.login_btn);
        assertEquals("请输入正确的手机号码和验证码!", ShadowToast.getTextOfLatestToast());
        // Whichever of the two fixed codes differs from the real one is typed, so the code is
        // always wrong.
        type(a, R.id.login_verify_ed, code.equals("000000") ? "111111" : "000000");
        click(a, R.id.login_btn);
        waitFor(null, "验证码错误");
        type(a, R.id.login_verify_ed, code);
        click(a, R.id.login_btn);
        waitFor(a, null);
        assertEquals("测试用户", LoginHelper.getName());
        assertEquals(null, next(a));   // no "isExit": MainActivity is still underneath

        // Port 0 picks a free port; the base.url property sends the new screen's request to this
        // socket.
        ServerSocket broken = new ServerSocket(0);   // hangs up once the countdown has run
        System.setProperty("base.url", "http://127.0.0.1:" + broken.getLocalPort() + "/");
        a = start(LoginActivity.class, null);
        type(a, R.id.login_phone_ed, "13800000000");
        click(a, R.id.login_send_verify_tv);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        send = a.findViewById(R.id.login_send_verify_tv);
        // The button stays disabled while the request hangs, then the failure toast re-enables it
        // with "重新发送".
        assertFalse(send.isEnabled());
        broken.accept().close();
        broken.close();
        waitFor(null, "网络请求失败，请稍后重试");
        assertEquals("重新发送", send.getText().toString());
        assertTrue(send.isEnabled());
    }

    @Test
    public void passwordLoginMyTabAndLogout() {
        MainActivity main = main();
        LoginActivity a = openLogin(main);
        // The property is set only while a failed location event makes the app locate again, so
        // the new fix carries latitude 31.5.
        System.setProperty("location.lat", "31.5");
        EventBus.getDefault().post(new EventClass.LocationEvent(null, false));   // a failed fix asks again
        idle();
        System.clearProperty("location.lat");
        click(a, R.id.login_password_lin);
        Intent intent = next(a);
        assertEquals("31.5", intent.getStringExtra("lat"));
        // Only the latitude was overridden; the longitude is whatever the app's location reports.
        assertEquals("120.15507", intent.getStringExtra("lng"));
        PasswordLoginActivity p = start(PasswordLoginActivity.class, intent);
        passwordLogin(p, "654321");
        // A wrong password gives the error toast and keeps the screen open.
        waitFor(null, "手机号或密码错误");
        passwordLogin(p, "123456");
        waitFor(p, null);
        assertEquals(null, next(p));

        tab(main, 3);
        assertEquals("测试用户", ((TextView) main.findViewById(R.id.my_name_tv)).getText().toString());
        // Logging out finishes MainActivity, empties the token and starts a login screen whose
        // intent is kept for later.
        click(main, R.id.my_logout_btn);
        waitFor(main, null);
        assertEquals("", LoginHelper.getToken());
        intent = next(main);
        // A fresh MainActivity on tab 2 now asks to log in as well.
        tab(main(), 2);
        loginPrompt(BUTTON_POSITIVE);

        a = start(LoginActivity.class, intent);   // "isExit": the login opens MainActivity anew
        click(a, R.id.login_password_lin);
        p = start(PasswordLoginActivity.class, next(a));
        passwordLogin(p, "123456");
        waitFor(p, null);
        // After a logout the login ends by starting MainActivity, unlike the first login.
        assertEquals(MainActivity.class.getName(), next(p).getComponent().getClassName());
    }

    @Test
    public void agreementAndWeChatLogin() {
        LoginActivity a = openLogin(main());
        click(a, R.id.protocol_ll);
        WebView page = start(ProtocolWebActivity.class, next(a)).findViewById(R.id.webview);
        // The agreement page loads the register agreement from the backend.
        assertEquals(backend.server.baseUrl() + "user/user/user_register_agreement", shadowOf(page).getLastLoadedUrl());

        weChatLogin(a);   // the stand-in grants sign-in; its union id has no user yet
        WeChatLoginActivity w = start(WeChatLoginActivity.class, next(a));
        // The new screen receives the union id returned by the WeChat answer.
        assertEquals("u-wx-account-1", w.getIntent().getStringExtra("unionid"));
        String code = sendCode(w, R.id.phone_ed, R.id.send_verify_tv, "13900000009");
        type(w, R.id.verify_ed, code.equals("000000") ? "111111" : "000000");
        click(w, R.id.login_btn);
        waitFor(null, "验证码错误");
        type(w, R.id.verify_ed, code);
        click(w, R.id.login_btn);
        waitFor(w, null);
        assertEquals("微信用户", LoginHelper.getName());
        // The account created by this login is the second user record and now holds the union id.
        assertEquals("u-wx-account-1", backend.server.data().getAsJsonArray("users").get(1).getAsJsonObject().get("union_id").getAsString());

        String token = LoginHelper.getToken();
        a = start(LoginActivity.class, null);
        weChatLogin(a);   // the bound account logs straight in
        assertEquals(null, next(a));
        // Logging straight in issues a token different from the one saved by the previous login.
        assertFalse(token.equals(LoginHelper.getToken()));
    }

    /** Taps 微信登录 and runs WeChat's answer until the login screen closes. */
    private static void weChatLogin(LoginActivity a) {
        click(a, R.id.login_wechat_lin);
        // Building the WeChat entry screen from the started intent delivers its answer to the
        // login screen.
        start(WXEntryActivity.class, next(a));
        waitFor(a, null);
    }
}
