/* Stand-in for the AMap location SDK's AMapLocationClientOption (a device): the options are kept only. */
package com.amap.api.location;

/**
 * Keeps each location option behind chained setters, but nothing reads them, so none of them
 * changes a fix.
 */
public class AMapLocationClientOption {
    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    private boolean onceLocation, needAddress = true;
    private long interval = 2000, httpTimeOut = 30000;

    public AMapLocationClientOption setLocationMode(AMapLocationMode locationMode) {
        this.locationMode = locationMode;
        return this;
    }

    public AMapLocationClientOption setOnceLocation(boolean onceLocation) {
        this.onceLocation = onceLocation;
        return this;
    }

    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
        return this;
    }

    public AMapLocationClientOption setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public AMapLocationClientOption setHttpTimeOut(long httpTimeOut) {
        this.httpTimeOut = httpTimeOut;
        return this;
    }

    public enum AMapLocationMode {
        Hight_Accuracy, Battery_Saving, Device_Sensors
    }
}
