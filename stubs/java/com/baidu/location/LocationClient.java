/* Stand-in for the Baidu location SDK's LocationClient (a device; not served): start() reports one fix, on the main
   thread, to every listener. The position comes from the system properties location.lat, location.lng,
   location.city and location.address. */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Registers each listener once; start() posts a single fix read from system properties to a copy
 * of the listeners, and stop() before that post runs drops it. The stored option never changes the
 * fix.
 */
public class LocationClient {
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public LocationClientOption getLocOption() {
        return option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        started = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) return;
                BDLocation fix = new BDLocation();
                fix.latitude = Double.parseDouble(System.getProperty("location.lat", "30.274085"));
                fix.longitude = Double.parseDouble(System.getProperty("location.lng", "120.155070"));
                fix.city = System.getProperty("location.city", "杭州市");
                fix.addrStr = System.getProperty("location.address", "浙江省杭州市西湖区文三路90号");
                fix.locType = BDLocation.TypeGpsLocation;
                for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) listener.onReceiveLocation(fix);
            }
        });
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }
}
