/*
 * Tells ChooseAdapter how to read a TypeBean's label and how to read or write its choose value.
 * That value is kept on the bean itself, so it stays with the list the adapter was given.
 */
package com.zalranex.haidouyc.adapter;

import android.content.Context;

import com.zalranex.haidouyc.bean.MRShopCondition;

import java.util.List;

/**
 * 美容装潢筛选：分类
 */
public class MRScreenClassifyAdapter extends ChooseAdapter<MRShopCondition.TypeBean> {

    public MRScreenClassifyAdapter(Context mContext, List<MRShopCondition.TypeBean> list) {
        super(mContext, list);
    }

    @Override
    protected String getText(MRShopCondition.TypeBean bean) {
        return bean.getType_name();
    }

    @Override
    protected int getChoose(MRShopCondition.TypeBean bean) {
        return bean.getChoose();
    }

    @Override
    protected void setChoose(MRShopCondition.TypeBean bean, int choose) {
        bean.setChoose(choose);
    }
}
