/*
 * Signs the user in by phone number plus SMS code, or through WeChat authorization, and can switch
 * to password login. The send-code button starts a 60-second countdown, driven by mRunnable
 * reposting itself on the TextView; a failed code request stops it through removeCallBack.
 * Coordinates arrive by EventBus LocationEvent ("0" until then), are sent with each login, and are
 * forwarded to the follow-up screens. A WeChat login sends a SendAuth request; the later
 * WechatBindPhone event calls wechatLogin, whose server code -31 routes to WeChatLoginActivity. On
 * a successful login the user is saved through LoginHelper, MainActivity opens only when isExit is
 * set, and this screen finishes.
 */
package com.example.administrator.headpointclient.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.example.administrator.headpointclient.App;
import com.example.administrator.headpointclient.R;
import com.example.administrator.headpointclient.base.BaseActivity;
import com.example.administrator.headpointclient.bean.UserBean;
import com.example.administrator.headpointclient.event.EventClass;
import com.example.administrator.headpointclient.helper.CustomToolbarHelper;
import com.example.administrator.headpointclient.helper.LoginHelper;
import com.example.administrator.headpointclient.net.ApiSubscriber;
import com.example.administrator.headpointclient.net.Novate;
import com.example.administrator.headpointclient.net.ResponseEntity;
import com.example.administrator.headpointclient.net.RxHttp;
import com.example.administrator.headpointclient.net.SubscriberOnCodeListener;
import com.example.administrator.headpointclient.net.SubscriberOnErrorListener;
import com.example.administrator.headpointclient.net.SubscriberOnNextListener;
import com.example.administrator.headpointclient.net.api.LoginApi;
import com.example.administrator.headpointclient.utils.LocationUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observable;

public class LoginActivity extends BaseActivity {


    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.login_phone_ed)
    EditText loginPhoneEd;
    @BindView(R.id.login_verify_ed)
    EditText loginVerifyEd;
    @BindView(R.id.login_send_verify_tv)
    TextView loginSendVerifyTv;
    @BindView(R.id.login_btn)
    Button loginBtn;
    @BindView(R.id.login_password_lin)
    LinearLayout loginPasswordLin;
    @BindView(R.id.login_wechat_lin)
    LinearLayout loginWechatLin;
    private CustomToolbarHelper helper;
    /**
     * Seconds left in the countdown; 60 means idle, and it is reset to 60 both when the countdown
     * ends and in removeCallBack.
     */
    private int timeCode = 60;
    /**
     * Coordinates are kept as strings, defaulting to "0", and are replaced only by a successful
     * LocationEvent.
     */
    private String latitude = "0";
    private String longitude = "0";
    private Runnable mRunnable;

    /**
     * Read from the "isExit" extra, default false; when true, a successful login opens
     * MainActivity before finishing, and the value is forwarded to the password and WeChat login
     * screens.
     */
    private boolean isExit = false;

    @Override
    protected void initVariables() {
        EventBus.getDefault().register(this);
        if (getIntent() != null)
            isExit = getIntent().getBooleanExtra("isExit", isExit);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);

        helper = new CustomToolbarHelper(this, toolbar);
        helper.showToolBarLeftBack();
        helper.showToolBarTitle("登录");
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Location is requested on every onStart; the result arrives later as a LocationEvent.
        LocationUtils.initLocationPermision();
    }

    @Override
    protected void loadData() {

        // Each run decrements timeCode, shows the remaining seconds and reposts itself after one
        // second. Starting from 60, the first tick shows 59 and the sixtieth shows 0; the run
        // after that finds timeCode at 0, resets it to 60 and re-enables the button.
        mRunnable = new Runnable() {
            @Override
            public void run() {
                if (timeCode != 0) {
                    timeCode--;
                    loginSendVerifyTv.setText(timeCode + "秒后重发");
                    loginSendVerifyTv.postDelayed(mRunnable, 1000);
                    loginSendVerifyTv.setEnabled(false);
                } else {
                    timeCode = 60;
                    loginSendVerifyTv.setText("重新发送");
                    loginSendVerifyTv.setEnabled(true);
                }
            }
        };
    }

    @OnClick({R.id.login_btn, R.id.login_password_lin, R.id.login_wechat_lin, R.id.login_send_verify_tv, R.id.protocol_ll})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.protocol_ll:
                startActivity(new Intent(this,ProtocolWebActivity.class)
                        .putExtra("protocol","user/user/user_register_agreement"));
                break;
            case R.id.login_btn:
                // Login needs an exact mobile number and a non-empty code; otherwise only a toast
                // is shown.
                if (RegexUtils.isMobileExact(loginPhoneEd.getText().toString().trim()) &&
                        !TextUtils.isEmpty(loginVerifyEd.getText().toString().trim()))
                    verify_login();
                else
                    ToastUtils.showLong("请输入正确的手机号码和验证码!");
                break;
            case R.id.login_password_lin:
                // Passes the current coordinates and isExit on, then finishes so this screen is
                // not left behind the password screen.
                Intent intent = new Intent(this, PasswordLoginActivity.class);
                intent.putExtra("lat", latitude);
                intent.putExtra("lng", longitude);
                intent.putExtra("isExit", isExit);
                startActivity(intent);
                finish();
                break;
            case R.id.login_wechat_lin:
                goWechat();
                break;
            case R.id.login_send_verify_tv:
                if (RegexUtils.isMobileExact(loginPhoneEd.getText().toString().trim())) {
                    // Disabled at once, so a second tap cannot start a second countdown.
                    loginSendVerifyTv.setEnabled(false);
                    // The countdown starts as soon as the request is sent, not when it succeeds;
                    // the error callback in login_verify cancels it.
                    login_verify();
                    loginSendVerifyTv.postDelayed(mRunnable, 1000);
                } else
                    ToastUtils.showLong("请输入正确的手机号码!");
                break;
        }
    }

    private void login_verify() {
        LoginApi api = new Novate.NetworkApiBuilder(this).addParameter(false).build().getRetrofit().create(LoginApi.class);
        // Only the phone number is sent, and onNext ignores the body, since the SMS itself is the
        // outcome.
        Observable<ResponseEntity<Object>> observable = api.login_verify(loginPhoneEd.getText().toString().trim());
        RxHttp.with(this).setObservable(observable).setShowWaitingDialog(true, "请稍后...")
                .subscriber(new ApiSubscriber<>(new SubscriberOnNextListener<Object>() {
                    @Override
                    public void onNext(Object o) {

                    }
                }, new SubscriberOnErrorListener<String>() {
                    @Override
                    public void onError(String data) {
                        ToastUtils.showLong(data);
                        // Shows the server's error text and resets the countdown so the user can
                        // request a code again at once.
                        removeCallBack();
                    }
                }));
    }

    private void verify_login() {
        LoginApi api = new Novate.NetworkApiBuilder(this).addParameter(false).build().getRetrofit().create(LoginApi.class);
        // Sends phone, code, coordinates (longitude before latitude, in this parameter order) and
        // the channel id.
        Observable<ResponseEntity<UserBean>> observable = api.verify_login(loginPhoneEd.getText().toString().trim(),
                loginVerifyEd.getText().toString().trim(),
                longitude, latitude, LoginHelper.getChannelId(), 1);
        RxHttp.with(this).setObservable(observable).setShowWaitingDialog(true, "登录中...")
                .subscriber(new ApiSubscriber<>(new SubscriberOnNextListener<UserBean>() {
                    @Override
                    public void onNext(UserBean o) {
                        // A null user body leaves the screen open with nothing saved.
                        if (o != null) {
                            LoginHelper.savaUser(o);
                            if (isExit)
                                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                            finish();
                        }
                    }
                }));
    }

    /**
     * Cancels any queued tick and restores the idle button; removing a runnable that is not queued
     * has no effect, so this also runs from onDestroy.
     */
    private void removeCallBack() {
        loginSendVerifyTv.removeCallbacks(mRunnable);
        timeCode = 60;
        loginSendVerifyTv.setText("重新发送");
        loginSendVerifyTv.setEnabled(true);
    }

    private void goWechat() {
        // Checks that WeChat is installed before sending an auth request with the snsapi_userinfo
        // scope; this activity then hears back only through the WechatBindPhone event.
        if (App.mWxApi.isWXAppInstalled()) {
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "微信登录";
            App.mWxApi.sendReq(req);
        } else
            ToastUtils.showLong("用户没有安装微信客户端");
    }

    @Subscribe
    public void OnWechatBindPhoneMainThread(EventClass.WechatBindPhone event) {
        // The event's nickname and unionid go straight into a server login.
        wechatLogin(event.nickName, event.unionid);
    }

    @Subscribe
    public void onMianThreadEvent(EventClass.LocationEvent event) {
        // On failure location is requested again, so the coordinates keep their last values, or
        // "0".
        if (event.isSucceed) {
            latitude = String.valueOf(event.bdLocation.getLatitude());
            longitude = String.valueOf(event.bdLocation.getLongitude());
        } else
            LocationUtils.initLocationPermision();
    }

    private void wechatLogin(final String nickname, final String unionid) {
        LoginApi loginApi = new Novate.NetworkApiBuilder(this).addParameter(false).build().getRetrofit().create(LoginApi.class);
        Observable<ResponseEntity<UserBean>> observable = loginApi.wechat_login(unionid,
                nickname,
                longitude,
                latitude,
                LoginHelper.getChannelId(), 1);
        RxHttp.with(this).setObservable(observable).setShowWaitingDialog(true, "登录中...")
                .subscriber(new ApiSubscriber<>(new SubscriberOnCodeListener() {
                    @Override
                    public void code(int o) {
                        Log.e("tyx", String.valueOf(o));
                        if (o == -31) {
                            Intent intent = new Intent(LoginActivity.this, WeChatLoginActivity.class);
                            intent.putExtra("unionid", unionid);
                            intent.putExtra("nickname", nickname);
                            intent.putExtra("lat", latitude);
                            intent.putExtra("lng", longitude);
                            intent.putExtra("isExit", isExit);
                            startActivity(intent);
                            finish();
                        }
                    }
                }, new SubscriberOnNextListener<UserBean>() {
                    @Override
                    public void onNext(UserBean o) {
                        // Same success path as verify_login: save the user, optionally open
                        // MainActivity, then finish.
                        if (o != null) {
                            LoginHelper.savaUser(o);
                            if (isExit)
                                startActivity(new Intent(LoginActivity.this, MainActivity.class));
                            finish();
                        }
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the countdown so mRunnable no longer reposts itself on the text view once the
        // activity is gone.
        removeCallBack();
        EventBus.getDefault().unregister(this);
    }
}
