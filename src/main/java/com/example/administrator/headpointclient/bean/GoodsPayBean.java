package com.example.administrator.headpointclient.bean;

/**
 * An Alipay pay answer: the order number and the order-info string for PayTask.
 */
public class GoodsPayBean {
    private String id;
    private String param;

    public String getId() {
        return id;
    }

    public String getParam() {
        return param;
    }
}
