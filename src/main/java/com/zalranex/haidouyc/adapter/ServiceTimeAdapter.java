/*
 * Lists appointment slot strings and tints each one by comparing the current time with the slot on
 * the date given at construction. refresh swaps only the slot list and keeps that date, so showing
 * another day needs a new adapter. The tint is only visual, and the adapter blocks no selection
 * itself.
 */
package com.zalranex.haidouyc.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalranex.haidouyc.R;
import com.zalranex.haidouyc.utils.ProjectUtils;

import java.util.List;

/**
 * 预约时间段。时间段早于现在的显示为灰色（选中时也不会被接受，见各确认订单页）
 */
public class ServiceTimeAdapter extends BaseAdapter {
    private Context mContext;
    private List<String> list;
    private LayoutInflater inflater;
    /**
     * Day prefix that getView joins to each slot with a space, forming the full time it compares.
     */
    private String date;

    public ServiceTimeAdapter(Context mContext, List<String> list, String date) {
        this.mContext = mContext;
        this.list = list;
        this.date = date;
        inflater = LayoutInflater.from(mContext);
    }

    public void refresh(List<String> list) {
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
            convertView = inflater.inflate(R.layout.item_service_time, null);
        }
        TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
        String time = list.get(position);
        tv_time.setText(time);
        // getTimeCompareSize gets the current time first and the slot second. Only a result of 3
        // picks black2, and every other result picks black4. Both branches set the color because a
        // recycled row would otherwise keep the color of the slot it showed before.
        if (ProjectUtils.getTimeCompareSize(ProjectUtils.getCurrentTime(), date + " " + time) == 3) {
            tv_time.setTextColor(ContextCompat.getColor(mContext, R.color.black2));
        } else {
            tv_time.setTextColor(ContextCompat.getColor(mContext, R.color.black4));
        }
        return convertView;
    }
}
