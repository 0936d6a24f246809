// Stand-in for GSYVideoPlayer (not the real library).
package com.shuyu.gsyvideoplayer;

/**
 * The shared media player. The stand-in player renders no video, so there is nothing to release.
 */
public class GSYVideoManager {

    /**
     * Does nothing in this stub, while GSYVideoPlayer releases the shared player and stops what it
     * plays.
     */
    public static void releaseAllVideos() {
    }
}
