/*
 * Shows the products that can replace the current one in a category and returns the one picked to
 * the caller. onCreate reads the category and current product ids from the intent, then wires the
 * list and its click handler. It then posts a request whose reply refills the shared list and
 * refreshes the adapter. Tapping a different product marks it chosen and sends it back with result
 * code 1. Tapping the current product just closes the screen.
 */
package com.zalranex.haidouyc.activity.by;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.zalranex.haidouyc.BaseActivity;
import com.zalranex.haidouyc.R;
import com.zalranex.haidouyc.adapter.ProductAdapter;
import com.zalranex.haidouyc.bean.BaoYang;
import com.zalranex.haidouyc.bean.BaseEntity;
import com.zalranex.haidouyc.utils.L;
import com.zalranex.haidouyc.utils.LoadDialog;
import com.zalranex.haidouyc.utils.ProjectUtils;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class ReplaceableProductActivity extends BaseActivity {
    @BindView(R.id.lv_product)
    ListView lvProduct;
    private List<BaoYang.GoodsBean.ListBean> list = new ArrayList<>();
    private ProductAdapter adapter;
    /**
     * Both come from intent extras and are -1 when absent. categoryId is sent to the server as
     * g_category, and currentId identifies the product already in use.
     */
    private int categoryId;
    private int currentId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_replaceable_product);
        ButterKnife.bind(this);
        mContext = this;
        setBarTitle("可更换产品");
        setLeftButtonEnable();
        // initView must run before getData so that categoryId is set when the request is built.
        initView();
        initData();
        getData();
    }

    @Override
    protected void initView() {
        categoryId = getIntent().getIntExtra("categoryId", -1);
        currentId = getIntent().getIntExtra("id", -1);

    }

    @Override
    protected void initData() {
        // The adapter gets the same list instance that getData later clears and refills.
        adapter = new ProductAdapter(mContext, list);
        lvProduct.setAdapter(adapter);
        lvProduct.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Picking the product already in use closes the screen without calling setResult,
                // so no result intent is delivered.
                if (currentId == list.get(position).getId()) {
                    finish();
                } else {
                    list.get(position).setChoose(1);
                    Intent intent = new Intent();
                    intent.putExtra("bean", list.get(position));

                    // The caller receives result code 1, with the marked bean under the "bean"
                    // extra.
                    setResult(1, intent);
                    finish();
                }
            }
        });

    }

    private void getData() {
        LoadDialog.show(mContext, "正在加载...");
        RequestParams params = new RequestParams("https://api.carservice.example/index.php/api/Upkeep/Upkeep_list");
        params.addBodyParameter("_token", ProjectUtils.getToken(mContext));
        params.addBodyParameter("g_category", categoryId + "");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                L.i("TAG_list", s);
                // Clearing before parsing means a reply with a non-success code leaves the list
                // empty rather than showing stale rows.
                list.clear();
                BaseEntity entity = ProjectUtils.getBaseJson(s);
                if ("1".equals(entity.getCode())) {
                    list.addAll(JSON.parseArray(entity.getData(), BaoYang.GoodsBean.ListBean.class));

                }
                adapter.refresh(list);

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                ProjectUtils.httpError(mContext, throwable);
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {
                LoadDialog.dismiss(mContext);
            }
        });

    }
}
