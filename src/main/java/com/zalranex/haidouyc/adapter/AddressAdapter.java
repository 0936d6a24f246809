/*
 * Binds the user's shipping addresses to rows showing name, phone, full address and a default
 * check mark. Taps on the default area or the delete label go to the DefaultCallBack given at
 * construction. Rows are recycled through a ButterKnife-bound ViewHolder kept in the view tag, and
 * getView reads the address at the position and wires fresh listeners each time. The adapter never
 * changes an address itself; new data reaches it only through refresh.
 */
package com.zalranex.haidouyc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalranex.haidouyc.R;
import com.zalranex.haidouyc.bean.Address;

import java.util.List;

/**
 * 收货地址列表：点“默认”回调 defaultAddress，点“删除”回调 delete。
 */
public class AddressAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private List<Address> list;
    private DefaultCallBack callBack;

    /**
     * Both methods receive the row position and its Address as captured when the row was last
     * bound.
     */
    public interface DefaultCallBack {
        void defaultAddress(int pos, Address address);

        void delete(int pos, Address address);
    }

    public AddressAdapter(Context mContext, List<Address> list, DefaultCallBack callBack) {
        this.list = list;
        this.callBack = callBack;
        inflater = LayoutInflater.from(mContext);
    }

    public void refresh(List<Address> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list is shown as empty instead of failing.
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
        ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_address, null);
            holder = new ViewHolder(convertView);
            // The holder rides in the tag so a recycled row skips the ButterKnife lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final Address address = list.get(position);
        holder.tvName.setText(address.getRealname());
        holder.tvPhone.setText(address.getPhone());
        // Area and street are joined with no separator between them.
        holder.tvAddress.setText(address.getArea() + address.getStreet());
        // Only an is_default of exactly 1 shows the checked icon; any other value shows the
        // unchecked one.
        if (address.getIs_default() == 1) {
            holder.ivDefault.setImageResource(R.mipmap.check_yes);
        } else {
            holder.ivDefault.setImageResource(R.mipmap.check_no);
        }
        // Listeners are replaced on every bind, so a recycled row reports its current position and
        // address, not those of the row it last showed.
        holder.llDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.defaultAddress(position, address);
            }
        });
        holder.tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.delete(position, address);
            }
        });
        return convertView;
    }

    /**
     * ButterKnife.bind in the constructor fills these fields, so each id must exist in
     * item_address or binding throws.
     */
    static class ViewHolder {
        @BindView(R.id.tv_name)
        TextView tvName;
        @BindView(R.id.tv_phone)
        TextView tvPhone;
        @BindView(R.id.tv_address)
        TextView tvAddress;
        @BindView(R.id.iv_default)
        ImageView ivDefault;
        @BindView(R.id.ll_default)
        LinearLayout llDefault;
        @BindView(R.id.tv_delete)
        TextView tvDelete;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
