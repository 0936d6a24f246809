/*
 * Shows a screen with a grid of categories and a list of shops. Categories are fetched once, for
 * the menu id read from the launching intent's "bundle" extra. Shops are refetched on every
 * resume, using the token and two stored preference values. onCreate binds the views, reads the
 * id, attaches adapters to the shared classifyList and shopList, then requests categories. Each
 * network callback clears and refills its list and refreshes the matching adapter, so the adapters
 * must exist before any response arrives.
 */
package com.zalranex.haidouyc.activity.meirong;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.zalranex.haidouyc.BaseActivity;
import com.zalranex.haidouyc.R;
import com.zalranex.haidouyc.adapter.MRHomeShopAdapter;
import com.zalranex.haidouyc.adapter.MeiRongClassifyAdapter;
import com.zalranex.haidouyc.bean.BaseEntity;
import com.zalranex.haidouyc.bean.MRClassify;
import com.zalranex.haidouyc.bean.MRHomeShop;
import com.zalranex.haidouyc.publicInclude.PublicHttp;
import com.zalranex.haidouyc.utils.L;
import com.zalranex.haidouyc.utils.LoadDialog;
import com.zalranex.haidouyc.utils.ProjectUtils;
import com.zalranex.haidouyc.utils.StartIntentActivity;
import com.zalranex.haidouyc.view.MyGridView;
import com.zalranex.haidouyc.view.MyListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class MeiRongSelectActivity extends BaseActivity {

    /**
     * Sent as menuId by getClassesfiy; it stays 0 when the bundle extra is missing, because
     * initView swallows the exception.
     */
    private int id;

    private MeiRongClassifyAdapter classifyAdapter;
    /**
     * The grid adapter holds this list, getClassesfiy refills it, and both click paths read from
     * it, so it is only ever cleared and refilled, never replaced.
     */
    private List<MRClassify> classifyList = new ArrayList<>();

    private MRHomeShopAdapter shopAdapter;
    private List<MRHomeShop> shopList = new ArrayList<>();

    @BindView(R.id.gv_classify)
    MyGridView gvClassify;
    @BindView(R.id.lv_shop)
    MyListView lvShop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mei_rong_select);
        ButterKnife.bind(this);

        mContext = this;

        //左边返回按钮
        setLeftButtonEnable();
        //标题
        setTitleClick();

        // Order matters here: initView must set id before getClassesfiy sends it, and initData
        // must create the adapters before setOnClick or any response uses them.
        initView();
        initData();
        setOnClick();
        getClassesfiy();//分类
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the bar title shows the current default car each time the
        // screen returns to the foreground, or a prompt when the returned string is empty.
        PublicHttp.getDefaultCar(mContext, new PublicHttp.DefaultCarCallBack() {
            @Override
            public void defaultCar(String carString) {
                if (TextUtils.isEmpty(carString)) {
                    setBarTitle2("请选择您的爱车");
                } else {
                    setBarTitle2(carString);
                }
            }
        });

        // Shops reload on every resume, unlike categories, which load only once in onCreate.
        getShopList();//门店
    }


    @Override
    protected void initView() {
        try {
            Bundle bundle = getIntent().getBundleExtra("bundle");
            id = bundle.getInt("id");
        } catch (Exception e) {

        }
    }

    @Override
    protected void initData() {
        classifyAdapter = new MeiRongClassifyAdapter(mContext, classifyList);
        gvClassify.setAdapter(classifyAdapter);

        shopAdapter = new MRHomeShopAdapter(mContext, shopList, new MRHomeShopAdapter.MoreClick() {
            @Override
            public void click(int id, String title) {
                Bundle bundle = new Bundle();
                // The cast works because the field was created as an ArrayList and is never
                // reassigned. This path always passes storeId as -1.
                bundle.putSerializable("classifyList", (Serializable) classifyList);
                bundle.putInt("id", id);
                bundle.putInt("storeId", -1);
                bundle.putString("title", title);
                StartIntentActivity.startBundleActivitys(mContext, MeiRongShopSelectActivity.class, bundle);
            }
        });
        lvShop.setAdapter(shopAdapter);
    }

    private void setOnClick() {
        gvClassify.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Unlike the shop "more" path, this bundle carries only the tapped category's id
                // and title, with no classifyList or storeId.
                Bundle bundle = new Bundle();
                bundle.putInt("id", classifyList.get(position).getId());
                bundle.putString("title", classifyList.get(position).getType_name());
                StartIntentActivity.startBundleActivitys(mContext, MeiRongShopSelectActivity.class, bundle);
            }
        });
    }

    private void getClassesfiy() {
        RequestParams ps = new RequestParams("https://backend.example/index.php/api/Refit/menu");
        ps.addBodyParameter("menuId", "" + id);
        x.http().post(ps, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The list is cleared before the code check, so any response whose code is not "1"
                // still refreshes the grid, now with zero items.
                classifyList.clear();
                BaseEntity entity = ProjectUtils.getBaseJson(result);
                if ("1".equals(entity.getCode())) {
                    classifyList.addAll(JSON.parseArray(entity.getData(), MRClassify.class));
                }
                classifyAdapter.refresh(classifyList);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private void getShopList() {
        // The dialog shown here is dismissed in onFinished, which runs after success, error or
        // cancellation alike.
        LoadDialog.show(mContext);

        RequestParams ps = new RequestParams("https://backend.example/index.php/api/Refit/hostList");
        ps.addBodyParameter("_token", ProjectUtils.getToken(mContext));
        String jd = ProjectUtils.getStringSP(mContext, "jd");
        String wd = ProjectUtils.getStringSP(mContext, "wd");
        // Joins the two stored preference strings with a comma, so values "a" and "b" are sent as
        // "a,b".
        ps.addBodyParameter("to", jd + "," + wd);
        x.http().post(ps, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.i("TAG_Data", result);
                shopList.clear();
                BaseEntity entity = ProjectUtils.getBaseJson(result);
                if ("1".equals(entity.getCode())) {
                    shopList.addAll(JSON.parseArray(entity.getData(), MRHomeShop.class));
                }
                shopAdapter.refresh(shopList);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                L.i("TAG_DataError", ex.toString());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onFinished() {
                LoadDialog.dismiss(mContext);
            }
        });
    }


}
