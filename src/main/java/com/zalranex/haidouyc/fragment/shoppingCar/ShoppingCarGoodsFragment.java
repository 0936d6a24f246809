/*
 * Shows the user's shopping-cart goods in a pull-to-refresh list and lets them select all, go to
 * checkout, or change one line's attributes. The list is loaded by posting the login token to the
 * cart endpoint. An edit tap in the adapter calls getAttr, which fetches the goods' attribute tree
 * and opens a bottom dialog with first-level and second-level grids; their taps set
 * firstLevel/secondLevel, setBuyData turns that pair into buyId and attrString, and the confirm
 * button hands these back to the adapter. A "car.refresh" broadcast, registered in onCreateView
 * and unregistered in onDestroyView, closes the dialog and reloads the cart.
 */
package com.zalranex.haidouyc.fragment.shoppingCar;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.zalranex.haidouyc.R;
import com.zalranex.haidouyc.activity.goods.GoodsSubmitOrderActivity;
import com.zalranex.haidouyc.adapter.GoodsChildPropertyAdapter;
import com.zalranex.haidouyc.adapter.GoodsPropertyAdapter;
import com.zalranex.haidouyc.adapter.ShoppingCarGoodsAdapter;
import com.zalranex.haidouyc.bean.BaseEntity;
import com.zalranex.haidouyc.bean.GoodsAttr;
import com.zalranex.haidouyc.bean.ShoppingCarGoods;
import com.zalranex.haidouyc.utils.L;
import com.zalranex.haidouyc.utils.LoadDialog;
import com.zalranex.haidouyc.utils.ProjectUtils;
import com.zalranex.haidouyc.utils.StartIntentActivity;
import com.zalranex.haidouyc.utils.T;
import com.zalranex.haidouyc.view.MyGridView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 购物车商品
 */
public class ShoppingCarGoodsFragment extends Fragment {
    private Context mContext;
    private View view;
    @BindView(R.id.lv_car)
    ListView lvCar;
    Unbinder unbinder;
    ImageView iv_icon;
    TextView tv_price;
    TextView tv_originalPrice;
    TextView tv_stock;
    TextView tv_choose;
    @BindView(R.id.iv_noData)
    ImageView mIvNoData;
    @BindView(R.id.fresh)
    SwipeRefreshLayout fresh;
    @BindView(R.id.iv_quanxuan)
    ImageView ivQuanxuan;
    @BindView(R.id.ll_quanxuan)
    LinearLayout llQuanxuan;
    @BindView(R.id.tv_number)
    TextView tvNumber;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.ll_pay)
    LinearLayout llPay;
    private Dialog dialog;

    /**
     * 0 means the next tap on ll_quanxuan selects every line, 1 means it clears them; getCar does
     * not reset it when the list reloads.
     */
    private int chooseFlag = 0;//全选

    private GoodsChildPropertyAdapter childPropertyAdapter;//二级属性
    /**
     * The same list instance is given to childPropertyAdapter, so it is always cleared and
     * refilled in place rather than replaced.
     */
    private List<GoodsAttr.DataBeanX.ChildBean.DataBean> childAttrList = new ArrayList<>();

    private GoodsPropertyAdapter propertyAdapter;//一级属性
    /**
     * Shared with propertyAdapter in the same way; getAttr clears and refills it before each
     * dialog.
     */
    private List<GoodsAttr.DataBeanX> attrList = new ArrayList<>();

    //商品属性
    private GoodsAttr attr;
    /**
     * Index into the children of attrList.get(firstLevel); setBuyData reads the pair together.
     */
    private int secondLevel = 0;

    private ShoppingCarGoodsAdapter goodsAdapter;
    private List<ShoppingCarGoods> goodsList = new ArrayList<>();

    /**
     * Read from the adapter on each pay tap; an empty goodsIds means no line is selected.
     */
    private String goodsIds, shoppingIds;

    private String attrString;//属性
    private int firstLevel = 0;
    /**
     * Stays -1 until setBuyData resolves a first-level or second-level id.
     */
    private int buyId = -1;
    private int stock = 0;
    /**
     * Set to 1 only once showDiaLog has created the dialog views; setBuyData writes to tv_price
     * and the other dialog fields only when it is 1, because before that they are null.
     */
    private int dialogFlag = -1;//1启动

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // xUtils injection runs on the host activity; this fragment's own fields are bound by
        // ButterKnife on the next lines.
        x.view().inject(getActivity());
        view = inflater.inflate(R.layout.fragment_shopping_car, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Order matters: initData needs lvCar from ButterKnife, and getCar must come after it
        // because its callback calls goodsAdapter.fresh.
        initView();
        initData();
        setOnClick();
        getCar();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initView() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("car.refresh");
        // Registered on the attached context and removed in onDestroyView, so each created view
        // registers once and unregisters once.
        mContext.registerReceiver(mReceiver, filter);
    }

    private void initData() {
        childPropertyAdapter = new GoodsChildPropertyAdapter(mContext, childAttrList);
        propertyAdapter = new GoodsPropertyAdapter(mContext, attrList);

        // The adapter also gets the no-data image and the total-price label so it can update them
        // itself; its edit callback is the only route into getAttr.
        goodsAdapter = new ShoppingCarGoodsAdapter(goodsList, mContext, mIvNoData, tvPrice, new ShoppingCarGoodsAdapter.EditAttrCallBack() {
            @Override
            public void attr(ShoppingCarGoods goods) {
                //修改购物车商品属性
                getAttr(goods);
            }
        });
        lvCar.setAdapter(goodsAdapter);


    }

    private void setOnClick() {
        fresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is stopped at once because getCar shows its own LoadDialog.
                fresh.setRefreshing(false);
                getCar();
            }
        });
    }


    @OnClick({R.id.ll_pay, R.id.ll_quanxuan})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_pay:
                goodsIds = goodsAdapter.getGoodsId();
                shoppingIds = goodsAdapter.getShoppingId();
                // goodsFlag 2 and both id strings are passed as extras to
                // GoodsSubmitOrderActivity.
                if (!"".equals(goodsIds)) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("goodsFlag", 2);
                    bundle.putString("goodsIds", goodsIds);
                    bundle.putString("shoppingIds", shoppingIds);
                    StartIntentActivity.startBundleActivitys(mContext, GoodsSubmitOrderActivity.class, bundle);
                } else {
                    T.showShort(mContext, "请选择您要购买的商品");
                }
                break;
            case R.id.ll_quanxuan:
                if (chooseFlag == 0) {
                    goodsAdapter.setAllChoose();
                    chooseFlag = 1;
                    ivQuanxuan.setBackgroundResource(R.mipmap.check_yes);
                } else {
                    goodsAdapter.setAllNoChoose();
                    chooseFlag = 0;
                    ivQuanxuan.setBackgroundResource(R.mipmap.check_no);
                }
                break;
        }
    }


    /**
     * Posts the token with goods_type "0"; LoadDialog is dismissed in onFinished, so it closes
     * after both success and error.
     */
    private void getCar() {
        LoadDialog.show(mContext, "正在加载...");
        RequestParams params = new RequestParams("https://shop.example/index.php/api/shopping/getCar");
        params.addBodyParameter("token", ProjectUtils.getToken(mContext));
        params.addBodyParameter("goods_type", "0");
        ProjectUtils.dumpLog(params);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.i("TAG_Car", result);
                // Cleared before the code check, so a reply whose code is not "1" empties the list
                // and shows the no-data image.
                goodsList.clear();
                BaseEntity entity = ProjectUtils.getBaseJson(result);
                if ("1".equals(entity.getCode())) {
                    goodsList.addAll(JSON.parseArray(entity.getData(), ShoppingCarGoods.class));
                }
                if (goodsList.size() == 0) {
                    mIvNoData.setVisibility(View.VISIBLE);
                } else {
                    mIvNoData.setVisibility(View.GONE);
                }
                goodsAdapter.fresh(goodsList);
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
                LoadDialog.dismiss(mContext);
            }
        });
    }

    //查询商品所有属性
    private void getAttr(ShoppingCarGoods goods) {
        // Sends the token under the "_token" key and the goods id as text; the dialog opens only
        // when the reply code is "1", otherwise nothing is shown.
        RequestParams params = new RequestParams("https://shop.example/index.php/api/goods/goodsValue");
        params.addBodyParameter("_token", ProjectUtils.getToken(mContext));
        params.addBodyParameter("goods_id", "" + goods.getGoods_id());
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.i("TAG_Attr", result);
                // Both lists are emptied here so each dialog starts from the fresh attribute tree
                // only.
                attrList.clear();
                childAttrList.clear();
                BaseEntity entity = ProjectUtils.getBaseJson(result);
                if ("1".equals(entity.getCode())) {
                    // Kept in a field; showDiaLog reads its category title and reports "属性错误" if
                    // it is null.
                    attr = JSON.parseObject(entity.getData(), GoodsAttr.class);
                    attrList.addAll(attr.getData());
                    showDiaLog(goods);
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

    /**
     * Builds a new dialog on each call; the stored TextView and ImageView fields are then pointed
     * at this dialog's views for setBuyData to fill.
     */
    private void showDiaLog(ShoppingCarGoods goods) {
        if (attr == null) {
            T.showShort(mContext, "属性错误");
        } else {
            // Set before any setBuyData call from this dialog so its price, stock and image get
            // written.
            dialogFlag = 1;
            final View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_buy, null);
            dialog = new Dialog(mContext, R.style.dialog);
            dialog.setContentView(dialogView);
            dialog.show();
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            // Combined with bottom gravity, the dialog spans the full width as a bottom sheet.
            lp.width = ProjectUtils.getWidth(mContext);
            window.setAttributes(lp);
            //初始化控件
            iv_icon = (ImageView) dialogView.findViewById(R.id.iv_icon);
            ImageView iv_dis = (ImageView) dialogView.findViewById(R.id.iv_dis);
            tv_price = (TextView) dialogView.findViewById(R.id.tv_price);
            tv_originalPrice = (TextView) dialogView.findViewById(R.id.tv_originalPrice);
            ProjectUtils.setTV_SC(tv_originalPrice);
            tv_stock = (TextView) dialogView.findViewById(R.id.tv_stock);
            tv_choose = (TextView) dialogView.findViewById(R.id.tv_choose);
            TextView btn_ok = (TextView) dialogView.findViewById(R.id.btn_ok);
            RelativeLayout rl_num = (RelativeLayout) dialogView.findViewById(R.id.rl_num);
            // The quantity row is hidden; the confirm button passes -1 as the second argument to
            // edit.
            rl_num.setVisibility(View.GONE);

            TextView tv_title = (TextView) dialogView.findViewById(R.id.tv_title);
            TextView tv_cTitle = (TextView) dialogView.findViewById(R.id.tv_cTitle);
            MyGridView gv_property = (MyGridView) dialogView.findViewById(R.id.gv_property);
            MyGridView gv_cProperty = (MyGridView) dialogView.findViewById(R.id.gv_cProperty);
            //设置属性
            tv_title.setText(attr.getCate());

            //首次要选择的属性
            GoodsAttr.DataBeanX beanX = null;
            // Preselects the cart line's current value: value_id entry 0 must parse as an int and
            // is matched against first-level ids. If nothing matches, beanX stays null and
            // firstLevel keeps its old value.
            for (int i = 0; i < attrList.size(); i++) {
                if (attrList.get(i).getId() == Integer.parseInt(goods.getValue_id().get(0))) {
                    beanX = attrList.get(i);
                    beanX.setChoose(1);
                    firstLevel = i;
                    propertyAdapter.setSetlect(i);
                }
            }
            // Entry 1 of value_id picks the child; e.g. value_id ["12","30"] selects first-level
            // id 12 and then its child with id 30, setting secondLevel to that child's index.
            if (beanX != null && beanX.getChild() != null) {
                childAttrList.addAll(beanX.getChild().getData());
                tv_cTitle.setText(beanX.getChild().getCate());
                for (int j = 0; j < childAttrList.size(); j++) {
                    if (childAttrList.get(j).getId() == Integer.parseInt(goods.getValue_id().get(1))) {
                        childAttrList.get(j).setChoose(1);
                        childPropertyAdapter.setSetlect(j);
                        secondLevel = j;
                    }
                }
            }

            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the current buyId and attrString to the adapter; the dialog stays open
                    // here and is closed by the car.refresh receiver or the iv_dis icon.
                    goodsAdapter.edit(goods, -1, buyId, attrString);
                }
            });

            //二级属性
            gv_cProperty.setAdapter(childPropertyAdapter);
            childPropertyAdapter.refresh(childAttrList);
            gv_cProperty.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    childPropertyAdapter.setSetlect(position);
                    secondLevel = position;
                    setBuyData();
                }
            });

            //一级属性
            gv_property.setAdapter(propertyAdapter);
            propertyAdapter.refresh(attrList);
            gv_property.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Switching the first level refills the children in place and resets the
                    // second selection to 0; if the new item has no child, the child grid becomes
                    // empty and setBuyData takes the single-level branch.
                    propertyAdapter.setSetlect(position);
                    GoodsAttr.DataBeanX.ChildBean childBean = attrList.get(position).getChild();
                    childAttrList.clear();
                    if (childBean != null) {
                        childAttrList.addAll(childBean.getData());
                        tv_cTitle.setText(childBean.getCate());
                    }
                    childPropertyAdapter.setSetlect(0);
                    childPropertyAdapter.refresh(childAttrList);
                    firstLevel = position;
                    secondLevel = 0;
                    setBuyData();
                }
            });

            // Fills the dialog from the preselected pair before any tap.
            setBuyData();

            iv_dis.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * With a child level, buyId is the id of child secondLevel and attrString joins both vals with
     * a space, e.g. firstLevel 1, secondLevel 2 gives child 2's id and "<first val> <child val>";
     * without a child, buyId is the first-level id. Any exception, such as secondLevel beyond the
     * child list, is only logged, leaving the previous buyId and attrString.
     */
    private void setBuyData() {
        try {
            // Guards firstLevel against a list shorter than the last selection.
            if (attrList.size() > firstLevel) {
                GoodsAttr.DataBeanX beanX = attrList.get(firstLevel);
                if (beanX != null) {
                    if (beanX.getChild() != null) {
                        GoodsAttr.DataBeanX.ChildBean.DataBean bean = beanX.getChild().getData().get(secondLevel);
                        if (bean != null) {
                            // Values are still computed when no dialog exists; only the view
                            // writes are skipped.
                            if (dialogFlag == 1) {
                                tv_price.setText("¥" + bean.getVip_price());
                                tv_originalPrice.setText("¥" + bean.getPrice());
                                tv_choose.setText(beanX.getVal() + " " + bean.getVal());
                                tv_stock.setText("" + bean.getInventory());
                                Glide.with(mContext).load(bean.getImg()).into(iv_icon);
                            }
                            buyId = bean.getId();
                            attrString = beanX.getVal() + " " + bean.getVal();
                        }
                    } else {
                        buyId = beanX.getId();
                        stock = beanX.getInventory();
                        if (dialogFlag == 1) {
                            Glide.with(mContext).load(beanX.getImg()).into(iv_icon);
                            tv_price.setText("¥" + beanX.getVip_price());
                            tv_originalPrice.setText("¥" + beanX.getPrice());
                            tv_choose.setText(beanX.getVal());
                            tv_stock.setText("" + beanX.getInventory());
                        }
                        attrString = beanX.getVal();
                    }
                }
            }
        } catch (Exception e) {
            L.i("TAG_DataE", "e:" + e.toString());
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Pairs with the registration in initView; without it the receiver would keep calling
        // getCar on a destroyed view.
        mContext.unregisterReceiver(mReceiver);
    }

    /**
     * Any "car.refresh" broadcast dismisses an open attribute dialog before reloading the cart.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("car.refresh".equals(intent.getAction())) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                getCar();
            }
        }
    };
}
