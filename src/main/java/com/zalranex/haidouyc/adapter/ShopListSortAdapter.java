/*
 * Adapts ShopSelectMore.SortBean sort options to ChooseAdapter, with the label also taken from
 * getAreaName. The choose flag is read from and written to each bean, so the selection lives in
 * the caller's list.
 */
package com.zalranex.haidouyc.adapter;

import android.content.Context;

import com.zalranex.haidouyc.bean.ShopSelectMore;

import java.util.List;

/**
 * 门店筛选：排序
 */
public class ShopListSortAdapter extends ChooseAdapter<ShopSelectMore.SortBean> {

    public ShopListSortAdapter(Context mContext, List<ShopSelectMore.SortBean> list) {
        super(mContext, list);
    }

    @Override
    protected String getText(ShopSelectMore.SortBean bean) {
        return bean.getAreaName();
    }

    @Override
    protected int getChoose(ShopSelectMore.SortBean bean) {
        return bean.getChoose();
    }

    @Override
    protected void setChoose(ShopSelectMore.SortBean bean, int choose) {
        bean.setChoose(choose);
    }
}
