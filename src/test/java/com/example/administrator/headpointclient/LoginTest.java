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
import com.example.administrator.headpointclient.fragment.MyFragment;
import com.example.administrator.headpointclient.helper.LoginHelper;
import com.example.administrator.headpointclient.wxapi.WXEntryActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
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

import static com.example.administrator.headpointclient.MainActivityTest.idle;
import static com.example.administrator.headpointclient.MainActivityTest.loginPrompt;
import static com.example.administrator.headpointclient.MainActivityTest.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    @Rule
    public TestBackend backend = new TestBackend();

    @Before
    public void grantLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** A started MainActivity, its permission request dropped from the started activities. */
    private static MainActivity main() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(main).clearNextStartedActivities();
        return main;
    }

    /** MainActivity → a login-gated tab → 去登录 → LoginActivity, with the located fix in. */
    private static LoginActivity openLogin(MainActivity main) {
        tab(main, 3);
        loginPrompt().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class, next(main)).setup().get();
        idle();
        return a;
    }

    private static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
        idle();   // ButterKnife takes the next click once the main looper has run
    }

    private static void waitFor(final Activity finishing, final String toast) {
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return finishing != null ? finishing.isFinishing() : toast.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /** Sends a code from the login or bind screen and returns the one the server keeps. */
    private String sendCode(Activity a, int phone, int send, final String mobile) {
        final String old = backend.server.codeFor(mobile);
        type(a, phone, mobile);
        a.findViewById(send).performClick();
        TestBackend.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return backend.server.codeFor(mobile) != null && !backend.server.codeFor(mobile).equals(old);
            }
        });
        return backend.server.codeFor(mobile);
    }

    @Test
    public void codeLoginFromTheOrderTab() throws Exception {
        LoginActivity a = openLogin(main());
        TextView send = a.findViewById(R.id.login_send_verify_tv);
        type(a, R.id.login_phone_ed, "123");
        send.performClick();
        assertEquals("请输入正确的手机号码!", ShadowToast.getTextOfLatestToast());
        String code = sendCode(a, R.id.login_phone_ed, R.id.login_send_verify_tv, "13800000000");
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("59秒后重发", send.getText().toString());
        a.findViewById(R.id.login_btn).performClick();
        assertEquals("请输入正确的手机号码和验证码!", ShadowToast.getTextOfLatestToast());
        type(a, R.id.login_verify_ed, code.equals("000000") ? "111111" : "000000");
        a.findViewById(R.id.login_btn).performClick();
        waitFor(null, "验证码错误");
        type(a, R.id.login_verify_ed, code);
        a.findViewById(R.id.login_btn).performClick();
        waitFor(a, null);
        assertEquals("测试用户", LoginHelper.getName());
        assertNull(next(a));   // no "isExit": MainActivity is still underneath

        ServerSocket broken = new ServerSocket(0);   // answers once the countdown runs, by hanging up
        System.setProperty("base.url", "http://127.0.0.1:" + broken.getLocalPort() + "/");
        LoginActivity b = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(b, R.id.login_phone_ed, "13800000000");
        send = b.findViewById(R.id.login_send_verify_tv);
        send.performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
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
        System.setProperty("location.lat", "31.5");
        try {
            EventBus.getDefault().post(new EventClass.LocationEvent(null, false));   // a failed fix asks again
            idle();
        } finally {
            System.clearProperty("location.lat");
        }
        a.findViewById(R.id.login_password_lin).performClick();
        Intent intent = next(a);
        assertEquals("31.5", intent.getStringExtra("lat"));
        assertEquals("120.15507", intent.getStringExtra("lng"));
        PasswordLoginActivity p = Robolectric.buildActivity(PasswordLoginActivity.class, intent).setup().get();
        type(p, R.id.phone_ed, "13800000000");
        type(p, R.id.password_ed, "654321");
        p.findViewById(R.id.login_btn).performClick();
        waitFor(null, "手机号或密码错误");
        type(p, R.id.password_ed, "123456");
        p.findViewById(R.id.login_btn).performClick();
        waitFor(p, null);
        assertNull(next(p));

        tab(main, 3);
        assertEquals("测试用户", ((TextView) MainActivityTest.shown(main, MyFragment.class).getView()
                .findViewById(R.id.my_name_tv)).getText().toString());
        main.findViewById(R.id.my_logout_btn).performClick();
        waitFor(main, null);
        assertEquals("", LoginHelper.getToken());
        intent = next(main);
        assertTrue(intent.getBooleanExtra("isExit", false));
        tab(main(), 2);
        loginPrompt();

        a = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        a.findViewById(R.id.login_password_lin).performClick();
        p = Robolectric.buildActivity(PasswordLoginActivity.class, next(a)).setup().get();
        type(p, R.id.phone_ed, "13800000000");
        type(p, R.id.password_ed, "123456");
        p.findViewById(R.id.login_btn).performClick();
        waitFor(p, null);
        assertEquals(MainActivity.class.getName(), next(p).getComponent().getClassName());
    }

    @Test
    public void weChatLoginIsRefusedAndBindingAPhoneLogsIn() {
        LoginActivity a = openLogin(main());
        a.findViewById(R.id.login_wechat_lin).performClick();
        Activity entry = Robolectric.buildActivity(WXEntryActivity.class, next(a)).setup().get();
        assertEquals("微信授权失败", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());
        assertFalse(a.isFinishing());

        EventBus.getDefault().post(new EventClass.WechatBindPhone("union-9", "微信用户"));   // as a granted sign-in would
        waitFor(a, null);
        Intent intent = next(a);
        assertEquals("union-9", intent.getStringExtra("unionid"));
        WeChatLoginActivity w = Robolectric.buildActivity(WeChatLoginActivity.class, intent).setup().get();
        String code = sendCode(w, R.id.phone_ed, R.id.send_verify_tv, "13900000009");
        type(w, R.id.verify_ed, code);
        w.findViewById(R.id.login_btn).performClick();
        waitFor(w, null);
        assertEquals("微信用户", LoginHelper.getName());
        assertEquals("union-9", backend.server.data().getAsJsonArray("users").get(1).getAsJsonObject().get("union_id").getAsString());
    }

    @Test
    public void agreementOpensTheServersPage() {
        LoginActivity a = openLogin(main());
        a.findViewById(R.id.protocol_ll).performClick();
        ProtocolWebActivity p = Robolectric.buildActivity(ProtocolWebActivity.class, next(a)).setup().get();
        assertEquals(backend.server.baseUrl() + "user/user/user_register_agreement",
                shadowOf((WebView) p.findViewById(R.id.webview)).getLastLoadedUrl());
    }
}
