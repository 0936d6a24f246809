/*
 * Shows two paint-service packages for the user's car and lets the user pick one before going on
 * to order submission. onResume posts the login token and a decks value to the server. On success,
 * setData fills both package cards and calls setCheck, which stores the chosen package's id and
 * total price. checkFlag is the selection state shared by the click handler and setCheck. Next
 * forwards id and classId to SpraySubmitOrderActivity. Other response codes open the car list or
 * the login screen.
 */
package com.zalranex.haidouyc.activity.spray;

import android.os.Bundle;
import android.view.View;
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
import com.zalranex.haidouyc.activity.CarListActivity;
import com.zalranex.haidouyc.bean.BaseEntity;
import com.zalranex.haidouyc.bean.SprayInfo;
import com.zalranex.haidouyc.utils.L;
import com.zalranex.haidouyc.utils.LoadDialog;
import com.zalranex.haidouyc.utils.ProjectUtils;
import com.zalranex.haidouyc.utils.StartIntentActivity;
import com.zalranex.haidouyc.utils.T;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SprayMealSelectActivity extends BaseActivity {

    @BindView(R.id.iv_carSelect)
    ImageView ivCarSelect;
    @BindView(R.id.rl_check1)
    RelativeLayout rlCheck1;
    @BindView(R.id.iv_check1)
    ImageView ivCheck1;
    @BindView(R.id.rl_check2)
    RelativeLayout rlCheck2;
    @BindView(R.id.iv_check2)
    ImageView ivCheck2;
    @BindView(R.id.tv_carName)
    TextView tvCarName;
    @BindView(R.id.tv_allMoney)
    TextView tvAllMoney;
    @BindView(R.id.btn_next)
    Button btnNext;
    @BindView(R.id.tv)
    TextView tv;
    @BindView(R.id.tv_decks)
    TextView tvDecks;
    @BindView(R.id.tv_title1)
    TextView tvTitle1;
    @BindView(R.id.tv_content1)
    TextView tvContent1;
    @BindView(R.id.tv_money1)
    TextView tvMoney1;
    @BindView(R.id.iv1)
    ImageView iv1;
    @BindView(R.id.tv_mealTitle2)
    TextView tvTitle2;
    @BindView(R.id.tv_content2)
    TextView tvContent2;
    @BindView(R.id.tv_money2)
    TextView tvMoney2;
    @BindView(R.id.iv2)
    ImageView iv2;
    /**
     * Either 1 or 2, for the first or second package card. It starts at 1, so the first card
     * appears selected once data arrives.
     */
    private int checkFlag = 1;
    private SprayInfo info;
    private String decks;
    private String allMoney;
    private int id;//id为选中的金钣喷漆对应的id
    /**
     * Read from the "id" key of the launching bundle and forwarded under "classId" when Next is
     * pressed.
     */
    private int classId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spray_meal_select);
        ButterKnife.bind(this);
        mContext = this;
        setBarTitle("钣金喷漆");
        setLeftButtonEnable();
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in onCreate reloads the data after returning from the car
        // list, so a newly chosen car's packages and price appear.
        getData();
    }

    @Override
    protected void initView() {
        Bundle bundle = getIntent().getBundleExtra("bundle");
        // The launching intent must carry a Bundle extra named "bundle"; initData reads the same
        // extra.
        classId = bundle.getInt("id");


    }

    @Override
    protected void initData() {
        decks = getIntent().getBundleExtra("bundle").getString("decks");
    }

    @OnClick({R.id.btn_next, R.id.rl_check1, R.id.rl_check2, R.id.iv_carSelect})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_next:
                // id keeps its default 0 until setCheck has applied a loaded package, so pressing
                // Next before the data arrives forwards 0.
                Bundle bundle = new Bundle();
                bundle.putInt("id", id);
                bundle.putInt("classId", classId);
                StartIntentActivity.startBundleActivitys(mContext, SpraySubmitOrderActivity.class, bundle);
                break;
            case R.id.iv_carSelect:
                Bundle bundle1 = new Bundle();
                // Builds the same bundle as the code "2" response, so both paths open the car list
                // the same way.
                bundle1.putInt("intentFlag", 3);
                StartIntentActivity.startBundleActivitys(mContext, CarListActivity.class, bundle1);
                break;
            case R.id.rl_check1:
                // A card click only changes the flag; setCheck restyles both cards and, if
                // packages are loaded, updates id and the price.
                checkFlag = 1;
                setCheck();
                break;
            case R.id.rl_check2:
                checkFlag = 2;
                setCheck();
                break;
        }
    }

    /**
     * Styles the card matching checkFlag as selected and the other as plain. When at least two
     * packages are loaded, it also copies the chosen package's total price into tvAllMoney and its
     * id into id. For example, with checkFlag 2 and packages [A, B], the label shows B's total
     * price and id becomes B's id. Before loading, or with fewer than two packages, only the
     * styling changes.
     */
    private void setCheck() {
        if (checkFlag == 1) {
            ivCheck1.setVisibility(View.VISIBLE);
            rlCheck1.setBackgroundResource(R.drawable.zt_fream_0_2);
            if (info != null && info.getPaint_goods().size() > 1) {
                SprayInfo.PaintGoodsBean paintGoodsBean = info.getPaint_goods().get(0);
                allMoney = paintGoodsBean.getTotal_price();
                tvAllMoney.setText("¥" + allMoney);
                id = paintGoodsBean.getId();
            }
        } else {
            ivCheck1.setVisibility(View.GONE);
            rlCheck1.setBackgroundResource(R.color.white);
        }
        if (checkFlag == 2) {
            if (info != null && info.getPaint_goods().size() > 1) {
                SprayInfo.PaintGoodsBean paintGoodsBean = info.getPaint_goods().get(1);
                allMoney = paintGoodsBean.getTotal_price();
                tvAllMoney.setText("¥" + allMoney);
                id = paintGoodsBean.getId();
            }
            ivCheck2.setVisibility(View.VISIBLE);
            rlCheck2.setBackgroundResource(R.drawable.zt_fream_0_2);
        } else {
            ivCheck2.setVisibility(View.GONE);
            rlCheck2.setBackgroundResource(R.color.white);
        }

    }

    private void getData() {
        // The dialog is dismissed in onFinished, which runs after success, error or cancellation
        // alike.
        LoadDialog.show(mContext, "正在加载");
        RequestParams params = new RequestParams("https://api.example/index.php/api/Paint/selPaint");
        params.addBodyParameter("_token", ProjectUtils.getToken(mContext));
        // Sends the decks value held on CarSprayActivity, not the decks field that initData reads.
        params.addBodyParameter("decks", CarSprayActivity.decks);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.i("TAG_Data", result);

                BaseEntity baseEntity = ProjectUtils.getBaseJson(result);
                // Codes are compared as strings. Only "1" carries package data, and codes other
                // than 1, 2 and 5 leave the screen unchanged apart from closing the dialog.
                if ("1".equals(baseEntity.getCode())) {
                    // Stored in the field so later card clicks can read the packages in setCheck
                    // without another request.
                    info = JSON.parseObject(baseEntity.getData(), SprayInfo.class);
                    setData(info);
                } else if ("2".equals(baseEntity.getCode())) {
                    // no car selected yet: open the car list
                    Bundle bundle = new Bundle();
                    bundle.putInt("intentFlag", 3);
                    StartIntentActivity.startBundleActivitys(mContext, CarListActivity.class, bundle);
                    T.showShort(mContext, baseEntity.getMsg());
                } else if ("5".equals(baseEntity.getCode())) {
                    ProjectUtils.intentLogin(mContext, baseEntity.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ProjectUtils.httpError(mContext, ex);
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

    /**
     * Sets the car name and deck count, then fills both cards from the first two packages. With
     * fewer than two packages, the cards and the price keep their previous contents. The closing
     * setCheck reapplies the current checkFlag, so a reload keeps the user's choice and refreshes
     * id and the price.
     */
    private void setData(SprayInfo info) {
        if (info != null) {
            tvCarName.setText(info.getCarName());
            tvDecks.setText(info.getTotal_decks() + "个标准面");
            if (info.getPaint_goods().size() > 1) {
                SprayInfo.PaintGoodsBean paintGoodsBean1 = info.getPaint_goods().get(0);
                SprayInfo.PaintGoodsBean paintGoodsBean2 = info.getPaint_goods().get(1);
                tvTitle1.setText(paintGoodsBean1.getName());
                tvContent1.setText(paintGoodsBean1.getIntroduce());
                tvMoney1.setText("¥" + paintGoodsBean1.getPrice() + "/标准面");
                Glide.with(mContext).load(paintGoodsBean1.getImg()).into(iv1);

                tvTitle2.setText(paintGoodsBean2.getName());
                tvContent2.setText(paintGoodsBean2.getIntroduce());
                tvMoney2.setText("¥" + paintGoodsBean2.getPrice() + "/标准面");
                Glide.with(mContext).load(paintGoodsBean2.getImg()).into(iv2);
                setCheck();
            }
        }
    }


}
