/*
 * The permission callback drives the flow. Only when permission is granted does startLocation
 * register a one-shot listener and start the shared client. A denial does nothing, so no event is
 * posted. On its first callback the listener removes itself and stops the client.
 */
package com.example.administrator.headpointclient.utils;

import android.Manifest;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.blankj.utilcode.util.PermissionUtils;
import com.example.administrator.headpointclient.App;
import com.example.administrator.headpointclient.event.EventClass;
import com.example.administrator.headpointclient.service.LocationService;

import org.greenrobot.eventbus.EventBus;

/**
 * Asks for the location permission, then takes one fix from the app's location service and posts
 * it as EventClass.LocationEvent (isSucceed false when the fix failed).
 */
public class LocationUtils {

    public static void initLocationPermision() {
        PermissionUtils.permission(Manifest.permission.ACCESS_FINE_LOCATION)
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        startLocation();
                    }

                    @Override
                    public void onDenied() {
                    }
                }).request();
    }

    private static void startLocation() {
        // The service is a shared field of the App instance, so stopping it below also stops it
        // for any other listener registered there.
        final LocationService service = ((App) App.getInstance()).locationService;
        service.registerListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Unregistering inside the callback makes this listener one-shot. Calling
                // initLocationPermision again registers a fresh one.
                service.unregisterListener(this);
                service.stop();
                int type = location.getLocType();
                // Only GPS and network fixes count as success. Any other location type posts with
                // isSucceed false.
                boolean isSucceed = type == BDLocation.TypeGpsLocation || type == BDLocation.TypeNetWorkLocation;
                EventBus.getDefault().post(new EventClass.LocationEvent(location, isSucceed));
            }
        });
        service.start();
    }
}
