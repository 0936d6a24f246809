/*
 * Lists coupons in a ListView and recycles each row through a ButterKnife ViewHolder kept in the
 * view's tag. The shared state is the list and the one selected position. refresh swaps the list
 * and setChoose moves the selection; both call notifyDataSetChanged, so getView redraws every
 * visible row and shows the check icon only on the chosen one. The row layout is read from
 * itemLayout when a row is inflated, so a subclass can change it in its constructor before any row
 * exists.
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

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalranex.haidouyc.R;
import com.zalranex.haidouyc.bean.Coupon;

import java.util.List;

/**
 * 优惠券列表。flag 0 未使用，1 已使用，2 已过期（后两者灰显）。
 * 下单页用 setChoose 单选，再点一次已选中的券则取消并返回 true。
 */
public class CouponAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context mContext;
    private List<Coupon> list;
    private int flag;
    /**
     * Index of the selected row, or -1 for none. It is a position, not a coupon, so refresh does
     * not move or clear it.
     */
    private int choose = -1;
    protected int itemLayout = R.layout.item_coupon;

    public CouponAdapter(Context mContext, int flag, List<Coupon> list) {
        this.mContext = mContext;
        this.flag = flag;
        this.list = list;
        inflater = LayoutInflater.from(mContext);
    }

    public void refresh(List<Coupon> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /**
     * Toggles the selection and reports whether this tap cleared it. Example: with choose at 2,
     * setChoose(2) returns true and leaves -1, while setChoose(4) returns false and selects 4.
     */
    public boolean setChoose(int position) {
        boolean cancel = choose == position;
        choose = cancel ? -1 : position;
        notifyDataSetChanged();
        return cancel;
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(itemLayout, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Coupon coupon = list.get(position);
        holder.tvCost.setText("¥" + coupon.getCost());
        holder.tvName.setText(coupon.getName());
        holder.tvTime.setText("有效期至：" + coupon.getEnd_time());
        // Only flag 0 colours the amount with zhuti_color; any other flag uses black4.
        holder.tvCost.setTextColor(ContextCompat.getColor(mContext, flag == 0 ? R.color.zhuti_color : R.color.black4));
        holder.ivChoose.setVisibility(position == choose ? View.VISIBLE : View.GONE);
        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.tv_cost)
        TextView tvCost;
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_time)
        TextView tvTime;
        @BindView(R.id.iv_choose)
        ImageView ivChoose;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
