package com.example.administrator.headpointclient.bean;

/**
 * The name, mobile and rest of an address text.
 */
public class AddressAnalysisTxtBean {
    private String name;
    private String mobile;
    private String detail;

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getDetail() {
        return detail;
    }
}
