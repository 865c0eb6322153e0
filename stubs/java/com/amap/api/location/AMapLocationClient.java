/* Stand-in for the AMap location SDK's AMapLocationClient (a device; the served jar would start Android services):
   startLocation() reports one fix on the main thread. The position comes from the system properties location.lat,
   location.lng, location.city and location.address. */
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocationListener listener;
    private boolean started;

    public AMapLocationClient(Context context) {
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        started = true;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!started || listener == null) return;
                AMapLocation fix = new AMapLocation("gps");
                fix.setLatitude(Double.parseDouble(System.getProperty("location.lat", "30.274085")));
                fix.setLongitude(Double.parseDouble(System.getProperty("location.lng", "120.155070")));
                fix.city = System.getProperty("location.city", "杭州市");
                fix.address = System.getProperty("location.address", "浙江省杭州市西湖区文三路90号");
                listener.onLocationChanged(fix);
            }
        });
    }

    public void stopLocation() {
        started = false;
    }

    public void onDestroy() {
        started = false;
        listener = null;
    }

    public boolean isStarted() {
        return started;
    }
}
