/*
 * Fills a grid of a shop's service categories, each cell showing the name of a ShopInfo.ClassBean
 * and the logo Glide loads from getMenu_logo(). refresh replaces the list and redraws. getCount
 * treats a null list as empty, while getItem and getView index the list directly and rely on
 * positions below getCount.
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
import com.zalranex.haidouyc.bean.ShopInfo;

import java.util.List;

/**
 * 门店的服务类别宫格：图标和类别名
 */
public class ServiceSortAdapter extends BaseAdapter {
    private Context mContext;
    private List<ShopInfo.ClassBean> list;
    private LayoutInflater inflater;

    public ServiceSortAdapter(Context mContext, List<ShopInfo.ClassBean> list) {
        this.mContext = mContext;
        this.list = list;
        inflater = LayoutInflater.from(mContext);
    }

    public void refresh(List<ShopInfo.ClassBean> list) {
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
            convertView = inflater.inflate(R.layout.item_service_sort, null);
        }
        ImageView iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        ShopInfo.ClassBean bean = list.get(position);
        // The name is set at once, while Glide fills the logo asynchronously into the possibly
        // recycled ImageView.
        tv_name.setText(bean.getType_name());
        Glide.with(mContext).load(bean.getMenu_logo()).into(iv_logo);
        return convertView;
    }
}
