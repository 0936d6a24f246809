/*
 * Backs the grid of paint panels and mirrors each choice onto overlay ImageViews laid over a car
 * picture. setChoose flips one panel's choose flag, loads that panel's picture into the matching
 * overlay when selected, and shows or hides it. For the last item it also toggles every view in
 * imageViews2. getView only restyles the text cell from the flag. Several panels can be selected
 * at once, since a toggle never clears the others.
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

import com.bumptech.glide.Glide;
import com.zalranex.haidouyc.R;
import com.zalranex.haidouyc.bean.CarSpray;

import java.util.List;

/**
 * 钣金喷漆的版面宫格。imageViews 是车图上与版面一一对应的高亮层，选中时显示该版面的图；
 * imageViews2 是版面之间的车身块，只在选中最后一项“整车喷漆”时一起显示。
 */
public class CarSprayAdapter extends BaseAdapter {
    private Context mContext;
    private List<CarSpray> list;
    private LayoutInflater inflater;
    private List<ImageView> imageViews;
    private List<ImageView> imageViews2;

    public CarSprayAdapter(Context mContext, List<CarSpray> list, List<ImageView> imageViews, List<ImageView> imageViews2) {
        this.mContext = mContext;
        this.list = list;
        this.imageViews = imageViews;
        this.imageViews2 = imageViews2;
        inflater = LayoutInflater.from(mContext);
    }

    /**
     * 点一下选中，再点取消
     */
    public void setChoose(int pos) {
        CarSpray bean = list.get(pos);
        bean.setChoose(bean.getChoose() == 1 ? 0 : 1);
        // INVISIBLE rather than GONE keeps a hidden overlay's space in the layout.
        int visibility = bean.getChoose() == 1 ? View.VISIBLE : View.INVISIBLE;
        // Positions past the overlay list have no overlay; with 5 items and 4 overlays, pos 4
        // changes only imageViews2.
        if (pos < imageViews.size()) {
            ImageView iv = imageViews.get(pos);
            // The image is loaded only on selection; deselecting just hides the view and leaves
            // the old picture in it.
            if (bean.getChoose() == 1) {
                Glide.with(mContext).load(bean.getImageUrl()).into(iv);
            }
            iv.setVisibility(visibility);
        }
        // Only the last item drives imageViews2, and all of those views take its visibility.
        if (pos == list.size() - 1) {
            for (int i = 0; i < imageViews2.size(); i++) {
                imageViews2.get(i).setVisibility(visibility);
            }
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
            convertView = inflater.inflate(R.layout.item_car_spray, null);
        }
        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        CarSpray bean = list.get(position);
        tv_name.setText(bean.getText());
        // Selected cells get the filled background with white text, the others the outlined one
        // with black2 text. Both branches set both properties, so a recycled cell never keeps the
        // other style.
        if (bean.getChoose() == 1) {
            tv_name.setBackgroundResource(R.drawable.zt_solid_5);
            tv_name.setTextColor(ContextCompat.getColor(mContext, R.color.white));
        } else {
            tv_name.setBackgroundResource(R.drawable.line3_fream_5);
            tv_name.setTextColor(ContextCompat.getColor(mContext, R.color.black2));
        }
        return convertView;
    }
}
