/*
 * Fills shared screen sections from server data: a comment summary with a link to all comments,
 * several image carousels and a video header. Taps on a Banners carousel item send the user to a
 * shop or goods detail screen chosen by the item's type, or to login when a type "0" item is
 * tapped with no stored token. setInfoBanner opens a full-size picture viewer on tap instead.
 * Every method works on views the caller passes in and keeps no state of its own. Target screens
 * get their arguments in a Bundle passed through StartIntentActivity.
 */
package com.zalranex.haidouyc.publicInclude;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zalranex.haidouyc.R;
import com.zalranex.haidouyc.activity.AllCommentActivity;
import com.zalranex.haidouyc.activity.BigPicActivity;
import com.zalranex.haidouyc.activity.goods.GoodsInfoActivity;
import com.zalranex.haidouyc.activity.meirong.MeiRongShopInfoActivity;
import com.zalranex.haidouyc.adapter.CommentAdapter;
import com.zalranex.haidouyc.adapter.ViewPagerAdapter;
import com.zalranex.haidouyc.bean.Banners;
import com.zalranex.haidouyc.bean.Comment;
import com.zalranex.haidouyc.bean.InfoBanner;
import com.zalranex.haidouyc.utils.GlideImageLoader;
import com.zalranex.haidouyc.utils.GlideImageLoader2;
import com.zalranex.haidouyc.utils.L;
import com.zalranex.haidouyc.utils.ProjectUtils;
import com.zalranex.haidouyc.utils.StartIntentActivity;
import com.zalranex.haidouyc.view.MyBanner;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.xutils.x;

public class PublicInculde {


    /**
     * Binds a comment summary into views that inflate already holds: the rating text, two
     * total-count labels and the comment list. type and id are only carried into the Bundle for
     * AllCommentActivity. Does nothing when comment is null; otherwise comment.getCounts() must
     * not be null.
     */
    public static void comment(final Context context, View inflate, Comment comment, final int type, final int id) {

        if (comment != null) {


            CommentAdapter commentAdapter = new CommentAdapter(context, comment.getList());
            TextView tv_allComment = (TextView) inflate.findViewById(R.id.tv_allComment);
            TextView tv_percent = (TextView) inflate.findViewById(R.id.tv_percent);
            Button btn_allComment = (Button) inflate.findViewById(R.id.btn_allComment);
            tv_percent.setText(comment.getPl());
            // The same count appears twice: 12 gives 全部评论（12） in the header and 全部评论（12条） on the
            // button.
            tv_allComment.setText("全部评论（" + comment.getCounts().getCount() + "）");
            btn_allComment.setText("全部评论（" + comment.getCounts().getCount() + "条）");
            // With no comments the button is hidden. Any count above zero shows it again, which
            // matters when the same views are bound more than once.
            if (comment.getCounts().getCount() == 0) {
                btn_allComment.setVisibility(View.GONE);
            } else {
                btn_allComment.setVisibility(View.VISIBLE);
            }

            ListView lv_comment = (ListView) inflate.findViewById(R.id.lv_comment);
            lv_comment.setAdapter(commentAdapter);
            btn_allComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // type and id were captured when the listener was made, so a click opens the
                    // list for the item bound at that time.
                    Bundle bundle=new Bundle();
                    bundle.putInt("type",type);
                    bundle.putInt("id",id);

                    StartIntentActivity.startBundleActivitys(context, AllCommentActivity.class, bundle);
                }
            });
        }
    }

    /***
     * 轮播图
     *
     */
    public static void setBanner(final Context context, Banner banner, final List<Banners> images) {
        // Maps each Banners item to its image url in order, so a click position indexes straight
        // back into images. A null list leaves the banner untouched; an empty list still starts it
        // with no images.
        if (images != null) {
            final List<String> list = new ArrayList<>();
            for (int i = 0; i < images.size(); i++) {
                list.add(images.get(i).getB_image());
            }

            int width = ProjectUtils.getWidth(context);
            ViewGroup.LayoutParams params = banner.getLayoutParams();
            // Integer division runs first: a width of 1080 gives 1080 / 75 = 14, then 14 * 32 =
            // 448 pixels.
            params.height = width / 75 * 32;                    //宽高比，根据得到的宽度调整图片高度

            banner.setImageLoader(new GlideImageLoader());
            banner.setImages(list);
            banner.setDelayTime(3000);
            banner.setIndicatorGravity(7);
            banner.start();
            // The listener is set after start(); position is the index into both list and images.
            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    Banners banners = images.get(position);
                    // Type "0" items need a login: an empty token sends the user to login instead
                    // of the shop screen. Type "1" opens the goods screen with intentFlag 0, and
                    // any other type ignores the click.
                    if ("0".equals(banners.getType())) {
                        if (TextUtils.isEmpty(ProjectUtils.getToken(context))){
                            ProjectUtils.intentLogin(context,"");
                        }else {
                            Bundle bundle = new Bundle();
                            bundle.putInt("id", banners.getGoods_id());
                            StartIntentActivity.startBundleActivitys(context, MeiRongShopInfoActivity.class, bundle);
                        }

                    } else if ("1".equals(banners.getType())) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("id", banners.getGoods_id());
                        bundle.putInt("intentFlag",0);
                        StartIntentActivity.startBundleActivitys(context, GoodsInfoActivity.class, bundle);
                    }
                }
            });
        }
    }

    /**
     * Same flow as setBanner on a MyBanner, with GlideImageLoader2, a 9:2 height and 5000 ms
     * between slides; clicks are routed by type the same way.
     */
    public static void setBanner2(final Context context, MyBanner banner, final List<Banners> images) {
        if (images != null) {
            final List<String> list = new ArrayList<>();
            for (int i = 0; i < images.size(); i++) {
                list.add(images.get(i).getB_image());
            }

            int width = ProjectUtils.getWidth(context);
            ViewGroup.LayoutParams params = banner.getLayoutParams();
            // A width of 1080 gives 1080 / 9 = 120, times 2 = 240 pixels.
            params.height = width / 9 * 2;                    //宽高比，根据得到的宽度调整图片高度

            banner.setImageLoader(new GlideImageLoader2());
            banner.setImages(list);
            banner.setDelayTime(5000);
            banner.start();
            // These TAG_Click lines go through L, so they print only while L.isShow is true.
            L.i("TAG_Click","0000");
            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    Banners banners = images.get(position);
                    L.i("TAG_Click","11111");
                    L.i("TAG_Click",banners.getType());
                    if ("0".equals(banners.getType())) {
                        if (TextUtils.isEmpty(ProjectUtils.getToken(context))){
                            ProjectUtils.intentLogin(context,"");
                        }else {
                            Bundle bundle = new Bundle();
                            bundle.putInt("id", banners.getGoods_id());
                            StartIntentActivity.startBundleActivitys(context, MeiRongShopInfoActivity.class, bundle);
                        }

                    } else if ("1".equals(banners.getType())) {
                        Bundle bundle = new Bundle();
                        bundle.putInt("id", banners.getGoods_id());
                        bundle.putInt("intentFlag",0);
                        StartIntentActivity.startBundleActivitys(context, GoodsInfoActivity.class, bundle);
                    }
                }
            });
        }
    }


    /**
     * Builds a paged carousel from plain ImageViews on a ViewPager instead of a Banner widget. A
     * null or empty list hides the pager; otherwise its height follows the same 9:2 rule as
     * setBanner2.
     */
    public static void setHomeBanner(final Context context, final ViewPager pager, final List<Banners> images) {
        if (images == null || images.size() == 0) {
            pager.setVisibility(View.GONE);
        } else {
            int width = ProjectUtils.getWidth(context);
            ViewGroup.LayoutParams params = pager.getLayoutParams();
            params.height = width / 9 * 2;                    //宽高比，根据得到的宽度调整图片高度
            // A 30 px gap separates pages. Up to three pages on each side of the current one are
            // kept alive, so neighbouring images stay loaded while swiping.
            pager.setPageMargin(30);

            pager.setOffscreenPageLimit(3);

            List<View> list = new ArrayList<View>();
            for (int i = 0; i < images.size(); i++) {

                ImageView iv = new ImageView(context);
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                // Each image loads asynchronously through Glide into its own view; FIT_XY
                // stretches it to fill the page.
                Glide.with(context).load(images.get(i).getB_image()).into(iv);
                list.add(iv);
                // Copied into a final local so each view's listener keeps its own item; clicks are
                // routed as in setBanner.
                final Banners banners=images.get(i);
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if ("0".equals(banners.getType())) {
                            if (TextUtils.isEmpty(ProjectUtils.getToken(context))){
                                ProjectUtils.intentLogin(context,"");
                            }else {
                                Bundle bundle = new Bundle();
                                bundle.putInt("id", banners.getGoods_id());
                                StartIntentActivity.startBundleActivitys(context, MeiRongShopInfoActivity.class, bundle);
                            }

                        } else if ("1".equals(banners.getType())) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("id", banners.getGoods_id());
                            bundle.putInt("intentFlag",0);
                            StartIntentActivity.startBundleActivitys(context, GoodsInfoActivity.class, bundle);
                        }
                    }
                });
            }

            // Views reach the adapter in list order, so page i shows images[i].
            ViewPagerAdapter vpAdapter = new ViewPagerAdapter(list, context);
            pager.setAdapter(vpAdapter);
        }
    }




    /**
     * Each entry uses its path, or getStore_img when the path is empty, so every entry yields
     * exactly one url.
     */
    public static void setInfoBanner(final Context context, Banner banner, List<InfoBanner> images){
        if (images != null) {
            final List<String> list = new ArrayList<>();
            for (int i = 0; i < images.size(); i++) {
                if (TextUtils.isEmpty(images.get(i).getPath())){
                    list.add(images.get(i).getStore_img());
                }else {
                    list.add(images.get(i).getPath());
                }
            }

            // The listener captures the url list itself. BigPicActivity receives every url under
            // "url" and the tapped index under "item"; the cast holds because the list is an
            // ArrayList.
            banner.setOnBannerListener(new OnBannerListener() {
                @Override
                public void OnBannerClick(int position) {
                    Intent intent=new Intent(context,BigPicActivity.class);
                    intent.putExtra("item",position);
                    intent.putExtra("url",(Serializable)list);
                    context.startActivity(intent);
                }
            });

            // Guarded so an empty list does not throw on get(0).
            if (!list.isEmpty()) {
                L.i("TAG_Path",list.get(0));
            }

            banner.setImageLoader(new GlideImageLoader());
            banner.setImages(list);
            banner.setDelayTime(3000);
            banner.start();


        }


    }



    /**
     * Sets up a video header from one url. When ProjectUtils.isStrNull reports the url as empty,
     * only llBannerChoose is hidden and the player is left as it was.
     */
    public static void banner(Context context, StandardGSYVideoPlayer videoPlayer, LinearLayout llBannerChoose, String bannerUrl){
        if (ProjectUtils.isStrNull(bannerUrl)){
            llBannerChoose.setVisibility(View.GONE);
        }else {
            llBannerChoose.setVisibility(View.VISIBLE);
            videoPlayer.setUp(bannerUrl, true, "");
            // The thumbnail is taken from the video itself off the main thread. Until a frame comes
            // back, or if none does, an empty ImageView is used.
            final ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // xUtils runs the frame grab on a background thread, and post hands the result back so
            // setImageBitmap runs on the main thread.
            x.task().run(new Runnable() {
                @Override
                public void run() {
                    final Bitmap bitmap = ProjectUtils.getNetVideoBitmap(bannerUrl);
                    if(bitmap!=null){
                        x.task().post(new Runnable() {
                            @Override
                            public void run() {
                                imageView.setImageBitmap(bitmap);
                            }
                        });
                    }
                }
            });
            // Attached now, so the frame posted later shows up in the player without another call.
            videoPlayer.setThumbImageView(imageView);
            // Back and fullscreen buttons are hidden, which keeps the player inline in the page.
            videoPlayer.getBackButton().setVisibility(View.GONE);
            videoPlayer.getFullscreenButton().setVisibility(View.GONE);
            videoPlayer.setIsTouchWiget(true);

        }
    }



}
