/*
 * Binds a phone number to a WeChat account, then logs in with it. The send button checks the
 * number, disables itself and starts a 60-second countdown before asking for a verification code
 * for that number and unionid. If that request fails, the countdown is cancelled and the button is
 * reset at once. The login button sends the number, the code, the WeChat extras and the channel id
 * to mobile_bind. A returned user is saved through LoginHelper, MainActivity is opened when isExit
 * is true, and the screen closes.
 */
package com.example.administrator.headpointclient.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.example.administrator.headpointclient.R;
import com.example.administrator.headpointclient.base.BaseActivity;
import com.example.administrator.headpointclient.bean.UserBean;
import com.example.administrator.headpointclient.helper.CustomToolbarHelper;
import com.example.administrator.headpointclient.helper.LoginHelper;
import com.example.administrator.headpointclient.net.ApiSubscriber;
import com.example.administrator.headpointclient.net.Novate;
import com.example.administrator.headpointclient.net.RxHttp;
import com.example.administrator.headpointclient.net.SubscriberOnErrorListener;
import com.example.administrator.headpointclient.net.SubscriberOnNextListener;
import com.example.administrator.headpointclient.net.api.LoginApi;

import java.util.HashMap;
import java.util.Map;

/**
 * Binds a phone to the WeChat account "unionid" (extras unionid, nickname, lat, lng, isExit), then logs in.
 */
public class WeChatLoginActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.phone_ed)
    EditText phoneEd;
    @BindView(R.id.verify_ed)
    EditText verifyEd;
    @BindView(R.id.send_verify_tv)
    TextView sendVerifyTv;
    private LoginApi api;
    /**
     * Counts 60 s in 1 s ticks; with 42,300 ms left the button reads 42秒后重发, since integer
     * division drops the fraction. Its callbacks touch sendVerifyTv, so it may only start after
     * ButterKnife.bind.
     */
    private final CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            sendVerifyTv.setText(millisUntilFinished / 1000 + "秒后重发");
        }

        @Override
        public void onFinish() {
            // Re-enables the button; it is also called directly when the code request fails.
            sendVerifyTv.setText("重新发送");
            sendVerifyTv.setEnabled(true);
        }
    };

    @Override
    protected void initVariables() {
        // Created in initVariables, before any click can use it.
        api = new Novate.NetworkApiBuilder(this).addParameter(false).build().getRetrofit().create(LoginApi.class);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_we_chat_login);
        ButterKnife.bind(this);
        CustomToolbarHelper helper = new CustomToolbarHelper(this, toolbar);
        helper.showToolBarLeftBack();
        helper.showToolBarTitle("绑定手机号");
    }

    @Override
    protected void loadData() {
    }

    @OnClick({R.id.send_verify_tv, R.id.login_btn})
    public void onViewClicked(View view) {
        String mobile = phoneEd.getText().toString().trim();
        if (view.getId() == R.id.send_verify_tv) {
            // RegexUtils.isMobileExact checks the trimmed text against mainland China mobile
            // number patterns; anything else only shows a toast.
            if (RegexUtils.isMobileExact(mobile)) {
                // The button is disabled and counting before the request goes out, so repeated
                // taps cannot send again while it is pending.
                sendVerifyTv.setEnabled(false);
                timer.start();
                RxHttp.with(this).setObservable(api.mobile_bind_verify(mobile, getIntent().getStringExtra("unionid")))
                        .setShowWaitingDialog(true, "请稍后...")
                        .subscriber(new ApiSubscriber<>(new SubscriberOnNextListener<Object>() {
                            // Nothing to do on success: the countdown is already running.
                            @Override
                            public void onNext(Object o) {
                            }
                        }, new SubscriberOnErrorListener<String>() {
                            @Override
                            public void onError(String data) {
                                // CountDownTimer.cancel stops the ticks without calling onFinish,
                                // so onFinish is called directly to restore the text and enable
                                // the button.
                                timer.cancel();
                                timer.onFinish();
                            }
                        }));
            } else
                ToastUtils.showLong("请输入正确的手机号码!");
        } else if (RegexUtils.isMobileExact(mobile) && !TextUtils.isEmpty(verifyEd.getText().toString().trim())) {
            // Only a valid number with a non-empty code reaches here; the code's format is left to
            // the server.
            bind(mobile);
        } else
            ToastUtils.showLong("请输入正确的手机号码和验证码!");
    }

    private void bind(String mobile) {
        Map<String, String> map = new HashMap<>();
        map.put("mobile", mobile);
        map.put("verify", verifyEd.getText().toString().trim());
        // The extras are read again here; a missing one is put into the map as null.
        map.put("union_id", getIntent().getStringExtra("unionid"));
        map.put("nickname", getIntent().getStringExtra("nickname"));
        map.put("lng", getIntent().getStringExtra("lng"));
        map.put("lat", getIntent().getStringExtra("lat"));
        map.put("channel_id", LoginHelper.getChannelId());
        map.put("type", "1");
        RxHttp.with(this).setObservable(api.mobile_bind(map)).setShowWaitingDialog(true, "登录中...")
                .subscriber(new ApiSubscriber<>(new SubscriberOnNextListener<UserBean>() {
                    @Override
                    public void onNext(UserBean o) {
                        // A null user leaves the screen open with nothing saved.
                        if (o != null) {
                            LoginHelper.savaUser(o);
                            // When isExit is false, finishing just returns to the screen beneath
                            // in the back stack.
                            if (getIntent().getBooleanExtra("isExit", false))
                                startActivity(new Intent(WeChatLoginActivity.this, MainActivity.class));
                            finish();
                        }
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling keeps onTick from writing to the view after the screen is destroyed.
        timer.cancel();
    }
}
