/*
 * Lists a spray order's board entries, each row showing the board's name and its price after "¥".
 * The list is fixed at construction with no refresh, so a caller that changes it must call
 * notifyDataSetChanged itself. A null list shows no rows.
 */
package com.zalranex.haidouyc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalranex.haidouyc.R;
import com.zalranex.haidouyc.bean.SpraySubmitOrder;

import java.util.List;

/**
 * 喷漆订单里每个版面的服务
 */
public class SprayproductAdapter extends BaseAdapter {
    private Context mContext;
    private List<SpraySubmitOrder.BoardBean> list;
    private LayoutInflater inflater;

    public SprayproductAdapter(Context mContext, List<SpraySubmitOrder.BoardBean> list) {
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
            convertView = inflater.inflate(R.layout.item_spray_product, null);
        }
        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        TextView tv_price = (TextView) convertView.findViewById(R.id.tv_price);
        SpraySubmitOrder.BoardBean bean = list.get(position);
        tv_name.setText(bean.getName());
        // The price is joined as returned with no formatting; for example, 300 shows as "¥300".
        tv_price.setText("¥" + bean.getPrice());
        return convertView;
    }
}
