/*
 * Holds a position as latitude and longitude strings, left unparsed.
 */
package com.example.administrator.headpointclient.bean;

/**
 * A runner's position.
 */
public class DeliveryLocationBean {
    private String lat;
    private String lng;

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }
}
