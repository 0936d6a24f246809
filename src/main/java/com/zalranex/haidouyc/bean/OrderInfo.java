/*
 * Holds an order's detail as one object: the order's own fields, a list of InfoBean lines, and
 * three single nested objects for the user, the store, and the linkman and phone in AttrBean.
 * Every class here is a plain holder with getters and setters and no checks, so any nested object
 * or the info list stays null until set. The nested UserBean and StoreBean are separate types from
 * same-named nested classes elsewhere in the package, so code must name them through OrderInfo.
 */
package com.zalranex.haidouyc.bean;

import java.util.List;

/**
 * 订单详情
 */
public class OrderInfo {
    /**
     * Not initialised, so it is null until setInfo is called; loops over it must guard against
     * null.
     */
    private List<InfoBean> info;
    private String order_sn;
    /**
     * Held as a long while bespoke_time below is a String, so the two cannot be compared or
     * formatted the same way without converting one of them.
     */
    private long create_time;
    private String bespoke_time;
    private int order_status;
    private int goods_type;
    /**
     * A String, so totals must be parsed before arithmetic; the per-line prices in InfoBean are
     * Strings too.
     */
    private String total_price;
    /**
     * Each nested object is null until set, so calling getUser().getPhone() on an unset user
     * throws NullPointerException.
     */
    private UserBean user;
    private StoreBean store;
    private AttrBean attr;

    public List<InfoBean> getInfo() {
        return info;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public String getBespoke_time() {
        return bespoke_time;
    }

    public void setBespoke_time(String bespoke_time) {
        this.bespoke_time = bespoke_time;
    }

    public int getOrder_status() {
        return order_status;
    }

    public void setOrder_status(int order_status) {
        this.order_status = order_status;
    }

    public int getGoods_type() {
        return goods_type;
    }

    public void setGoods_type(int goods_type) {
        this.goods_type = goods_type;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public StoreBean getStore() {
        return store;
    }

    public void setStore(StoreBean store) {
        this.store = store;
    }

    public AttrBean getAttr() {
        return attr;
    }

    public void setAttr(AttrBean attr) {
        this.attr = attr;
    }

    /**
     * No line total is stored; anything that combines price with number must parse price first.
     */
    public static class InfoBean {
        private String name;
        private String picture;
        private String attr;
        private String price;
        private int number;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPicture() {
            return picture;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public String getAttr() {
            return attr;
        }

        public void setAttr(String attr) {
            this.attr = attr;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public int getNumber() {
            return number;
        }

        public void setNumber(int number) {
            this.number = number;
        }
    }

    /**
     * Three String fields with no format check; phone is not validated or normalised here.
     */
    public static class UserBean {
        private String realname;
        private String phone;
        private String address;

        public String getRealname() {
            return realname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }

    /**
     * latitude and longitude are separate Strings, unlike SelectCity's single center string, so
     * each must be parsed before any numeric use; km is also a String.
     */
    public static class StoreBean {
        private int store_id;
        private String s_name;
        private String s_img;
        private String s_address;
        private String km;
        private String latitude;
        private String longitude;

        public int getStore_id() {
            return store_id;
        }

        public void setStore_id(int store_id) {
            this.store_id = store_id;
        }

        public String getS_name() {
            return s_name;
        }

        public void setS_name(String s_name) {
            this.s_name = s_name;
        }

        public String getS_img() {
            return s_img;
        }

        public void setS_img(String s_img) {
            this.s_img = s_img;
        }

        public String getS_address() {
            return s_address;
        }

        public void setS_address(String s_address) {
            this.s_address = s_address;
        }

        public String getKm() {
            return km;
        }

        public void setKm(String km) {
            this.km = km;
        }

        public String getLatitude() {
            return latitude;
        }

        public void setLatitude(String latitude) {
            this.latitude = latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public void setLongitude(String longitude) {
            this.longitude = longitude;
        }
    }

    /**
     * Its phone is a separate field from UserBean's phone, and nothing here keeps the two in step.
     */
    public static class AttrBean {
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
}
