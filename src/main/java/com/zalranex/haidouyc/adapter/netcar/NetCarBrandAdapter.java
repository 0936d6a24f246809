/*
 * Lists car brands for the home page and fills itself. The constructor starts a POST to the car
 * list endpoint. When the reply's envelope code is "1", the data text is parsed as an array of
 * AMG, and those brands replace the rows. Until that reply arrives, or if it fails, the adapter
 * reports zero rows. Each row shows only the brand name, in the shared item_shop_type layout.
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
 * 首页热门品牌：调用方只给 Context，品牌由本适配器从车型库（car/carList）取
 */
public class NetCarBrandAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context mContext;
    /**
     * The list is created empty instead of being passed in, so getCount needs no null check and
     * the view starts with zero rows.
     */
    private List<AMG> list = new ArrayList<>();

    public NetCarBrandAdapter(Context mContext) {
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
        getBrand();
    }

    private void getBrand() {
        RequestParams params = new RequestParams("https://api.example/index.php/api/car/carList");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseEntity baseEntity = ProjectUtils.getBaseJson(result);
                if ("1".equals(baseEntity.getCode())) {
                    // Clearing before adding makes each successful reply replace the rows instead
                    // of adding to them.
                    list.clear();
                    list.addAll(JSON.parseArray(baseEntity.getData(), AMG.class));
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // A failed request leaves the current rows as they are.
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
        return list.size();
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
            convertView = inflater.inflate(R.layout.item_shop_type, null);
        }
        TextView tv_data = (TextView) convertView.findViewById(R.id.tv_data);
        tv_data.setText(list.get(position).getCar_brand());
        return convertView;
    }
}
