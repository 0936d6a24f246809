/*
 * Adapts ShopSelectMore.AddressBean area entries to ChooseAdapter by taking each label from
 * getAreaName and reading and writing the bean's choose flag.
 */
package com.zalranex.haidouyc.adapter;

import android.content.Context;

import com.zalranex.haidouyc.bean.ShopSelectMore;

import java.util.List;

/**
 * 门店筛选：地区
 */
public class ShopListCityAdapter extends ChooseAdapter<ShopSelectMore.AddressBean> {

    public ShopListCityAdapter(Context mContext, List<ShopSelectMore.AddressBean> list) {
        super(mContext, list);
    }

    @Override
    protected String getText(ShopSelectMore.AddressBean bean) {
        return bean.getAreaName();
    }

    @Override
    protected int getChoose(ShopSelectMore.AddressBean bean) {
        return bean.getChoose();
    }

    @Override
    protected void setChoose(ShopSelectMore.AddressBean bean, int choose) {
        // The flag is written straight onto the bean, so the selection stays in the list the
        // caller passed in.
        bean.setChoose(choose);
    }
}
