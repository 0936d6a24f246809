/*
 * Binds MyVipActivity's views. The constructor finds each required view in the source tree and
 * stores it in the target's field. For the three clickable views it also installs debounced
 * listeners that forward to target.onViewClicked(View). It keeps those three views so unbind can
 * detach their listeners, then nulls every bound field. Binding can be undone only once.
 */
package com.zalranex.haidouyc.activity.my.vip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalranex.haidouyc.R;
import com.zalranex.haidouyc.view.CircleImageView;
import com.zalranex.haidouyc.view.MyListView;

/**
 * 我的会员
 */
public class MyVipActivity_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and cleared by unbind; null means already unbound.
     */
    private MyVipActivity target;

    /**
     * Kept only so unbind can remove their click listeners.
     */
    private View rlFinishView;
    private View btnDredgeView;
    private View llDiscountView;

    @UiThread
    public MyVipActivity_ViewBinding(MyVipActivity target) {
        // Binds against the window's decor view, so the activity's layout must be set before this
        // runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyVipActivity_ViewBinding(final MyVipActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the id is absent from the layout; the description string goes into that error
        // message.
        view = Utils.findRequiredView(source, R.id.rl_finish, "field 'mRlFinish' and method 'onViewClicked'");
        target.mRlFinish = Utils.castView(view, R.id.rl_finish, "field 'mRlFinish'", RelativeLayout.class);
        rlFinishView = view;
        // The debouncing listener drops a click that arrives while a previous click is still
        // pending, so a fast double tap triggers onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        // Views without a click handler are found and cast in one step.
        target.mVpVip = Utils.findRequiredViewAsType(source, R.id.vp_vip, "field 'mVpVip'", ViewPager.class);
        target.mLlPoint = Utils.findRequiredViewAsType(source, R.id.ll_point, "field 'mLlPoint'", LinearLayout.class);
        target.mRlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'mRlTop'", RelativeLayout.class);
        target.mLvService = Utils.findRequiredViewAsType(source, R.id.lv_service, "field 'mLvService'", MyListView.class);
        view = Utils.findRequiredView(source, R.id.btn_dredge, "field 'mBtnDredge' and method 'onViewClicked'");
        target.mBtnDredge = Utils.castView(view, R.id.btn_dredge, "field 'mBtnDredge'", Button.class);
        btnDredgeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.mIvHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'mIvHead'", CircleImageView.class);
        target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tv_userName, "field 'mTvUserName'", TextView.class);
        target.mTvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'mTvNumber'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ll_discount, "field 'mLlDiscount' and method 'onViewClicked'");
        target.mLlDiscount = Utils.castView(view, R.id.ll_discount, "field 'mLlDiscount'", LinearLayout.class);
        llDiscountView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MyVipActivity target = this.target;
        // A second unbind fails here because target was cleared the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are nulled, so a repeated call always hits the guard above.
        this.target = null;

        target.mRlFinish = null;
        target.mVpVip = null;
        target.mLlPoint = null;
        target.mRlTop = null;
        target.mLvService = null;
        target.mBtnDredge = null;
        target.mIvHead = null;
        target.mTvUserName = null;
        target.mTvNumber = null;
        target.mLlDiscount = null;

        // Removing the listeners drops the anonymous classes' hold on the target activity.
        rlFinishView.setOnClickListener(null);
        rlFinishView = null;
        btnDredgeView.setOnClickListener(null);
        btnDredgeView = null;
        llDiscountView.setOnClickListener(null);
        llDiscountView = null;
    }
}
