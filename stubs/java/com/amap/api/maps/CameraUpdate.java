/* Stand-in for the AMap map SDK's CameraUpdate (the served 3dmap jar needs Android native libraries): a camera
   move to a point, with a zoom or keeping the current one. */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public class CameraUpdate {
    final LatLng target;
    final Float zoom;

    CameraUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
