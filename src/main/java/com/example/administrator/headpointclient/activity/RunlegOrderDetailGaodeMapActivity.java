/*
 * Shows one errand order's detail over an AMap map inside a sliding panel. initVariables reads the
 * order id. initViews inflates, binds and creates the map and the OrderApi. loadData then fetches
 * the detail into detailBean and fills the views from it. Clicks act on that detail: confirming
 * receipt, calling the runner, toggling the panel or centring the map on the runner's current
 * position. The static helpers take their activity or views as arguments, so they hold none of
 * this class's state.
 */
package com.example.administrator.headpointclient.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.example.administrator.headpointclient.R;
import com.example.administrator.headpointclient.base.BaseActivity;
import com.example.administrator.headpointclient.bean.DeliveryLocationBean;
import com.example.administrator.headpointclient.bean.RunlegOrderDetailBean;
import com.example.administrator.headpointclient.helper.CustomToolbarHelper;
import com.example.administrator.headpointclient.listener.OnCommonDialogRightClick;
import com.example.administrator.headpointclient.net.ApiSubscriber;
import com.example.administrator.headpointclient.net.Novate;
import com.example.administrator.headpointclient.net.RxHttp;
import com.example.administrator.headpointclient.net.SubscriberOnNextListener;
import com.example.administrator.headpointclient.net.api.OrderApi;
import com.example.administrator.headpointclient.utils.Utils;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import butterknife.ButterKnife;
import de.hdodenhof.circleimageview.CircleImageView;

/**
 * An errand order that a runner carries: the map (centred on the runner on request) under a
 * sliding panel with the order's detail ("orderId" int). Fields and clicks are bound by the
 * committed RunlegOrderDetailGaodeMapActivity_ViewBinding.
 */
public class RunlegOrderDetailGaodeMapActivity extends BaseActivity {
    Toolbar toolbar;
    MapView mapView;
    ImageView expandedIv;
    RelativeLayout mapRl;
    TextView predictTimeTv;
    TextView collectTv;
    CircleImageView runlegIconIv;
    TextView runlegNameTv;
    TextView satisfactionTv;
    ImageView callRunlegIv;
    RelativeLayout callRl;
    TextView goodsNameTv;
    TextView buyAddressTv1;
    LinearLayout stateLl1;
    TextView buyNameMobileTv;
    TextView buyAddressTv;
    LinearLayout stateLl2;
    TextView nameMobileTv;
    TextView addressTv;
    TextView orderNumTv;
    TextView orderTimeTv;
    TextView freightPriceTv;
    TextView runlegPriceTv;
    SlidingUpPanelLayout slidingLayout;
    LinearLayout remarkLl;
    TextView remarkTv;
    RelativeLayout photoLl;
    ImageView photoIv;
    LinearLayout xfLl;
    LinearLayout couponLl;
    TextView couponPriceTv;
    TextView totalPriceTv;

    /**
     * -1 means no id was passed; loadData then returns at once and the views stay unfilled.
     */
    private int orderId = -1;
    /**
     * Null until the first detail response; the call and location clicks dereference it, so they
     * need a loaded detail.
     */
    private RunlegOrderDetailBean detailBean;
    private OrderApi api;

    @Override
    protected void initVariables() {
        // Keeps -1 as the default when the extra is absent.
        orderId = getIntent().getIntExtra("orderId", orderId);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_runleg_order_detail_gaode_map);
        ButterKnife.bind(this);
        // The MapView's lifecycle must be forwarded by its host; null means no saved map state is
        // restored.
        mapView.onCreate(null);
        CustomToolbarHelper helper = new CustomToolbarHelper(this, toolbar);
        helper.showToolBarTitle("订单详情");
        helper.showToolBarLeftBack();
        // Built once and reused by loadData and the confirm-receipt click.
        api = new Novate.NetworkApiBuilder(this).build().getRetrofit().create(OrderApi.class);
    }

    @Override
    protected void loadData() {
        if (orderId == -1) {
            return;
        }
        RxHttp.with(this).setObservable(api.runleg_order_detail(orderId)).setShowWaitingDialog(true, "加载中...")
                .subscriber(new ApiSubscriber<>(new SubscriberOnNextListener<RunlegOrderDetailBean>() {
                    @Override
                    public void onNext(RunlegOrderDetailBean bean) {
                        // A null body leaves the views as they were.
                        if (bean != null) {
                            detailBean = bean;
                            initDataView();
                        }
                    }
                }));
    }

    /**
     * The same rows as RunlegOrderDetailActivity; 确认收货 only while the runner has picked it up (6).
     */
    private void initDataView() {
        collectTv.setVisibility(detailBean.getState() == 6 ? View.VISIBLE : View.GONE);
        predictTimeTv.setText(detailBean.getPredict_time());
        Glide.with(this).load(detailBean.getHead()).error(R.drawable.simple_no_msg).into(runlegIconIv);
        runlegNameTv.setText(detailBean.getReal_name());
        satisfactionTv.setText(detailBean.getSatisfaction() + "%");
        // Type 1 fills the first start row with only an address. Any other type fills the second
        // row with the address and the sender's name, gender and phone. Only the chosen row's
        // visibility is set here.
        if (detailBean.getType() == 1) {
            stateLl1.setVisibility(View.VISIBLE);
            buyAddressTv1.setText(detailBean.getStart_address());
        } else {
            stateLl2.setVisibility(View.VISIBLE);
            buyAddressTv.setText(detailBean.getStart_address());
            // Reads as "name (gender) mobile", the same shape as the receiver line below.
            buyNameMobileTv.setText(detailBean.getStart_receiver() + " (" + detailBean.getStart_gender() + ") " +
                    detailBean.getStart_mobile());
        }
        goodsNameTv.setText(detailBean.getDescription());
        nameMobileTv.setText(detailBean.getEnd_receiver() + " (" + detailBean.getEnd_gender() + ") " +
                detailBean.getEnd_mobile());
        addressTv.setText(detailBean.getEnd_address());
        orderNumTv.setText(detailBean.getOrder_num());
        orderTimeTv.setText(Utils.time(detailBean.getAdd_time()));
        freightPriceTv.setText(" ￥" + detailBean.getFreight());
        // tip_price and coupon_price arrive as strings and are parsed only to decide visibility:
        // "0.00" hides the row and "2.5" shows it. A non-numeric string throws
        // NumberFormatException, and a null one throws NullPointerException.
        xfLl.setVisibility(Float.parseFloat(detailBean.getTip_price()) > 0.0f ? View.VISIBLE : View.GONE);
        runlegPriceTv.setText("  ￥" + detailBean.getTip_price());
        couponLl.setVisibility(Float.parseFloat(detailBean.getCoupon_price()) > 0.0f ? View.VISIBLE : View.GONE);
        couponPriceTv.setText("￥" + detailBean.getCoupon_price());
        totalPriceTv.setText("￥" + detailBean.getTot_price());
        // A null or empty remark hides the row; the text is set either way.
        remarkLl.setVisibility(TextUtils.isEmpty(detailBean.getRemark()) ? View.GONE : View.VISIBLE);
        remarkTv.setText(detailBean.getRemark());
        // With no receive picture the row is hidden, but Glide is still asked to load it.
        photoLl.setVisibility(TextUtils.isEmpty(detailBean.getReceive_pic()) ? View.GONE : View.VISIBLE);
        Glide.with(this).load(detailBean.getReceive_pic()).into(photoIv);
    }

    /**
     * Dispatches by view id. On success, confirming receipt re-runs loadData, which refetches the
     * detail and refills every view, including the 确认收货 visibility.
     */
    void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.collect_tv:
                RxHttp.with(this).setObservable(api.order_delivery_complete(orderId)).setShowWaitingDialog(true, "请稍后...")
                        .subscriber(new ApiSubscriber<>(new SubscriberOnNextListener<Object>() {
                            @Override
                            public void onNext(Object o) {
                                ToastUtils.showShort("已确认收货");
                                loadData();
                            }
                        }));
                break;
            case R.id.call_runleg_iv:
                // Shows the runner's phone in a confirm dialog; only the right button, 呼叫, dials.
                Utils.showCommonDialog(this, "", detailBean.getPhone(), "取消", "呼叫", new OnCommonDialogRightClick() {
                    @Override
                    public void onClick() {
                        call(RunlegOrderDetailGaodeMapActivity.this, detailBean.getPhone());
                    }
                });
                break;
            case R.id.expanded_iv:
                togglePanel(slidingLayout);
                break;
            case R.id.location_iv:
                locateRunner(this, mapView, detailBean.getDelivery_uid());
                break;
        }
    }

    /**
     * Any state other than EXPANDED, such as collapsed, anchored, hidden or dragging, goes to
     * EXPANDED; EXPANDED goes to COLLAPSED.
     */
    static void togglePanel(SlidingUpPanelLayout layout) {
        layout.setPanelState(layout.getPanelState() == SlidingUpPanelLayout.PanelState.EXPANDED
                ? SlidingUpPanelLayout.PanelState.COLLAPSED : SlidingUpPanelLayout.PanelState.EXPANDED);
    }

    /**
     * Centres the map on where the runner is now.
     */
    static void locateRunner(BaseActivity activity, final MapView mapView, int runnerId) {
        // Being static, it cannot use the api field, so it builds its own OrderApi from the given
        // activity.
        OrderApi api = new Novate.NetworkApiBuilder(activity).build().getRetrofit().create(OrderApi.class);
        // Unlike the other requests in this class, no waiting dialog is shown.
        RxHttp.with(activity).setObservable(api.delivery_user_location(runnerId))
                .subscriber(new ApiSubscriber<>(new SubscriberOnNextListener<DeliveryLocationBean>() {
                    @Override
                    public void onNext(DeliveryLocationBean o) {
                        if (o != null) {
                            // Latitude and longitude arrive as strings; for example "30.5" and
                            // "114.3" centre the camera on that point at zoom 16.
                            mapView.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(
                                    Double.parseDouble(o.getLat()), Double.parseDouble(o.getLng())), 16f));
                        }
                    }
                }));
    }

    /**
     * Dials at once when CALL_PHONE is held, else asks for it (the user taps again once granted).
     */
    @SuppressLint("MissingPermission")
    static void call(BaseActivity activity, String phone) {
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CALL_PHONE}, 0);
        } else {
            // ACTION_CALL dials without a confirm screen, which is why CALL_PHONE is checked; the
            // tel: URI carries the number as given.
            activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone)));
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the mapView.onCreate call in initViews and runs before the activity's own
        // teardown.
        mapView.onDestroy();
        super.onDestroy();
    }
}
