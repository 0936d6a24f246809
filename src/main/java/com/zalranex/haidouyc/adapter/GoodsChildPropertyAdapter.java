/*
 * Shows the values of one goods attribute child as selectable tags, with a single selected index
 * kept in flag. Each getView call styles its row as selected or not and writes the same state into
 * the item's choose field. setSetlect moves the selection and triggers the redraw that updates
 * both.
 */
package com.zalranex.haidouyc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalranex.haidouyc.R;
import com.zalranex.haidouyc.bean.GoodsAttr;

import java.util.List;

public class GoodsChildPropertyAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context mContext;
    private List<GoodsAttr.DataBeanX.ChildBean.DataBean> list;
    private TextView tv_choose,tv_choose2;
    private ImageView iv_icon;
    /**
     * Index of the selected row; it starts at 0, so the first value shows as selected until
     * setSetlect is called.
     */
    private int flag = 0;

    public GoodsChildPropertyAdapter(Context mContext, List<GoodsAttr.DataBeanX.ChildBean.DataBean> list) {
        this.mContext = mContext;
        this.list = list;
        inflater = LayoutInflater.from(mContext);

    }

    public void refresh(List<GoodsAttr.DataBeanX.ChildBean.DataBean> list) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh view is inflated on every call and convertView is not used, so no styling
        // carries over between rows.
        View view = inflater.inflate(R.layout.item_shop_type, null);
        TextView tv_data = (TextView) view.findViewById(R.id.tv_data);
        tv_data.setText(list.get(position).getVal());
        if(position==flag){
            // choose is set as a side effect of drawing, so it matches the selection only for rows
            // the ListView has drawn since the last change; for example, after setSetlect(2) a row
            // 0 still off screen keeps choose 1.
            list.get(flag).setChoose(1);
            tv_data.setBackgroundResource(R.drawable.zt_solid_5);
            tv_data.setTextColor(mContext.getResources().getColor(R.color.white));
        }else {
            list.get(position).setChoose(0);
            tv_data.setBackgroundResource(R.drawable.line3_fream_5);
            tv_data.setTextColor(mContext.getResources().getColor(R.color.black3));
        }
        return view;
    }

    /**
     * An index outside the list matches no row, so every drawn row is shown unselected.
     */
    public void setSetlect(int item){
        flag = item;
        notifyDataSetChanged();
    }

}
