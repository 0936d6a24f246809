/*
 * Lists VIP price options as selectable labels, each showing a duration in months or years, with
 * one position drawn as highlighted. The selected index is kept in choose. setChoose moves it and
 * upData resets it to the first item when a new list arrives, and both redraw the list.
 */
package com.zalranex.haidouyc.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalranex.haidouyc.R;
import com.zalranex.haidouyc.bean.MyVip;

import java.util.List;

public class VipPriceAdapter extends BaseAdapter {
    private LayoutInflater mInflater;
    private List<MyVip.PriceBean> mList;
    private Context mContext;

    /**
     * Index of the highlighted row. It starts at 0, so the first option shows as chosen before any
     * tap.
     */
    private int choose = 0;

    public VipPriceAdapter(Context mContext, List<MyVip.PriceBean> mList) {
        this.mContext = mContext;
        this.mList = mList;
        mInflater = LayoutInflater.from(mContext);
    }

    public void upData(List<MyVip.PriceBean> mList) {
        choose = 0;
        this.mList = mList;
        notifyDataSetChanged();
    }

    public void setChoose(int choose) {
        this.choose = choose;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_vip_price, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        MyVip.PriceBean priceBean = mList.get(position);
        // Type 0 means a month count and any other type means years; for example, time 6 with type
        // 0 reads "6个月", and time 1 with type 1 reads "1年".
        if (priceBean.getType() == 0) {
            viewHolder.mTvPrice.setText(priceBean.getTime() + "个月");
        } else {
            viewHolder.mTvPrice.setText(priceBean.getTime() + "年");
        }
        // Both branches set the background and the text color, so a recycled row never keeps a
        // previous highlight. A choose value beyond the end of the list highlights nothing.
        if (choose == position) {
            viewHolder.mTvPrice.setBackgroundResource(R.drawable.zt_solid_5);
            viewHolder.mTvPrice.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        } else {
            viewHolder.mTvPrice.setBackgroundResource(R.drawable.line3_fream_5);
            viewHolder.mTvPrice.setTextColor(ContextCompat.getColor(mContext, R.color.black3));
        }
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.tv_price)
        TextView mTvPrice;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
