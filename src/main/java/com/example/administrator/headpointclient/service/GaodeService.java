/*
 * Constructing the object creates an AMap location client with GaodeUtil's default option and
 * starts it. Each fix is then posted on the default EventBus together with a success flag.
 */
package com.example.administrator.headpointclient.service;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.example.administrator.headpointclient.event.EventClass;
import com.example.administrator.headpointclient.utils.GaodeUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * AMap location: starts at once and posts each fix as EventClass.LocationGaodeEvent.
 */
public class GaodeService {
    public GaodeService(Context context) {
        AMapLocationClient client = new AMapLocationClient(context);
        client.setLocationOption(GaodeUtil.getDefaultOption());
        client.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation location) {
                // Error code 0 marks a successful fix. Any other code still posts the event, with
                // the flag false, so subscribers must check it.
                EventBus.getDefault().post(new EventClass.LocationGaodeEvent(location, location.getErrorCode() == 0));
            }
        });
        client.startLocation();
    }
}
