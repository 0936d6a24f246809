/*
 * Represents one option with the same choose, data and flag fields as ShopListCity and
 * ShopListSort, all supplied to the single constructor.
 */
package com.zalranex.haidouyc.bean;

/**
 * 筛选门店
 */
public class ShopType {
    /**
     * Overwritten by the constructor, so choose holds whatever number the caller passes, with no
     * range check.
     */
    private int    choose = 0;
    private String data;
    private String flag;

    public ShopType(int choose, String data, String flag) {
        this.choose = choose;
        this.data = data;
        this.flag = flag;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public int getChoose() {
        return choose;
    }

    public void setChoose(int choose) {
        this.choose = choose;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
