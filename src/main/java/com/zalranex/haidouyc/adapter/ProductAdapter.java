/*
 * Shows BaoYang.GoodsBean.ListBean items as rows of picture, name, price and quantity through the
 * plain BaseAdapter contract. refresh swaps the whole list and asks the attached view to redraw.
 * getCount treats a null list as empty, while getItem and getView index the list directly and rely
 * on positions below getCount.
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
import com.zalranex.haidouyc.bean.BaoYang;

import java.util.List;

/**
 * 可更换的保养产品
 */
public class ProductAdapter extends BaseAdapter {
    private Context mContext;
    private List<BaoYang.GoodsBean.ListBean> list;
    private LayoutInflater inflater;

    public ProductAdapter(Context mContext, List<BaoYang.GoodsBean.ListBean> list) {
        this.mContext = mContext;
        this.list = list;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Only the reference is replaced, so a caller that later edits the passed list must call
     * refresh or notifyDataSetChanged again for the rows to follow.
     */
    public void refresh(List<BaoYang.GoodsBean.ListBean> list) {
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
            convertView = inflater.inflate(R.layout.item_by_product, null);
        }
        ImageView iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
        TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
        TextView tv_price = (TextView) convertView.findViewById(R.id.tv_price);
        TextView tv_num = (TextView) convertView.findViewById(R.id.tv_num);
        // The change button in the shared row layout is hidden on every bind, so rows here never
        // offer it.
        convertView.findViewById(R.id.tv_change).setVisibility(View.GONE);
        BaoYang.GoodsBean.ListBean bean = list.get(position);
        // Glide loads the image off the main thread, and a new request on a recycled row's
        // ImageView replaces the one left from the item bound to it before.
        Glide.with(mContext).load(bean.getG_img()).into(iv_logo);
        tv_title.setText(bean.getG_name());
        // For example, price 99 and num 2 show as "¥99" and "x2".
        tv_price.setText("¥" + bean.getPrice());
        tv_num.setText("x" + bean.getNum());
        return convertView;
    }
}
