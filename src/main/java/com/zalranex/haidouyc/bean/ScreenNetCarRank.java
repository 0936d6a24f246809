/*
 * Builds a rank entry through the ScreenNetCarPrice constructor, always passing an empty third
 * argument.
 */
package com.zalranex.haidouyc.bean;

//  筛选车级别：同价格筛选的数据，没有 flag
public class ScreenNetCarRank extends ScreenNetCarPrice {

    public ScreenNetCarRank(int choose, String data) {
        super(choose, data, "");
    }
}
