/*
 * Binds comments to rows with the author's avatar, name, star rating, date and text, reading each
 * field from the Comment.ListBean at the row's position. refresh replaces the list and redraws,
 * and a null list is shown as empty. Views are looked up on every bind and every field is reset,
 * so recycled rows carry nothing over.
 */
package com.zalranex.haidouyc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalranex.haidouyc.R;
import com.zalranex.haidouyc.bean.Comment;
import com.zalranex.haidouyc.utils.ProjectUtils;

import java.util.List;

/**
 * Comment rows: avatar, name, stars (level 1-5), date and text.
 */
public class CommentAdapter extends BaseAdapter {
    private Context mContext;
    private List<Comment.ListBean> list;
    private LayoutInflater inflater;

    public CommentAdapter(Context mContext, List<Comment.ListBean> list) {
        this.mContext = mContext;
        this.list = list;
        inflater = LayoutInflater.from(mContext);
    }

    public void refresh(List<Comment.ListBean> list) {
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
            convertView = inflater.inflate(R.layout.item_comment, null);
        }
        ImageView iv_head = (ImageView) convertView.findViewById(R.id.iv_head);
        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
        TextView tv_content = (TextView) convertView.findViewById(R.id.tv_content);
        RatingBar rb_level = (RatingBar) convertView.findViewById(R.id.rb_level);
        Comment.ListBean bean = list.get(position);
        tv_name.setText(bean.getUser_name());
        tv_content.setText(bean.getContent());
        // The level goes straight to the RatingBar, so the stars shown depend on that bar's
        // settings in item_comment.
        rb_level.setRating(bean.getLevel());
        // Multiplying by 1000L keeps the product in long arithmetic. substring(0, 10) keeps only
        // the first ten characters of the formatted text, and a shorter result would throw
        // StringIndexOutOfBoundsException.
        tv_time.setText(ProjectUtils.getFormatedDateTimeDay2(bean.getCreate_time() * 1000L).substring(0, 10));
        // If the header fails to load, Glide shows user_icon125 instead.
        Glide.with(mContext).load(bean.getHeader()).error(R.mipmap.user_icon125).into(iv_head);
        return convertView;
    }
}
