/*
 * Checks the typed mobile and password, sends them with the caller's coordinates to login, and on
 * a non-null user saves it with LoginHelper before closing. The caller controls two things through
 * extras: the coordinates sent with the login and, through isExit, whether MainActivity is started
 * first.
 */
package com.example.administrator.headpointclient.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.EditText;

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
import com.example.administrator.headpointclient.net.ResponseEntity;
import com.example.administrator.headpointclient.net.RxHttp;
import com.example.administrator.headpointclient.net.SubscriberOnNextListener;
import com.example.administrator.headpointclient.net.api.LoginApi;

import rx.Observable;

/**
 * Mobile + password login (extras lat, lng, isExit).
 */
public class PasswordLoginActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.phone_ed)
    EditText phoneEd;
    @BindView(R.id.password_ed)
    EditText passwordEd;

    @Override
    protected void initVariables() {
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_password_login);
        ButterKnife.bind(this);
        CustomToolbarHelper helper = new CustomToolbarHelper(this, toolbar);
        helper.showToolBarLeftBack();
        helper.showToolBarTitle("密码登录");
    }

    @Override
    protected void loadData() {
    }

    @OnClick(R.id.login_btn)
    public void onViewClicked() {
        String mobile = phoneEd.getText().toString().trim();
        String password = passwordEd.getText().toString().trim();
        // Both fields are trimmed first; a mobile that fails RegexUtils.isMobileExact or an empty
        // password stops here with a toast and no request.
        if (!RegexUtils.isMobileExact(mobile) || TextUtils.isEmpty(password)) {
            ToastUtils.showLong("请输入正确的手机号码和密码!");
            return;
        }
        // Built with addParameter(false), unlike the other API builders in these activities.
        LoginApi api = new Novate.NetworkApiBuilder(this).addParameter(false).build().getRetrofit().create(LoginApi.class);
        // The argument order puts lng before lat; a missing extra is passed as null, and the last
        // argument is a fixed 1.
        Observable<ResponseEntity<UserBean>> observable = api.login(mobile, password,
                getIntent().getStringExtra("lng"), getIntent().getStringExtra("lat"), LoginHelper.getChannelId(), 1);
        RxHttp.with(this).setObservable(observable).setShowWaitingDialog(true, "登录中...")
                .subscriber(new ApiSubscriber<>(new SubscriberOnNextListener<UserBean>() {
                    @Override
                    public void onNext(UserBean o) {
                        // A null user keeps the screen open with no message from this code.
                        if (o != null) {
                            LoginHelper.savaUser(o);
                            // isExit defaults to false, and then the screen just finishes back to
                            // whatever opened it.
                            if (getIntent().getBooleanExtra("isExit", false))
                                startActivity(new Intent(PasswordLoginActivity.this, MainActivity.class));
                            finish();
                        }
                    }
                }));
    }
}
