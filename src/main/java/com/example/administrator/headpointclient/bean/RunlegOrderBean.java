package com.example.administrator.headpointclient.bean;

/**
 * An errand order's pay summary: what a created order answers and what payment shows.
 */
public class RunlegOrderBean {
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
