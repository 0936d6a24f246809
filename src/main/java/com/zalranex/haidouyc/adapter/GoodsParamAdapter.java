/*
 * Shows a product's parameters as name and value rows. The list is fixed at construction and there
 * is no refresh, so new data needs a new adapter. getView reuses convertView when it is given one,
 * looks up both TextViews on every call and sets them from the bean at that position.
 */
package com.zalranex.haidouyc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalranex.haidouyc.R;
import com.zalranex.haidouyc.bean.GoodsInfo;

import java.util.List;

/**
 * 商品参数：参数名 + 参数值
 */
public class GoodsParamAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context mContext;
    private List<GoodsInfo.ParametersBean> list;

    public GoodsParamAdapter(Context mContext, List<GoodsInfo.ParametersBean> list) {
        this.mContext = mContext;
        this.list = list;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        // A null list gives an empty view rather than a crash, and getItem and getView are only
        // asked for positions below this count.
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
            convertView = inflater.inflate(R.layout.item_goods_param, null);
        }
        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        TextView tv_info = (TextView) convertView.findViewById(R.id.tv_info);
        GoodsInfo.ParametersBean bean = list.get(position);
        tv_name.setText(bean.getPar_name());
        // Both texts are set on every bind, so a recycled row never keeps the previous parameter.
        tv_info.setText(bean.getPar_info());
        return convertView;
    }
}
