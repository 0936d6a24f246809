/*
 * Holds three String profile fields. gender is a String here while WXUserInfo keeps sex as an int,
 * so code handling both cannot compare them directly.
 */
package com.zalranex.haidouyc.bean;

/**
 * QQ 用户信息
 */
public class QQInfo {
    private String nickname;
    private String figureurl;
    private String gender;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getFigureurl() {
        return figureurl;
    }

    public void setFigureurl(String figureurl) {
        this.figureurl = figureurl;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }
}
