/*
 * Lists purchase notes, each row showing a title and its content. refresh swaps in a new
 * BuyInfoBean list and redraws; while the list is null the count is 0 and no rows are built.
 * getView reuses the recycled row when there is one and sets both texts from the bean at that
 * position.
 */
package com.zalranex.haidouyc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalranex.haidouyc.R;
import com.zalranex.haidouyc.bean.MRShopInfo;

import java.util.List;

/**
 * 购买须知
 */
public class MRBuyNotesAdapter extends BaseAdapter {
    private Context mContext;
    private List<MRShopInfo.BuyInfoBean> list;
    private LayoutInflater inflater;

    public MRBuyNotesAdapter(Context mContext, List<MRShopInfo.BuyInfoBean> list) {
        this.mContext = mContext;
        this.list = list;
        inflater = LayoutInflater.from(mContext);
    }

    public void refresh(List<MRShopInfo.BuyInfoBean> list) {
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
            convertView = inflater.inflate(R.layout.item_buy_notes, null);
        }
        TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
        TextView tv_content = (TextView) convertView.findViewById(R.id.tv_content);
        MRShopInfo.BuyInfoBean bean = list.get(position);
        // Both texts are set on every bind, so a recycled row never keeps the previous note's
        // title or content.
        tv_title.setText(bean.getTitle());
        tv_content.setText(bean.getContent());
        return convertView;
    }
}
