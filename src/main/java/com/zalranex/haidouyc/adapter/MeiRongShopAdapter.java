/*
 * Lists beauty services, each row showing a picture, service name, store name, distance, member
 * price and number sold. refresh swaps the MRShop list and redraws. The same class also backs each
 * section's nested list in MRHomeShopAdapter, where it is built anew on every bind and never
 * refreshed. getView reuses the recycled row, finds its six child views and fills every one, so
 * nothing from a previous item remains.
 */
package com.zalranex.haidouyc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalranex.haidouyc.R;
import com.zalranex.haidouyc.bean.MRShop;

import java.util.List;

/**
 * 美容装潢服务项目列表
 */
public class MeiRongShopAdapter extends BaseAdapter {
    private Context mContext;
    private List<MRShop> list;
    private LayoutInflater inflater;

    public MeiRongShopAdapter(Context mContext, List<MRShop> list) {
        this.mContext = mContext;
        this.list = list;
        inflater = LayoutInflater.from(mContext);
    }

    public void refresh(List<MRShop> list) {
        this.list = list;
        notifyDataSetChanged();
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
            convertView = inflater.inflate(R.layout.item_mr_shop, null);
        }
        ImageView iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
        TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
        TextView tv_shopName = (TextView) convertView.findViewById(R.id.tv_shopName);
        TextView tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
        TextView tv_price = (TextView) convertView.findViewById(R.id.tv_price);
        TextView tv_sold = (TextView) convertView.findViewById(R.id.tv_sold);
        MRShop bean = list.get(position);
        // Loading into a recycled row's ImageView replaces its earlier Glide request, so a late
        // picture does not show on another service.
        Glide.with(mContext).load(bean.getG_img()).into(iv_logo);
        tv_title.setText(bean.getG_name());
        tv_shopName.setText(bean.getS_name());
        tv_distance.setText(bean.getKm());
        // Price and sales are built strings: a vip price of 88 and a sold count of 35 show "¥88"
        // and "已售：35".
        tv_price.setText("¥" + bean.getVip_price());
        tv_sold.setText("已售：" + bean.getSold());
        return convertView;
    }
}
