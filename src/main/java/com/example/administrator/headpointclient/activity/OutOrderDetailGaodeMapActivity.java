/*
 * Loads one order from order_detail, keeps it in detailBean and paints every field from it in
 * initDataView; the click handler and the refund and confirm requests read that stored bean or
 * orderId. After a refund or receipt confirmation succeeds, send calls loadData again, so the
 * buttons follow the order's new state. Calls, the panel toggle and runner location go to static
 * helpers on RunlegOrderDetailGaodeMapActivity.
 */
package com.example.administrator.headpointclient.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.MapView;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.administrator.headpointclient.R;
import com.example.administrator.headpointclient.base.BaseActivity;
import com.example.administrator.headpointclient.bean.OutOrderDetailBean;
import com.example.administrator.headpointclient.helper.CustomToolbarHelper;
import com.example.administrator.headpointclient.listener.OnCommonDialogRightClick;
import com.example.administrator.headpointclient.net.ApiSubscriber;
import com.example.administrator.headpointclient.net.Novate;
import com.example.administrator.headpointclient.net.ResponseEntity;
import com.example.administrator.headpointclient.net.RxHttp;
import com.example.administrator.headpointclient.net.SubscriberOnNextListener;
import com.example.administrator.headpointclient.net.api.OrderApi;
import com.example.administrator.headpointclient.utils.Utils;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import butterknife.ButterKnife;
import de.hdodenhof.circleimageview.CircleImageView;
import rx.Observable;

/**
 * A shop delivery order ("orderId" int) on the map: goods, prices, runner and address in a
 * sliding panel; refund while it is under way, confirm once picked up. Fields and clicks are
 * bound by the committed OutOrderDetailGaodeMapActivity_ViewBinding.
 */
public class OutOrderDetailGaodeMapActivity extends BaseActivity {
    /**
     * Not annotated here: the generated binding assigns these fields, so they must stay
     * non-private and keep matching the layout ids.
     */
    Toolbar toolbar;
    MapView mapView;
    TextView predictTimeTv;
    TextView refundTv;
    TextView collectTv;
    CircleImageView runlegIconIv;
    TextView runlegNameTv;
    TextView satisfactionTv;
    ImageView callRunlegIv;
    RelativeLayout callRl;
    TextView shopNameTv;
    RecyclerView recycle;
    TextView paymentTv;
    TextView packingPriceTv;
    TextView runlegPriceTv;
    TextView redpagePriceTv;
    TextView discountPriceTv;
    TextView totalNumTv;
    TextView totalDiscountPriceTv;
    TextView totalPriceTv;
    LinearLayout callMerchatLl;
    TextView expectedTimeTv;
    TextView nameMobileTv;
    TextView addressTv;
    TextView orderNumTv;
    TextView orderTimeTv;
    SlidingUpPanelLayout slidingLayout;
    RelativeLayout mapRl;
    ImageView expandedIv;
    TextView tv;
    ImageView locationIv;
    RelativeLayout photoLl;
    ImageView photoIv;

    /**
     * -1 marks a missing id: it is the getIntExtra default in initVariables and makes loadData
     * return without a request.
     */
    private int orderId = -1;
    private OutOrderDetailBean detailBean;
    private OrderApi api;

    @Override
    protected void initVariables() {
        orderId = getIntent().getIntExtra("orderId", orderId);
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_out_order_detail_gaode_map);
        // Must follow setContentView and come before mapView.onCreate, since mapView is null until
        // the binding assigns it.
        ButterKnife.bind(this);
        mapView.onCreate(null);
        CustomToolbarHelper helper = new CustomToolbarHelper(this, toolbar);
        helper.showToolBarTitle("订单详情");
        helper.showToolBarLeftBack();
        recycle.setLayoutManager(new LinearLayoutManager(this));
        // loadData and the click requests use api, so this must run before them.
        api = new Novate.NetworkApiBuilder(this).build().getRetrofit().create(OrderApi.class);
    }

    @Override
    protected void loadData() {
        if (orderId == -1) {
            return;
        }
        // Each load shows a 加载中... dialog; a null body leaves the previous bean and views
        // untouched.
        RxHttp.with(this).setObservable(api.order_detail(orderId)).setShowWaitingDialog(true, "加载中...")
                .subscriber(new ApiSubscriber<>(new SubscriberOnNextListener<OutOrderDetailBean>() {
                    @Override
                    public void onNext(OutOrderDetailBean bean) {
                        if (bean != null) {
                            detailBean = bean;
                            initDataView();
                        }
                    }
                }));
    }

    /**
     * Refund shows while the order waits, is accepted or picked up (1, 4, 6); 确认收货 only at 6.
     */
    private void initDataView() {
        int state = detailBean.getState();
        // Any state other than 1, 4 and 6 hides both buttons; for example state 4 shows refund
        // only, and state 6 shows both.
        refundTv.setVisibility(state == 1 || state == 4 || state == 6 ? View.VISIBLE : View.GONE);
        collectTv.setVisibility(state == 6 ? View.VISIBLE : View.GONE);
        predictTimeTv.setText(detailBean.getPredict_time());
        // A head image that fails to load shows simple_no_msg.
        Glide.with(this).load(detailBean.getHead()).error(R.drawable.simple_no_msg).into(runlegIconIv);
        runlegNameTv.setText(detailBean.getReal_name());
        // Example: satisfaction 98 displays as "98%".
        satisfactionTv.setText(detailBean.getSatisfaction() + "%");
        shopNameTv.setText(detailBean.getShop_name());
        // A fresh adapter on every load, so a reload after send replaces the goods rows instead of
        // adding to them.
        recycle.setAdapter(new BaseQuickAdapter<OutOrderDetailBean.OrderGoodsBean, BaseViewHolder>(R.layout.item_order, detailBean.getGoods()) {
            @Override
            protected void convert(BaseViewHolder helper, OutOrderDetailBean.OrderGoodsBean item) {
                helper.setText(R.id.name_tv, item.getGoods_name()).setText(R.id.num_tv, "x" + item.getNum())
                        .setText(R.id.price_tv, "￥" + item.getPrice());
            }
        });
        paymentTv.setText(detailBean.getPayment());
        packingPriceTv.setText("￥" + detailBean.getPacking_price());
        runlegPriceTv.setText("￥" + detailBean.getFreight());
        // Red packet, discount and total discount get a leading minus; the other amounts are shown
        // plain.
        redpagePriceTv.setText("-￥" + detailBean.getRedpage_price());
        discountPriceTv.setText("-￥" + detailBean.getDiscount_price());
        totalNumTv.setText(String.valueOf(detailBean.getTotal_num()));
        totalDiscountPriceTv.setText("-￥" + detailBean.getTotal_discount_price());
        totalPriceTv.setText("￥" + detailBean.getTot_price());
        expectedTimeTv.setText(detailBean.getExpected_time());
        nameMobileTv.setText(detailBean.getReceiver() + " (" + detailBean.getGender() + ") " + detailBean.getMobile());
        addressTv.setText(detailBean.getAddress());
        orderNumTv.setText(detailBean.getOrder_num());
        orderTimeTv.setText(Utils.time(detailBean.getAdd_time()));
        // The receipt photo row appears only when receive_pic is non-empty; the image is requested
        // either way.
        photoLl.setVisibility(TextUtils.isEmpty(detailBean.getReceive_pic()) ? View.GONE : View.VISIBLE);
        Glide.with(this).load(detailBean.getReceive_pic()).into(photoIv);
    }

    /**
     * Non-private and unannotated because the generated binding calls it for the clicked views.
     * The call and locate cases read detailBean, which is set only after order_detail has
     * answered.
     */
    void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.refund_tv:
                // Refund asks for confirmation first; confirming receipt below sends at once.
                Utils.showCommonDialog(this, "提示", "确定申请退款?", "取消", "确定", new OnCommonDialogRightClick() {
                    @Override
                    public void onClick() {
                        send(api.order_refund(orderId), "退款已申请");
                    }
                });
                break;
            case R.id.collect_tv:
                send(api.order_complete(orderId), "已确认收货");
                break;
            case R.id.call_runleg_iv:
                confirmCall(detailBean.getPhone());
                break;
            case R.id.call_merchat_ll:
                confirmCall(detailBean.getShop_mobile());
                break;
            case R.id.expanded_iv:
                RunlegOrderDetailGaodeMapActivity.togglePanel(slidingLayout);
                break;
            case R.id.location_iv:
                RunlegOrderDetailGaodeMapActivity.locateRunner(this, mapView, detailBean.getDelivery_uid());
                break;
        }
    }

    /**
     * Shows the number as the dialog message with an empty title; only the 呼叫 button passes it on
     * to RunlegOrderDetailGaodeMapActivity.call.
     */
    private void confirmCall(final String phone) {
        Utils.showCommonDialog(this, "", phone, "取消", "呼叫", new OnCommonDialogRightClick() {
            @Override
            public void onClick() {
                RunlegOrderDetailGaodeMapActivity.call(OutOrderDetailGaodeMapActivity.this, phone);
            }
        });
    }

    /**
     * Runs a refund or completion request behind a 请稍后... dialog. Only onNext toasts done and
     * reloads, so the state-dependent buttons update after a success.
     */
    private void send(Observable<ResponseEntity<Object>> observable, final String done) {
        RxHttp.with(this).setObservable(observable).setShowWaitingDialog(true, "请稍后...")
                .subscriber(new ApiSubscriber<>(new SubscriberOnNextListener<Object>() {
                    @Override
                    public void onNext(Object o) {
                        ToastUtils.showShort(done);
                        loadData();
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        // Releases the map set up by mapView.onCreate in initViews.
        mapView.onDestroy();
        super.onDestroy();
    }
}
