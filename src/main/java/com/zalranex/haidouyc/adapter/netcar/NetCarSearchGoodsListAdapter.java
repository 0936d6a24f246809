/*
 * Loads its own rows. It starts the parent featured-car adapter with an empty list, then posts to
 * the car endpoint. When the envelope code is "1", it parses the data as NetCarRecommend and hands
 * that object's sift list to the inherited refresh. Rows look exactly like the parent's, and the
 * list shows nothing until the reply arrives.
 */
package com.zalranex.haidouyc.adapter.netcar;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.zalranex.haidouyc.bean.BaseEntity;
import com.zalranex.haidouyc.bean.NetCarRecommend;
import com.zalranex.haidouyc.utils.ProjectUtils;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 车型列表：调用方只给 Context，车型由本适配器从 car/car 的精选车型取；行的样子同首页精选车型，getItem 返回该行的车
 */
public class NetCarSearchGoodsListAdapter extends NetCarGoodsListAdapter {
    /**
     * The parent's mContext is private, so this class keeps its own copy; the error callback needs
     * a Context to report failures through ProjectUtils.httpError.
     */
    private Context mContext;

    public NetCarSearchGoodsListAdapter(Context mContext) {
        super(mContext, new ArrayList<NetCarRecommend.SuperBean>());
        this.mContext = mContext;
        getCar();
    }

    private void getCar() {
        RequestParams params = new RequestParams("https://shop.example/index.php/api/car/car");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                BaseEntity baseEntity = ProjectUtils.getBaseJson(result);
                if ("1".equals(baseEntity.getCode())) {
                    refresh(JSON.parseObject(baseEntity.getData(), NetCarRecommend.class).getSift());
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
}
