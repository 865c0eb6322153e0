/*
 * Holds one coupon order's detail behind getters with no setters. It groups order, shop, goods,
 * price and buyer fields at a single level, with no nesting.
 */
package com.example.administrator.headpointclient.bean;

/**
 * One coupon order with its shop and goods. status 0 is unpaid; amount is the number bought.
 */
public class CouponOrderDetailBean {
    private int id;
    private String order_num;
    /**
     * Primitive int: a missing status reads as 0, the same as unpaid.
     */
    private int status;
    private String shop_name;
    private String shop_mobile;
    private String address;
    /**
     * Shop coordinates stay as text and must be parsed before use.
     */
    private String shop_lat;
    private String shop_lng;
    private String goods_name;
    private String goods_pic;
    private String price;
    /**
     * A second price string kept beside price; neither is parsed or compared here.
     */
    private String reference_price;
    private int amount;
    /**
     * The total is taken as sent; nothing here checks it against price times amount.
     */
    private String tot_price;
    private String mobile;
    /**
     * A raw string with no parsing or formatting applied.
     */
    private String add_time;

    public int getId() {
        return id;
    }

    public String getOrder_num() {
        return order_num;
    }

    public int getStatus() {
        return status;
    }

    public String getShop_name() {
        return shop_name;
    }

    public String getShop_mobile() {
        return shop_mobile;
    }

    public String getAddress() {
        return address;
    }

    public String getShop_lat() {
        return shop_lat;
    }

    public String getShop_lng() {
        return shop_lng;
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

    public String getReference_price() {
        return reference_price;
    }

    public int getAmount() {
        return amount;
    }

    public String getTot_price() {
        return tot_price;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAdd_time() {
        return add_time;
    }
}
