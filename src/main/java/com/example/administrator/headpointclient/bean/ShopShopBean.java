/*
 * Holds one shop's id, name, picture and address, read through getters only.
 */
package com.example.administrator.headpointclient.bean;

/**
 * A shop found by a coupon search.
 */
public class ShopShopBean {
    private int id;
    private String shop_name;
    private String pic;
    private String address;

    public int getId() {
        return id;
    }

    public String getShop_name() {
        return shop_name;
    }

    public String getPic() {
        return pic;
    }

    public String getAddress() {
        return address;
    }
}
