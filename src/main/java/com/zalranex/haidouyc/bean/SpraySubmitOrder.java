/*
 * Holds a confirmed spray order as one Serializable object: the linkman and phone in UserBean, a
 * board list of BoardBean services, coupons and price figures. Serializing it walks every field,
 * so UserBean and BoardBean implement Serializable too. Removing that from either would make
 * serializing the whole order throw NotSerializableException.
 */
package com.zalranex.haidouyc.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 喷漆确认订单
 */
public class SpraySubmitOrder implements Serializable {
    private UserBean user;
    private String paint;
    private int total_decks;
    private int count_service;
    /**
     * The only numeric price here, a double, while vip_discount and each board price are Strings,
     * so combining them means parsing the Strings first.
     */
    private double count_price;
    private String vip_discount;
    /**
     * A separate int, not derived from the coupon list, so the two can disagree if only one of
     * them is set.
     */
    private int coupon_count;
    /**
     * The Coupon elements are written along with this object, so they must be serializable too or
     * serializing the order fails.
     */
    private List<Coupon> coupon;
    private List<BoardBean> board;

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public String getPaint() {
        return paint;
    }

    public void setPaint(String paint) {
        this.paint = paint;
    }

    public int getTotal_decks() {
        return total_decks;
    }

    public void setTotal_decks(int total_decks) {
        this.total_decks = total_decks;
    }

    public int getCount_service() {
        return count_service;
    }

    public void setCount_service(int count_service) {
        this.count_service = count_service;
    }

    public double getCount_price() {
        return count_price;
    }

    public void setCount_price(double count_price) {
        this.count_price = count_price;
    }

    public String getVip_discount() {
        return vip_discount;
    }

    public void setVip_discount(String vip_discount) {
        this.vip_discount = vip_discount;
    }

    public int getCoupon_count() {
        return coupon_count;
    }

    public void setCoupon_count(int coupon_count) {
        this.coupon_count = coupon_count;
    }

    public List<Coupon> getCoupon() {
        return coupon;
    }

    public void setCoupon(List<Coupon> coupon) {
        this.coupon = coupon;
    }

    public List<BoardBean> getBoard() {
        return board;
    }

    public void setBoard(List<BoardBean> board) {
        this.board = board;
    }

    public static class UserBean implements Serializable {
        private String linkman;
        private String phone;

        public String getLinkman() {
            return linkman;
        }

        public void setLinkman(String linkman) {
            this.linkman = linkman;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }
    }

    /**
     * 一个版面的服务
     */
    public static class BoardBean implements Serializable {
        private String name;
        private String price;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }
    }
}
