/*
 * Lets the user confirm an address and a map point: loadData starts location, and the first good
 * fix centres the map and may fill the address field. The 确定 button reads whatever point the map
 * is centred on at that moment. The result leaves through post, which subclasses override to send
 * a different event, and the screen then finishes.
 */
package com.example.administrator.headpointclient.activity;

import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.example.administrator.headpointclient.R;
import com.example.administrator.headpointclient.base.BaseActivity;
import com.example.administrator.headpointclient.event.EventClass;
import com.example.administrator.headpointclient.helper.CustomToolbarHelper;
import com.example.administrator.headpointclient.utils.GaodeUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Map picker: the map moves to the located position, the address field starts with the "address"
 * extra (else the located address); 确定 returns the address with the map's point and closes.
 */
public class GaodeAddressMapActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.address_ed)
    EditText addressEd;
    @BindView(R.id.map_view)
    MapView mapView;
    /**
     * Protected so subclasses can retitle the toolbar after super.initViews(), as
     * AddressSearchGaodeActivity does.
     */
    protected CustomToolbarHelper helper;
    private AMapLocationClient locationClient;

    @Override
    protected void initVariables() {
    }

    @Override
    protected void initViews() {
        setContentView(R.layout.activity_gaode_address_map);
        ButterKnife.bind(this);
        helper = new CustomToolbarHelper(this, toolbar);
        helper.showToolBarLeftBack();
        helper.showToolBarTitle("选择地址");
        helper.showToolBarRightText("确定", new CustomToolbarHelper.RightClick() {
            @Override
            public void rightClick() {
                // The camera target, not the located position, so a map the user has panned
                // returns the panned point.
                LatLng point = mapView.getMap().getCameraPosition().target;
                post(addressEd.getText().toString().trim(), String.valueOf(point.latitude), String.valueOf(point.longitude));
                finish();
            }
        });
        // MapView needs the activity lifecycle forwarded to it; null means no saved map state is
        // restored, and onDestroy later releases it.
        mapView.onCreate(null);
        // A missing extra leaves the field empty, which lets the first location fix fill it.
        addressEd.setText(getIntent().getStringExtra("address"));
    }

    @Override
    protected void loadData() {
        locationClient = new AMapLocationClient(getApplicationContext());
        locationClient.setLocationOption(GaodeUtil.getDefaultOption());
        locationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                // Error code 0 is a good fix; other codes are ignored and the client is left
                // running.
                if (location.getErrorCode() == 0) {
                    // Stopping on the first good fix keeps later fixes from moving the camera away
                    // from where the user has panned.
                    locationClient.stopLocation();
                    mapView.getMap().moveCamera(CameraUpdateFactory.newLatLngZoom(
                            new LatLng(location.getLatitude(), location.getLongitude()), 17));
                    if (TextUtils.isEmpty(addressEd.getText())) {
                        addressEd.setText(location.getAddress());
                    }
                }
            }
        });
        locationClient.startLocation();
    }

    protected void post(String address, String lat, String lng) {
        EventBus.getDefault().post(new EventClass.GaodeSelectAddress(address, lat, lng));
    }

    @Override
    protected void onDestroy() {
        locationClient.onDestroy();
        mapView.onDestroy();
        super.onDestroy();
    }
}
