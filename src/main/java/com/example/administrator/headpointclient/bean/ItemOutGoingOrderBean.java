/*
 * Holds one out-order list row behind getters only. The count and state are ints, while prices,
 * the picture and the time are strings.
 */
package com.example.administrator.headpointclient.bean;

/**
 * One row of the out-order list; state as in OutOrderDetailBean.
 */
public class ItemOutGoingOrderBean {
    private int id;
    private String order_num;
    private String shop_name;
    private String goods_pic;
    /**
     * Item count taken as sent; as a primitive int, it reads as 0 when absent.
     */
    private int total_num;
    private String tot_price;
    /**
     * Uses the codes of OutOrderDetailBean: for example, 3 is cancelled, and an absent state reads
     * as 0, or unpaid.
     */
    private int state;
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

    public String getGoods_pic() {
        return goods_pic;
    }

    public int getTotal_num() {
        return total_num;
    }

    public String getTot_price() {
        return tot_price;
    }

    public int getState() {
        return state;
    }

    public String getAdd_time() {
        return add_time;
    }
}
