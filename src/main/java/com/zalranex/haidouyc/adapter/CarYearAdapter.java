/*
 * Lists car years by showing each CarYear's car_brand in the list_item_name TextView of
 * item_car_model. There is no refresh, so the list given to the constructor is the one displayed,
 * and a null list counts as empty.
 */
package com.zalranex.haidouyc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalranex.haidouyc.R;
import com.zalranex.haidouyc.bean.CarYear;

import java.util.List;

/**
 * 年款列表，与车型列表共用 item_car_model，不显示分组头
 */
public class CarYearAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context mContext;
    private List<CarYear> list;

    public CarYearAdapter(Context mContext, List<CarYear> list) {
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
            convertView = inflater.inflate(R.layout.item_car_model, null);
        }
        TextView listItemName = (TextView) convertView.findViewById(R.id.list_item_name);
        // The text is reset on every bind, so recycled rows show the current entry.
        listItemName.setText(list.get(position).getCar_brand());
        return convertView;
    }
}
