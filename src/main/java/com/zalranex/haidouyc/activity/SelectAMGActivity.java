/*
 * Lets the user pick a car through four nested levels, from brand down to production year, and
 * then registers the chosen car with the server. The brand list is fetched once in onCreate, given
 * a sort letter from the first letter of each brand's pinyin, sorted, and shown with a letter side
 * bar for jumping. Tapping a brand flattens its children into a list shown in a first popup. Each
 * later tap fills the next shared list and opens the next popup, recording the chosen ids in id1
 * to id5. Picking a year posts those ids, and back dismisses the topmost popup before the activity
 * finishes.
 */
package com.zalranex.haidouyc.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.zalranex.haidouyc.R;
import com.zalranex.haidouyc.adapter.AMGAdapter;
import com.zalranex.haidouyc.adapter.CarModelAdapter;
import com.zalranex.haidouyc.adapter.CarSerieslAdapter;
import com.zalranex.haidouyc.adapter.CarYearAdapter;
import com.zalranex.haidouyc.bean.AMG;
import com.zalranex.haidouyc.bean.AMGChild;
import com.zalranex.haidouyc.bean.AMGChild2;
import com.zalranex.haidouyc.bean.AMGChild3;
import com.zalranex.haidouyc.bean.BaseEntity;
import com.zalranex.haidouyc.bean.CarYear;
import com.zalranex.haidouyc.utils.L;
import com.zalranex.haidouyc.utils.LoadDialog;
import com.zalranex.haidouyc.utils.ProjectUtils;
import com.zalranex.haidouyc.utils.T;
import com.zalranex.haidouyc.utils.sidebar.CharacterParser;
import com.zalranex.haidouyc.utils.sidebar.PinyinComparator;
import com.zalranex.haidouyc.utils.sidebar.SideBar;
import com.zalranex.haidouyc.view.Solve7PopupWindow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SelectAMGActivity extends Activity {

    @BindView(R.id.rl_finish)
    RelativeLayout rlFinish;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.sidebar)
    SideBar sidebar;
    @BindView(R.id.centerHintTv)
    TextView centerHintTv;
    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.rl_top)
    RelativeLayout rl_top;

    private AMGAdapter amgAdapter;
    /**
     * Sorted brands backing amgAdapter; the side bar scans it and list taps index into it, so its
     * order must match what the adapter shows.
     */
    private List<AMG> amgList = new ArrayList<>();
    /**
     * Raw brands parsed from the last successful reply, before sort letters are set; setSortData
     * copies them into amgList.
     */
    private List<AMG> amgList2 = new ArrayList<>();
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;
    private Context mContext;
    private Solve7PopupWindow popupWindow, popupWindow2, popupWindow3;
    /**
     * Id of the chosen year, -1 until a year is tapped; sent after id4 in the info parameter.
     */
    private int id5 = -1;
    /**
     * id1 holds the tapped brand id, id2 the car_brand_id copied onto the chosen series entry, id3
     * that entry's own id and id4 the chosen model id.
     */
    private int id1;
    private int id2;
    private int id3;
    private int id4;
    private CarModelAdapter modelAdapter;
    private CarSerieslAdapter serieslAdapter;
    /**
     * Flattened third-level entries for the tapped brand, each tagged with its parent's name and
     * id; modelAdapter holds this same list.
     */
    private List<AMGChild2> modelList = new ArrayList<>();
    /**
     * seriesList and yearList are cleared and refilled in place so their adapters keep seeing the
     * current contents.
     */
    private List<AMGChild3> seriesList = new ArrayList<>();
    private List<CarYear> yearList = new ArrayList<>();
    private CarYearAdapter yearAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_amg);
        // Binding must come before initData, which attaches the adapter to the bound listview.
        ButterKnife.bind(this);
        mContext = this;
        initView();
        initData();
        setOnClick();
    }

    protected void initView() {
    }

    protected void initData() {
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        // The adapter gets the amgList reference itself; setSortData later appends to it and calls
        // fresh.
        amgAdapter = new AMGAdapter(amgList, mContext);
        listview.setAdapter(amgAdapter);
        getCarList();
    }

    /**
     * For each raw brand, uppercases the first pinyin character and uses it as the sort key if it
     * is A to Z, else "#". A brand whose pinyin begins with "b" gets "B", and one beginning with a
     * digit gets "#". The entries are appended to amgList, sorted with pinyinComparator and pushed
     * to the adapter.
     */
    private void setSortData() {
        for (int i = 0; i < amgList2.size(); i++) {
            String pinyin = characterParser.getSelling(amgList2.get(i).getCar_brand());
            String sortString = pinyin.substring(0, 1).toUpperCase();
            // 正则表达式，判断首字母是否是英文字母
            if (sortString.matches("[A-Z]")) {
                amgList2.get(i).setSortLetters(sortString.toUpperCase());
            } else {
                amgList2.get(i).setSortLetters("#");
            }
            amgList.add(amgList2.get(i));
        }
        // Sorting after all appends puts each letter group together, which the side bar search
        // relies on.
        Collections.sort(amgList, pinyinComparator);
        amgAdapter.fresh(amgList);
    }

    private void getCarList() {
        // The dialog shown here is closed in onFinished, which runs after either onSuccess or
        // onError.
        LoadDialog.show(mContext);
        RequestParams params = new RequestParams("https://api.example/index.php/api/car/carList");
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                // Clearing first means a repeated reply does not double the raw list.
                amgList2.clear();
                BaseEntity baseEntity = ProjectUtils.getBaseJson(result);
                // Only code "1" parses data; otherwise amgList2 stays empty, but setSortData still
                // runs and refreshes the adapter.
                if ("1".equals(baseEntity.getCode())) {
                    amgList2.addAll(JSON.parseArray(baseEntity.getData(), AMG.class));
                }
                setSortData();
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

    private void setOnClick() {
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Cleared so each brand tap replaces the series shown for the previous brand.
                modelList.clear();
                AMG amg = amgList.get(position);
                id1 = amg.getId();
                // Each second-level child adds either all of its own children or one placeholder
                // entry when it has none.
                List<AMGChild> childs = amg.getChildren();
                for (int i = 0; i < childs.size(); i++) {
                    AMGChild amgChild = childs.get(i);
                    List<AMGChild2> amgChild2List = amgChild.getChildren();
                    // The placeholder has no children, so tapping it in the popup shows the notice
                    // instead of opening the next level.
                    if (amgChild2List == null) {
                        AMGChild2 amgChild2 = new AMGChild2();
                        amgChild2.setCar_brand_title(amgChild.getCar_brand());
                        amgChild2.setCar_brand_id(amgChild.getId());
                        amgChild2.setCar_brand("暂无车系");
                        modelList.add(amgChild2);
                    } else {
                        for (int j = 0; j < amgChild2List.size(); j++) {
                            // Copying the parent's name and id onto each entry lets the popup show
                            // its group and later supplies id2.
                            amgChild2List.get(j).setCar_brand_title(amgChild.getCar_brand());
                            amgChild2List.get(j).setCar_brand_id(amgChild.getId());
                            modelList.add(amgChild2List.get(j));
                        }
                    }
                }
                towPop();
            }
        });

        // 设置右侧SideBar触摸监听
        sidebar.setOnSelectListener(new SideBar.OnSelectListener() {

            @Override
            public void onSelect(String s) {
                // 该字母首次出现的位置
                centerHintTv.setVisibility(View.VISIBLE);
                centerHintTv.setText(s);
                // Because amgList is sorted by letter, the first match is the start of that
                // letter's group; with no match the list does not move.
                for (int i = 0; i < amgList.size(); i++) {
                    if (s.equalsIgnoreCase(amgList.get(i).getSortLetters())) {
                        listview.setSelection(i);
                        break;
                    }
                }
            }

            @Override
            public void onMoveUp(String s) {
                // Lifting the finger hides the centred letter hint again.
                centerHintTv.setVisibility(View.GONE);
                centerHintTv.setText(s);
            }
        });
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void towPop() {
        //判断是否正在显示
        if (popupWindow != null && popupWindow.isShowing()) {
            modelAdapter.refresh(modelList);
        } else {
            tvTitle.setText("选择车系");
            View pw_view = LayoutInflater.from(mContext).inflate(R.layout.pw_amg, null);
            popupWindow = new Solve7PopupWindow(pw_view, ProjectUtils.getWidth(mContext) / 3 * 2, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.showAsDropDown(rl_top, 0, 0, 5);
            modelAdapter = new CarModelAdapter(mContext, modelList);
            ListView lv_carModel = (ListView) pw_view.findViewById(R.id.lv_carModel);
            lv_carModel.setAdapter(modelAdapter);
            //选中的车系
            lv_carModel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // An entry with null children, or any exception while reading it, shows a
                    // notice and stops here.
                    try {
                        if (null == modelList.get(position).getChildren()) {
                            T.showShort(mContext,"汽车信息待完善，敬请期待。");
                            return;
                        }
                    } catch (Exception e) {
                        T.showShort(mContext,"汽车信息待完善，敬请期待。");
                        return;
                    }
                    seriesList.clear();
                    // Refilling seriesList in place keeps serieslAdapter, which holds this list,
                    // in step.
                    seriesList.addAll(modelList.get(position).getChildren());
                    // car_brand_id here is the second-level id copied on during flattening in the
                    // brand tap handler.
                    id2 = modelList.get(position).getCar_brand_id();
                    id3 = modelList.get(position).getId();
                    threePop();
                }
            });
        }

    }

    /**
     * Posts the token with id as "id1,id2,id3" and info as "id4,id5"; ids 3, 12 and 40 give
     * "3,12,40", and 7 with 21 gives "7,21".
     */
    private void addCar() {
        LoadDialog.show(mContext);
        RequestParams params = new RequestParams("https://api.example/index.php/api/User/addCar");
        params.addBodyParameter("_token", ProjectUtils.getToken(mContext));
        params.addBodyParameter("id", id1 + "," + id2 + "," + id3);
        params.addBodyParameter("info", id4 + "," + id5);
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                L.i("TAG_AddCar", result);
                BaseEntity baseEntity = ProjectUtils.getBaseJson(result);
                // Shows the reply's message, then closes all three popups and finishes the
                // activity.
                T.showShort(mContext, baseEntity.getMsg());
                popupWindow.dismiss();
                popupWindow2.dismiss();
                popupWindow3.dismiss();
                finish();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // The loading dialog is still closed by onFinished after this.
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

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void threePop() {
        //判断是否正在显示
        if (popupWindow2 != null && popupWindow2.isShowing()) {
            serieslAdapter.refresh(seriesList);
        } else {
            tvTitle.setText("选择车型");
            View pw_view = LayoutInflater.from(mContext).inflate(R.layout.pw_amg, null);
            popupWindow2 = new Solve7PopupWindow(pw_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow2.showAsDropDown(rl_top, 0, 0, 5);
            serieslAdapter = new CarSerieslAdapter(mContext, seriesList);
            ListView lv_carModel = (ListView) pw_view.findViewById(R.id.lv_carModel);
            lv_carModel.setAdapter(serieslAdapter);
            lv_carModel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        if (null == seriesList.get(position).getChildren()) {
                            T.showShort(mContext,"汽车信息待完善，敬请期待。");
                            return;
                        }
                    } catch (Exception e) {
                        T.showShort(mContext,"汽车信息待完善，敬请期待。");
                        return;
                    }
                    // The model id is stored before the year list is refilled and the year popup
                    // opens.
                    id4 = seriesList.get(position).getId();
                    yearList.clear();
                    yearList.addAll(seriesList.get(position).getChildren());
                    fourPop();
                }
            });
        }

    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void fourPop() {
        //未显示时才创建
        if (popupWindow3 == null || !popupWindow3.isShowing()) {
            tvTitle.setText("选择年产");
            View pw_view = LayoutInflater.from(mContext).inflate(R.layout.pw_amg, null);
            popupWindow3 = new Solve7PopupWindow(pw_view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow3.showAsDropDown(rl_top, 0, 0, 5);
            yearAdapter = new CarYearAdapter(mContext, yearList);
            ListView lv_carModel = (ListView) pw_view.findViewById(R.id.lv_carModel);
            lv_carModel.setAdapter(yearAdapter);
            lv_carModel.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Tapping a year completes the five ids and posts them at once.
                    id5 = yearList.get(position).getId();
                    addCar();
                }
            });
        } else {
            yearAdapter.notifyDataSetChanged();
        }

    }

    @OnClick(R.id.rl_finish)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_finish:
                back();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        back();
    }

    /**
     * Checks popups from the deepest level up and dismisses only the first one showing, resetting
     * the title to the level now on top. The activity finishes only when no popup is showing.
     */
    private void back() {
        if (popupWindow3 != null && popupWindow3.isShowing()) {
            popupWindow3.dismiss();
            tvTitle.setText("选择车型");
        } else if (popupWindow2 != null && popupWindow2.isShowing()) {
            popupWindow2.dismiss();
            tvTitle.setText("选择车系");
        } else if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            tvTitle.setText("添加车辆");
        } else {
            finish();
        }
    }
}
