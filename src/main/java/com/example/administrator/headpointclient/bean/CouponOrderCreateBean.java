/*
 * Holds the id, order number and total of a created coupon order; the total is text, not a number.
 */
package com.example.administrator.headpointclient.bean;

/**
 * A coupon order's pay summary.
 */
public class CouponOrderCreateBean {
    private int id;
    private String order_num;
    private String tot_price;

    public int getId() {
        return id;
    }

    public String getOrder_num() {
        return order_num;
    }

    public String getTot_price() {
        return tot_price;
    }
}
