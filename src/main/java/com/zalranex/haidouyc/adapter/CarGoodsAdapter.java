/*
 * Lists goods with picture, name, member price, original price and monthly sales, binding each
 * recycled row from the Goods at its position. refresh replaces the list and redraws, and a null
 * list counts as empty.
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
import com.zalranex.haidouyc.bean.Goods;
import com.zalranex.haidouyc.utils.ProjectUtils;

import java.util.List;

/**
 * 商品列表。flag 1：发现页分类进入的商品列表，0：车用品和搜索结果
 */
public class CarGoodsAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context mContext;
    private List<Goods> list;
    private int flag;

    public CarGoodsAdapter(Context mContext, List<Goods> list, int flag) {
        this.mContext = mContext;
        this.list = list;
        this.flag = flag;
        inflater = LayoutInflater.from(mContext);
    }

    public void refresh(List<Goods> list) {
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
            convertView = inflater.inflate(R.layout.item_car_goods, null);
            // Called once per inflated row, not on every bind; recycled rows reuse the same
            // TextView it was applied to.
            ProjectUtils.setTV_SC((TextView) convertView.findViewById(R.id.tv_originalPrice));
        }
        ImageView iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        TextView tv_price = (TextView) convertView.findViewById(R.id.tv_price);
        TextView tv_originalPrice = (TextView) convertView.findViewById(R.id.tv_originalPrice);
        TextView tv_sold = (TextView) convertView.findViewById(R.id.tv_sold);
        Goods goods = list.get(position);
        tv_name.setText(goods.getG_name());
        // vip_price is shown as the selling price and price as the original price, each prefixed
        // with ¥.
        tv_price.setText("¥" + goods.getVip_price());
        tv_originalPrice.setText("¥" + goods.getPrice());
        // A monthly sales value of 35 reads as 月销：35笔.
        tv_sold.setText("月销：" + goods.getMonth_sold() + "笔");
        // Glide reloads the picture into the reused ImageView on each bind.
        Glide.with(mContext).load(goods.getG_picture()).into(iv_pic);
        return convertView;
    }
}
