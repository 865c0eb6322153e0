/*
 * Holds one saved address behind getters with no setters, so every value comes from how the bean
 * was filled and none can be changed through its API.
 */
package com.example.administrator.headpointclient.bean;

/**
 * A saved address. province and city are region ids; lat and lng are strings; default_state 1 marks the default.
 */
public class AddressBean {
    /**
     * Primitive int, so an address with no id reads as 0.
     */
    private int id;
    private String receiver;
    private String mobile;
    private String gender;
    private String address;
    private String door_number;
    /**
     * Coordinates are kept as text and must be parsed before any numeric use.
     */
    private String lat;
    private String lng;
    /**
     * The region id is kept beside province_name for display, and city pairs with city_name the
     * same way.
     */
    private String province;
    private String province_name;
    private String city;
    private String city_name;
    /**
     * Primitive int, so an unset value reads as 0; only 1 marks the default.
     */
    private int default_state;

    public int getId() {
        return id;
    }

    public String getReceiver() {
        return receiver;
    }

    public String getMobile() {
        return mobile;
    }

    public String getGender() {
        return gender;
    }

    public String getAddress() {
        return address;
    }

    public String getDoor_number() {
        return door_number;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getProvince() {
        return province;
    }

    public String getProvince_name() {
        return province_name;
    }

    public String getCity() {
        return city;
    }

    public String getCity_name() {
        return city_name;
    }

    public int getDefault_state() {
        return default_state;
    }
}
