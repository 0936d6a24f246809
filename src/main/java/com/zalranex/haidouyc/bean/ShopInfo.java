/*
 * Holds one store's details: name, id, level, video, address, coordinates, service types,
 * distance, class id, tag list, banner images and a list of ClassBean service categories. The
 * class and ClassBean are Serializable, so a store can be passed whole, e.g. in an Intent extra;
 * the lists must then hold serializable objects too.
 */
package com.zalranex.haidouyc.bean;

import java.io.Serializable;
import java.util.List;

public class ShopInfo implements Serializable {

    /**
     * s_name : 杭州萧山店
     * store_id : 1
     * s_level : 3
     * s_video :
     * s_service_type : 数码产品,化妆品,女装,运动鞋包
     * km : 500
     * class_id : 4
     * s_service_tag : ["标签"]
     * s_service : [{"goods_type":1,"class_id":1,"type_name":"海兜洗车","menu_logo":"1.png"},{"goods_type":2,"class_id":2,"type_name":"精致保养","menu_logo":"2.png"},{"goods_type":0,"class_id":3,"type_name":"贴膜美容","menu_logo":"3.png"}]
     */

    private String s_name;
    private int store_id;
    private int s_level;
    private String s_video;
    private String s_address;
    /**
     * Longitude and latitude are strings, so they need parsing before any map or distance use.
     */
    private String longitude;
    private String latitude;
    /**
     * A comma-separated list of type names in the sample.
     */
    private String s_service_type;
    /**
     * A String even for the numeric sample value 500, so compare or sort it only after parsing.
     */
    private String km;
    /**
     * A String at store level, while ClassBean.class_id is an int, so matching the two needs a
     * conversion.
     */
    private String class_id;
    /**
     * Free-form labels; the sample holds one.
     */
    private List<String> s_service_tag;
    /**
     * Serializing a ShopInfo with banners also needs InfoBanner to be Serializable, or writing
     * fails with NotSerializableException.
     */
    private List<InfoBanner> banner;
    /**
     * Service categories offered by the store; the sample lists three, each with its own
     * goods_type and class_id.
     */
    private List<ClassBean> s_service;

    public String getS_name() {
        return s_name;
    }

    public void setS_name(String s_name) {
        this.s_name = s_name;
    }

    public int getStore_id() {
        return store_id;
    }

    public void setStore_id(int store_id) {
        this.store_id = store_id;
    }

    public int getS_level() {
        return s_level;
    }

    public void setS_level(int s_level) {
        this.s_level = s_level;
    }

    public String getS_video() {
        return s_video;
    }

    public void setS_video(String s_video) {
        this.s_video = s_video;
    }

    public String getS_address() {
        return s_address;
    }

    public void setS_address(String s_address) {
        this.s_address = s_address;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getS_service_type() {
        return s_service_type;
    }

    public void setS_service_type(String s_service_type) {
        this.s_service_type = s_service_type;
    }

    public String getKm() {
        return km;
    }

    public void setKm(String km) {
        this.km = km;
    }

    public String getClass_id() {
        return class_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }

    public List<String> getS_service_tag() {
        return s_service_tag;
    }

    public void setS_service_tag(List<String> s_service_tag) {
        this.s_service_tag = s_service_tag;
    }

    public List<InfoBanner> getBanner() {
        return banner;
    }

    public void setBanner(List<InfoBanner> banner) {
        this.banner = banner;
    }

    public List<ClassBean> getS_service() {
        return s_service;
    }

    public void setS_service(List<ClassBean> s_service) {
        this.s_service = s_service;
    }


    //               1       2     0     4        5
    // goods_type 服务 车 保养 美容 轮胎 爆胎救援
    public static class ClassBean implements Serializable {
        /**
         * goods_type : 1
         * class_id : 1
         * type_name : 海兜洗车
         * menu_logo : 1.png
         */
        private int    goods_type;
        /**
         * An int, unlike the String class_id on the store.
         */
        private int    class_id;
        private String type_name;
        private String menu_logo;

        /**
         * Returns the raw code; nothing here checks it against the mapped values.
         */
        public int getGoods_type() {
            return goods_type;
        }

        public void setGoods_type(int goods_type) {
            this.goods_type = goods_type;
        }

        public int getClass_id() {
            return class_id;
        }

        public void setClass_id(int class_id) {
            this.class_id = class_id;
        }

        public String getType_name() {
            return type_name;
        }

        public void setType_name(String type_name) {
            this.type_name = type_name;
        }

        public String getMenu_logo() {
            return menu_logo;
        }

        public void setMenu_logo(String menu_logo) {
            this.menu_logo = menu_logo;
        }
    }
}
