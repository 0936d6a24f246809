/*
 * Full-screen image viewer that pages through the URLs in the "url" extra, starting at the "item"
 * index. setData builds one zoomable image per URL, loaded with Glide, plus one dot per image in
 * ll_add_four, then hands the images to the pager. The dots follow the pager through location:
 * setData colours the start dot and onPageSelected recolours them on every page change. Both the
 * back button and the fl_finish area close the activity.
 */
package com.zalranex.haidouyc.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.zalranex.haidouyc.R;
import com.zalranex.haidouyc.adapter.ViewPagerAdp2;
import com.zalranex.haidouyc.view.PinchImageView;

import java.util.ArrayList;
import java.util.List;

public class BigPicActivity extends Activity implements ViewPager.OnPageChangeListener {
    private ViewPager ad_vp;
    /**
     * Holds one dot per URL in the same order as imageViews, so a child's index equals its page
     * index.
     */
    private LinearLayout ll_add_four;//小点
    private List<PinchImageView> imageViews = new ArrayList<>();
    private ArrayList<View> views1;
    private Button left_button;
    private Context mContext;
    private List<String> listUrl = new ArrayList<>();
    private View view1;
    private int item;
    private RelativeLayout fl_finish;
    private ViewPagerAdp2 pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, which follows.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_big_pic);
        mContext = this;
        ad_vp = (ViewPager) findViewById(R.id.ad_vp);
        ll_add_four = (LinearLayout) findViewById(R.id.ll_add_four);
        left_button = (Button) findViewById(R.id.left_button);
        fl_finish = (RelativeLayout) findViewById(R.id.fl_finish);
        // Replaces the empty starting list with the extra; the "url" extra must be present, since
        // setData iterates it with no null check.
        listUrl = getIntent().getStringArrayListExtra("url");
        item = getIntent().getIntExtra("item", 0);
        setData();
        ad_vp.addOnPageChangeListener(this);
        left_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        fl_finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    private void setData() {
        // Clearing images and dots first keeps a repeat call from adding duplicate pages.
        imageViews.clear();
        views1 = new ArrayList<View>();
        ll_add_four.removeAllViews();//清空小点

        for (int i = 0; i < listUrl.size(); i++) {//添加新的小点
            final PinchImageView imageView = new PinchImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Glide.with(mContext).load(listUrl.get(i)).into(imageView);
            ImageView imageView2;
            // First pass: dot 0 red and the rest white; the loop below recolours once the start
            // index is known.
            if (i == 0) {
                imageView2 = new ImageView(mContext);
                imageView2.setBackgroundResource(R.mipmap.dot_red);
            } else {
                imageView2 = new ImageView(mContext);
                imageView2.setBackgroundResource(R.mipmap.dot_white);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margins are raw pixels, 12 on each side of every dot.
            params.setMargins(12, 0, 12, 0);
            imageView2.setLayoutParams(params);
            imageViews.add(imageView);
            ll_add_four.addView(imageView2);
        }
        pagerAdapter = new ViewPagerAdp2(imageViews, mContext);
        ad_vp.setAdapter(pagerAdapter);
        ad_vp.setCurrentItem(item);
        location = item;

        // Recolours so only the dot at the start index is red; for example, item 2 of 4 gives
        // white, white, red, white.
        for (int i = 0; i < ll_add_four.getChildCount(); i++) {
            if (i == location) {
                ImageView img = (ImageView) ll_add_four.getChildAt(i);
                img.setBackgroundResource(R.mipmap.dot_red);
            } else {
                ImageView img = (ImageView) ll_add_four.getChildAt(i);
                img.setBackgroundResource(R.mipmap.dot_white);
            }
        }
    }

    /**
     * Index of the page now shown, written by setData and by onPageSelected.
     */
    private int location;

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {//用来改变小点的背景，实现滑动改变显示状态的图片
        // Same loop as the end of setData: only the dot at the selected index is red.
        location = position;
        for (int i = 0; i < ll_add_four.getChildCount(); i++) {
            if (i == location) {
                ImageView img = (ImageView) ll_add_four.getChildAt(i);
                img.setBackgroundResource(R.mipmap.dot_red);
            } else {
                ImageView img = (ImageView) ll_add_four.getChildAt(i);
                img.setBackgroundResource(R.mipmap.dot_white);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
