/*
 * Carries one recommendation entry with an id, a car image, a title and a description. It matches
 * HomeGoodsRecomment.GoodsBean except that car_img takes the place of g_picture and there is no
 * g_sort.
 */
package com.zalranex.haidouyc.bean;

public class HomeRcomment {

    private int    id;
    private String car_img;
    private String rec_title;
    private String rec_decribe;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCar_img() {
        return car_img;
    }

    public void setCar_img(String car_img) {
        this.car_img = car_img;
    }

    public String getRec_title() {
        return rec_title;
    }

    public void setRec_title(String rec_title) {
        this.rec_title = rec_title;
    }

    public String getRec_decribe() {
        return rec_decribe;
    }

    public void setRec_decribe(String rec_decribe) {
        this.rec_decribe = rec_decribe;
    }
}
