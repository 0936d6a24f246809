/*
 * Shows installment plans, one row per NetCarInfo.AmortizeBean, with down payment, monthly
 * payment, percentage and number of periods put into text views. The check mark is chosen from
 * is_default, so which plan is marked comes from the data and not from taps. To move the mark, a
 * caller must change the beans and call notifyDataSetChanged. The list is fixed at construction,
 * and there is no refresh method.
 */
package com.zalranex.haidouyc.adapter.netcar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalranex.haidouyc.R;
import com.zalranex.haidouyc.bean.NetCarInfo;

import java.util.List;

/**
 * 分期方案列表，is_default 为 1 的方案打勾
 */
public class FenQiAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context mContext;
    private List<NetCarInfo.AmortizeBean> list;

    public FenQiAdapter(Context mContext, List<NetCarInfo.AmortizeBean> list) {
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
            convertView = inflater.inflate(R.layout.item_fen_qi, null);
        }
        TextView tv_firstPay = (TextView) convertView.findViewById(R.id.tv_firstPay);
        TextView tv_monthPay = (TextView) convertView.findViewById(R.id.tv_monthPay);
        TextView tv_percentage = (TextView) convertView.findViewById(R.id.tv_percentage);
        TextView tv_periods = (TextView) convertView.findViewById(R.id.tv_periods);
        ImageView iv_check = (ImageView) convertView.findViewById(R.id.iv_check);
        NetCarInfo.AmortizeBean bean = list.get(position);
        tv_firstPay.setText(bean.getFirst_pay());
        tv_monthPay.setText(bean.getMonth_pay());
        tv_percentage.setText(bean.getPercentage());
        tv_periods.setText(bean.getPeriods());
        // Any value other than 1, including 0, shows the empty box. Both branches set the image,
        // so a recycled row never keeps the previous row's mark.
        if (bean.getIs_default() == 1) {
            iv_check.setImageResource(R.mipmap.check_yes);
        } else {
            iv_check.setImageResource(R.mipmap.check_no);
        }
        return convertView;
    }
}
