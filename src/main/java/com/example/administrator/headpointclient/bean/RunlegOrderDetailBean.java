/*
 * Holds one errand order's full detail behind getters with no setters. It covers the codes, the
 * goods description and weight, a start and an end contact with coordinates, a price breakdown,
 * and the runner's profile, all at one level.
 */
package com.example.administrator.headpointclient.bean;

/**
 * One errand order. state: 0 unpaid, 1 waiting for a runner, 2 delivered, 3 cancelled,
 * 4 accepted, 5 refunded, 6 picked up. type: 1 help-buy, 2 and 3 take-and-send. Prices are strings
 * with two decimals; add_time is in Unix seconds; the runner fields are empty until a runner takes it.
 */
public class RunlegOrderDetailBean {
    private int id;
    private String order_num;
    /**
     * Primitive int; an absent type reads as 0, which matches none of the listed codes.
     */
    private int type;
    /**
     * An absent state reads as 0, the same as unpaid.
     */
    private int state;
    private int is_evaluate;
    private String description;
    private String weight;
    /**
     * The start contact has an address, name, gender, phone and coordinates, and the end block
     * repeats the same fields.
     */
    private String start_address;
    private String start_receiver;
    private String start_gender;
    private String start_mobile;
    /**
     * Coordinates are strings and must be parsed before any distance or map use.
     */
    private String start_lat;
    private String start_lng;
    private String end_address;
    private String end_receiver;
    private String end_gender;
    private String end_mobile;
    private String end_lat;
    private String end_lng;
    /**
     * Parse it to a long and multiply by 1000 for java.util.Date, which counts milliseconds:
     * 1500000000 becomes 1500000000000.
     */
    private String add_time;
    /**
     * Price parts arrive as strings such as "8.00". Nothing here checks that freight plus
     * tip_price minus coupon_price equals tot_price.
     */
    private String freight;
    private String tip_price;
    private String coupon_price;
    private String tot_price;
    private String remark;
    private String receive_pic;
    private String predict_time;
    /**
     * Compare with 0 to test whether a runner has taken the order; the runner strings beside it
     * are empty in that case.
     */
    private int delivery_uid;
    private String head;
    private String real_name;
    private String satisfaction;
    private String phone;

    public int getId() {
        return id;
    }

    public String getOrder_num() {
        return order_num;
    }

    public int getType() {
        return type;
    }

    public int getState() {
        return state;
    }

    public int getIs_evaluate() {
        return is_evaluate;
    }

    public String getDescription() {
        return description;
    }

    public String getWeight() {
        return weight;
    }

    public String getStart_address() {
        return start_address;
    }

    public String getStart_receiver() {
        return start_receiver;
    }

    public String getStart_gender() {
        return start_gender;
    }

    public String getStart_mobile() {
        return start_mobile;
    }

    public String getStart_lat() {
        return start_lat;
    }

    public String getStart_lng() {
        return start_lng;
    }

    public String getEnd_address() {
        return end_address;
    }

    public String getEnd_receiver() {
        return end_receiver;
    }

    public String getEnd_gender() {
        return end_gender;
    }

    public String getEnd_mobile() {
        return end_mobile;
    }

    public String getEnd_lat() {
        return end_lat;
    }

    public String getEnd_lng() {
        return end_lng;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getFreight() {
        return freight;
    }

    public String getTip_price() {
        return tip_price;
    }

    public String getCoupon_price() {
        return coupon_price;
    }

    public String getTot_price() {
        return tot_price;
    }

    public String getRemark() {
        return remark;
    }

    public String getReceive_pic() {
        return receive_pic;
    }

    public String getPredict_time() {
        return predict_time;
    }

    public int getDelivery_uid() {
        return delivery_uid;
    }

    public String getHead() {
        return head;
    }

    public String getReal_name() {
        return real_name;
    }

    public String getSatisfaction() {
        return satisfaction;
    }

    public String getPhone() {
        return phone;
    }
}
