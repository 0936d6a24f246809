/*
 * Lists the goods of an order, showing a picture, name, attribute text, price and quantity in each
 * row. The list is given once at construction and never replaced. Each getView either inflates
 * item_goods_product or reuses the recycled view. It then finds the five child views and fills
 * them from the GoodsBean at that position, with Glide loading the picture.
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
import com.zalranex.haidouyc.bean.GoodsSubmitOrder;

import java.util.List;

/**
 * 订单中的商品清单
 */
public class GoodsProductAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context mContext;
    private List<GoodsSubmitOrder.GoodsBean> list;

    public GoodsProductAdapter(Context mContext, List<GoodsSubmitOrder.GoodsBean> list) {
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
            convertView = inflater.inflate(R.layout.item_goods_product, null);
        }
        ImageView iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        TextView tv_attr = (TextView) convertView.findViewById(R.id.tv_attr);
        TextView tv_price = (TextView) convertView.findViewById(R.id.tv_price);
        TextView tv_num = (TextView) convertView.findViewById(R.id.tv_num);
        GoodsSubmitOrder.GoodsBean bean = list.get(position);
        tv_name.setText(bean.getG_name());
        tv_attr.setText(bean.getAttr());
        // Price and quantity are built strings: a price of 12.5 and a number of 2 show "¥12.5" and
        // "x2".
        tv_price.setText("¥" + bean.getPrice());
        tv_num.setText("x" + bean.getNumber());
        // Loading into the same ImageView of a recycled row replaces its earlier Glide request, so
        // an old picture does not land on a new item.
        Glide.with(mContext).load(bean.getG_picture()).into(iv_pic);
        return convertView;
    }
}
