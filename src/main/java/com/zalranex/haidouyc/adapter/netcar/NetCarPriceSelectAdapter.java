/*
 * Shows a fixed list of plain strings, one per row, in the item_shop_type layout, for down payment
 * and monthly payment ranges. Unlike the price and level filters, it keeps no selection state, so
 * every row is drawn the same whatever was tapped.
 */
package com.zalranex.haidouyc.adapter.netcar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalranex.haidouyc.R;

import java.util.List;

/**
 * 首付、月供价格区间
 */
public class NetCarPriceSelectAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context mContext;
    private List<String> list;

    public NetCarPriceSelectAdapter(Context mContext, List<String> list) {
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
            convertView = inflater.inflate(R.layout.item_shop_type, null);
        }
        TextView tv_data = (TextView) convertView.findViewById(R.id.tv_data);
        // getItem returns the same string shown here, so a click handler can read the chosen range
        // by position.
        tv_data.setText(list.get(position));
        return convertView;
    }
}
