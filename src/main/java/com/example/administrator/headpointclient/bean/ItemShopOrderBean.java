/*
 * Holds one coupon order list row behind getters only; every field also appears in
 * CouponOrderDetailBean.
 */
package com.example.administrator.headpointclient.bean;

/**
 * One row of the coupon order list; status 0 is unpaid.
 */
public class ItemShopOrderBean {
    private int id;
    private String order_num;
    private String shop_name;
    private String goods_name;
    private String goods_pic;
    /**
     * Number bought, as in CouponOrderDetailBean; reads as 0 when absent.
     */
    private int amount;
    private String tot_price;
    /**
     * 0 is unpaid, and an absent status also reads as 0.
     */
    private int status;
    private String add_time;

    public int getId() {
        return id;
    }

    public String getOrder_num() {
        return order_num;
    }

    public String getShop_name() {
        return shop_name;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_pic() {
        return goods_pic;
    }

    public int getAmount() {
        return amount;
    }

    public String getTot_price() {
        return tot_price;
    }

    public int getStatus() {
        return status;
    }

    public String getAdd_time() {
        return add_time;
    }
}
