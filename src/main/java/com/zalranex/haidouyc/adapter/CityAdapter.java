/*
 * Shows the top level of the region picker, one area name per row from each City bean. There is no
 * refresh, so the list passed in stays fixed, and a null list counts as empty.
 */
package com.zalranex.haidouyc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalranex.haidouyc.R;
import com.zalranex.haidouyc.bean.City;

import java.util.List;

/**
 * 地区选择（省）
 */
public class CityAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<City> list;

    public CityAdapter(Context mContext, List<City> list) {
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
            // All three region adapters share item_city and its tv_name view.
            convertView = inflater.inflate(R.layout.item_city, null);
        }
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(list.get(position).getAreaName());
        return convertView;
    }
}
