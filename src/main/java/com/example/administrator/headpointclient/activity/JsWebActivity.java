/*
 * Hosts a JavaScript-bridge web page loaded from the "url" intent extra, and lets that page ask
 * for the login token and start a payment. A "pay" bridge call with payMethod "wx" or "zfb"
 * fetches order parameters from the server through HomeApi. It then hands them either to the
 * WeChat SDK through App.mWxApi or to an Alipay PayTask run on a background thread. Both paths
 * store the server order id in orderNum, and the outcome comes back as a Handler message (Alipay)
 * or an EventBus WechatPayEvent (WeChat). Each outcome is reported by calling the page's
 * "payOnSucceed" handler with JSON holding orderNum and "0" or "1". The EventBus registration made
 * in initVariables is undone in onDestroy.
 */
package com.example.administrator.headpointclient.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.ToastUtils;
import com.example.administrator.headpointclient.App;
import com.example.administrator.headpointclient.R;
import com.example.administrator.headpointclient.base.BaseActivity;
import com.example.administrator.headpointclient.bean.GoodsPayBean;
import com.example.administrator.headpointclient.bean.PayResult;
import com.example.administrator.headpointclient.bean.YgbhPayResult;
import com.example.administrator.headpointclient.bean.YgbhWechatPayBean;
import com.example.administrator.headpointclient.event.EventClass;
import com.example.administrator.headpointclient.helper.CustomToolbarHelper;
import com.example.administrator.headpointclient.helper.LoginHelper;
import com.example.administrator.headpointclient.listener.OnCommonDialogRightClick;
import com.example.administrator.headpointclient.net.ApiSubscriber;
import com.example.administrator.headpointclient.net.Novate;
import com.example.administrator.headpointclient.net.ResponseEntity;
import com.example.administrator.headpointclient.net.RxHttp;
import com.example.administrator.headpointclient.net.SubscriberOnNextListener;
import com.example.administrator.headpointclient.net.api.HomeApi;
import com.example.administrator.headpointclient.utils.Utils;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

public class JsWebActivity extends BaseActivity {


    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.webview)
    BridgeWebView webview;

    private CustomToolbarHelper helper;
    /**
     * Id of the latest order returned by wechat or ali, empty until the first one; it is read
     * later, when the payment result arrives, and each new order replaces it.
     */
    private String orderNum = "";

    @Override
    protected void initVariables() {
        // Registration lets OnMainThreadEvent receive WeChat payment results; it is paired with
        // the unregister call in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_js_web);
        ButterKnife.bind(this);
        helper = new CustomToolbarHelper(this, toolbar);
        helper.showToolBarLeftBack();
        helper.showToolBarTitle("月光宝盒");
        webSetting();
        webview.loadUrl(getIntent().getStringExtra("url"));
        // Answers the page with the saved login token, or an empty string when none is stored, so
        // the page can tell whether the user is logged in.
        webview.registerHandler("callToken", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                function.onCallBack(!TextUtils.isEmpty(LoginHelper.getToken()) ? LoginHelper.getToken() : "");
            }
        });

        webview.registerHandler("pay", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {

                // Payment needs a token; without one a dialog offers to open LoginActivity, and
                // the bridge callback function is not invoked in either branch, because results
                // reach the page through payOnSucceed instead.
                if (!TextUtils.isEmpty(LoginHelper.getToken())) {
                    try {
                        Log.e("tyx", data);
                        JSONObject jsonObject = new JSONObject(data);
                        // For data such as {"payMethod":"zfb","type":"x"} this calls ali("x"); a
                        // missing payMethod gives "" from optString, so it, like any value other
                        // than "wx" or "zfb", does nothing.
                        String payType = jsonObject.optString("payMethod");
                        String type = jsonObject.optString("type");
                        if (payType.equals("wx"))
                            wechat(type);
                        else if (payType.equals("zfb"))
                            ali(type);
                    } catch (JSONException e) {
                        // Malformed JSON is only logged; the page gets no reply.
                        e.printStackTrace();
                    }
                } else {
                    Utils.showCommonDialog(JsWebActivity.this, "提示", "您还没有登录！", "再看看", "去登录", new OnCommonDialogRightClick() {
                        @Override
                        public void onClick() {
                            startActivity(new Intent(JsWebActivity.this, LoginActivity.class));
                        }
                    });
                }
            }
        });
    }

    private void webSetting() {
        WebSettings setting = webview.getSettings();
        setting.setBuiltInZoomControls(false);
        setting.setSupportZoom(false);
        setting.setSaveFormData(false);
        // JavaScript and DOM storage are enabled for the bridge page, while LOAD_NO_CACHE makes
        // every load fetch from the network.
        setting.setJavaScriptEnabled(true);
        setting.setDomStorageEnabled(true);
        setting.setDatabaseEnabled(true);
        setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        setting.setAppCacheEnabled(true);
        // The DefaultHandler receives bridge messages that the page sends without naming a
        // registered handler.
        webview.setDefaultHandler(new DefaultHandler());

        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }
        });
    }


    private void wechat(String type) {
        // A fresh Retrofit HomeApi is built for each request, and the page's type is passed
        // through unchanged.
        HomeApi api = new Novate.NetworkApiBuilder(this).build().getRetrofit().create(HomeApi.class);
        Observable<ResponseEntity<YgbhWechatPayBean>> observable = api.ygbh_wechat_pay(type);
        RxHttp.with(this).setObservable(observable).setShowWaitingDialog(true)
                .subscriber(new ApiSubscriber<>(new SubscriberOnNextListener<YgbhWechatPayBean>() {
                    @Override
                    public void onNext(YgbhWechatPayBean o) {
                        startWechat(o);
                    }
                }));
    }


    private void ali(final String type) {
        HomeApi api = new Novate.NetworkApiBuilder(this).build().getRetrofit().create(HomeApi.class);
        Observable<ResponseEntity<GoodsPayBean>> observable = api.ygbh_ali_pay(type);
        RxHttp.with(this).setObservable(observable).setShowWaitingDialog(true)
                .subscriber(new ApiSubscriber<>(new SubscriberOnNextListener<GoodsPayBean>() {
                    @Override
                    public void onNext(final GoodsPayBean o) {
                        // orderNum is set before payment starts, so the mHandler result branch can
                        // report this order.
                        orderNum = o.getId();
                        Runnable payRunnable = new Runnable() {

                            @Override
                            public void run() {
                                // 构造PayTask 对象
                                PayTask alipay = new PayTask(JsWebActivity.this);
                                // 调用支付接口，获取支付结果
                                Map<String, String> result = alipay.payV2(o.getParam(), true);
                                // Posts the payV2 result map as msg.obj with what 10010, the value
                                // handleMessage switches on, so the web view is updated on the
                                // handler's thread rather than the pay thread.
                                mHandler.obtainMessage(10010, result).sendToTarget();
                            }
                        };

                        // 必须异步调用
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    }
                }));
    }


    /**
     * Copies each field of the server-built parameters into a PayReq; the timestamp is turned into
     * a string because PayReq holds it as one. The outcome later arrives in OnMainThreadEvent.
     */
    private void startWechat(YgbhWechatPayBean o) {
        YgbhWechatPayBean.ParamBean paramBean = o.getParam();
        orderNum = o.getId();
        PayReq req = new PayReq();
        req.appId = paramBean.getAppid();
        req.partnerId = paramBean.getPartnerid();
        req.prepayId = paramBean.getPrepayid();
        req.packageValue = paramBean.getPackageX();
        req.nonceStr = paramBean.getNoncestr();
        req.timeStamp = String.valueOf(paramBean.getTimestamp());
        req.sign = paramBean.getSign();
        App.mWxApi.sendReq(req);
    }

    /**
     * Created when the activity is constructed, so it is bound to the main thread's looper and
     * handleMessage runs there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 10010:
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    //获取同步返回信息
                    String resultInfo = payResult.getResult();

                    /**
                     * 对于支付结果，请商户以服务器异步通知为准
                     */
                    String resultStatus = payResult.getResultStatus();

                    // Only status "9000" reports "0" to the page; any other status, including null
                    // (TextUtils.equals accepts it), reports "1" and shows a failure toast.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        YgbhPayResult ygbhPayResult = new YgbhPayResult(orderNum, "0");
                        // Both branches call the same page handler, "payOnSucceed"; the second
                        // JSON field tells success from failure, and the page's reply is ignored.
                        webview.callHandler("payOnSucceed", new Gson().toJson(ygbhPayResult), new CallBackFunction() {
                            @Override
                            public void onCallBack(String data) {

                            }
                        });

                    } else {
                        YgbhPayResult ygbhPayResult = new YgbhPayResult(orderNum, "1");
                        webview.callHandler("payOnSucceed", new Gson().toJson(ygbhPayResult), new CallBackFunction() {
                            @Override
                            public void onCallBack(String data) {

                            }
                        });
                        ToastUtils.showLong("支付失败");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Maps the WeChat result code: 0 sends "0"; -1 sends "1" with an unknown-error toast; -2 sends
     * "1" with a cancel toast. Any other code falls through, and nothing is sent to the page.
     */
    @Subscribe
    public void OnMainThreadEvent(EventClass.WechatPayEvent event) {
        switch (event.code) {
            case 0:
                YgbhPayResult ygbhPayResult = new YgbhPayResult(orderNum, "0");
                webview.callHandler("payOnSucceed", new Gson().toJson(ygbhPayResult), new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {

                    }
                });
                break;
            case -1:
                YgbhPayResult ygbhPayResult2 = new YgbhPayResult(orderNum, "1");
                webview.callHandler("payOnSucceed", new Gson().toJson(ygbhPayResult2), new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {

                    }
                });
                ToastUtils.showLong("出现未知错误");
                break;
            case -2:
                YgbhPayResult ygbhPayResult3 = new YgbhPayResult(orderNum, "1");
                webview.callHandler("payOnSucceed", new Gson().toJson(ygbhPayResult3), new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {

                    }
                });
                ToastUtils.showLong("取消支付");
                break;
        }
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void onDestroy() {
        // Unregistering before destroying the web view keeps a late WechatPayEvent from calling
        // into a destroyed view.
        EventBus.getDefault().unregister(this);
        webview.destroy();
        super.onDestroy();
    }
}
