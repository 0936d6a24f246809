package com.zalranex.haidouyc.adapter.netcar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalranex.haidouyc.R;

/**
 * 车型搜索结果，暂无数据来源，显示固定数量的空车型卡片
 */
public class NetCarSearchGoodsListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context mContext;
    private static final int ROWS = 5;

    public NetCarSearchGoodsListAdapter(Context mContext) {
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return ROWS;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_net_car_goods, null);
        }
        return convertView;
    }
}
