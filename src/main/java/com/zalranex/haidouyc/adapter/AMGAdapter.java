/*
 * Lists car brands as logo-and-name rows. A letter header shows only on the first row of each
 * letter group, found by scanning the list with getPositionForSection. The list must already be
 * sorted by sortLetters so that each group is contiguous; otherwise a letter's header appears only
 * once, on its earliest row. fresh swaps in a new list reference and redraws.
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
import com.zalranex.haidouyc.bean.AMG;

import java.util.List;

/**
 * 品牌列表，按拼音首字母分组，每组第一行显示字母
 */
public class AMGAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context mContext;
    private List<AMG> list;

    public AMGAdapter(List<AMG> list, Context mContext) {
        this.mContext = mContext;
        this.list = list;
        inflater = LayoutInflater.from(mContext);
    }

    public void fresh(List<AMG> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list gives zero rows. getItem and getView do not check for null and rely on this
        // count.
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
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_amg, null);
            holder = new ViewHolder();
            holder.tvLetter = (TextView) convertView.findViewById(R.id.tv_letter);
            holder.ivLogo = (ImageView) convertView.findViewById(R.id.iv_logo);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AMG amg = list.get(position);
        // Example with letters A, A, B: row 1's "A" first appears at 0, so its header is hidden,
        // while row 2's "B" first appears at 2, so it is shown. The header is set to VISIBLE or
        // GONE on every bind because row views are recycled.
        if (position == getPositionForSection(amg.getSortLetters())) {
            holder.tvLetter.setVisibility(View.VISIBLE);
            holder.tvLetter.setText(amg.getSortLetters());
        } else {
            holder.tvLetter.setVisibility(View.GONE);
        }
        holder.tvName.setText(amg.getCar_brand());
        Glide.with(mContext).load(amg.getCar_logo()).into(holder.ivLogo);
        return convertView;
    }

    /**
     * 该字母第一次出现的位置，没有则 -1
     */
    public int getPositionForSection(String section) {
        for (int i = 0; i < getCount(); i++) {
            if (list.get(i).getSortLetters().equals(section)) {
                return i;
            }
        }
        return -1;
    }

    static class ViewHolder {
        TextView tvLetter;
        ImageView ivLogo;
        TextView tvName;
    }
}
