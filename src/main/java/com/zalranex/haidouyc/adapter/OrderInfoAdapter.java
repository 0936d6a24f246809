/*
 * Lists the goods or services in an order detail, each row showing a picture, name, attribute,
 * price and quantity. Each inflated row gets a ButterKnife ViewHolder stored in its tag, so a
 * recycled row reuses the bound views instead of looking them up again. refresh replaces the list
 * by reference and redraws, and a null list gives no rows.
 */
package com.zalranex.haidouyc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zalranex.haidouyc.R;
import com.zalranex.haidouyc.bean.OrderInfo;

import java.util.List;

/**
 * 订单详情中的商品/服务项
 */
public class OrderInfoAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context mContext;
    private List<OrderInfo.InfoBean> list;

    public OrderInfoAdapter(Context mContext, List<OrderInfo.InfoBean> list) {
        this.mContext = mContext;
        this.list = list;
        inflater = LayoutInflater.from(mContext);
    }

    public void refresh(List<OrderInfo.InfoBean> list) {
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
        ViewHolder holder;
        // Only rows inflated here carry a holder, and only those come back as convertView, so the
        // getTag cast below finds one.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_order_info, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OrderInfo.InfoBean bean = list.get(position);
        holder.tvName.setText(bean.getName());
        holder.tvAttr.setText(bean.getAttr());
        // A price of 20 and a number of 3 show "¥20" and "x3".
        holder.tvPrice.setText("¥" + bean.getPrice());
        holder.tvNumber.setText("x" + bean.getNumber());
        Glide.with(mContext).load(bean.getPicture()).into(holder.ivPic);
        return convertView;
    }

    /**
     * Each field needs a matching id in item_order_info; ButterKnife.bind throws when a required
     * view is missing.
     */
    static class ViewHolder {
        @BindView(R.id.iv_pic)
        ImageView ivPic;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_attr)
        TextView tvAttr;
        @BindView(R.id.tv_price)
        TextView tvPrice;
        @BindView(R.id.tv_number)
        TextView tvNumber;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
