// Stand-in for GSYVideoPlayer (not the real library).
package com.shuyu.gsyvideoplayer.listener;

/**
 * Player event callbacks. The stand-in player plays nothing, so it reports no events.
 */
public interface VideoAllCallBack {
}
