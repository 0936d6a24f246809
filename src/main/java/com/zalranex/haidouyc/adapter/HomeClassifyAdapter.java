/*
 * Fills the home category grid with an icon and a name for each HomeClassfiy, but never shows more
 * cells than size allows. refersh swaps the list and setSize changes the limit; both redraw the
 * grid. getView is only called for positions below getCount, so cells past the limit are never
 * built.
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
 * Home category grid: icon and name. Shows at most size cells (10 at first: nine categories and
 * the "更多" cell); setSize opens or folds the grid.
 */
public class HomeClassifyAdapter extends BaseAdapter {
    private Context mContext;
    private List<HomeClassfiy> list;
    private LayoutInflater inflater;
    /**
     * Limit on visible cells; it starts at 10.
     */
    private int size = 10;

    public HomeClassifyAdapter(Context mContext, List<HomeClassfiy> list) {
        this.mContext = mContext;
        this.list = list;
        inflater = LayoutInflater.from(mContext);
    }

    public void refersh(List<HomeClassfiy> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setSize(int size) {
        this.size = size;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The smaller of the limit and the list length. Example: 14 categories with size 10 give
        // 10 cells, and setSize(14) or anything larger shows all 14. With 6 categories the grid
        // shows 6 whatever the limit.
        return list != null ? Math.min(size, list.size()) : 0;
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
            convertView = inflater.inflate(R.layout.item_home_classify, null);
        }
        ImageView iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        HomeClassfiy bean = list.get(position);
        tv_name.setText(bean.getType_name());
        Glide.with(mContext).load(bean.getMenu_logo()).into(iv_logo);
        return convertView;
    }
}
