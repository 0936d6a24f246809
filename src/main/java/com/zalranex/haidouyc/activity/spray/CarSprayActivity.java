/*
 * Lets the user pick car body panels for painting. A tab switches between a grid of 22 fixed
 * panels and a web page of service text fetched by title. Grid taps go to the adapter's setChoose;
 * the select button then joins the names of entries marked as chosen into the static decks string
 * and posts it with the user's token. The server's reply code routes to package selection, the car
 * list or login, forwarding the id this screen received. The static sprayActivity field exposes
 * the live instance to other code while it exists.
 */
package com.zalranex.haidouyc.activity.spray;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalranex.haidouyc.BaseActivity;
import com.zalranex.haidouyc.R;
import com.zalranex.haidouyc.activity.CarListActivity;
import com.zalranex.haidouyc.adapter.CarSprayAdapter;
import com.zalranex.haidouyc.bean.BaseEntity;
import com.zalranex.haidouyc.bean.CarSpray;
import com.zalranex.haidouyc.bean.TextInfo;
import com.zalranex.haidouyc.publicInclude.PublicHttp;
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
 * 汽车喷漆
 */
public class CarSprayActivity extends BaseActivity {

    /**
     * Set in onCreate. onDestroy clears it only while it still points to this instance, so a newer
     * instance that has replaced it is left in place.
     */
    public static CarSprayActivity sprayActivity;
    @BindView(R.id.tab_title)
    TabLayout tabTitle;
    @BindView(R.id.gv_spray)
    MyGridView gvSpray;
    @BindView(R.id.btn_selcet)
    Button btnSelcet;
    @BindView(R.id.sv_select)
    ScrollView svSelect;
    @BindView(R.id.web_info)
    WebView webInfo;
    @BindView(R.id.sv_info)
    ScrollView svInfo;
    @BindView(R.id.iv_car)
    ImageView ivCar;

    /**
     * Id from the launching bundle, passed on unchanged to whichever screen the server reply
     * selects.
     */
    private int id;


    private List<CarSpray> sprayList = new ArrayList<>();
    private CarSprayAdapter sprayAdapter;
    /**
     * Holds iv_car0 to iv_car21, 22 views, the same count as the panel entries in sprayList.
     */
    private List<ImageView> imageViews = new ArrayList<>();
    /**
     * Comma-joined names of the panels chosen at the last select tap. It is public and static, so
     * it outlives this screen, and every tap overwrites it, possibly with an empty string.
     */
    public static String decks = "";
    /**
     * Holds iv_car22 to iv_car29; the adapter receives it alongside imageViews.
     */
    private List<ImageView> imageViews2 = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_car_spray);

        ButterKnife.bind(this);

        mContext = this;
        sprayActivity = this;
        setBarTitle("钣金喷漆");
        setLeftButtonEnable();
        // initView has to run before initData, because the adapter is built with the image view
        // lists filled there.
        initView();
        initData();
        setOnClick();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (sprayActivity == this) {
            sprayActivity = null;
        }
    }


    private void setOnClick() {
        // Tab 0 shows the panel grid and any other tab shows the detail page, so after any
        // selection exactly one of the two scroll views is visible.
        tabTitle.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                int pos = tab.getPosition();
                if (pos == 0) {
                    svSelect.setVisibility(View.VISIBLE);
                    svInfo.setVisibility(View.GONE);
                } else {
                    svSelect.setVisibility(View.GONE);
                    svInfo.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Override
    protected void initView() {
        imageViews.add((ImageView) findViewById(R.id.iv_car0));
        imageViews.add((ImageView) findViewById(R.id.iv_car1));
        imageViews.add((ImageView) findViewById(R.id.iv_car2));
        imageViews.add((ImageView) findViewById(R.id.iv_car3));
        imageViews.add((ImageView) findViewById(R.id.iv_car4));
        imageViews.add((ImageView) findViewById(R.id.iv_car5));
        imageViews.add((ImageView) findViewById(R.id.iv_car6));
        imageViews.add((ImageView) findViewById(R.id.iv_car7));
        imageViews.add((ImageView) findViewById(R.id.iv_car8));
        imageViews.add((ImageView) findViewById(R.id.iv_car9));
        imageViews.add((ImageView) findViewById(R.id.iv_car10));
        imageViews.add((ImageView) findViewById(R.id.iv_car11));
        imageViews.add((ImageView) findViewById(R.id.iv_car12));
        imageViews.add((ImageView) findViewById(R.id.iv_car13));
        imageViews.add((ImageView) findViewById(R.id.iv_car14));
        imageViews.add((ImageView) findViewById(R.id.iv_car15));
        imageViews.add((ImageView) findViewById(R.id.iv_car16));
        imageViews.add((ImageView) findViewById(R.id.iv_car17));
        imageViews.add((ImageView) findViewById(R.id.iv_car18));
        imageViews.add((ImageView) findViewById(R.id.iv_car19));
        imageViews.add((ImageView) findViewById(R.id.iv_car20));
        imageViews.add((ImageView) findViewById(R.id.iv_car21));

        imageViews2.add((ImageView) findViewById(R.id.iv_car22));
        imageViews2.add((ImageView) findViewById(R.id.iv_car23));
        imageViews2.add((ImageView) findViewById(R.id.iv_car24));
        imageViews2.add((ImageView) findViewById(R.id.iv_car25));
        imageViews2.add((ImageView) findViewById(R.id.iv_car26));
        imageViews2.add((ImageView) findViewById(R.id.iv_car27));
        imageViews2.add((ImageView) findViewById(R.id.iv_car28));
        imageViews2.add((ImageView) findViewById(R.id.iv_car29));

    }

    @Override
    protected void initData() {
        id = getIntent().getBundleExtra("bundle").getInt("id");
        // The detail text arrives asynchronously and is written into the web view only when a
        // non-null result comes back.
        PublicHttp.getTextInfo("钣金喷漆详情", new PublicHttp.TextInfoCallBack() {
            @Override
            public void info(TextInfo info) {
                if (info != null) {
                    ProjectUtils.setWebViewData(webInfo, info.getText());
                }
            }
        });

        // The tab listener is attached in setOnClick after these tabs exist, so the initial
        // selection never passes through it and the starting visibility comes from the layout.
        tabTitle.addTab(tabTitle.newTab().setText("产品选择"));
        tabTitle.addTab(tabTitle.newTab().setText("产品详情"));



        // List order fixes both the grid order and the order in which chosen names appear in
        // decks.
        sprayList.add(new CarSpray(0, "前保险杠", "http://carshop.example/SprayPaint/5.png"));
        sprayList.add(new CarSpray(0, "后保险杠", "http://carshop.example/SprayPaint/2.png"));

        sprayList.add(new CarSpray(0, "左前翼子板", "http://carshop.example/SprayPaint/22.png"));
        sprayList.add(new CarSpray(0, "右前翼子板", "http://carshop.example/SprayPaint/13.png"));
        sprayList.add(new CarSpray(0, "左后翼子板", "http://carshop.example/SprayPaint/20.png"));
        sprayList.add(new CarSpray(0, "右后翼子板", "http://carshop.example/SprayPaint/11.png"));
        sprayList.add(new CarSpray(0, "左前车门", "http://carshop.example/SprayPaint/21.png"));
        sprayList.add(new CarSpray(0, "右前车门", "http://carshop.example/SprayPaint/12.png"));
        sprayList.add(new CarSpray(0, "左后车门", "http://carshop.example/SprayPaint/18.png"));
        sprayList.add(new CarSpray(0, "右后车门", "http://carshop.example/SprayPaint/9.png"));

        sprayList.add(new CarSpray(0, "前车盖", "http://carshop.example/SprayPaint/6.png"));
        sprayList.add(new CarSpray(0, "后车盖", "http://carshop.example/SprayPaint/3.png"));


        sprayList.add(new CarSpray(0, "车顶", "http://carshop.example/SprayPaint/1.png"));
        sprayList.add(new CarSpray(0, "左边裙", "http://carshop.example/SprayPaint/23.png"));
        sprayList.add(new CarSpray(0, "右边裙", "http://carshop.example/SprayPaint/14.png"));

        sprayList.add(new CarSpray(0, "左后视镜", "http://carshop.example/SprayPaint/19.png"));
        sprayList.add(new CarSpray(0, "右后视镜", "http://carshop.example/SprayPaint/10.png"));

        sprayList.add(new CarSpray(0, "左A柱", "http://carshop.example/SprayPaint/16.png"));
        sprayList.add(new CarSpray(0, "右A柱", "http://carshop.example/SprayPaint/7.png"));
        sprayList.add(new CarSpray(0, "左C柱", "http://carshop.example/SprayPaint/17.png"));
        sprayList.add(new CarSpray(0, "右C柱", "http://carshop.example/SprayPaint/8.png"));

        sprayList.add(new CarSpray(0, "整车喷漆", "http://carshop.example/SprayPaint/15.png"));


        // The adapter receives sprayList itself, and the select handler reads getChoose from these
        // same entries.
        sprayAdapter = new CarSprayAdapter(mContext, sprayList, imageViews, imageViews2);
        gvSpray.setAdapter(sprayAdapter);
        gvSpray.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                sprayAdapter.setChoose(position);
            }
        });
    }

    @OnClick({R.id.iv_car, R.id.btn_selcet})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_selcet:
                // Names of entries whose choose value is 1 are joined with commas, with j counting
                // matches so the first name gets no leading comma. Choosing the front bumper and
                // the left front fender gives "前保险杠,左前翼子板".
                StringBuffer buffer = new StringBuffer();
                int j = 0;
                for (int i = 0; i < sprayList.size(); i++) {
                    if (sprayList.get(i).getChoose() == 1) {
                        if (j == 0) {
                            buffer.append(sprayList.get(i).getText());
                        } else {
                            buffer.append("," + sprayList.get(i).getText());
                        }
                        j++;
                    }
                }
                decks=buffer.toString();
                // With nothing chosen the string is empty, so a prompt is shown instead of sending
                // a request.
                if("".equals(decks))
                {
                    T.showShort(mContext,"请选择版面");
                }else {
                    getData();
                }

                break;
        }
    }

    private void getData() {
        LoadDialog.show(mContext,"正在加载");
        // Sends the decks string built by the select tap; the dialog opened above is dismissed in
        // onFinished whatever the outcome.
        RequestParams params=new RequestParams("https://carshop.example/index.php/api/Paint/selPaint");
        params.addBodyParameter("_token",ProjectUtils.getToken(mContext));
        params.addBodyParameter("decks",decks);
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.i("TAG_Data",result);
                BaseEntity entity= ProjectUtils.getBaseJson(result);

                if("1".equals(entity.getCode())){//1成功，2跳转车辆列表，5重新登录
                    // On success only the received id goes into the bundle; decks is not put in
                    // it.
                    Bundle bundle=new Bundle();
                    bundle.putInt("id",id);
                    StartIntentActivity.startBundleActivitys(mContext,SprayMealSelectActivity.class,bundle);
                }else if("2".equals(entity.getCode())){
                    // Code 2 opens the car list with intentFlag 2 and the same id, and also shows
                    // the server's message.
                    Bundle bundle=new Bundle();
                    bundle.putInt("intentFlag",2);
                    bundle.putInt("id",id);
                    StartIntentActivity.startBundleActivitys(mContext,CarListActivity.class,bundle);
                    T.showShort(mContext,entity.getMsg());
                }else if("5".equals(entity.getCode())){
                    // Code 5 sends the user to login; every other code only shows the server's
                    // message.
                    ProjectUtils.intentLogin(mContext,"");
                }else{
                    T.showShort(mContext,entity.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                ProjectUtils.httpError(mContext,ex);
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
}
