package com.zalranex.haidouyc.adapter.netcar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalranex.haidouyc.R;

/**
 * 品牌筛选列表，品牌固定，选中项显示主题色
 */
public class ShortNetCarBrandAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context mContext;
    private String[] brands = {"不限", "大众", "丰田", "本田", "日产", "别克", "现代", "奥迪", "宝马"};
    private int choose = 0;

    public ShortNetCarBrandAdapter(Context mContext) {
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return brands.length;
    }

    @Override
    public Object getItem(int position) {
        return brands[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_search_history, null);
        }
        TextView tv_data = (TextView) convertView.findViewById(R.id.tv_data);
        tv_data.setText(brands[position]);
        if (position == choose) {
            tv_data.setTextColor(mContext.getResources().getColor(R.color.zhuti_color));
        } else {
            tv_data.setTextColor(mContext.getResources().getColor(R.color.black3));
        }
        return convertView;
    }

    public void setChoose(int choose) {
        this.choose = choose;
        notifyDataSetChanged();
    }
}
