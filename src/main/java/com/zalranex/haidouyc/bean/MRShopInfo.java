/*
 * Carries the full detail of one beauty service: the item's ids, name, video and detail text,
 * prices and sales, the store's name, address, phone, km and coordinates, a banner picture list
 * and a list of notice entries. All text values are strings, so prices and coordinates must be
 * parsed before any arithmetic or map use, and a malformed value fails only there. Lists and
 * strings start as null, and ints start at 0.
 */
package com.zalranex.haidouyc.bean;

import java.util.List;

/**
 * 美容装潢服务详情
 */
public class MRShopInfo {
    private int id;
    /**
     * value_id is a second int id kept apart from id. Both start at 0 until set.
     */
    private int value_id;
    private String g_name;
    private String g_video;
    private String g_details;
    private int sold;
    private String vip_price;
    private String price;
    private String s_name;
    private String address;
    private String phone;
    private String km;
    /**
     * latitude and longitude are strings, so they must be parsed as a pair, for example
     * Double.parseDouble("31.23") and Double.parseDouble("121.47"). A null value makes that call
     * throw NullPointerException, and an empty one throws NumberFormatException.
     */
    private String latitude;
    private String longitude;
    /**
     * Each InfoBanner entry is Serializable, but this class is not, so the whole detail object
     * cannot go through Java serialization.
     */
    private List<InfoBanner> banner;
    private List<BuyInfoBean> buyInfo;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getValue_id() {
        return value_id;
    }

    public void setValue_id(int value_id) {
        this.value_id = value_id;
    }

    public String getG_name() {
        return g_name;
    }

    public void setG_name(String g_name) {
        this.g_name = g_name;
    }

    public String getG_video() {
        return g_video;
    }

    public void setG_video(String g_video) {
        this.g_video = g_video;
    }

    public String getG_details() {
        return g_details;
    }

    public void setG_details(String g_details) {
        this.g_details = g_details;
    }

    public int getSold() {
        return sold;
    }

    public void setSold(int sold) {
        this.sold = sold;
    }

    public String getVip_price() {
        return vip_price;
    }

    public void setVip_price(String vip_price) {
        this.vip_price = vip_price;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getS_name() {
        return s_name;
    }

    public void setS_name(String s_name) {
        this.s_name = s_name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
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

    public List<InfoBanner> getBanner() {
        return banner;
    }

    public void setBanner(List<InfoBanner> banner) {
        this.banner = banner;
    }

    public List<BuyInfoBean> getBuyInfo() {
        return buyInfo;
    }

    public void setBuyInfo(List<BuyInfoBean> buyInfo) {
        this.buyInfo = buyInfo;
    }

    /**
     * 购买须知
     */
    public static class BuyInfoBean {
        /**
         * One notice entry holding a title and its content text. Both are null until set.
         */
        private String title;
        private String content;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
