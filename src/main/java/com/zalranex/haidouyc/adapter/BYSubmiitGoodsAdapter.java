/*
 * Displays only the product image of each part in an order's goods strip, one cell per list entry.
 * There is no refresh, so the list passed to the constructor is the one shown for the adapter's
 * whole life, and a null list counts as empty.
 */
package com.zalranex.haidouyc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zalranex.haidouyc.R;
import com.zalranex.haidouyc.bean.BaoYang;

import java.util.List;

/**
 * 保养确认订单里横排的商品图
 */
public class BYSubmiitGoodsAdapter extends BaseAdapter {
    private Context mContext;
    private List<BaoYang.GoodsBean.ListBean> list;
    private LayoutInflater inflater;

    public BYSubmiitGoodsAdapter(Context mContext, List<BaoYang.GoodsBean.ListBean> list) {
        this.mContext = mContext;
        this.list = list;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return list != null ? list.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_order_goods_pic, null);
        }
        ImageView iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
        // The image comes from each part's g_img, and the recycled ImageView is reloaded on every
        // bind.
        Glide.with(mContext).load(list.get(position).getG_img()).into(iv_logo);
        return convertView;
    }
}
