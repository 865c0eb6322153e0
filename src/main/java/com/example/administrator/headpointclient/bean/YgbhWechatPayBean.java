package com.example.administrator.headpointclient.bean;

/**
 * A WeChat pay answer for the box game: the order number and the PayReq parameters.
 */
public class YgbhWechatPayBean {
    private String id;
    private ParamBean param;

    public String getId() {
        return id;
    }

    public ParamBean getParam() {
        return param;
    }

    /**
     * The same PayReq parameters as any WeChat pay answer.
     */
    public static class ParamBean extends WechatPayBean {
    }
}
