/*
 * The code is fixed at construction: there is no setter, and getCode returns it unchanged.
 */
package com.zalranex.haidouyc.bean;

/**
 * 微信授权返回的 code（EventBus 事件）
 */
public class WeiXinLogin {
    private String code;

    public WeiXinLogin(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
