/*
 * Shows a list of articles, each row with title, intro text, read count and a picture loaded by
 * Glide. A null list counts as empty, and refresh replaces the list wholesale and redraws.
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
import com.zalranex.haidouyc.bean.Article;

import java.util.List;

/**
 * Article rows of the discover tab: title, intro, reads and picture.
 */
public class ArticleAdapter extends BaseAdapter {
    private Context mContext;
    private List<Article> list;
    private LayoutInflater inflater;

    public ArticleAdapter(Context mContext, List<Article> list) {
        this.mContext = mContext;
        this.list = list;
        inflater = LayoutInflater.from(mContext);
    }

    public void refresh(List<Article> list) {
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
        // Rows are inflated once and then reused; every view is looked up and reset on each bind,
        // so no stale text or picture remains.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_article, null);
        }
        TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
        TextView tv_content = (TextView) convertView.findViewById(R.id.tv_content);
        TextView tv_read = (TextView) convertView.findViewById(R.id.tv_read);
        ImageView iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
        Article bean = list.get(position);
        tv_title.setText(bean.getTitle());
        tv_content.setText(bean.getIntro());
        // The read count follows a fixed label, so 120 becomes "阅读 120".
        tv_read.setText("阅读 " + bean.getRead_number());
        // Glide loads into the reused ImageView, replacing whatever picture the recycled row last
        // held.
        Glide.with(mContext).load(bean.getImage()).into(iv_pic);
        return convertView;
    }
}
