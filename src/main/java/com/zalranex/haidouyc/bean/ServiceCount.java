/*
 * Wraps a single int count, nu, which is 0 until set.
 */
package com.zalranex.haidouyc.bean;

//服务总数量
public class ServiceCount {
    int nu;

    public int getNu() {
        return nu;
    }

    public void setNu(int nu) {
        this.nu = nu;
    }
}
