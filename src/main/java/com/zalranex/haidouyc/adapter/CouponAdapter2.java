/*
 * Behaves exactly like CouponAdapter but uses a different row layout, which the constructor sets
 * after the superclass has filled in its default.
 */
package com.zalranex.haidouyc.adapter;

import android.content.Context;

import com.zalranex.haidouyc.R;
import com.zalranex.haidouyc.bean.Coupon;

import java.util.List;

/**
 * 下单页选券弹框用的紧凑行，行为同 CouponAdapter。
 */
public class CouponAdapter2 extends CouponAdapter {

    public CouponAdapter2(Context mContext, int flag, List<Coupon> list) {
        super(mContext, flag, list);
        itemLayout = R.layout.item_coupon2;
    }
}
