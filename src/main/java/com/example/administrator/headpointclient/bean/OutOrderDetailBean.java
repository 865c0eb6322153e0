/*
 * Holds one out order's full detail behind getters with no setters. It covers the order and shop
 * fields, a list of goods lines, a price breakdown, the runner's profile, and the receiver's
 * contact, address and times. Prices are strings, and the runner and receiver fields sit beside
 * the order fields rather than in nested objects.
 */
package com.example.administrator.headpointclient.bean;

import java.util.List;

/**
 * One out order with its goods, prices, runner and delivery address. state: 0 unpaid, 1 paid,
 * 2 received, 3 cancelled, 4 accepted, 5 refunded, 6 picked up.
 */
public class OutOrderDetailBean {
    private int id;
    private String order_num;
    /**
     * Primitive int, so an absent state reads as 0, which the codes above treat as unpaid.
     */
    private int state;
    private String shop_name;
    private String shop_mobile;
    /**
     * One entry per goods line; stays null if the answer omits it.
     */
    private List<OrderGoodsBean> goods;
    private String payment;
    /**
     * The price parts are kept as strings. Nothing here adds packing_price and freight or
     * subtracts redpage_price and discount_price to check tot_price.
     */
    private String packing_price;
    private String freight;
    private String redpage_price;
    private String discount_price;
    /**
     * Taken as sent; it is not summed from the num of each goods line here.
     */
    private int total_num;
    private String total_discount_price;
    private String tot_price;
    /**
     * The runner's id. As an unset int, it reads as 0 when no runner is given.
     */
    private int delivery_uid;
    /**
     * Runner profile fields, all plain strings kept as sent.
     */
    private String head;
    private String real_name;
    private String satisfaction;
    private String phone;
    /**
     * The receiver's contact details for the delivery end.
     */
    private String receiver;
    private String gender;
    private String mobile;
    private String address;
    /**
     * Two separate time strings, both kept as sent with no parsing.
     */
    private String expected_time;
    private String predict_time;
    private String add_time;
    private String receive_pic;

    public int getId() {
        return id;
    }

    public String getOrder_num() {
        return order_num;
    }

    public int getState() {
        return state;
    }

    public String getShop_name() {
        return shop_name;
    }

    public String getShop_mobile() {
        return shop_mobile;
    }

    public List<OrderGoodsBean> getGoods() {
        return goods;
    }

    public String getPayment() {
        return payment;
    }

    public String getPacking_price() {
        return packing_price;
    }

    public String getFreight() {
        return freight;
    }

    public String getRedpage_price() {
        return redpage_price;
    }

    public String getDiscount_price() {
        return discount_price;
    }

    public int getTotal_num() {
        return total_num;
    }

    public String getTotal_discount_price() {
        return total_discount_price;
    }

    public String getTot_price() {
        return tot_price;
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

    public String getReceiver() {
        return receiver;
    }

    public String getGender() {
        return gender;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAddress() {
        return address;
    }

    public String getExpected_time() {
        return expected_time;
    }

    public String getPredict_time() {
        return predict_time;
    }

    public String getAdd_time() {
        return add_time;
    }

    public String getReceive_pic() {
        return receive_pic;
    }

    /**
     * One goods line: name, picture, unit price and count.
     */
    public static class OrderGoodsBean {
        private String goods_name;
        private String goods_pic;
        private String price;
        /**
         * No line total is stored, so a line's amount must come from parsing price and multiplying
         * it by num.
         */
        private int num;

        public String getGoods_name() {
            return goods_name;
        }

        public String getGoods_pic() {
            return goods_pic;
        }

        public String getPrice() {
            return price;
        }

        public int getNum() {
            return num;
        }
    }
}
