/*
 * Holds one selectable panel for the spray-paint picker. There is no no-arg constructor, so all
 * three values must be supplied, and afterwards only choose can change, since text and imageUrl
 * have no setters.
 */
package com.zalranex.haidouyc.bean;

/**
 * 钣金喷漆的一个版面：choose 1 为选中，imageUrl 是车图上该版面的高亮图
 */
public class CarSpray {
    private int choose;
    private String text;
    private String imageUrl;

    public CarSpray(int choose, String text, String imageUrl) {
        this.choose = choose;
        this.text = text;
        this.imageUrl = imageUrl;
    }

    public int getChoose() {
        return choose;
    }

    public void setChoose(int choose) {
        this.choose = choose;
    }

    public String getText() {
        return text;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
