/*
 * Pairs one goods item with the rating, text and images entered for it, starting from a rating of
 * 5 and an empty image list.
 */
package com.zalranex.haidouyc.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 待评价商品，level/content/path 由评价页填写
 */
public class OrderComment {
    private int goods_id;
    private String g_name;
    private String g_picture;
    /**
     * Starts at 5, so a comment saved without touching the rating still carries 5, not 0.
     */
    private int level = 5;
    private String content;
    /**
     * Never null unless setPath(null) is called; getPath hands back this same list, so adding to
     * it changes the bean itself.
     */
    private List<UpFiles> path = new ArrayList<>();

    public int getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(int goods_id) {
        this.goods_id = goods_id;
    }

    public String getG_name() {
        return g_name;
    }

    public void setG_name(String g_name) {
        this.g_name = g_name;
    }

    public String getG_picture() {
        return g_picture;
    }

    public void setG_picture(String g_picture) {
        this.g_picture = g_picture;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<UpFiles> getPath() {
        return path;
    }

    public void setPath(List<UpFiles> path) {
        this.path = path;
    }
}
