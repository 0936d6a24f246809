/*
 * Represents one option in a car filter: a choose number, a data string and a flag. All three are
 * set by the only constructor and can be changed by setters.
 */
package com.zalranex.haidouyc.bean;

//  筛选车数据
public class ScreenNetCarPrice {
    /**
     * The 0 initializer is always overwritten by the constructor.
     */
    private int    choose = 0;
    private String data;
    private String flag;

    public ScreenNetCarPrice(int choose, String data, String flag) {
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
