package com.example.administrator.headpointclient.activity;

import android.view.View;

import com.example.administrator.headpointclient.event.EventClass;

import org.greenrobot.eventbus.EventBus;

/**
 * The buy-at-address start point: the map picker without the map; 确定 posts AddressSearchEvent.
 */
public class AddressSearchGaodeActivity extends GaodeAddressMapActivity {

    @Override
    protected void initViews() {
        super.initViews();
        helper.showToolBarTitle("购买地址");
        mapView.setVisibility(View.GONE);
    }

    @Override
    protected void post(String address, String lat, String lng) {
        EventBus.getDefault().post(new EventClass.AddressSearchEvent(lat, lng, address));
    }
}
