/*
 * Binds Shop records to store card rows: logo, tag, name, level badge, grade, order count,
 * address, distance and a nested horizontal list of service tags. Each bind looks up its views
 * again and builds a new ShopFlagAdapter for the row's tags, so nothing per row is cached between
 * binds. refresh replaces the list and redraws, and a null list shows no rows.
 */
package com.zalranex.haidouyc.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalranex.haidouyc.R;
import com.zalranex.haidouyc.bean.Shop;
import com.zalranex.haidouyc.utils.ProjectUtils;
import com.zalranex.haidouyc.view.HorizontalListView;

import java.util.List;

/**
 * Store rows: logo with store tag, name with level badge, grade, orders, address, distance and
 * the service tags.
 */
public class ShopAdapter extends BaseAdapter {
    private Context mContext;
    private List<Shop> list;
    private LayoutInflater inflater;

    public ShopAdapter(Context mContext, List<Shop> list) {
        this.mContext = mContext;
        this.list = list;
        inflater = LayoutInflater.from(mContext);
    }

    public void refresh(List<Shop> list) {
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
            convertView = inflater.inflate(R.layout.shops_store_card, null);
        }
        ImageView iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
        ImageView iv_rank = (ImageView) convertView.findViewById(R.id.iv_rank);
        TextView tv_shopType = (TextView) convertView.findViewById(R.id.tv_shopType);
        TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
        TextView tv_grade = (TextView) convertView.findViewById(R.id.tv_grade);
        TextView tv_orderNum = (TextView) convertView.findViewById(R.id.tv_orderNum);
        TextView tv_address = (TextView) convertView.findViewById(R.id.tv_address);
        TextView tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
        HorizontalListView lv_flag = (HorizontalListView) convertView.findViewById(R.id.lv_flag);

        Shop shop = list.get(position);
        tv_title.setText(shop.getS_name());
        tv_address.setText(shop.getS_address());
        // Grade and order count get unit suffixes; for example, grade 4.8 and count 120 show as
        // "4.8分" and "120笔".
        tv_grade.setText(shop.getGrade() + "分");
        tv_orderNum.setText(shop.getCount() + "笔");
        tv_distance.setText(shop.getKm());
        // Levels 1 to 3 map to the three ranking images, and any other value clears the image.
        // Clearing matters because a recycled card would otherwise keep the badge of the shop it
        // showed before.
        if (shop.getS_level() == 1) {
            iv_rank.setImageResource(R.mipmap.ranking1);
        } else if (shop.getS_level() == 2) {
            iv_rank.setImageResource(R.mipmap.ranking2);
        } else if (shop.getS_level() == 3) {
            iv_rank.setImageResource(R.mipmap.ranking3);
        } else {
            iv_rank.setImageDrawable(null);
        }
        tv_shopType.setText(shop.getS_tag());
        // setViewAlpha is called with 80 on the tag view, again on every bind.
        ProjectUtils.setViewAlpha(tv_shopType, 80);
        Glide.with(mContext).load(shop.getS_img()).into(iv_logo);
        // A new ShopFlagAdapter per bind makes the tag row follow whichever shop this recycled
        // card now shows. A null tag list gives an empty tag row, because ShopFlagAdapter counts
        // null as zero.
        lv_flag.setAdapter(new ShopFlagAdapter(mContext, shop.getS_service_tag()));
        return convertView;
    }

    /**
     * The service tags of one store, as small outlined labels.
     */
    public static class ShopFlagAdapter extends BaseAdapter {
        /**
         * Tag strings for one card, held by reference with no refresh; the outer adapter replaces
         * the whole adapter instead.
         */
        private List<String> list;
        private LayoutInflater inflater;

        public ShopFlagAdapter(Context mContext, List<String> list) {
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
                convertView = inflater.inflate(R.layout.item_shop_flag, null);
            }
            TextView tv_flag = (TextView) convertView.findViewById(R.id.tv_flag);
            // Each tag string is shown as it is, in list order.
            tv_flag.setText(list.get(position));
            return convertView;
        }
    }
}
