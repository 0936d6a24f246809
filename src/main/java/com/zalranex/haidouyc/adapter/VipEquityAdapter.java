/*
 * Feeds a list view with membership benefit rows: each MyVip.EquityBean becomes one inflated item
 * showing its name and an image that Glide loads from its image address. The caller supplies the
 * list up front and may swap it with refresh, which makes the view ask getCount and getView again.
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
import com.zalranex.haidouyc.bean.MyVip;

import java.util.List;

/**
 * 专属会员服务（权益）列表
 */
public class VipEquityAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context mContext;
    private List<MyVip.EquityBean> list;

    public VipEquityAdapter(Context mContext, List<MyVip.EquityBean> list) {
        this.mContext = mContext;
        this.list = list;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Keeps the given list by reference instead of copying it, so later edits to that list show on
     * the next redraw; passing null empties the view.
     */
    public void refresh(List<MyVip.EquityBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Null counts as empty, so the list view never calls getItem or getView, which both index
        // the list without a check.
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
            convertView = inflater.inflate(R.layout.item_vip_equity, null);
        }
        ImageView iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        MyVip.EquityBean bean = list.get(position);
        tv_name.setText(bean.getName());
        Glide.with(mContext).load(bean.getImg()).into(iv_pic);
        return convertView;
    }
}
