/*
 * Shows goods categories as cells of name and logo. The number of cells depends on mode, while the
 * list itself is always held whole. refresh replaces the list and redraws.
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
import com.zalranex.haidouyc.bean.HomeClassfiy;

import java.util.List;

/**
 * Goods categories. Mode 1 is the discover tab's preview (at most 8 cells, the rest behind its
 * "更多"), mode 2 the full category page.
 */
public class SortAdapter extends BaseAdapter {
    private Context mContext;
    private List<HomeClassfiy> list;
    private LayoutInflater inflater;
    private int mode;

    public SortAdapter(Context mContext, List<HomeClassfiy> list, int mode) {
        this.mContext = mContext;
        this.list = list;
        this.mode = mode;
        inflater = LayoutInflater.from(mContext);
    }

    public void refresh(List<HomeClassfiy> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (list == null) {
            return 0;
        }
        // Mode 1 caps the count, so a list of 12 gives 8 cells and a list of 5 gives 5; any other
        // mode shows every entry. getItem and getView read the full list, but they are only asked
        // for positions below this cap.
        return mode == 1 ? Math.min(8, list.size()) : list.size();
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
            // Recycled cells skip inflation, and their views are looked up again on each bind.
            convertView = inflater.inflate(R.layout.item_home_classify, null);
        }
        ImageView iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        HomeClassfiy bean = list.get(position);
        tv_name.setText(bean.getType_name());
        // Glide loads getMenu_logo() into the cell's image off the main thread.
        Glide.with(mContext).load(bean.getMenu_logo()).into(iv_logo);
        return convertView;
    }
}
