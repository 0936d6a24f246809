/*
 * Shows featured car models; each row is a NetCarRecommend.SuperBean with a picture, name, price,
 * down payment and monthly payment. The list comes from the caller and can be swapped through
 * refresh. NetCarSearchGoodsListAdapter extends this class and uses the same refresh to feed rows
 * it loads itself, so refresh and the row layout serve both.
 */
package com.zalranex.haidouyc.adapter.netcar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalranex.haidouyc.R;
import com.zalranex.haidouyc.bean.NetCarRecommend;

import java.util.List;

/**
 * 首页精选车型
 */
public class NetCarGoodsListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context mContext;
    private List<NetCarRecommend.SuperBean> list;

    public NetCarGoodsListAdapter(Context mContext, List<NetCarRecommend.SuperBean> list) {
        this.mContext = mContext;
        this.list = list;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * Stores the list by reference and redraws. Null is allowed and shows no rows, because
     * getCount treats it as empty.
     */
    public void refresh(List<NetCarRecommend.SuperBean> list) {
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
            convertView = inflater.inflate(R.layout.item_net_car_goods, null);
        }
        ImageView iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        TextView tv_price = (TextView) convertView.findViewById(R.id.tv_price);
        TextView tv_firstPay = (TextView) convertView.findViewById(R.id.tv_firstPay);
        TextView tv_monthPay = (TextView) convertView.findViewById(R.id.tv_monthPay);
        // All five views are set on every call, because convertView may be a recycled row that
        // still holds another car's values.
        NetCarRecommend.SuperBean bean = list.get(position);
        tv_name.setText(bean.getCar_name());
        tv_price.setText(bean.getCar_price());
        tv_firstPay.setText(bean.getFirst_pay());
        tv_monthPay.setText(bean.getMonth_pay());
        Glide.with(mContext).load(bean.getCar_img()).into(iv_pic);
        return convertView;
    }
}
