/*
 * Holds nickname, headimgurl and an int sex; an unset sex reads as 0, which is neither of the two
 * listed values.
 */
package com.zalranex.haidouyc.bean;

/**
 * 微信用户信息，sex 1 男 2 女
 */
public class WXUserInfo {
    private String nickname;
    private String headimgurl;
    private int sex;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }
}
