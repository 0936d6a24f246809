// Stand-in for GSYVideoPlayer (not the real library).
package com.shuyu.gsyvideoplayer.builder;

/**
 * Player options; callers only construct it.
 */
public class GSYVideoOptionBuilder {
}
