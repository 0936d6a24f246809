/*
 * Carries three int values about washing and membership; each starts at 0, so an unset value reads
 * the same as a 0 from the data.
 */
package com.zalranex.haidouyc.bean;

//每小时的辆洗车次数 和 该用户是否免费洗车  1 免费  0 不免费
public class FreeWashCar {
    private int is_free_wash_car;
    private int car_wash_num;
    /**
     * Stored as a plain int like the other two; nothing here limits its range.
     */
    private int is_vip;

    public int getIs_free_wash_car() {
        return is_free_wash_car;
    }

    public void setIs_free_wash_car(int is_free_wash_car) {
        this.is_free_wash_car = is_free_wash_car;
    }

    public int getCar_wash_num() {
        return car_wash_num;
    }

    public void setCar_wash_num(int car_wash_num) {
        this.car_wash_num = car_wash_num;
    }

    public int getIs_vip() {
        return is_vip;
    }

    public void setIs_vip(int is_vip) {
        this.is_vip = is_vip;
    }
}
