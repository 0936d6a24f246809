/*
 * Carries a login response as two strings, token and code. Both are null until set, and neither is
 * checked here.
 */
package com.zalranex.haidouyc.bean;

/**
 * 登录结果
 */
public class Login {
    private String token;
    private String code;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
