package com.example.administrator.headpointclient.bean;

/**
 * An errand freight quote: freight in yuan as a string with two decimals, distance in metres.
 */
public class RunlegPriceBean {
    private String freight;
    private int distance;

    public String getFreight() {
        return freight;
    }

    public int getDistance() {
        return distance;
    }
}
