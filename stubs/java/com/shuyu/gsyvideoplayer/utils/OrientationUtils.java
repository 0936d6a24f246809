// Stand-in for GSYVideoPlayer (not the real library).
package com.shuyu.gsyvideoplayer.utils;

/**
 * Screen rotation helper for fullscreen play; callers only declare a field of this type.
 */
public class OrientationUtils {
}
