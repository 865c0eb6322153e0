package com.example.administrator.headpointclient.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.amap.api.maps.MapView;
import com.example.administrator.headpointclient.base.BaseActivity;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import de.hdodenhof.circleimageview.CircleImageView;

public class OutOrderDetailGaodeMapActivity extends BaseActivity {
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

    @Override
    protected void initVariables() {
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void loadData() {
    }

    void onViewClicked(View view) {
    }
}
