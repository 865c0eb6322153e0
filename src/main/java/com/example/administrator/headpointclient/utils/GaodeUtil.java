package com.example.administrator.headpointclient.utils;

import com.amap.api.location.AMapLocationClientOption;

public class GaodeUtil {
    /**
     * High-accuracy fixes with the address, every 2 s until the caller stops the client.
     */
    public static AMapLocationClientOption getDefaultOption() {
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setNeedAddress(true);
        option.setOnceLocation(false);
        option.setInterval(2000);
        return option;
    }
}
