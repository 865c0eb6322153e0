package com.example.administrator.headpointclient.bean;

import com.google.gson.annotations.SerializedName;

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

    public static class ParamBean {
        private String appid;
        private String partnerid;
        private String prepayid;
        @SerializedName("package")
        private String packageX;
        private String noncestr;
        private String timestamp;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getPackageX() {
            return packageX;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
