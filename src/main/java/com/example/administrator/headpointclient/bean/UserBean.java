/*
 * Holds the signed-in user's profile and session fields behind getters only, including three
 * picture strings for the delivery modes.
 */
package com.example.administrator.headpointclient.bean;

/**
 * The signed-in user as login calls answer it; status is an int flag.
 */
public class UserBean {
    private int id;
    /**
     * Kept as sent; this bean neither stores it elsewhere nor refreshes it.
     */
    private String token;
    private int status;
    private String nickname;
    private String head;
    /**
     * Three picture strings, one each for buy, take and send, none of them checked here.
     */
    private String delivery_buy_pic;
    private String delivery_take_pic;
    private String delivery_send_pic;

    public int getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public int getStatus() {
        return status;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHead() {
        return head;
    }

    public String getDelivery_buy_pic() {
        return delivery_buy_pic;
    }

    public String getDelivery_take_pic() {
        return delivery_take_pic;
    }

    public String getDelivery_send_pic() {
        return delivery_send_pic;
    }
}
