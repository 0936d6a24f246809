/*
 * Shows a store's service categories in a grid as page 0 of a ViewPagerForScrollView, and routes
 * each tap by the category's goods type. The arguments supply the serializable category list and
 * storeId. Type 1 needs a login token and a default car before it opens XiCheMealSelectActivity.
 * Type 2 opens MeiRongShopSelectActivity with the category id, storeId and name. Any other type
 * does nothing.
 */
package com.zalranex.haidouyc.fragment.shop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zalranex.haidouyc.R;
import com.zalranex.haidouyc.activity.CarListActivity;
import com.zalranex.haidouyc.activity.meirong.MeiRongShopSelectActivity;
import com.zalranex.haidouyc.activity.xiche.XiCheMealSelectActivity;
import com.zalranex.haidouyc.adapter.ServiceSortAdapter;
import com.zalranex.haidouyc.bean.ShopInfo;
import com.zalranex.haidouyc.publicInclude.PublicHttp;
import com.zalranex.haidouyc.utils.ProjectUtils;
import com.zalranex.haidouyc.utils.StartIntentActivity;
import com.zalranex.haidouyc.utils.T;
import com.zalranex.haidouyc.view.MyGridView;
import com.zalranex.haidouyc.view.ViewPagerForScrollView;

import java.util.List;

@SuppressLint("ValidFragment")
public class ServiceSortFragment extends Fragment {
    @BindView(R.id.gv_clesses)
    MyGridView gvClesses;

    private Context mContext;
    /*
    view              - 当前View
     */
    private View view;
    /*
    unbinder          - 控件绑定
     */
    Unbinder unbinder;
    /*
    sortAdapter            - 适配器
    */
    private ServiceSortAdapter sortAdapter;

    /**
     * This list is shared by the adapter and the click handler, so grid positions index straight
     * into it.
     */
    private List<ShopInfo.ClassBean> list;

    /**
     * Passed on as "id" to the type-1 screen and as "storeId" to the type-2 screen.
     */
    private int storeId;
    private ViewPagerForScrollView pager;

    /**
     * For the system, which rebuilds a restored fragment through this constructor; onCreateView
     * then takes the pager from its container.
     */
    public ServiceSortFragment() {
    }

    /**
     * The pager stored here is overwritten by the container in onCreateView.
     */
    public ServiceSortFragment(ViewPagerForScrollView pager) {
        this.pager = pager;
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_service_sort, container, false);
        // The container must be a ViewPagerForScrollView, or this cast throws a
        // ClassCastException.
        pager = (ViewPagerForScrollView) container;
        // Position 0 is fixed, next to CommentFragment at position 1.
        pager.setObjectForPosition(view, 0);
        unbinder = ButterKnife.bind(this, view);
        initData();
        return view;
    }

    private void initData() {
        // Any exception while reading the arguments or building the adapter is caught and dropped.
        // The click listener below is still attached either way.
        try {
            list = (List<ShopInfo.ClassBean>) getArguments().getSerializable("list");
            storeId = getArguments().getInt("storeId");
            sortAdapter = new ServiceSortAdapter(mContext, list);
            gvClesses.setAdapter(sortAdapter);
        } catch (Exception e) {
        }
        gvClesses.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Uses the same index as the adapter because both hold the same list.
                ShopInfo.ClassBean bean = list.get(position);
                // 洗车类
                if (bean.getGoods_type() == 1) {
                    // An empty token stops the flow at ProjectUtils.intentLogin, and no car lookup
                    // is made.
                    if (TextUtils.isEmpty(ProjectUtils.getToken(mContext))) {
                        ProjectUtils.intentLogin(mContext, "");
                    } else {
                        // The lookup is asynchronous, and the screen it opens depends on the car
                        // string it returns.
                        PublicHttp.getDefaultCar(mContext, new PublicHttp.DefaultCarCallBack() {
                            @Override
                            public void defaultCar(String carString) {
                                // With no default car, the user gets a short toast and is sent to
                                // CarListActivity with intentFlag 3. Otherwise the meal screen
                                // opens for this store.
                                if (TextUtils.isEmpty(carString)) {
                                    T.showShort(mContext, "请添加您的爱车");
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("intentFlag", 3);
                                    StartIntentActivity.startBundleActivitys(mContext, CarListActivity.class, bundle);
                                } else {
                                    Bundle bundle = new Bundle();
                                    bundle.putInt("id", storeId);
                                    StartIntentActivity.startBundleActivitys(mContext, XiCheMealSelectActivity.class, bundle);
                                }
                            }
                        });
                    }
                } else if (bean.getGoods_type() == 2) {
                    // The type-2 screen gets the category's class id, the store id and the
                    // category name as its title.
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", bean.getClass_id());
                    bundle.putInt("storeId", storeId);
                    bundle.putString("title", bean.getType_name());
                    StartIntentActivity.startBundleActivitys(mContext, MeiRongShopSelectActivity.class, bundle);
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This nulls gvClesses, and the next onCreateView binds it again.
        unbinder.unbind();
    }
}
