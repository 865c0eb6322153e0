/* Stand-in for the UMeng share SDK's SHARE_MEDIA (share-core is not served): the share platforms. */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA
}
