/*
 * Shows the user's cars with brand logo, brand name, description and a default mark. A tap on the
 * default area is reported through ClickInterface with the car and its position. Views are looked
 * up with findViewById on every bind rather than cached, and refresh swaps the list and redraws.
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

import com.bumptech.glide.Glide;
import com.zalranex.haidouyc.R;
import com.zalranex.haidouyc.bean.Car;

import java.util.List;

/**
 * 车辆列表，点击行内的“设为默认”回调 click
 */
public class CarListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context mContext;
    private List<Car> list;
    private ClickInterface clickInterface;

    public CarListAdapter(Context mContext, List<Car> list, ClickInterface clickInterface) {
        this.mContext = mContext;
        this.list = list;
        this.clickInterface = clickInterface;
        inflater = LayoutInflater.from(mContext);
    }

    public void refresh(List<Car> list) {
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
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_car_list, null);
        }
        ImageView iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        TextView tv_content = (TextView) convertView.findViewById(R.id.tv_content);
        ImageView iv_default = (ImageView) convertView.findViewById(R.id.iv_default);
        LinearLayout ll_default = (LinearLayout) convertView.findViewById(R.id.ll_default);
        // The captured car and final position let the listener report the row as it is bound now,
        // even after recycling.
        final Car car = list.get(position);
        tv_name.setText(car.getCar_brand());
        tv_content.setText(car.getInfo());
        Glide.with(mContext).load(car.getCar_logo()).into(iv_logo);
        // Only an is_default of exactly 1 shows the checked icon.
        if (car.getIs_default() == 1) {
            iv_default.setImageResource(R.mipmap.check_yes);
        } else {
            iv_default.setImageResource(R.mipmap.check_no);
        }
        // The listener is set anew on each bind, replacing the one left over from the row's
        // previous content.
        ll_default.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickInterface.click(car, position);
            }
        });
        return convertView;
    }

    /**
     * The adapter never changes is_default itself, so the check mark moves only after the
     * implementer updates the data and calls refresh.
     */
    public interface ClickInterface {
        void click(Car car, int position);
    }
}
