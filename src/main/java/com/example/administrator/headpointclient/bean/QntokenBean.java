package com.example.administrator.headpointclient.bean;

/**
 * The upload token; the upload stand-in takes it as its upload URL.
 */
public class QntokenBean {
    private String uptoken;

    public String getUptoken() {
        return uptoken;
    }
}
