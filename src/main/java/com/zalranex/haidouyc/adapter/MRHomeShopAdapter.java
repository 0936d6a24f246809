/*
 * Builds the beauty home page out of sections, each with a category name, a "more" link and a
 * nested list of that category's services. A tap on the more link calls the MoreClick passed in,
 * with the section's id and name. A tap on a service sends the user to login when no token is
 * stored, and otherwise opens MeiRongShopInfoActivity with the service id. Each getView gives the
 * nested MyListView a new MeiRongShopAdapter over the section's goods, so a recycled row always
 * shows its current section.
 */
package com.zalranex.haidouyc.adapter;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalranex.haidouyc.R;
import com.zalranex.haidouyc.activity.meirong.MeiRongShopInfoActivity;
import com.zalranex.haidouyc.bean.MRHomeShop;
import com.zalranex.haidouyc.bean.MRShop;
import com.zalranex.haidouyc.utils.ProjectUtils;
import com.zalranex.haidouyc.utils.StartIntentActivity;
import com.zalranex.haidouyc.view.MyListView;

import java.util.List;

/**
 * 美容装潢首页的分区：分类名、“更多”和该分类的几个服务项目
 */
public class MRHomeShopAdapter extends BaseAdapter {
    private Context mContext;
    private List<MRHomeShop> list;
    private LayoutInflater inflater;
    /**
     * Receives taps on "more"; it is called without a null check, so the constructor must be given
     * one.
     */
    private MoreClick moreClick;

    public MRHomeShopAdapter(Context mContext, List<MRHomeShop> list, MoreClick moreClick) {
        this.mContext = mContext;
        this.list = list;
        this.moreClick = moreClick;
        inflater = LayoutInflater.from(mContext);
    }

    public void refresh(List<MRHomeShop> list) {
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
            convertView = inflater.inflate(R.layout.item_mr_home_shop, null);
        }
        TextView tv_title = (TextView) convertView.findViewById(R.id.tv_title);
        TextView tv_more = (TextView) convertView.findViewById(R.id.tv_more);
        MyListView lv_goods = (MyListView) convertView.findViewById(R.id.lv_goods);
        // Final so the anonymous listeners below can capture it. Each bind installs new listeners,
        // so a recycled row acts on its current section.
        final MRHomeShop bean = list.get(position);
        tv_title.setText(bean.getType_name());
        tv_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                moreClick.click(bean.getId(), bean.getType_name());
            }
        });
        lv_goods.setAdapter(new MeiRongShopAdapter(mContext, bean.getGoods()));
        lv_goods.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                // Same gate as the service list: no token opens login instead of the details.
                if (TextUtils.isEmpty(ProjectUtils.getToken(mContext))) {
                    ProjectUtils.intentLogin(mContext, "");
                } else {
                    // pos indexes the same goods list the nested adapter was built from, so it
                    // points at the service that was tapped.
                    MRShop shop = bean.getGoods().get(pos);
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", shop.getId());
                    StartIntentActivity.startBundleActivitys(mContext, MeiRongShopInfoActivity.class, bundle);
                }
            }
        });
        return convertView;
    }

    /**
     * Callback for a section's "more" link, given the section id and type name.
     */
    public interface MoreClick {
        void click(int id, String title);
    }
}
