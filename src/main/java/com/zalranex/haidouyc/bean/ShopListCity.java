/*
 * Models one selectable option with a choose number, a data string and a flag, all given to the
 * only constructor.
 */
package com.zalranex.haidouyc.bean;

/**
 * 筛选门店
 */
public class ShopListCity {
    /**
     * The 0 default never survives construction, since the one constructor assigns choose.
     */
    private int    choose = 0;
    private String data;
    private String flag;

    public ShopListCity(int choose, String data, String flag) {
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
