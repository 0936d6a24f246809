/*
 * Holds the details of one goods item: name, images, intro, video, details, prices, sales count,
 * banner images and a list of name/info parameter rows. Prices are kept as strings such as 80.00
 * in the sample, so they show as given and need parsing before any arithmetic.
 */
package com.zalranex.haidouyc.bean;

import java.util.List;

public class GoodsInfo {

    /**
     * id : 1
     * g_name : POLO
     * g_images : 1.png,2.png,3.png
     * g_intro : 大众洗车
     * g_video :
     * g_parameters : 车款,时长,店内自助,立即下单
     * price : 80.00
     * expressage : 1、24小时内提交物流
     * vip_price : 80.00
     * month_sold : 4
     * parameters : [{"par_name":"车款","par_info":"POLO"},{"par_name":"时长","par_info":"30分钟"},{"par_name":"店内自助","par_info":""},{"par_name":"立即下单","par_info":"99人购买"}]
     */

    private int id;
    private String g_name;
    /**
     * A single comma-separated string of image names, as in the sample; split it to get the
     * separate images.
     */
    private String g_images;
    private String g_intro;
    private String g_video;
    /**
     * Not in the sample above, so it stays null after reading a record that lacks it.
     */
    private String g_details;
    /**
     * A comma-separated list of parameter names; in the sample each name also appears as a
     * par_name in parameters.
     */
    private String g_parameters;
    private String price;
    private String expressage;
    /**
     * A string like price; in the sample the two are equal.
     */
    private String vip_price;
    /**
     * An int, unlike the price fields, so it can be compared directly; it is 4 in the sample.
     */
    private int month_sold;
    /**
     * Banner entries; null until set.
     */
    private List<InfoBanner> banner;
    private List<ParametersBean> parameters;
    public String getVip_price() {
        return vip_price;
    }

    public void setVip_price(String vip_price) {
        this.vip_price = vip_price;
    }
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getG_images() {
        return g_images;
    }

    public void setG_images(String g_images) {
        this.g_images = g_images;
    }

    public String getG_name() {
        return g_name;
    }

    public void setG_name(String g_name) {
        this.g_name = g_name;
    }

    public String getExpressage() {
        return expressage;
    }

    public void setExpressage(String expressage) {
        this.expressage = expressage;
    }

    public String getG_intro() {
        return g_intro;
    }

    public void setG_intro(String g_intro) {
        this.g_intro = g_intro;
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

    public String getG_parameters() {
        return g_parameters;
    }

    public void setG_parameters(String g_parameters) {
        this.g_parameters = g_parameters;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public int getMonth_sold() {
        return month_sold;
    }

    public void setMonth_sold(int month_sold) {
        this.month_sold = month_sold;
    }

    public List<ParametersBean> getParameters() {
        return parameters;
    }

    public void setParameters(List<ParametersBean> parameters) {
        this.parameters = parameters;
    }

    public List<InfoBanner> getBanner() {
        return banner;
    }

    public void setBanner(List<InfoBanner> banner) {
        this.banner = banner;
    }


    /**
     * One labelled row of the goods parameters: par_name is the label and par_info its value. The
     * value can be empty, as the third sample row shows.
     */
    public static class ParametersBean {
        /**
         * par_name : 车款
         * par_info : POLO
         */

        private String par_name;
        private String par_info;

        public String getPar_name() {
            return par_name;
        }

        public void setPar_name(String par_name) {
            this.par_name = par_name;
        }

        public String getPar_info() {
            return par_info;
        }

        public void setPar_info(String par_info) {
            this.par_info = par_info;
        }
    }

}
