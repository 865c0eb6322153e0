/*
 * Declares the same view fields as the AMap detail screen, but with a Baidu MapView. Every
 * lifecycle hook and the click handler are empty, so no code here inflates a layout, reads an
 * extra or loads anything.
 */
package com.example.administrator.headpointclient.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.baidu.mapapi.map.MapView;
import com.example.administrator.headpointclient.base.BaseActivity;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import de.hdodenhof.circleimageview.CircleImageView;

/**
 * The Baidu-map twin of RunlegOrderDetailGaodeMapActivity, which the order list opens instead. It
 * holds the fields its committed binding binds; nothing starts it.
 */
public class RunlegOrderDetailMapActivity extends BaseActivity {
    Toolbar toolbar;
    /**
     * A Baidu map view, unlike the AMap MapView of the other detail screen; no lifecycle calls are
     * forwarded to it here.
     */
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

    @Override
    protected void initVariables() {
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void loadData() {
    }

    /**
     * Empty, so any click routed here has no effect.
     */
    void onViewClicked(View view) {
    }
}
