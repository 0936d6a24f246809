/*
 * Lists the ride-hailing entries of the cart read-only, each row showing name, spec, member price
 * and quantity from a ShoppingCarGoods. Because the rows use item_order_info and
 * OrderInfoAdapter.ViewHolder, changes to that layout or holder also change these rows. refresh
 * swaps the list, and a null list shows no rows.
 */
package com.zalranex.haidouyc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bumptech.glide.Glide;
import com.zalranex.haidouyc.R;
import com.zalranex.haidouyc.bean.ShoppingCarGoods;

import java.util.List;

/**
 * 购物车中的网约车，行布局与订单详情商品项相同，用它的 ViewHolder
 */
public class ShoppingCarNetCarAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context mContext;
    private List<ShoppingCarGoods> list;

    public ShoppingCarNetCarAdapter(Context mContext, List<ShoppingCarGoods> list) {
        this.mContext = mContext;
        this.list = list;
        inflater = LayoutInflater.from(mContext);
    }

    public void refresh(List<ShoppingCarGoods> list) {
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
        OrderInfoAdapter.ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_order_info, null);
            holder = new OrderInfoAdapter.ViewHolder(convertView);
            // The holder is stored as the row's tag and cast back on reuse, which holds because
            // every convert view here was inflated and tagged by this method.
            convertView.setTag(holder);
        } else {
            holder = (OrderInfoAdapter.ViewHolder) convertView.getTag();
        }
        ShoppingCarGoods bean = list.get(position);
        holder.tvName.setText(bean.getG_name());
        holder.tvAttr.setText(bean.getAttr());
        // Price shows vip_price after "¥" and quantity after "x"; for example, 35 and 2 show as
        // "¥35" and "x2".
        holder.tvPrice.setText("¥" + bean.getVip_price());
        holder.tvNumber.setText("x" + bean.getNumber());
        Glide.with(mContext).load(bean.getG_picture()).into(holder.ivPic);
        return convertView;
    }
}
