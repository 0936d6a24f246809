/*
 * A Serializable pair of a name and a center string. center is not split here, so callers must
 * split it on the comma and parse each half.
 */
package com.zalranex.haidouyc.bean;

import java.io.Serializable;

/**
 * A city from the city picker; center is "lng,lat".
 */
public class SelectCity implements Serializable {
    private String areaName;
    private String center;

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getCenter() {
        return center;
    }

    public void setCenter(String center) {
        this.center = center;
    }
}
