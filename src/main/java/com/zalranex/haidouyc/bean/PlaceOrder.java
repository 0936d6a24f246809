/*
 * Serializable, so the order number and total pass together as one object. No serialVersionUID is
 * declared, so the JVM derives one from the class's fields.
 */
package com.zalranex.haidouyc.bean;

import java.io.Serializable;

/**
 * A placed order (Order/addOrder), handed to the pay screen.
 */
public class PlaceOrder implements Serializable {
    private String order_sn;
    private String total_price;

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getTotal_price() {
        return total_price;
    }

    public void setTotal_price(String total_price) {
        this.total_price = total_price;
    }
}
