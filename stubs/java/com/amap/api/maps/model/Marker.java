/* Stand-in for the AMap map SDK's Marker (the served 3dmap jar needs Android native libraries): a marker kept in
   its map's list until removed. */
package com.amap.api.maps.model;

import java.util.List;

public class Marker {
    private final List<Marker> owner;
    private LatLng position;

    public Marker(List<Marker> owner, MarkerOptions options) {
        this.owner = owner;
        this.position = options.position;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public void remove() {
        owner.remove(this);
    }
}
