/*
 * Holds access_token, openid and unionid as Strings. unionid shares its name with the field in
 * UserInfo, but nothing here copies one into the other.
 */
package com.zalranex.haidouyc.bean;

/**
 * 微信 access_token 结果
 */
public class WXBean {
    private String access_token;
    private String openid;
    private String unionid;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }
}
