/*
 * Backs the brand filter list. Position 0 always holds the fixed 不限 entry, and the constructor
 * then fetches brands from the car list endpoint and appends each AMG's brand name after it. The
 * chosen position is kept in choose; that row is drawn in the theme color and the others in dark
 * grey. Callers read the clicked brand string through getItem and report the choice with
 * setChoose, which stores the index and redraws.
 */
package com.zalranex.haidouyc.adapter.netcar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zalranex.haidouyc.R;
import com.zalranex.haidouyc.bean.AMG;
import com.zalranex.haidouyc.bean.BaseEntity;
import com.zalranex.haidouyc.utils.L;
import com.zalranex.haidouyc.utils.ProjectUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 品牌筛选列表：首项“不限”，其余品牌由本适配器从车型库（car/carList）取，选中项显示主题色
 */
public class ShortNetCarBrandAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context mContext;
    private List<String> brands = new ArrayList<>();
    /**
     * Starts at 0, so the 不限 entry is highlighted until setChoose is called.
     */
    private int choose = 0;

    public ShortNetCarBrandAdapter(Context mContext) {
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
        // This entry is added before the request starts, so it keeps position 0 whether the brands
        // arrive or the request fails.
        brands.add("不限");
        getBrand();
    }

    private void getBrand() {
        RequestParams params = new RequestParams("https://api.example/index.php/api/car/carList");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseEntity baseEntity = ProjectUtils.getBaseJson(result);
                if ("1".equals(baseEntity.getCode())) {
                    // Brands are appended instead of replacing the list, which keeps the first
                    // entry. If three brands come back, the list becomes four rows, with the
                    // brands at positions 1 to 3.
                    for (AMG amg : JSON.parseArray(baseEntity.getData(), AMG.class)) {
                        brands.add(amg.getCar_brand());
                    }
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed request leaves only the 不限 row.
                L.i("TAG_Brand", ex.toString());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public int getCount() {
        return brands.size();
    }

    @Override
    public Object getItem(int position) {
        return brands.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_search_history, null);
        }
        TextView tv_data = (TextView) convertView.findViewById(R.id.tv_data);
        tv_data.setText(brands.get(position));
        if (position == choose) {
            tv_data.setTextColor(mContext.getResources().getColor(R.color.zhuti_color));
        } else {
            tv_data.setTextColor(mContext.getResources().getColor(R.color.black3));
        }
        return convertView;
    }

    /**
     * There is no range check: an index past the end, or a negative one, highlights no row.
     */
    public void setChoose(int choose) {
        this.choose = choose;
        notifyDataSetChanged();
    }
}
