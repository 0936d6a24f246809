/*
 * Search screen that shows saved search history and a set of popular search terms, and opens the
 * results screen for a typed, tapped or remembered term. History is kept through SP_Utils under
 * the name "search" as one comma-joined string. initView reads it into historyList on start,
 * intent appends new terms and writes the whole list back, and the clear button blanks it. Popular
 * terms are fetched once in getHot and shown as tags through mTagAdapter, which must exist before
 * the response arrives.
 */
package com.zalranex.haidouyc.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.zalranex.haidouyc.R;
import com.zalranex.haidouyc.adapter.SearchHistoryAdapter;
import com.zalranex.haidouyc.bean.BaseEntity;
import com.zalranex.haidouyc.bean.HotSearch;
import com.zalranex.haidouyc.utils.L;
import com.zalranex.haidouyc.utils.LoadDialog;
import com.zalranex.haidouyc.utils.ProjectUtils;
import com.zalranex.haidouyc.utils.SP_Utils;
import com.zalranex.haidouyc.utils.T;
import com.zalranex.haidouyc.view.MyListView;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class SearchActivity extends Activity {
    @BindView(R.id.ll_top)
    LinearLayout llTop;
    @BindView(R.id.rl_finish)
    RelativeLayout rlFinish;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.flowLayout)
    TagFlowLayout flowLayout;
    @BindView(R.id.lv_history)
    MyListView lvHistory;
    @BindView(R.id.ll_clear)
    LinearLayout mLlClear;
    @BindView(R.id.rl_clear)
    RelativeLayout mRlClear;
    private String search;
    private Context mContext;
    /**
     * Backing list for the tag adapter; getHot replaces its contents in place so the adapter's
     * reference stays valid.
     */
    private List<String> hotSearchList = new ArrayList<>();
    /**
     * Search history in the order terms were first searched; rendered by historyAdapter and
     * mirrored to storage.
     */
    private List<String> historyList = new ArrayList<>();
    private TagAdapter mTagAdapter;
    private SearchHistoryAdapter historyAdapter;
    private String[] str;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        mContext = this;
        // Order matters: initView fills historyList before initData hands it to historyAdapter,
        // and setOnclick and getHot both use the adapters that initData creates.
        initView();
        initData();
        setOnclick();
        getHot();
    }

    protected void initView() {
        search = new SP_Utils(mContext, "search").getData();
        // Splitting a stored value such as "a,,b" yields an empty middle entry, which the loop
        // skips. After a clear the stored value is empty, so the split gives a single empty entry
        // and no history.
        str = search.split(",");
        for (int i = 0; i < str.length; i++) {
            if (!TextUtils.isEmpty(str[i])) {
                historyList.add(str[i]);
            }
        }
        // Nothing here hides the clear row when history is empty; only the clear branch of
        // onViewClicked hides it.
        if (historyList.size() >0) {
            mRlClear.setVisibility(View.VISIBLE);
        }
    }

    protected void initData() {
        etSearch.setHintTextColor(mContext.getResources().getColor(R.color.white));
        ProjectUtils.setViewAlpha(etSearch, 30);
        //历史记录适配器
        historyAdapter = new SearchHistoryAdapter(mContext, historyList);
        lvHistory.setAdapter(historyAdapter);
        //热门搜索适配器
        mTagAdapter = new TagAdapter<String>(hotSearchList) {

            @Override
            public View getView(FlowLayout parent, int position, String bean) {
                TextView tv_data = (TextView) LayoutInflater.from(mContext).inflate(
                        R.layout.item_no_choose_flow, null);
                tv_data.setText(bean);
                return tv_data;
            }

            // Reports no tag as pre-selected.
            @Override
            public boolean setSelected(int position, String bean) {
                return false;
            }

        };
        flowLayout.setAdapter(mTagAdapter);
    }

    private void setOnclick() {
        //热门搜索项点击
        flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Tapping a popular term searches it and records it in history like a typed term.
                intent(hotSearchList.get(position));
                return true;
            }
        });
        //历史记录项点击
        lvHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Unlike a tap on a popular term, a history tap opens results without going
                // through intent, so history is neither reordered nor rewritten.
                Intent intent = new Intent(mContext, SearchListActivity.class);
                intent.putExtra("title", historyList.get(position));
                startActivity(intent);
            }
        });
        etSearch.setInputType(InputType.TYPE_CLASS_TEXT);
        etSearch.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action triggers a search; returning false leaves the
                // action unconsumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String str = etSearch.getText().toString();
                    if (TextUtils.isEmpty(str)) {
                        T.showShort(mContext, "请输入搜索内容");
                    } else {
                        intent(str);
                    }
                }
                return false;
            }
        });
    }

    @OnClick({R.id.rl_finish, R.id.tv_search, R.id.ll_clear})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_finish:
                finish();
                break;
            case R.id.tv_search:
                String str = etSearch.getText().toString();
                if (TextUtils.isEmpty(str)) {
                    T.showShort(mContext, "请输入搜索内容");
                } else {
                    intent(str);
                }
                break;
            case R.id.ll_clear:
                // 清空数据
                new SP_Utils(mContext, "search").setData("");
                historyList.clear();
                // The adapter is handed the same, now-empty list, and the clear row hides because
                // nothing is left to clear.
                historyAdapter.refresh(historyList);
                mRlClear.setVisibility(View.GONE);
                break;
        }
    }

    private void intent(String title) {
        Intent intent = new Intent(mContext, SearchListActivity.class);
        intent.putExtra("title", title);
        startActivity(intent);
        // The results screen opens first. The term is then added to history only if it is not
        // already present, using exact, case-sensitive string equality.
        boolean inHistory = false;
        for (int i = 0; i < historyList.size(); i++) {
            if (title.equals(historyList.get(i))) {
                inHistory = true;
                break;
            }
        }
        if (!inHistory) {
            historyList.add(title);
            historyAdapter.refresh(historyList);
            //记录搜索记录
            int k = 0;
            // Rebuilds the whole stored string from historyList, comma-separated with no leading
            // comma: for history a, b plus new term c, the value written is "a,b,c". k counts
            // appended entries, so only the first one skips the separator.
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < historyList.size(); i++) {
                if (k == 0) {
                    sb.append(historyList.get(i));
                } else {
                    sb.append("," + historyList.get(i));
                }
                k++;
            }
            new SP_Utils(mContext, "search").setData(sb.toString());
        }
        // Shows the clear row once the first term has been recorded, which covers a screen that
        // opened with no history.
        if (historyList.size() > 0) {
            mRlClear.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取热门搜索
     */
    private void getHot() {
        // The loading dialog opened here is closed in onFinished, which runs after success, error
        // or cancel.
        LoadDialog.show(mContext, "正在加载...");
        RequestParams params = new RequestParams("https://shop.example/index.php/api/goods/search");
        x.http().post(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                L.i("TAG_Search", result);
                BaseEntity entity = ProjectUtils.getBaseJson(result);
                // The list is cleared before the code check, so a response with a code other than
                // "1" leaves no popular terms shown.
                hotSearchList.clear();
                if ("1".equals(entity.getCode())) {
                    HotSearch hotSearch = JSON.parseObject(entity.getData(), HotSearch.class);
                    hotSearchList.addAll(hotSearch.getContent());
                }
                // Tags are rebuilt from the updated list; this call is needed because the adapter
                // holds hotSearchList by reference.
                mTagAdapter.notifyDataChanged();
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
}
