/*
 * Shows the comment section for a goods item or a shop as one page of a ViewPagerForScrollView.
 * onCreateView inflates the layout, registers it with the container pager at position 1, binds
 * includeComment and then loads. initData reads "id" and "type" from the arguments. A type of 1
 * passes id as the fourth argument of PublicHttp.getComment, and any other type passes it as the
 * first. The result is filled into includeComment through PublicInculde.comment with mode 1 or 2
 * to match.
 */
package com.zalranex.haidouyc.fragment.shop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zalranex.haidouyc.R;
import com.zalranex.haidouyc.bean.Comment;
import com.zalranex.haidouyc.publicInclude.PublicHttp;
import com.zalranex.haidouyc.publicInclude.PublicInculde;
import com.zalranex.haidouyc.utils.L;
import com.zalranex.haidouyc.view.ViewPagerForScrollView;

@SuppressLint("ValidFragment")
public class CommentFragment extends Fragment {

    @BindView(R.id.include_comment)
    View includeComment;

    private Context mContext;
    Unbinder unbinder;
    private View view;

    private int id;
    private int type;
    private ViewPagerForScrollView pager;

    /**
     * For the system, which rebuilds a restored fragment through this constructor; onCreateView
     * then takes the pager from its container.
     */
    public CommentFragment() {
    }

    /**
     * The pager stored here is replaced in onCreateView by the container, so both constructors end
     * up with the same pager.
     */
    public CommentFragment(ViewPagerForScrollView pager) {
        this.pager = pager;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_comment, container, false);
        // The container must be a ViewPagerForScrollView, or this cast throws a
        // ClassCastException.
        pager = (ViewPagerForScrollView) container;
        // Position 1 is fixed here, while ServiceSortFragment registers itself at position 0.
        pager.setObjectForPosition(view, 1);
        unbinder = ButterKnife.bind(this, view);
        initData();
        return view;
    }

    private void initData() {
        // getArguments must not be null. A missing key reads as 0, which sends type into the else
        // branch.
        id = getArguments().getInt("id");
        type = getArguments().getInt("type");
        if (type == 1) {
            L.i("TAG_Type", "Goods=" + id);
            PublicHttp.getComment(mContext, -1, -1, id, -1, 1, new PublicHttp.GetCommentInterface() {
                @Override
                public void success(Comment comment) {
                    PublicInculde.comment(mContext, includeComment, comment, 1, id);
                }
            });
        } else {
            PublicHttp.getComment(mContext, id, -1, -1, -1, 1, new PublicHttp.GetCommentInterface() {
                @Override
                public void success(Comment comment) {
                    PublicInculde.comment(mContext, includeComment, comment, 2, id);
                }
            });
        }
    }

}
