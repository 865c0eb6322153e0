/*
 * Shows an unpaid coupon order fetched by id and lets the user pay, call the shop or navigate to
 * it. The order id arrives as an intent extra, and loadData sends the detail request only when
 * that id was supplied. A non-null reply is stored in detailBean and copied into the bound views.
 * detailBean is the state every later action reads, so the click handler ignores all clicks until
 * the reply has arrived. Calling goes through a confirm dialog and a runtime permission check;
 * navigation goes through a map-picker dialog built from list.
 */
package com.example.administrator.headpointclient.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.example.administrator.headpointclient.R;
import com.example.administrator.headpointclient.base.BaseActivity;
import com.example.administrator.headpointclient.bean.CouponOrderDetailBean;
import com.example.administrator.headpointclient.helper.CustomToolbarHelper;
import com.example.administrator.headpointclient.helper.GlideHelper;
import com.example.administrator.headpointclient.listener.OnCommonDialogRightClick;
import com.example.administrator.headpointclient.net.ApiSubscriber;
import com.example.administrator.headpointclient.net.Novate;
import com.example.administrator.headpointclient.net.ResponseEntity;
import com.example.administrator.headpointclient.net.RxHttp;
import com.example.administrator.headpointclient.net.SubscriberOnNextListener;
import com.example.administrator.headpointclient.net.api.OrderApi;
import com.example.administrator.headpointclient.utils.NavigationUtil;
import com.example.administrator.headpointclient.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 *    优惠券订单待付款界面
 */
public class CouponOrderDetailPayActivity extends BaseActivity {


    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.shop_name_tv)
    TextView shopNameTv;
    @BindView(R.id.goods_iv)
    ImageView goodsIv;
    @BindView(R.id.goods_name_tv)
    TextView goodsNameTv;
    @BindView(R.id.goods_price_tv)
    TextView goodsPriceTv;
    @BindView(R.id.goods_reference_price_tv)
    TextView goodsReferencePriceTv;
    @BindView(R.id.goods_num_tv)
    TextView goodsNumTv;
    @BindView(R.id.pay_btn)
    Button payBtn;
    @BindView(R.id.order_num_tv)
    TextView orderNumTv;
    @BindView(R.id.buy_order_tv)
    TextView buyOrderTv;
    @BindView(R.id.pay_time_tv)
    TextView payTimeTv;
    @BindView(R.id.total_num_tv)
    TextView totalNumTv;
    @BindView(R.id.total_price_tv)
    TextView totalPriceTv;
    @BindView(R.id.shop_name_tv1)
    TextView shopNameTv1;
    @BindView(R.id.shop_address_tv)
    TextView shopAddressTv;
    @BindView(R.id.call_shop_tv)
    ImageView callShopTv;
    /**
     * -1 means "no order". It stays -1 when the intent lacks the "orderId" extra, because the
     * current value is passed as the default, and loadData then skips the request.
     */
    private int orderId = -1;
    private CustomToolbarHelper helper;
    private CouponOrderDetailBean detailBean;
    /**
     * Holds the entries offered in the map picker; the same list object is given to
     * NavigationUtil.checkPage before the dialog shows it.
     */
    private List<String> list = new ArrayList<>();

    @Override
    protected void initVariables() {
        if (getIntent() != null) {
            orderId = getIntent().getIntExtra("orderId", orderId);
        }
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_coupon_order_detail_pay);
        ButterKnife.bind(this);
        helper = new CustomToolbarHelper(this, toolbar);
        helper.showToolBarTitle("订单详情");
        helper.showToolBarLeftBack();

    }

    @Override
    protected void loadData() {
        // Without a real id there is nothing to fetch, so the screen keeps its layout defaults and
        // detailBean stays null.
        if(orderId !=-1)
        {
            order_coupon_detail();
        }
    }
    private void order_coupon_detail() {
        // The API interface is created from the Retrofit instance that Novate's builder sets up
        // for this context; the two "0" arguments are sent as they stand alongside the order id.
        OrderApi orderApi = new Novate.NetworkApiBuilder(this).build().getRetrofit().create(OrderApi.class);
        Observable<ResponseEntity<CouponOrderDetailBean>> observable=  orderApi.order_coupon_detail(orderId,"0","0");
        // RxHttp shows a waiting dialog while the request runs, and ApiSubscriber hands the
        // listener the bean itself rather than the ResponseEntity wrapper.
        RxHttp.with(this)
                .setObservable(observable)
                .setShowWaitingDialog(true, "加载中...")
                .subscriber(new ApiSubscriber<CouponOrderDetailBean>(new SubscriberOnNextListener<CouponOrderDetailBean>() {
                    @Override
                    public void onNext(CouponOrderDetailBean o) {
                        // A null payload leaves detailBean untouched, so the views keep their
                        // defaults and clicks stay ignored.
                        if(o!=null)
                        {
                            detailBean=o;
                            initData();
                        }
                    }
                }));
    }

    /**
     * Requires detailBean to be set. The shop name fills two views, prices get a "￥" prefix and
     * the goods count an "x" prefix, so an amount of 2 shows as "x2" next to a total count of "2".
     */
    private void initData() {
        shopNameTv.setText(detailBean.getShop_name());
        shopNameTv1.setText(detailBean.getShop_name());
        GlideHelper.setImg(detailBean.getGoods_pic(),goodsIv);
        goodsNameTv.setText(detailBean.getGoods_name());
        goodsPriceTv.setText("￥"+detailBean.getPrice());
        goodsReferencePriceTv.setText("￥"+detailBean.getReference_price());
        goodsNumTv.setText("x"+detailBean.getAmount());
        shopAddressTv.setText(detailBean.getAddress());
        orderNumTv.setText(detailBean.getOrder_num());
        buyOrderTv.setText(detailBean.getMobile());
        totalNumTv.setText(String.valueOf(detailBean.getAmount()));
        totalPriceTv.setText("￥"+detailBean.getTot_price());
    }


    /**
     * One handler serves three views and branches on the clicked view's id. None of them acts
     * until the detail has loaded.
     */
    @OnClick({R.id.pay_btn, R.id.call_shop_tv,R.id.navigation_ll})
    public void onViewClicked(View view) {
        if (detailBean == null) return;
        switch (view.getId()) {
            case R.id.pay_btn:
                // Hands the order to the payment screen with type 3 and the id converted to a
                // String, then finishes, so going back from payment does not return to this unpaid
                // view.
                Intent intent1 = new Intent(this, PaymentActivity.class);
                intent1.putExtra("type",3);
                intent1.putExtra("orderId",String.valueOf(detailBean.getId()));
                startActivity(intent1);
                finish();
                break;
            case R.id.call_shop_tv:
                // The dialog shows the shop's number; only the right-hand "呼叫" button goes on to
                // the permission check and the call.
                Utils.showCommonDialog(this, "", detailBean.getShop_mobile(), "取消", "呼叫", new OnCommonDialogRightClick() {
                    @Override
                    public void onClick() {
                        initCallPermession();

                    }
                });
                break;
            case R.id.navigation_ll:
                // The picker opens only when checkPage returns true.
                if (NavigationUtil.checkPage(this, list)) {
                    showDialog();
                }
                break;
        }
    }

    private void showDialog() {
        // Each item's text is passed to openThirdPartyMap, so the labels in list must match the
        // names that method compares against.
        new MaterialDialog.Builder(this)
                .title("第三方地图")
                .items(list)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                        openThirdPartyMap(text.toString());
                    }
                })
                .show();

    }

    private void openThirdPartyMap(String mapName) {
        // Exact match on the selected label; any text other than the two handled names does
        // nothing.
        if (mapName.equals("百度地图")) {
            Intent intent = new Intent();
            // This scheme takes the shop coordinates as a single "lat,lng" value.
            intent.setData(Uri.parse("baidumap://map/navi?location=" + detailBean.getShop_lat() + "," + detailBean.getShop_lng()));
            startActivity(intent); //启动调用
        } else if (mapName.equals("高德地图")) {
            // The address is URI-encoded because it goes into the query as poiname, while latitude
            // and longitude are appended as they are; the app name is sent as the source
            // application.
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("androidamap://navi?sourceApplication=");
            stringBuffer.append(getResources().getString(R.string.app_name));
            stringBuffer.append("&poiname=");
            stringBuffer.append(Uri.encode(detailBean.getAddress()));
            stringBuffer.append("&lat=");
            stringBuffer.append(detailBean.getShop_lat());
            stringBuffer.append("&lon=");
            stringBuffer.append(detailBean.getShop_lng());
            stringBuffer.append("&dev=0");
            stringBuffer.append("&style=2");
            Intent intent = new Intent();
            intent.setData(Uri.parse(stringBuffer.toString()));
            startActivity(intent);
        }
    }


    /**
     * From API 23 the CALL_PHONE permission is checked at runtime. If it is already granted, the
     * call starts at once; otherwise a request with code 0 is made and this method returns without
     * dialing. Below API 23 the install-time grant is enough, so it dials directly.
     */
    private void initCallPermession() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                //先去申请权限
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CALL_PHONE},
                        0);
            } else {
                call();
            }
        } else {
            call();
        }
    }

    //拨打电话
    @SuppressLint("MissingPermission")
    private void call() {
        // ACTION_CALL dials immediately instead of opening the dialer, which is why CALL_PHONE is
        // needed; the lint warning is suppressed because the check is done in initCallPermession.
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + detailBean.getShop_mobile()));
        startActivity(intent);
    }
}
