/*
 * Draws count star cells, where cells before level use the lit drawable and the rest the unlit
 * one. refresh changes level and redraws, and the items carry no data beyond their position.
 */
package com.zalranex.haidouyc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zalranex.haidouyc.R;

/**
 * 星级评分：count 颗星，前 level 颗点亮，初始全亮。
 */
public class RatingAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private int count;
    private int level;

    public RatingAdapter(Context mContext, int count) {
        this.count = count;
        // Starting level at count lights every star until refresh is called.
        this.level = count;
        inflater = LayoutInflater.from(mContext);
    }

    public void refresh(int level) {
        this.level = level;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_rating, null);
        }
        ImageView iv_star = (ImageView) convertView.findViewById(R.id.iv_star);
        // With count 5 and level 3, positions 0 to 2 are lit and 3 and 4 unlit; a level of 0 or
        // below lights none, and a level above count lights all.
        iv_star.setImageResource(position < level ? R.drawable.user_star_yes : R.drawable.user_star_no);
        return convertView;
    }
}
