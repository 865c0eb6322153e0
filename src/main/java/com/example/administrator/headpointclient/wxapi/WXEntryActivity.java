/*
 * Activity that WeChat's SDK opens with a sign-in answer. It hands the intent to the app-wide
 * App.mWxApi, which calls back onResp on this object. A granted answer starts userInfo, which runs
 * two GETs one after the other on a new thread; the second GET uses the access_token and openid
 * from the first. The work then switches to the UI thread to post the event or show a toast, and
 * then finishes. A refused answer finishes straight away.
 */
package com.example.administrator.headpointclient.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.blankj.utilcode.util.ToastUtils;
import com.example.administrator.headpointclient.App;
import com.example.administrator.headpointclient.R;
import com.example.administrator.headpointclient.event.EventClass;
import com.example.administrator.headpointclient.net.Novate;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;

/**
 * WeChat's answer to LoginActivity's SendAuth arrives here. A granted sign-in's code is turned into the user's
 * union id and nickname at WeChat's sign-in web service (the wechat_api_url setting, or the system property
 * wechat.api.url), off the main thread, and posted as EventClass.WechatBindPhone; a refused or cancelled one, an
 * error answer or a failed request is told to the user.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent dispatches the answer to onReq or onResp here.
        App.mWxApi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent in step with the newest answer when the existing instance is reused.
        setIntent(intent);
        App.mWxApi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            // Only a granted answer reaches userInfo. finish is left to the UI-thread step that
            // reports the result, so the activity stays until the requests end.
            userInfo(((SendAuth.Resp) resp).code);
            return;
        }
        // A cancel gets its own message; every other error code gets the general failure message.
        ToastUtils.showShort(resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL ? "已取消微信登录" : "微信授权失败");
        finish();
    }

    private void userInfo(final String code) {
        // When the system property is set, it takes precedence over the string resource.
        final String api = System.getProperty("wechat.api.url", getString(R.string.wechat_api_url));
        new Thread(new Runnable() {
            @Override
            public void run() {
                JsonObject user = null;
                // Any IOException (including an errcode answer from get) or RuntimeException (such
                // as a missing token field) leaves user null, and the UI step reports that as a
                // failure.
                try {
                    JsonObject token = get(api, "sns/oauth2/access_token", "appid", App.WX_APP_ID,
                            "secret", App.WX_APP_SECRET, "code", code, "grant_type", "authorization_code");
                    user = get(api, "sns/userinfo", "access_token", token.get("access_token").getAsString(),
                            "openid", token.get("openid").getAsString());
                } catch (IOException | RuntimeException e) {
                    // told below
                }
                // The inner Runnable can capture only a final variable, so the result is copied
                // here.
                final JsonObject answer = user;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (answer == null)
                            ToastUtils.showShort("微信授权失败");
                        else
                            EventBus.getDefault().post(new EventClass.WechatBindPhone(
                                    answer.get("unionid").getAsString(), answer.get("nickname").getAsString()));
                        finish();
                    }
                });
            }
        }).start();
    }

    /** A GET of the service's path with the given name/value pairs; an answer with errcode throws. */
    private static JsonObject get(String api, String path, String... query) throws IOException {
        // addPathSegments splits the path on slashes and appends it to any path that api already
        // has.
        HttpUrl.Builder url = HttpUrl.parse(api).newBuilder().addPathSegments(path);
        // query holds name and value pairs in order, so its length must be even.
        for (int i = 0; i < query.length; i += 2)
            url.addQueryParameter(query[i], query[i + 1]);
        // try-with-resources closes the response and its body. execute blocks, which is why
        // userInfo calls this off the main thread.
        try (Response response = Novate.client.newCall(new Request.Builder().url(url.build()).build()).execute()) {
            JsonObject answer = new JsonParser().parse(response.body().string()).getAsJsonObject();
            // An answer with no errcode, or with errcode 0, counts as success; otherwise errmsg
            // becomes the exception message.
            if (answer.has("errcode") && answer.get("errcode").getAsInt() != 0)
                throw new IOException(answer.get("errmsg").getAsString());
            return answer;
        }
    }
}
