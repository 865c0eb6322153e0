/* Stand-in for the AMap location SDK's AMapLocationListener (a device): receives fixes. */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
