/*
 * Holds a profile as flat String and int fields plus one nested MyCarListBean, which stays null
 * until set. hd_coin is a String, so any balance check must parse it. sex is an int that reads 0
 * when unset, the same form WXUserInfo uses but not QQInfo, whose gender is a String.
 */
package com.zalranex.haidouyc.bean;

/**
 * The signed-in user's profile (User/personalData) with the default car.
 */
public class UserInfo {
    private String user_name;
    private String header;
    private String hd_coin;
    private String code;
    private String cellphone;
    private String name;
    private int sex;
    /**
     * unionid and qq_openid stay null until set, and nothing here checks one against the other.
     */
    private String unionid;
    private String qq_openid;
    /**
     * Null until set, so getMyCarList().getCar_brand() without a check throws
     * NullPointerException; its type holds a single car, not a list.
     */
    private MyCarListBean myCarList;

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getHeader() {
        return header;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public String getHd_coin() {
        return hd_coin;
    }

    public void setHd_coin(String hd_coin) {
        this.hd_coin = hd_coin;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCellphone() {
        return cellphone;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getUnionid() {
        return unionid;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public String getQq_openid() {
        return qq_openid;
    }

    public void setQq_openid(String qq_openid) {
        this.qq_openid = qq_openid;
    }

    public MyCarListBean getMyCarList() {
        return myCarList;
    }

    public void setMyCarList(MyCarListBean myCarList) {
        this.myCarList = myCarList;
    }

    /**
     * Three String fields with no checks; car_logo is neither fetched nor validated here.
     */
    public static class MyCarListBean {
        private String car_brand;
        private String info;
        private String car_logo;

        public String getCar_brand() {
            return car_brand;
        }

        public void setCar_brand(String car_brand) {
            this.car_brand = car_brand;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public String getCar_logo() {
            return car_logo;
        }

        public void setCar_logo(String car_logo) {
            this.car_logo = car_logo;
        }
    }
}
