/* Stand-in for the Baidu location SDK's LocationClientOption (a device; not served): the options are kept only. */
package com.baidu.location;

/**
 * Keeps each option in a private field with no getter, so no option here shapes a fix.
 */
public class LocationClientOption {
    private String coorType;
    private boolean needAddress, openGps, needLocationDescribe;
    private int scanSpan;
    private LocationMode locationMode = LocationMode.Hight_Accuracy;

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setLocationMode(LocationMode locationMode) {
        this.locationMode = locationMode;
    }

    public void setIsNeedLocationDescribe(boolean needLocationDescribe) {
        this.needLocationDescribe = needLocationDescribe;
    }

    public enum LocationMode {
        Hight_Accuracy, Battery_Saving, Device_Sensors
    }
}
