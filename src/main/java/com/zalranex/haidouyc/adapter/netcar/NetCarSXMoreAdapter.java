/*
 * Builds the "more filters" panel: each NetCarMore becomes a row with its title and a
 * TagFlowLayout of its labels. The outer adapter supplies the rows. Inside getView, a fresh
 * TagAdapter is built from that row's labels, and each tag is inflated as its own TextView. Tags
 * here are only drawn; this class keeps no chosen state for them.
 */
package com.zalranex.haidouyc.adapter.netcar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalranex.haidouyc.R;
import com.zalranex.haidouyc.bean.NetCarMore;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.List;

/**
 * 更多筛选：每组一个标题和一排标签
 */
public class NetCarSXMoreAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context mContext;
    private List<NetCarMore> list;

    public NetCarSXMoreAdapter(Context mContext, List<NetCarMore> list) {
        this.mContext = mContext;
        this.list = list;
        inflater = LayoutInflater.from(mContext);
    }

    public void refresh(List<NetCarMore> list) {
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
            convertView = inflater.inflate(R.layout.item_net_car_more, null);
        }
        TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
        TagFlowLayout flowLayout = (TagFlowLayout) convertView.findViewById(R.id.flowLayout);
        NetCarMore more = list.get(position);
        tv_title.setText(more.getTitle());
        // A new TagAdapter is set on every call, so a recycled row drops the previous group's tags
        // instead of showing them under the new title.
        flowLayout.setAdapter(new TagAdapter<String>(more.getLabel()) {
            @Override
            public View getView(FlowLayout parent, int pos, String label) {
                // The root of item_no_choose_flow must be a TextView, because the inflated view is
                // cast to one.
                TextView tv_data = (TextView) inflater.inflate(R.layout.item_no_choose_flow, null);
                tv_data.setText(label);
                return tv_data;
            }
        });
        return convertView;
    }
}
