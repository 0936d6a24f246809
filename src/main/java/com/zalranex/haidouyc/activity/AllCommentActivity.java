/*
 * Shows a paged, filterable comment list for either a goods item or a shop, chosen by the "type"
 * extra. onCreate runs initView to pick the id, then initData to wire the list adapter and the
 * filter-tag adapter and load page one, then setOnClick to hook pull-to-refresh, load-more and tag
 * taps. Every reload goes through getData, which reads the shared page and status fields, so
 * callers set those first. Page 1 replaces the rows and later pages append to them, and the filter
 * tags are built once from the counts in the first non-null reply.
 */
package com.zalranex.haidouyc.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zalranex.haidouyc.BaseActivity;
import com.zalranex.haidouyc.R;
import com.zalranex.haidouyc.adapter.CommentAdapter;
import com.zalranex.haidouyc.bean.Comment;
import com.zalranex.haidouyc.bean.CommentSX;
import com.zalranex.haidouyc.publicInclude.PublicHttp;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class AllCommentActivity extends BaseActivity {


    @BindView(R.id.flowLayout)
    TagFlowLayout flowLayout;
    @BindView(R.id.lv_comment)
    ListView lvComment;
    @BindView(R.id.fresh)
    SmartRefreshLayout mFresh;
    /**
     * goodsId and shopId: exactly one holds the incoming id and the other is -1, so each request
     * names only one target.
     */
    private int goodsId;
    private int shopId;
    private int type;
    private CommentAdapter adapter;
    private List<CommentSX> sxList = new ArrayList<>();
    private TagAdapter tagAdapter;
    /**
     * Status filter sent with every request; it starts at -1, the same status the first ("all")
     * tag carries.
     */
    private int status = -1;
    private int page = 1;
    private List<Comment.ListBean> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_comment);
        ButterKnife.bind(this);
        mContext = this;
        setBarTitle("全部评论");
        setLeftButtonEnable();
        initView();
        initData();
        setOnClick();
    }

    @Override
    protected void initView() {
        // type 1 means the id is a goods id, and any other value treats it as a shop id; a missing
        // "bundle" extra throws here.
        type = getIntent().getBundleExtra("bundle").getInt("type");
        if (type == 1) {
            goodsId = getIntent().getBundleExtra("bundle").getInt("id");
            shopId = -1;
        } else {
            shopId = getIntent().getBundleExtra("bundle").getInt("id");
            goodsId = -1;
        }
    }

    @Override
    protected void initData() {
        adapter = new CommentAdapter(mContext, list);
        lvComment.setAdapter(adapter);
        tagAdapter = new TagAdapter(sxList) {
            @Override
            public View getView(FlowLayout parent, int position, Object o) {
                CommentSX bean = (CommentSX) o;
                TextView tv_data = (TextView) LayoutInflater.from(mContext).inflate(R.layout.item_flow, null);
                tv_data.setText(bean.getName());
                return tv_data;
            }

            @Override
            public boolean setSelected(int position, Object o) {
                // Selection is read from the bean's choose flag rather than kept by the tag
                // layout, so onTagClick must rewrite choose on every tag.
                CommentSX bean = sxList.get(position);
                return bean.getChoose() == 0 ? false : true;
            }
        };
        flowLayout.setAdapter(tagAdapter);
        getData();
    }

    private void getData() {
        // The third id argument is always -1; the callback clears the old rows first whenever page
        // is 1.
        PublicHttp.getComment(mContext, shopId, -1, goodsId, status, page, new PublicHttp.GetCommentInterface() {


            @Override
            public void success(Comment comment) {
                if (page == 1) {
                    list.clear();
                }
                // A null reply still refreshes the adapter, so a page-1 reload with no result
                // shows an empty list.
                if (comment == null) {
                    adapter.refresh(list);
                } else {
                    // sxList stays empty until the first non-null reply, so the tags are built
                    // once and later filter changes keep the first counts.
                    if (sxList.size() == 0) {
                        Comment.CountsBean countsBean = comment.getCounts();
                        // Each tag holds status, choose flag and label; statuses -1, 4, 3, 2, 1 go
                        // to the five tags in order, and only the first starts chosen.
                        sxList.add(new CommentSX(-1, 1, "全部（" + countsBean.getCount() + "）"));
                        sxList.add(new CommentSX(4, 0, "有图（" + countsBean.getIs_img() + "）"));
                        sxList.add(new CommentSX(3, 0, "好评（" + countsBean.getA() + "）"));
                        sxList.add(new CommentSX(2, 0, "中评（" + countsBean.getB() + "）"));
                        sxList.add(new CommentSX(1, 0, "差评（" + countsBean.getC() + "）"));
                        tagAdapter.notifyDataChanged();
                    }

                    list.addAll(comment.getList());
                    adapter.refresh(list);
                }
            }
        });
    }

    private void setOnClick() {

        mFresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Setting page back to 1 makes getData clear the list before showing the fresh
                // results.
                page = 1;
                getData();
                mFresh.finishRefresh();
            }
        });
        mFresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Incremented before the fetch, so the first load-more asks for page 2 and its
                // rows are appended.
                page++;
                getData();
                mFresh.finishLoadMore();
            }
        });
        flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override

            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Marks only the tapped tag as chosen, copies its status into the filter and
                // restarts at page 1; for example, tapping index 2 sets status 3 and page 1 before
                // getData runs.
                for (int i = 0; i < sxList.size(); i++) {
                    CommentSX bean = sxList.get(i);
                    if (i == position) {
                        bean.setChoose(1);
                        status = bean.getStatus();
                        page=1;
                    } else {
                        bean.setChoose(0);
                    }
                }
                getData();
                return true;
            }
        });
    }
}
