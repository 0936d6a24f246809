// Stand-in for GSYVideoPlayer (not the real library).
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

/**
 * A frame showing the thumbnail view with a back button (top left) and a fullscreen button
 * (bottom right). It renders no video.
 */
public class StandardGSYVideoPlayer extends FrameLayout {

    private final FrameLayout thumb;
    private final ImageView backButton;
    private final ImageView fullscreenButton;

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        thumb = new FrameLayout(context);
        addView(thumb, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        backButton = new ImageView(context);
        backButton.setImageResource(android.R.drawable.ic_menu_revert);
        addView(backButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.LEFT));
        fullscreenButton = new ImageView(context);
        fullscreenButton.setImageResource(android.R.drawable.ic_menu_zoom);
        addView(fullscreenButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.RIGHT));
    }

    /**
     * Always returns true and ignores its arguments here, while GSYVideoPlayer stores the url and
     * title for playing.
     */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        return true;
    }

    public void setThumbImageView(View view) {
        thumb.removeAllViews();
        thumb.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ImageView getBackButton() {
        return backButton;
    }

    public ImageView getFullscreenButton() {
        return fullscreenButton;
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
    }

    /**
     * Empty here, while GSYVideoPlayer resumes paused playback.
     */
    public void onVideoResume() {
    }

    /**
     * Empty here, while GSYVideoPlayer pauses playback.
     */
    public void onVideoPause() {
    }

    /**
     * The callback is ignored here, while GSYVideoPlayer reports player events through it.
     */
    public void setVideoAllCallBack(VideoAllCallBack callBack) {
    }
}
