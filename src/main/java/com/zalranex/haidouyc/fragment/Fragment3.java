/*
 * Shows a profile-and-discovery screen: a header with the cached user name, avatar and points, two
 * grids of goods categories, and a list of articles. All three collections are fetched
 * asynchronously, with the categories through PublicHttp.getMore and the articles through a direct
 * xUtils POST. Each callback refills a field list that is shared with its adapter and its
 * item-click listener. onCreateView must bind the views, then create the adapters in initData,
 * before getArticle runs, because the article callback refreshes an adapter built in initData.
 * Clicks open goods, article or points activities and pass an int under the key "id" or "cale".
 */
package com.zalranex.haidouyc.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.zalranex.haidouyc.R;
import com.zalranex.haidouyc.activity.ArticleInfoActivity;
import com.zalranex.haidouyc.activity.ScoreDetailActivity;
import com.zalranex.haidouyc.activity.goods.GoodsListActivity;
import com.zalranex.haidouyc.activity.goods.GoodsSortActivity;
import com.zalranex.haidouyc.adapter.ArticleAdapter;
import com.zalranex.haidouyc.adapter.SortAdapter;
import com.zalranex.haidouyc.bean.Article;
import com.zalranex.haidouyc.bean.BaseEntity;
import com.zalranex.haidouyc.bean.HomeClassfiy;
import com.zalranex.haidouyc.bean.UserInfo;
import com.zalranex.haidouyc.publicInclude.PublicHttp;
import com.zalranex.haidouyc.utils.L;
import com.zalranex.haidouyc.utils.LoadDialog;
import com.zalranex.haidouyc.utils.ProjectUtils;
import com.zalranex.haidouyc.utils.StartIntentActivity;
import com.zalranex.haidouyc.view.CircleImageView;
import com.zalranex.haidouyc.view.MyGridView;
import com.zalranex.haidouyc.view.MyListView;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class Fragment3 extends Fragment {


    @BindView(R.id.iv_head)
    CircleImageView ivHead;
    @BindView(R.id.tv_userName)
    TextView tvUserName;
    @BindView(R.id.tv_haidou)
    TextView tvHaidou;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.rl_scroe)
    RelativeLayout rlScroe;
    @BindView(R.id.tv_recomment_more)
    TextView tvRecommentMore;
    @BindView(R.id.gv_recomment)
    MyGridView gvRecomment;
    @BindView(R.id.tv_conversion_more)
    TextView tvConversionMore;
    @BindView(R.id.gv_conversion)
    MyGridView gvConversion;
    @BindView(R.id.lv_article)
    MyListView lvArticle;
    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView, so the bound view
     * fields are only usable between those two calls.
     */
    Unbinder unbinder;

    private Context mContext;
    private View view;
    private SortAdapter sortAdapter;
    private SortAdapter sortAdapter2;
    /**
     * The same list instance is passed to sortAdapter and read by the grid click listener, so
     * positions in the grid map directly to indices here.
     */
    private List<HomeClassfiy> recommentList = new ArrayList<>();
    private List<HomeClassfiy> conversionList = new ArrayList<>();
    /**
     * Shared with articleAdapter and the list click listener in the same way as the category
     * lists.
     */
    private List<Article> articleList = new ArrayList<>();
    private ArticleAdapter articleAdapter;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Every preference read, HTTP call and activity start in this fragment uses this context,
        // so none of them can run before attach.
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_fragment3, container, false);
        // Binding has to come before initData, which sets adapters on the bound grids and list.
        unbinder = ButterKnife.bind(this, view);
        initData();
        setOnClick();
        // Runs after initData so that articleAdapter exists by the time the request callback
        // refreshes it.
        getArticle();
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        L.i("TAG_period", "setUserVisibleHint");
        // Only refreshes the header when the page becomes visible, reading values cached in shared
        // preferences instead of calling the server.
        if (isVisibleToUser) {
            String header = ProjectUtils.getStringSP(mContext,"header");
            String user_name = ProjectUtils.getStringSP(mContext,"user_name");
            String hd = ProjectUtils.getStringSP(mContext,"hd_number");
            // An empty or missing name shows a login prompt in its place, and an empty points
            // value below shows "0".
            if(TextUtils.isEmpty(user_name)){
                tvUserName.setText("请登录");
            }else{
                tvUserName.setText(user_name);
            }
            if(TextUtils.isEmpty(hd)){
                tvHaidou.setText("0");
            }else{
                tvHaidou.setText(hd);
            }
            // If the cached avatar address is empty or fails to load, Glide shows the app icon
            // instead.
            Glide.with(mContext).load(header).error(R.mipmap.icon).into(ivHead);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        L.i("TAG_period", "onResume");
    }

    private void getData() {
        PublicHttp.getUserInfo(mContext, new PublicHttp.UserInfoInterface() {
            @Override
            public void getUserInfo(UserInfo info) {
                if (info != null) {
                    tvUserName.setText(info.getUser_name());
                    Glide.with(mContext).load(info.getHeader()).error(R.mipmap.icon).into(ivHead);

                }
            }
        });

    }

    private void initData() {
        //推荐更多
        sortAdapter = new SortAdapter(mContext, recommentList, 1);
        gvRecomment.setAdapter(sortAdapter);
        // Category type 0 fills the recommend grid; type 1 below fills the conversion grid.
        PublicHttp.getMore(mContext, 0, new PublicHttp.ClassifyCallBack() {
            @Override
            public void list(List<HomeClassfiy> classfiyList) {
                // Clearing and refilling keeps the same list object, so the adapter and the click
                // listener still refer to the data on screen.
                recommentList.clear();
                recommentList.addAll(classfiyList);
                sortAdapter.refresh(recommentList);
            }
        });

        //兑换更多
        sortAdapter2 = new SortAdapter(mContext, conversionList, 1);
        gvConversion.setAdapter(sortAdapter2);
        PublicHttp.getMore(mContext, 1, new PublicHttp.ClassifyCallBack() {
            @Override
            public void list(List<HomeClassfiy> classfiyList) {
                conversionList.clear();
                conversionList.addAll(classfiyList);
                sortAdapter2.refresh(conversionList);
            }
        });
        articleAdapter = new ArticleAdapter(mContext,articleList);
        lvArticle.setAdapter(articleAdapter);
    }

    private void setOnClick() {
        gvRecomment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // The clicked position is used to look up the category in recommentList, and its
                // id is passed to the goods list screen.
                bundle.putInt("id", recommentList.get(position).getId());
                StartIntentActivity.startBundleActivitys(mContext, GoodsListActivity.class, bundle);
            }
        });
        gvConversion.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putInt("id", conversionList.get(position).getId());
                StartIntentActivity.startBundleActivitys(mContext, GoodsListActivity.class, bundle);
            }
        });
        lvArticle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putInt("id", articleList.get(position).getId());
                StartIntentActivity.startBundleActivitys(mContext, ArticleInfoActivity.class, bundle);
            }
        });
    }

    @OnClick({R.id.rl_hd, R.id.tv_conversion_more, R.id.tv_recomment_more})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Opening the points detail needs a login token; with an empty token the user is sent
            // to login instead.
            case R.id.rl_hd:
                if(TextUtils.isEmpty(ProjectUtils.getToken(mContext))){
                    ProjectUtils.intentLogin(mContext,"");
                }else{
                    StartIntentActivity.startActivitys(mContext, ScoreDetailActivity.class);
                }

                break;
            case R.id.tv_conversion_more:
                Bundle bundle2 = new Bundle();
                // A "cale" of 1 selects the conversion categories and 0 the recommend ones,
                // matching the getMore type used for each grid.
                bundle2.putInt("cale", 1);
                StartIntentActivity.startBundleActivitys(mContext, GoodsSortActivity.class, bundle2);
                break;
            case R.id.tv_recomment_more:
                Bundle bundle = new Bundle();
                bundle.putInt("cale", 0);
                StartIntentActivity.startBundleActivitys(mContext, GoodsSortActivity.class, bundle);
                break;
        }
    }

    /**
     * 获取文章
     */
    private void getArticle() {
        // The dialog is dismissed in onFinished, which xUtils calls after success, error or
        // cancellation alike, so it closes on every outcome.
        LoadDialog.show(mContext);
        RequestParams params = new RequestParams("https://api.example/index.php/api/Discover/articles");
        x.http().post(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                // The old articles are dropped before parsing. If the response code is not "1",
                // the adapter is refreshed with an empty list.
                articleList.clear();
                BaseEntity entity = ProjectUtils.getBaseJson(result);
                if("1".equals(entity.getCode())){
                    articleList.addAll(JSON.parseArray(entity.getData(),Article.class));
                }
                articleAdapter.refresh(articleList);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On a failed request the previous articles stay in the list and error reporting
                // is left to ProjectUtils.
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the view references bound in onCreateView.
        unbinder.unbind();
    }
}
