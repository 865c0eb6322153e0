/*
 * Holds one errand list row behind getters only: id and codes as ints, and description, weight,
 * time and price as strings.
 */
package com.example.administrator.headpointclient.bean;

/**
 * One row of the errand order list; state and type as in RunlegOrderDetailBean.
 */
public class ItemRunlegOrderBean {
    private int id;
    /**
     * Same codes as RunlegOrderDetailBean: 1 is help-buy, 2 or 3 is take-and-send, and an absent
     * type reads as 0.
     */
    private int type;
    private String description;
    private String weight;
    private String add_time;
    private String tot_price;
    private int state;
    /**
     * An int flag kept as sent; as a primitive, it reads as 0 when absent.
     */
    private int is_evaluate;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    public String getWeight() {
        return weight;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getTot_price() {
        return tot_price;
    }

    public int getState() {
        return state;
    }

    public int getIs_evaluate() {
        return is_evaluate;
    }
}
