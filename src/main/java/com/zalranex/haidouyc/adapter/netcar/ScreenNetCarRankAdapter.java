/*
 * Reuses the price filter's display and single-choice logic for level options; this compiles only
 * because ScreenNetCarRank is a ScreenNetCarPrice subtype.
 */
package com.zalranex.haidouyc.adapter.netcar;

import android.content.Context;

import com.zalranex.haidouyc.bean.ScreenNetCarRank;

import java.util.List;

/**
 * 级别筛选，单选，choose 为 1 的高亮；与价格筛选同样显示
 */
public class ScreenNetCarRankAdapter extends ScreenNetCarPriceAdapter {

    public ScreenNetCarRankAdapter(Context mContext, List<ScreenNetCarRank> list) {
        super(mContext, list);
    }
}
