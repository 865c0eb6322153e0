package com.example.administrator.headpointclient.bean;

/**
 * A coupon that may be picked. It is usable when status is 0 and reason is empty; value is in
 * yuan as a string.
 */
public class SelectRedPageBean {
    private int id;
    private String name;
    private String value;
    private String min_price;
    private String end_time;
    private int status;
    private String reason;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public String getMin_price() {
        return min_price;
    }

    public String getEnd_time() {
        return end_time;
    }

    public int getStatus() {
        return status;
    }

    public String getReason() {
        return reason;
    }
}
