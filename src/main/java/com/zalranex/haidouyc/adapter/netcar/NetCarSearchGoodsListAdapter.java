package com.zalranex.haidouyc.adapter.netcar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.zalranex.haidouyc.R;
import com.zalranex.haidouyc.bean.BaseEntity;
import com.zalranex.haidouyc.bean.NetCarRecommend;
import com.zalranex.haidouyc.utils.ProjectUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 车型列表：调用方只给 Context，车型由本适配器从 car/car 的精选车型取；getItem 返回该行的车
 */
public class NetCarSearchGoodsListAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Context mContext;
    private List<NetCarRecommend.SuperBean> list = new ArrayList<>();

    public NetCarSearchGoodsListAdapter(Context mContext) {
        this.mContext = mContext;
        inflater = LayoutInflater.from(mContext);
        getCar();
    }

    private void getCar() {
        RequestParams params = new RequestParams("http://shop.example/index.php/api/car/car");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseEntity baseEntity = ProjectUtils.getBaseJson(result);
                if ("1".equals(baseEntity.getCode())) {
                    list.clear();
                    list.addAll(JSON.parseObject(baseEntity.getData(), NetCarRecommend.class).getSift());
                    notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ProjectUtils.httpError(mContext, ex);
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
            convertView = inflater.inflate(R.layout.item_net_car_goods, null);
        }
        ImageView iv_pic = (ImageView) convertView.findViewById(R.id.iv_pic);
        TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        TextView tv_price = (TextView) convertView.findViewById(R.id.tv_price);
        TextView tv_firstPay = (TextView) convertView.findViewById(R.id.tv_firstPay);
        TextView tv_monthPay = (TextView) convertView.findViewById(R.id.tv_monthPay);
        NetCarRecommend.SuperBean bean = list.get(position);
        tv_name.setText(bean.getCar_name());
        tv_price.setText(bean.getCar_price());
        tv_firstPay.setText(bean.getFirst_pay());
        tv_monthPay.setText(bean.getMonth_pay());
        Glide.with(mContext).load(bean.getCar_img()).into(iv_pic);
        return convertView;
    }
}
