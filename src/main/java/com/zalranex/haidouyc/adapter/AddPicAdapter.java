/*
 * Feeds a grid of uploaded pictures followed by one extra cell that always shows the add-picture
 * icon. getCount reports one more than the list size, and getItem returns null for that extra
 * position. getView tells the two kinds of cell apart by comparing position with list.size().
 * refresh swaps in a new list and redraws, so the add cell moves to the new end.
 */
package com.zalranex.haidouyc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zalranex.haidouyc.R;
import com.zalranex.haidouyc.bean.UpFiles;

import java.util.List;

/**
 * 评价图片：已上传的图片，最后一格为添加按钮（position == size）。
 */
public class AddPicAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context mContext;
    private List<UpFiles> list;

    public AddPicAdapter(Context mContext, List<UpFiles> list) {
        this.mContext = mContext;
        this.list = list;
        inflater = LayoutInflater.from(mContext);
    }

    public void refresh(List<UpFiles> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // With 3 pictures the count is 4: positions 0-2 are pictures and position 3 is the add
        // button. An empty list still gives the single add cell.
        return list.size() + 1;
    }

    @Override
    public Object getItem(int position) {
        return position < list.size() ? list.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_add_pic, null);
        }
        ImageView iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
        // A recycled view may carry a picture or the icon, so each branch sets the image on every
        // bind.
        if (position == list.size()) {
            iv_pic.setImageResource(R.drawable.user_add_pic);
        } else {
            Glide.with(mContext).load(list.get(position).getPath()).into(iv_pic);
        }
        return convertView;
    }
}
