/*
 * Gives every screen that extends it a shared frame: onCreate installs a base layout holding a top
 * bar and a content container, and the overridden setContentView(int) inflates the subclass layout
 * into that container instead of replacing the window content. The bar helpers look up their views
 * in the base layout on each call, so they only work once onCreate has run. Most helpers make a
 * bar part visible and attach its text, image or click handler. The left button goes back by
 * default. The second title sends the user to login when no token is stored, and otherwise opens
 * the car list.
 */
package com.zalranex.haidouyc;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalranex.haidouyc.activity.CarListActivity;
import com.zalranex.haidouyc.utils.ProjectUtils;
import com.zalranex.haidouyc.utils.StartIntentActivity;

public abstract class BaseActivity extends FragmentActivity {

    private Dialog mDialog;
    public boolean freshFlag = true;
    public Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before any content is set, or Android throws, so
        // it comes ahead of the base layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Calling super.setContentView skips this class's own override, which adds to
        // layout_content, a view that does not exist until this base layout is set.
        super.setContentView(R.layout.activity_base);

        // Sets the default left-button action to back navigation; a subclass can replace it by
        // calling setReLeftButton with its own listener.
        setReLeftButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Set after super.onCreate, so subclass code that runs after calling super can use
        // mContext in listeners such as the title click below.
        mContext=this;
        freshFlag = true;

    }
    /**
     * BaseActivity never calls initView or initData itself; each subclass decides when to call
     * them, usually after its own setContentView.
     */
    protected abstract void initView();

    protected abstract void initData();

    /**
     * Besides the left button, this makes the whole top bar visible and focusable in touch mode.
     */
    public void setLeftButtonEnable() {
        findViewById(R.id.rl_top).setVisibility(View.VISIBLE);
        findViewById(R.id.rl_top).setFocusable(true);
        findViewById(R.id.rl_top).setFocusableInTouchMode(true);

        findViewById(R.id.left_button).setVisibility(View.VISIBLE);
    }

    public void setRightButtonEnable() {
        findViewById(R.id.right_button).setVisibility(View.VISIBLE);
    }

    public void setRightButtonEnablegone() {
        findViewById(R.id.right_button).setVisibility(View.GONE);
    }

    public void setTitleClick() {
        TextView tv_title2 = (TextView) findViewById(R.id.tv_title2);
        tv_title2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty treats both null and "" as no token, so either value leads to
                // the login screen.
                if (TextUtils.isEmpty(ProjectUtils.getToken(mContext))){
                    ProjectUtils.intentLogin(mContext, "");
                }else {
                    Bundle bundle = new Bundle();
                    // intentFlag 3 is the value CarListActivity receives when it is opened from
                    // this title.
                    bundle.putInt("intentFlag", 3);
                    StartIntentActivity.startBundleActivitys(mContext, CarListActivity.class, bundle);
                }

            }
        });
    }

    /**
     * Each call appends another inflated view to layout_content, so calling it twice stacks two
     * layouts. Because the view is inflated with a null parent, the layout_* attributes on the
     * layout's root element are dropped.
     */
    public void setContentView(int layoutResID) {
        LayoutInflater inflater = LayoutInflater.from(this);
        ((LinearLayout) findViewById(R.id.layout_content)).addView(inflater.inflate(layoutResID, null));
    }

    public void setReLeftButton(View.OnClickListener listener) {

        RelativeLayout leftButton = (RelativeLayout) findViewById(R.id.left_button);
        leftButton.setOnClickListener(listener);
    }

    public void setRightButton(String title, View.OnClickListener listener) {

        Button rightButton = (Button) findViewById(R.id.right_button);
        rightButton.setText(title);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(listener);

    }
    public void setRlRightImage(int pic, View.OnClickListener listener) {

        RelativeLayout rightButton = (RelativeLayout) findViewById(R.id.rl_right_button);
        rightButton.setVisibility(View.VISIBLE);
        ImageView iv_right=(ImageView) findViewById(R.id.iv_right);

        rightButton.setOnClickListener(listener);
        iv_right.setImageResource(pic);
    }

    /**
     * Unlike the other right-side helpers, this one does not change visibility; it only sets the
     * background and the listener.
     */
    public void setRightImageButton1(int pic, View.OnClickListener listener) {

        Button rightButton = (Button) findViewById(R.id.right_button1);
        rightButton.setBackgroundResource(pic);
        rightButton.setOnClickListener(listener);

    }

    public void setBarTitle(String title) {
        findViewById(R.id.rl_top).setVisibility(View.VISIBLE);
        findViewById(R.id.rl_top).setFocusable(true);
        findViewById(R.id.rl_top).setFocusableInTouchMode(true);
        findViewById(R.id.base_title).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.base_title)).setText(title);
    }

    public void setBarTitle2(String title) {
        findViewById(R.id.rl_top).setVisibility(View.VISIBLE);
        findViewById(R.id.rl_top).setFocusable(true);
        findViewById(R.id.rl_top).setFocusableInTouchMode(true);
        findViewById(R.id.tv_title2).setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tv_title2)).setText(title);
    }

    /**
     * Reading the title also makes the top bar visible as a side effect; the text is read from
     * base_title whether or not that view is shown.
     */
    public String getBarTitle() {
        findViewById(R.id.rl_top).setVisibility(View.VISIBLE);
        return ((TextView) findViewById(R.id.base_title)).getText().toString();
    }

}
