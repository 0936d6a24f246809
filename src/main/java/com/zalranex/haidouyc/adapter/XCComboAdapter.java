/*
 * Feeds a list view with meal goods as rows, one of which is marked as chosen. getView reuses rows
 * through a ViewHolder kept in the view's tag. It then draws the chosen state from pos and fills
 * in the goods' name, intro, price and image. refresh and setChoose change the data or the mark
 * and redraw every row.
 */
package com.zalranex.haidouyc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.zalranex.haidouyc.R;
import com.zalranex.haidouyc.bean.XCMeal;

import java.util.List;

public class XCComboAdapter extends BaseAdapter {
    private Context mContext;
    private List<XCMeal.GoodsBean> list;
    private LayoutInflater inflater;
    /**
     * Index of the marked row. Starting at 0 marks the first row until setChoose is called, and a
     * value outside the list marks none.
     */
    private int pos = 0;

    public XCComboAdapter(Context mContext, List<XCMeal.GoodsBean> list) {
        this.mContext = mContext;
        this.list = list;
        inflater = LayoutInflater.from(mContext);

    }

    public void refresh(List<XCMeal.GoodsBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be built before any data arrives.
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
            convertView = inflater.inflate(R.layout.item_xc_combo_select, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);

        } else {
            // A recycled row still shows its previous item, so both branches below set visibility
            // and background alike.
            holder = (ViewHolder) convertView.getTag();
        }


        XCMeal.GoodsBean bean = list.get(position);

        if (position == pos) {          //选中
            holder.mIvCheck1.setVisibility(View.VISIBLE);
            holder.mRlCheck1.setBackgroundResource(R.drawable.zt_fream_0_2);
        } else {
            holder.mIvCheck1.setVisibility(View.GONE);
            holder.mRlCheck1.setBackgroundResource(R.color.white);
        }
        holder.mTvTitle1.setText(bean.getG_name());
        holder.mTvContent1.setText(bean.getG_intro());
        // Prefixed with a currency sign; the price text itself comes straight from the goods
        // entry.
        holder.mTvMoney1.setText("¥" + bean.getPrice());
        // Glide replaces any pending load on the same ImageView, so a recycled row does not end up
        // showing the old image.
        Glide.with(mContext).load(bean.getImg()).into(holder.mIv1);
        return convertView;
    }

    public void setChoose(int pos) {
        this.pos = pos;
        notifyDataSetChanged();
    }

    static class ViewHolder {
        @BindView(R.id.iv1)
        ImageView mIv1;
        @BindView(R.id.tv_title1)
        TextView mTvTitle1;
        @BindView(R.id.tv_money1)
        TextView mTvMoney1;
        @BindView(R.id.tv_content1)
        TextView mTvContent1;
        @BindView(R.id.iv_check1)
        ImageView mIvCheck1;
        @BindView(R.id.rl_check1)
        RelativeLayout mRlCheck1;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
