/*
 * Shows the details of one errand order. The order id comes from the launching Intent and is used
 * to fetch a RunlegOrderDetailBean through OrderApi. The result is kept in detailBean and written
 * into the bound views by initDataView. Whole sections are shown or hidden from the bean's state
 * and type codes and from which price, remark and photo fields hold values. onViewClicked reads
 * detailBean for both the call icon and the pay button. A call passes through a CALL_PHONE runtime
 * check and then dials the number saved in phoneNum.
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
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.example.administrator.headpointclient.R;
import com.example.administrator.headpointclient.base.BaseActivity;
import com.example.administrator.headpointclient.bean.RunlegOrderDetailBean;
import com.example.administrator.headpointclient.helper.CustomToolbarHelper;
import com.example.administrator.headpointclient.listener.OnCommonDialogRightClick;
import com.example.administrator.headpointclient.net.ApiSubscriber;
import com.example.administrator.headpointclient.net.Novate;
import com.example.administrator.headpointclient.net.ResponseEntity;
import com.example.administrator.headpointclient.net.RxHttp;
import com.example.administrator.headpointclient.net.SubscriberOnNextListener;
import com.example.administrator.headpointclient.net.api.OrderApi;
import com.example.administrator.headpointclient.utils.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import rx.Observable;

public class RunlegOrderDetailActivity extends BaseActivity {


    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.order_complete_ll)
    LinearLayout orderCompleteLl;
    @BindView(R.id.head_rl)
    RelativeLayout headRl;
    @BindView(R.id.runleg_icon_iv)
    CircleImageView runlegIconIv;
    @BindView(R.id.runleg_name_tv)
    TextView runlegNameTv;
    @BindView(R.id.satisfaction_tv)
    TextView satisfactionTv;
    @BindView(R.id.call_runleg_iv)
    ImageView callRunlegIv;
    @BindView(R.id.call_rl)
    RelativeLayout callRl;
    @BindView(R.id.goods_name_tv)
    TextView goodsNameTv;
    @BindView(R.id.buy_address_tv)
    TextView buyAddressTv;
    @BindView(R.id.buy_name_mobile_tv)
    TextView buyNameMobileTv;
    @BindView(R.id.state_ll_1)
    LinearLayout stateLl1;
    @BindView(R.id.state_ll_2)
    LinearLayout stateLl2;
    @BindView(R.id.buy_address_tv1)
    TextView buyAddressTv1;
    @BindView(R.id.name_mobile_tv)
    TextView nameMobileTv;
    @BindView(R.id.address_tv)
    TextView addressTv;
    @BindView(R.id.order_num_tv)
    TextView orderNumTv;
    @BindView(R.id.order_time_tv)
    TextView orderTimeTv;
    @BindView(R.id.pay_ll)
    LinearLayout payLl;
    @BindView(R.id.freight_price_tv)
    TextView freightPriceTv;
    @BindView(R.id.runleg_price_tv)
    TextView runlegPriceTv;
    @BindView(R.id.pay_btn)
    Button payBtn;
    @BindView(R.id.remark_ll)
    LinearLayout remarkLl;
    @BindView(R.id.remark_tv)
    TextView remarkTv;

    @BindView(R.id.photo_ll)
    RelativeLayout photoLl;
    @BindView(R.id.photo_iv)
    ImageView photoIv;
    @BindView(R.id.xf_ll)
    LinearLayout xfLl;
    @BindView(R.id.coupon_ll)
    LinearLayout couponLl;
    @BindView(R.id.coupon_price_tv)
    TextView couponPriceTv;

    @BindView(R.id.tot_price_tv)
    TextView totalPriceTv;

    /**
     * -1 means no order id was given. It is also the default passed to getIntExtra, so a missing
     * extra leaves it at -1 and loadData sends no request.
     */
    private int orderId = -1;
    private CustomToolbarHelper helper;
    private RunlegOrderDetailBean detailBean;
    /**
     * Holds the number from the confirmed dialog, because call() reads this field rather than
     * detailBean.
     */
    private String phoneNum;

    @Override
    protected void initVariables() {
        if (getIntent() != null) {
            orderId = getIntent().getIntExtra("orderId", orderId);
        }
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_runleg_order_detail);
        // Binding must come after setContentView, because the bound views are looked up in the
        // layout just set. CustomToolbarHelper then receives the toolbar that was bound here.
        ButterKnife.bind(this);
        helper = new CustomToolbarHelper(this, toolbar);
        helper.showToolBarTitle("订单详情");
        helper.showToolBarLeftBack();

    }

    @Override
    protected void loadData() {
        // When no id was supplied, no request is made and the layout keeps its default contents.
        if (orderId != -1) {
            runlegOrderDetai();
        }
    }

    private void runlegOrderDetai() {
        OrderApi api = new Novate.NetworkApiBuilder(this).build().getRetrofit().create(OrderApi.class);
        Observable<ResponseEntity<RunlegOrderDetailBean>> observable = api.runleg_order_detail(orderId);
        // A waiting dialog shows while the request runs. onNext ignores a null bean, so detailBean
        // is only set, and the views only filled, when data arrived.
        RxHttp.with(this).setObservable(observable).setShowWaitingDialog(true, "加载中...").subscriber(new ApiSubscriber<RunlegOrderDetailBean>(new SubscriberOnNextListener<RunlegOrderDetailBean>() {
            @Override
            public void onNext(RunlegOrderDetailBean bean) {
                if (bean != null) {
                    detailBean = bean;
                    initDataView();
                }
            }
        }));
    }

    private void initDataView() {
        // State 0 shows only the pay button. State 2 shows the runner header, pay section and call
        // row, and fills in the runner's avatar, name and satisfaction; for example, a
        // satisfaction of 98 shows "98%". Any other state changes no visibility here.
        switch (detailBean.getState()) {
            case 0:
                payBtn.setVisibility(View.VISIBLE);
                break;
            case 2:
                headRl.setVisibility(View.VISIBLE);
                payLl.setVisibility(View.VISIBLE);
                callRl.setVisibility(View.VISIBLE);
                Glide.with(this)
                        .load(detailBean.getHead())
                        .error(R.drawable.simple_no_msg)
                        .into(runlegIconIv);
                runlegNameTv.setText(detailBean.getReal_name());
                satisfactionTv.setText(detailBean.getSatisfaction() + "%");
                break;
        }
        // Type 1 uses stateLl1 with only the start address. Types 2 and 3 use stateLl2 and also
        // show the start contact as "receiver (gender) mobile". Other types show neither block.
        switch (detailBean.getType()) {
            case 1:
                stateLl1.setVisibility(View.VISIBLE);
                buyAddressTv1.setText(detailBean.getStart_address());
                break;
            case 2:
            case 3:
                stateLl2.setVisibility(View.VISIBLE);
                buyAddressTv.setText(detailBean.getStart_address());
                buyNameMobileTv.setText(detailBean.getStart_receiver() + " (" + detailBean.getStart_gender() + ") " +
                        detailBean.getStart_mobile());
                break;
        }
        goodsNameTv.setText(detailBean.getDescription());
        nameMobileTv.setText(detailBean.getEnd_receiver() + " (" + detailBean.getEnd_gender() + ") " +
                detailBean.getEnd_mobile());
        addressTv.setText(detailBean.getEnd_address());
        orderNumTv.setText(detailBean.getOrder_num());
        // add_time is turned into a String before Utils.time formats it.
        orderTimeTv.setText(Utils.time(String.valueOf(detailBean.getAdd_time())));
        freightPriceTv.setText(" ￥" + detailBean.getFreight());
        // The tip and coupon rows are hidden unless their string amount parses to more than zero.
        // For example, "0.00" hides the row and "5" shows it. Their text is set either way.
        xfLl.setVisibility(Float.parseFloat(detailBean.getTip_price()) > 0.0f ? View.VISIBLE : View.GONE);
        runlegPriceTv.setText("  ￥" + detailBean.getTip_price());
        couponLl.setVisibility(Float.parseFloat(detailBean.getCoupon_price()) > 0.0f ? View.VISIBLE : View.GONE);
        couponPriceTv.setText("￥" + detailBean.getCoupon_price());
        totalPriceTv.setText("￥" + detailBean.getTot_price());
        remarkLl.setVisibility(TextUtils.isEmpty(detailBean.getRemark()) ? View.GONE : View.VISIBLE);
        remarkTv.setText(TextUtils.isEmpty(detailBean.getRemark()) ? "" : detailBean.getRemark());
        // The photo section is hidden when receive_pic is empty, but Glide is still handed the
        // value.
        photoLl.setVisibility(TextUtils.isEmpty(detailBean.getReceive_pic()) ? View.GONE : View.VISIBLE);
        Glide.with(this)
                .load(detailBean.getReceive_pic())
                .into(photoIv);
    }

    @OnClick({R.id.call_runleg_iv, R.id.pay_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.call_runleg_iv:
                // Confirming the dialog ("呼叫") copies the phone into phoneNum before the
                // permission check, because call() reads that field.
                Utils.showCommonDialog(this, "", detailBean.getPhone(), "取消", "呼叫", new OnCommonDialogRightClick() {
                    @Override
                    public void onClick() {
                        phoneNum = detailBean.getPhone();
                        initCallPermession();
                    }
                });
                break;
            case R.id.pay_btn:
                // Payment receives type 2 and the order id as a String, unlike the int extra this
                // screen reads. This screen then finishes.
                Intent intent = new Intent(this, PaymentActivity.class);
                intent.putExtra("type", 2);
                intent.putExtra("orderId", String.valueOf(detailBean.getId()));
                startActivity(intent);
                finish();
                break;
        }
    }

    private void initCallPermession() {
        // Below API 23 the permission is granted at install, so the number is dialed directly. On
        // newer versions without the grant, this method only requests the permission with request
        // code 0 and does not dial.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CALL_PHONE}, 0);
            } else {
                call();
            }
        } else {
            call();
        }
    }

    @SuppressLint("MissingPermission")
    private void call() {
        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNum));
        startActivity(intent);
    }
}
