/*
 * Fetches the order's amount in loadData, then on a button tap asks the server for payment
 * parameters and hands them to the WeChat or Alipay SDK. Both routes end in paid() or a toast:
 * Alipay's answer comes back from a worker thread, WeChat's as a WechatPayEvent on EventBus. The
 * type field picks the endpoints at each step.
 */
package com.example.administrator.headpointclient.activity;

import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.blankj.utilcode.util.ToastUtils;
import com.example.administrator.headpointclient.App;
import com.example.administrator.headpointclient.R;
import com.example.administrator.headpointclient.base.BaseActivity;
import com.example.administrator.headpointclient.bean.CouponOrderCreateBean;
import com.example.administrator.headpointclient.bean.GoodsPayBean;
import com.example.administrator.headpointclient.bean.PayResult;
import com.example.administrator.headpointclient.bean.RunlegOrderBean;
import com.example.administrator.headpointclient.bean.WechatPayBean;
import com.example.administrator.headpointclient.event.EventClass;
import com.example.administrator.headpointclient.helper.CustomToolbarHelper;
import com.example.administrator.headpointclient.net.ApiSubscriber;
import com.example.administrator.headpointclient.net.Novate;
import com.example.administrator.headpointclient.net.ResponseEntity;
import com.example.administrator.headpointclient.net.RxHttp;
import com.example.administrator.headpointclient.net.SubscriberOnNextListener;
import com.example.administrator.headpointclient.net.api.OrderApi;
import com.tencent.mm.opensdk.modelpay.PayReq;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.Map;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import rx.Observable;

/**
 * Pays an errand order ("type" 2) or a coupon order ("type" 3), id in the String "orderId":
 * shows the amount, then pays with WeChat or Alipay. Paid: MainActivity shows that order list;
 * unpaid: says so and stays.
 */
public class PaymentActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.price_tv)
    TextView priceTv;

    /**
     * From the "type" extra with default 2; every branch tests only type == 2, so any other value
     * takes the coupon endpoints.
     */
    private int type;
    private String orderId;
    private OrderApi api;

    @Override
    protected void initVariables() {
        type = getIntent().getIntExtra("type", 2);
        orderId = getIntent().getStringExtra("orderId");
        // Registered here and unregistered in onDestroy, so WechatPayEvent reaches this screen for
        // its whole life.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_payment);
        ButterKnife.bind(this);
        CustomToolbarHelper helper = new CustomToolbarHelper(this, toolbar);
        helper.showToolBarTitle("支付订单");
        helper.showToolBarLeftBack();
        api = new Novate.NetworkApiBuilder(this).build().getRetrofit().create(OrderApi.class);
    }

    @Override
    protected void loadData() {
        // Only the amount is used from either response; for example tot_price "12.5" reads ￥12.5.
        if (type == 2) {
            request(api.runleg_order_create(orderId), new SubscriberOnNextListener<RunlegOrderBean>() {
                @Override
                public void onNext(RunlegOrderBean o) {
                    priceTv.setText("￥" + o.getTot_price());
                }
            });
        } else {
            request(api.order_coupon_pay_create(orderId), new SubscriberOnNextListener<CouponOrderCreateBean>() {
                @Override
                public void onNext(CouponOrderCreateBean o) {
                    priceTv.setText("￥" + o.getTot_price());
                }
            });
        }
    }

    @OnClick({R.id.wechat_btn, R.id.ali_btn})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.wechat_btn) {
            // The errand endpoints take an int, so for type 2 orderId must be a decimal integer or
            // Integer.parseInt throws; the coupon endpoints take the string as it is.
            request(type == 2 ? api.order_delivery_wechat_pay(Integer.parseInt(orderId)) : api.coupon_wechat_pay(orderId),
                    new SubscriberOnNextListener<WechatPayBean>() {
                        @Override
                        public void onNext(WechatPayBean o) {
                            // The PayReq is filled from the server's reply; sendReq only starts
                            // the WeChat app, and the outcome arrives later through onWechatPay.
                            PayReq req = new PayReq();
                            req.appId = o.getAppid();
                            req.partnerId = o.getPartnerid();
                            req.prepayId = o.getPrepayid();
                            req.packageValue = o.getPackageX();
                            req.nonceStr = o.getNoncestr();
                            req.timeStamp = o.getTimestamp();
                            req.sign = o.getSign();
                            App.mWxApi.sendReq(req);
                        }
                    });
        } else if (type == 2) {
            request(api.order_delivery_ali_pay(Integer.parseInt(orderId)), new SubscriberOnNextListener<String>() {
                @Override
                public void onNext(String o) {
                    alipay(o);
                }
            });
        } else {
            request(api.coupon_ali_pay(orderId), new SubscriberOnNextListener<GoodsPayBean>() {
                @Override
                public void onNext(GoodsPayBean o) {
                    // The coupon route wraps the order string in GoodsPayBean, while the errand
                    // route above gets it as the body itself.
                    alipay(o.getParam());
                }
            });
        }
    }

    /**
     * Shared wrapper: every request here shows a 请稍后... dialog and reaches next only through
     * ApiSubscriber.
     */
    private <T> void request(Observable<ResponseEntity<T>> observable, SubscriberOnNextListener<T> next) {
        RxHttp.with(this).setObservable(observable).setShowWaitingDialog(true, "请稍后...").subscriber(new ApiSubscriber<>(next));
    }

    /**
     * PayTask blocks, so it runs on a worker thread; the answer is read back on the main thread.
     */
    private void alipay(final String orderInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs off the main thread, so the result is handled through runOnUiThread before
                // any view or activity change.
                final Map<String, String> result = new PayTask(PaymentActivity.this).payV2(orderInfo, true);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Only resultStatus "9000" counts as paid; any other status shows 支付失败.
                        if (TextUtils.equals(new PayResult(result).getResultStatus(), "9000")) {
                            paid();
                        } else {
                            ToastUtils.showLong("支付失败");
                        }
                    }
                });
            }
        }).start();
    }

    @Subscribe
    public void onWechatPay(EventClass.WechatPayEvent event) {
        // Example: a code of -2 toasts 取消支付 and keeps the screen open, so the user can try again
        // or switch to Alipay.
        if (event.code == 0) {
            paid();
        } else {
            ToastUtils.showLong(event.code == -2 ? "取消支付" : "支付失败");
        }
    }

    /**
     * MainActivity (single task) opens the paid order's list: 1 errand, 3 coupon.
     */
    private void paid() {
        ToastUtils.showShort("支付成功");
        Intent intent = new Intent(this, MainActivity.class);
        // finish() after starting MainActivity keeps this screen off the back stack, so back does
        // not return to a paid order.
        intent.putExtra("type", type == 2 ? 1 : 3);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register in initVariables.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
