/*
 * Holds one goods item's id, name, picture and price together with the id and name of its shop,
 * read through getters only.
 */
package com.example.administrator.headpointclient.bean;

/**
 * One goods item with its shop.
 */
public class GoodsBean {
    private int id;
    private String goods_name;
    private String goods_pic;
    private String price;
    /**
     * Links the goods to its shop. As a primitive int, a missing shop id reads as 0.
     */
    private int shop_id;
    private String shop_name;

    public int getId() {
        return id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_pic() {
        return goods_pic;
    }

    public String getPrice() {
        return price;
    }

    public int getShop_id() {
        return shop_id;
    }

    public String getShop_name() {
        return shop_name;
    }
}
