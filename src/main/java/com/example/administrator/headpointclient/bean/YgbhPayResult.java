/*
 * Pairs a num and a type string, both public fields set by the constructor and still writable
 * afterwards.
 */
package com.example.administrator.headpointclient.bean;

public class YgbhPayResult {
    public YgbhPayResult(String num, String type) {
        this.num = num;
        this.type = type;
    }

    public String num;
    public String type;
}
