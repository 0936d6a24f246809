package com.zalranex.haidouyc.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalranex.haidouyc.R;
import com.zalranex.haidouyc.bean.ShopSelectMore;

import java.util.List;

/**
 * 门店筛选：排序；choose 为 1 的一项显示为选中
 */
public class ShopListSortAdapter extends BaseAdapter {
    private Context mContext;
    private List<ShopSelectMore.SortBean> list;
    private LayoutInflater inflater;

    public ShopListSortAdapter(Context mContext, List<ShopSelectMore.SortBean> list) {
        this.mContext = mContext;
        this.list = list;
        inflater = LayoutInflater.from(mContext);
    }

    public void refresh(List<ShopSelectMore.SortBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * 只选中 pos 这一项
     */
    public void setChoose(int pos) {
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setChoose(i == pos ? 1 : 0);
        }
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
            convertView = inflater.inflate(R.layout.item_shop_sort, null);
        }
        TextView tv_data = (TextView) convertView.findViewById(R.id.tv_data);
        ImageView iv_check = (ImageView) convertView.findViewById(R.id.iv_check);
        ShopSelectMore.SortBean bean = list.get(position);
        tv_data.setText(bean.getAreaName());
        if (bean.getChoose() == 1) {
            tv_data.setTextColor(ContextCompat.getColor(mContext, R.color.zhuti_color));
            iv_check.setVisibility(View.VISIBLE);
        } else {
            tv_data.setTextColor(ContextCompat.getColor(mContext, R.color.black2));
            iv_check.setVisibility(View.GONE);
        }
        return convertView;
    }
}
