/*
 * Shows single-choice price filter options and reads and writes the choose flag on the caller's
 * beans. setChoose marks one position and clears the rest. getView then draws the chosen option
 * with a solid background and white text, and the others with an outline and dark text. The level
 * filter reuses this class unchanged.
 */
package com.zalranex.haidouyc.adapter.netcar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalranex.haidouyc.R;
import com.zalranex.haidouyc.bean.ScreenNetCarPrice;

import java.util.List;

/**
 * 价格筛选，单选，choose 为 1 的高亮
 */
public class ScreenNetCarPriceAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context mContext;
    /**
     * The wildcard lets a list of any ScreenNetCarPrice subtype, such as ScreenNetCarRank, be
     * passed in, while setChoose can still write the flag on each element.
     */
    private List<? extends ScreenNetCarPrice> list;

    public ScreenNetCarPriceAdapter(Context mContext, List<? extends ScreenNetCarPrice> list) {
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
            convertView = inflater.inflate(R.layout.item_shop_type, null);
        }
        TextView tv_data = (TextView) convertView.findViewById(R.id.tv_data);
        ScreenNetCarPrice bean = list.get(position);
        tv_data.setText(bean.getData());
        if (bean.getChoose() == 1) {
            tv_data.setBackgroundResource(R.drawable.zt_solid_5);
            tv_data.setTextColor(mContext.getResources().getColor(R.color.white));
        } else {
            tv_data.setBackgroundResource(R.drawable.line3_fream_5);
            tv_data.setTextColor(mContext.getResources().getColor(R.color.black3));
        }
        return convertView;
    }

    public void setChoose(int pos) {
        for (int i = 0; i < list.size(); i++) {
            // For example, with four options, setChoose(2) leaves the flags 0, 0, 1, 0. A position
            // outside the list clears all of them.
            list.get(i).setChoose(i == pos ? 1 : 0);
        }
        notifyDataSetChanged();
    }
}
