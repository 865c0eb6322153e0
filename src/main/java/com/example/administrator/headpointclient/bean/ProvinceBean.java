/*
 * Holds a region's int id and name behind getters, for any of the three region levels.
 */
package com.example.administrator.headpointclient.bean;

/**
 * A province, city or district.
 */
public class ProvinceBean {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
