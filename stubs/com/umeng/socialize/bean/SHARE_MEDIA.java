// Stand-in for the sharing service's SHARE_MEDIA: the platforms the code shares to.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    SINA, WEIXIN, WEIXIN_CIRCLE
}
