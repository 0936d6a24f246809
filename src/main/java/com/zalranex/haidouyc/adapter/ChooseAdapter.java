/*
 * A generic single-choice list: subclasses supply how to read a bean's text and choose flag and
 * how to write the flag, and this class draws the rows. setChoose(int) rewrites every bean's flag
 * and redraws, which leaves at most one item chosen. getView colours the text and shows the check
 * mark from the flag alone.
 */
package com.zalranex.haidouyc.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalranex.haidouyc.R;

import java.util.List;

/**
 * A filter list in which the item whose choose is 1 shows as chosen; subclasses name the text and
 * the choose field of their bean.
 */
public abstract class ChooseAdapter<T> extends BaseAdapter {
    private Context mContext;
    private List<T> list;
    private LayoutInflater inflater;

    public ChooseAdapter(Context mContext, List<T> list) {
        this.mContext = mContext;
        this.list = list;
        inflater = LayoutInflater.from(mContext);
    }

    protected abstract String getText(T bean);

    protected abstract int getChoose(T bean);

    protected abstract void setChoose(T bean, int choose);

    public void refresh(List<T> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * 只选中 pos 这一项
     */
    public void setChoose(int pos) {
        // For 4 items and pos 2 the flags become 0,0,1,0. A pos outside the list, such as -1,
        // clears every item.
        for (int i = 0; i < list.size(); i++) {
            setChoose(list.get(i), i == pos ? 1 : 0);
        }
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
            convertView = inflater.inflate(R.layout.item_shop_sort, null);
        }
        TextView tv_data = (TextView) convertView.findViewById(R.id.tv_data);
        ImageView iv_check = (ImageView) convertView.findViewById(R.id.iv_check);
        T bean = list.get(position);
        tv_data.setText(getText(bean));
        // Any value other than 1 counts as not chosen.
        boolean chosen = getChoose(bean) == 1;
        tv_data.setTextColor(ContextCompat.getColor(mContext, chosen ? R.color.zhuti_color : R.color.black2));
        // GONE also removes the check mark's space when the item is not chosen.
        iv_check.setVisibility(chosen ? View.VISIBLE : View.GONE);
        return convertView;
    }
}
