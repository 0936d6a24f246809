/*
 * Shows one store's car-wash packages and lets the user pick one before paying. onCreate first
 * wires the package list's click handler. It then reads the store id from the launching intent and
 * posts it with the saved location and token. A code "1" reply is parsed into meal, and setData
 * fills the package list, the store header, the rank icon and the one or two summary cards. The
 * selection lives in checkFlag together with allMoney, typeName, typeId and valueId, which list
 * clicks, card clicks and setData all overwrite. The pay button forwards those values, plus meal
 * and the store id, to XiCheMealBuyActivity.
 */
package com.zalranex.haidouyc.activity.xiche;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.zalranex.haidouyc.BaseActivity;
import com.zalranex.haidouyc.R;
import com.zalranex.haidouyc.adapter.ShopAdapter;
import com.zalranex.haidouyc.adapter.XCComboAdapter;
import com.zalranex.haidouyc.bean.BaseEntity;
import com.zalranex.haidouyc.bean.XCMeal;
import com.zalranex.haidouyc.utils.L;
import com.zalranex.haidouyc.utils.LoadDialog;
import com.zalranex.haidouyc.utils.ProjectUtils;
import com.zalranex.haidouyc.utils.StartIntentActivity;
import com.zalranex.haidouyc.utils.T;
import com.zalranex.haidouyc.view.HorizontalListView;
import com.zalranex.haidouyc.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class XiCheMealSelectActivity extends BaseActivity {


    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_orderNum)
    TextView tvOrderNum;
    @BindView(R.id.tv_grade)
    TextView tvGrade;
    @BindView(R.id.tv_distance)
    TextView tvDistance;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.iv_logo)
    ImageView ivLogo;
    @BindView(R.id.iv_rank)
    ImageView ivRank;
    @BindView(R.id.tv_shopType)
    TextView tvShopType;
    @BindView(R.id.lv_flag)
    HorizontalListView lvFlag;
    @BindView(R.id.lv_combo)
    MyListView lvCombo;
    @BindView(R.id.iv_check1)
    ImageView ivCheck1;
    @BindView(R.id.rl_check1)
    RelativeLayout rlCheck1;
    @BindView(R.id.iv_check2)
    ImageView ivCheck2;
    @BindView(R.id.rl_check2)
    RelativeLayout rlCheck2;
    @BindView(R.id.tv_allMoney)
    TextView tvAllMoney;
    @BindView(R.id.iv1)
    ImageView iv1;
    @BindView(R.id.tv_title1)
    TextView tvTitle1;
    @BindView(R.id.tv_content1)
    TextView tvContent1;
    @BindView(R.id.tv_money1)
    TextView tvMoney1;
    @BindView(R.id.iv2)
    ImageView iv2;
    @BindView(R.id.tv_money2)
    TextView tvMoney2;
    @BindView(R.id.tv_mealTitle2)
    TextView tvTitle2;
    @BindView(R.id.tv_content2)
    TextView tvContent2;
    @BindView(R.id.btn_maelPay)
    Button btnMaelPay;
    @BindView(R.id.btn_subscribe)
    Button btnSubscribe;

    private XCComboAdapter mComboAdapter;
    private XCMeal meal;
    /**
     * setData sets this to 0 when packages arrive and to -1 when there are none. List clicks store
     * the clicked position, and the two cards store 1 or 2; only -1 blocks payment.
     */
    private int checkFlag = 1;
    /**
     * allMoney, typeName, typeId and valueId together describe the currently chosen package. They
     * stay at their defaults until a selection or setData fills them, and they are what the pay
     * button sends on.
     */
    private String allMoney;
    /**
     * Store id taken from the launching bundle; it is sent as store_id in the request and passed
     * on to the purchase screen.
     */
    private int id;
    /**
     * setData clears and refills this same list rather than replacing it, and list clicks index
     * into it by position.
     */
    private List<XCMeal.GoodsBean> mGoodsBeans = new ArrayList<>();
    private String typeName;
    private int typeId;
    private int valueId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xi_che_meal_select);
        // Views must be bound before initView touches lvCombo.
        ButterKnife.bind(this);
        mContext = this;

        setBarTitle("洗车");
        setLeftButtonEnable();
        // Order matters: initData reads id and creates mComboAdapter, and both getData and the
        // list click handler depend on them.
        initView();
        initData();
        getData();
    }

    @Override
    protected void initView() {
        lvCombo.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position becomes checkFlag. A click on row 2 sets checkFlag to 2,
                // highlights row 2 in the adapter and copies price, name, id and value id from
                // mGoodsBeans item 2.
                checkFlag = position;
                mComboAdapter.setChoose(checkFlag);
                XCMeal.GoodsBean bean = mGoodsBeans.get(position);
                allMoney = bean.getPrice();
                typeName = bean.getG_name();
                typeId = bean.getId();
                valueId = bean.getValue_id();
                tvAllMoney.setText("¥" + allMoney);
            }
        });
    }

    @Override
    protected void initData() {
        try {
            // The caller must put an int "id" inside a Bundle extra named "bundle". Any exception
            // here is caught and ignored, leaving id at 0.
            Bundle bundle = getIntent().getBundleExtra("bundle");
            id = bundle.getInt("id");

            mComboAdapter = new XCComboAdapter(mContext, mGoodsBeans);
            lvCombo.setAdapter(mComboAdapter);
        } catch (Exception e) {
        }
    }


    @OnClick({R.id.rl_check1, R.id.rl_check2, R.id.btn_subscribe, R.id.btn_maelPay})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_check1:
                checkFlag = 1;
                setCheck();
                break;
            case R.id.rl_check2:
                checkFlag = 2;
                setCheck();
                break;
            case R.id.btn_subscribe:
                StartIntentActivity.startActivitys(mContext, XiCheSubscribeActivity.class);
                break;
            case R.id.btn_maelPay:
                // -1 is set only by setData, when the store returns no packages.
                if (checkFlag == -1) {
                    T.showShort(mContext, "暂无洗车套餐，尽情期待！");
                } else {
                    // The purchase screen receives the whole meal, the chosen package fields and
                    // the store id under these keys.
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("meal", meal);
                    bundle.putString("price", allMoney);
                    bundle.putString("typeName", typeName);
                    bundle.putInt("typeId", typeId);
                    bundle.putInt("valueId", valueId);
                    bundle.putInt("store_id", id);
                    StartIntentActivity.startBundleActivitys(mContext, XiCheMealBuyActivity.class, bundle);
                }
                break;
        }
    }

    /**
     * Styles the two summary cards from checkFlag. A value of 1 highlights the first card and
     * copies goods item 0 into the selection fields, and 2 does the same with the second card and
     * goods item 1. Any other value, such as 0 or -1, leaves both cards unhighlighted and the
     * selection fields unchanged.
     */
    private void setCheck() {
        if (checkFlag == 1) {
            ivCheck1.setVisibility(View.VISIBLE);
            rlCheck1.setBackgroundResource(R.drawable.zt_fream_0_2);

            // The size check keeps a reply with no packages from indexing past the list.
            if (meal != null && meal.getGoods().size() > 0) {
                XCMeal.GoodsBean bean = meal.getGoods().get(0);
                allMoney = bean.getPrice();
                typeName = bean.getG_name();
                typeId = bean.getId();
                valueId = bean.getValue_id();
                tvAllMoney.setText("¥" + allMoney);
            }
        } else {
            ivCheck1.setVisibility(View.GONE);
            rlCheck1.setBackgroundResource(R.color.white);
        }

        if (checkFlag == 2) {
            ivCheck2.setVisibility(View.VISIBLE);
            rlCheck2.setBackgroundResource(R.drawable.zt_fream_0_2);

            // The size check keeps a reply with only one package from reading a second item.
            if (meal != null && meal.getGoods().size() > 1) {
                XCMeal.GoodsBean bean = meal.getGoods().get(1);
                allMoney = bean.getPrice();
                typeName = bean.getG_name();
                typeId = bean.getId();
                valueId = bean.getValue_id();
                tvAllMoney.setText("¥" + allMoney);
            }
        } else {
            ivCheck2.setVisibility(View.GONE);
            rlCheck2.setBackgroundResource(R.color.white);
        }

    }

    private void getData() {
        // The dialog is closed in onFinished, which runs after both success and error.
        LoadDialog.show(mContext, "正在加载...");

        RequestParams params = new RequestParams("https://api.backend.example/index.php/api/Carwash/washGoods");
        params.addBodyParameter("store_id", "" + id);
        // The saved jd and wd values are sent joined by a comma in the "to" field.
        String jd = ProjectUtils.getStringSP(mContext, "jd");
        String wd = ProjectUtils.getStringSP(mContext, "wd");
        params.addBodyParameter("to", jd + "," + wd);
        params.addBodyParameter("_token", ProjectUtils.getToken(mContext));
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.i("TAG_XC", result);
                BaseEntity base = ProjectUtils.getBaseJson(result);
                // Reply codes: "1" carries the data, "2" shows the message and closes this screen,
                // "5" hands the message to the login flow, and anything else is only shown as a
                // toast.
                if ("1".equals(base.getCode())) {
                    meal = JSON.parseObject(base.getData(), XCMeal.class);
                    setData();
                } else if ("2".equals(base.getCode())) {
                    T.showLong(mContext, base.getMsg());
                    finish();
                } else if ("5".equals(base.getCode())) {
                    ProjectUtils.intentLogin(mContext, base.getMsg());
                } else {
                    T.showShort(mContext, base.getMsg());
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
                LoadDialog.dismiss(mContext);
            }
        });
    }

    /**
     * Runs only after a code "1" reply.
     */
    private void setData() {
        if (meal != null) {
            mGoodsBeans.clear();
            mGoodsBeans.addAll(meal.getGoods());
            mComboAdapter.refresh(mGoodsBeans);
            if (mGoodsBeans.size() > 0) {
                // When packages exist, the first one becomes the selection: checkFlag becomes 0
                // and its price is shown in tvAllMoney.
                checkFlag = 0;
                XCMeal.GoodsBean bean = mGoodsBeans.get(0);
                allMoney = bean.getPrice();
                typeName = bean.getG_name();
                typeId = bean.getId();
                valueId = bean.getValue_id();
                tvAllMoney.setText("¥" + allMoney);
            }

            XCMeal.StoreBean shop = meal.getStore();
            tvTitle.setText(shop.getS_name());
            tvAddress.setText(shop.getS_address());
            tvGrade.setText(shop.getTotal_common() + "分");
            tvOrderNum.setText(shop.getSold() + "笔");
            tvDistance.setText(shop.getKm());
            // Levels 1 to 3 each pick a rank icon; any other level leaves ivRank as it was.
            if (shop.getS_level() == 1) {
                Glide.with(mContext).load(R.mipmap.ranking1).into(ivRank);
            } else if (shop.getS_level() == 2) {
                Glide.with(mContext).load(R.mipmap.ranking2).into(ivRank);
            } else if (shop.getS_level() == 3) {
                Glide.with(mContext).load(R.mipmap.ranking3).into(ivRank);
            }
            tvShopType.setText(shop.getS_tag());
            ProjectUtils.setViewAlpha(tvShopType, 80);
            Glide.with(mContext).load(shop.getS_img()).into(ivLogo);

            List<String> flag = shop.getS_service_tag();
            ShopAdapter.ShopFlagAdapter shopFlagAdapter = new ShopAdapter.ShopFlagAdapter(mContext, flag);
            lvFlag.setAdapter(shopFlagAdapter);

            // The card section handles only 0, 1 or 2 packages. With none, both cards are hidden
            // and checkFlag -1 blocks the pay button; with three or more, no card text is filled
            // here.
            if (meal.getGoods().size() == 0) {
                rlCheck1.setVisibility(View.GONE);
                rlCheck2.setVisibility(View.GONE);
                checkFlag = -1;
            } else if (meal.getGoods().size() == 1) {
                rlCheck2.setVisibility(View.GONE);

                XCMeal.GoodsBean bean = meal.getGoods().get(0);
                // checkFlag is 0 at this point, so setCheck only clears both card highlights.
                setCheck();

                tvTitle1.setText(bean.getG_name());
                tvContent1.setText(bean.getG_intro());
                tvMoney1.setText("¥" + bean.getPrice());
                Glide.with(mContext).load(bean.getImg()).into(iv1);

            } else if (meal.getGoods().size() == 2) {
                XCMeal.GoodsBean bean = meal.getGoods().get(0);
                XCMeal.GoodsBean bean2 = meal.getGoods().get(1);
                setCheck();

                tvTitle1.setText(bean.getG_name());
                tvContent1.setText(bean.getG_intro());
                tvMoney1.setText("¥" + bean.getPrice());
                Glide.with(mContext).load(bean.getImg()).into(iv1);

                tvTitle2.setText(bean2.getG_name());
                tvContent2.setText(bean2.getG_intro());
                tvMoney2.setText("¥" + bean2.getPrice());
                Glide.with(mContext).load(bean2.getImg()).into(iv2);
            }

        }
    }
}
