/*
 * Holds a parsed address-picture result behind getters only, with the address nested one level
 * down in DetailBean.
 */
package com.example.administrator.headpointclient.bean;

/**
 * The name, mobile and address read from an address picture.
 */
public class AddressAnalysisImgBean {
    private String name;
    private String mobile;
    /**
     * Stays null if the answer carries no detail object; the address is reached through
     * getDetail().getAddress().
     */
    private DetailBean detail;

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public DetailBean getDetail() {
        return detail;
    }

    public static class DetailBean {
        private String address;

        public String getAddress() {
            return address;
        }
    }
}
