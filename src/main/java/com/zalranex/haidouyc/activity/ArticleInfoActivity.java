/*
 * Loads one article by the id in the "bundle" extra and shows its title, read count, date and HTML
 * content. initView reads the id, and getInfo then posts it while a loading dialog is shown. The
 * bound views are filled only when the reply code is "1". The dialog is dismissed in onFinished
 * whichever way the request ends, and initData does nothing.
 */
package com.zalranex.haidouyc.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.zalranex.haidouyc.BaseActivity;
import com.zalranex.haidouyc.R;
import com.zalranex.haidouyc.bean.ArticleInfo;
import com.zalranex.haidouyc.bean.BaseEntity;
import com.zalranex.haidouyc.utils.L;
import com.zalranex.haidouyc.utils.LoadDialog;
import com.zalranex.haidouyc.utils.ProjectUtils;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class ArticleInfoActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_brows)
    TextView mTvBrows;
    @BindView(R.id.tv_time)
    TextView mTvTime;
    @BindView(R.id.web_info)
    WebView mWebInfo;
    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_info);
        ButterKnife.bind(this);
        mContext = this;
        setBarTitle("文章详情");
        setLeftButtonEnable();
        initView();
        initData();
        getInfo();
    }

    @Override
    protected void initView() {
        id = getIntent().getBundleExtra("bundle").getInt("id");
    }

    @Override
    protected void initData() {

    }

    private void getInfo() {
        LoadDialog.show(mContext, "正在加载...");
        RequestParams params = new RequestParams("https://api.example/index.php/api/Discover/articlesInfo");
        // The int id is sent as a string body parameter.
        params.addBodyParameter("id", id + "");
        x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                L.i("TAG_info", result);
                BaseEntity entity = ProjectUtils.getBaseJson(result);
                // Any code other than "1" leaves the views as laid out, with no message.
                if ("1".equals(entity.getCode())) {
                    ArticleInfo info = JSON.parseObject(entity.getData(), ArticleInfo.class);
                    mTvTitle.setText(info.getTitle());
                    mTvBrows.setText(info.getRead_number());
                    // create_time is multiplied by 1000L, so the product is computed in long
                    // arithmetic before formatting.
                    String time = ProjectUtils.getFormatedDateTimeDay2(info.getCreate_time() * 1000L);
                    // Drops the first five characters of the formatted date; a string shorter than
                    // five would throw.
                    String t2 = time.substring(5, time.length());
                    mTvTime.setText(t2);
                    ProjectUtils.setWebViewData(mWebInfo, info.getContent());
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
                // Dismissing here rather than in onSuccess also covers the error and cancel paths.
                LoadDialog.dismiss(mContext);
            }
        });
    }
}
