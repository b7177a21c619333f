// Stand-in for GSYVideoPlayer's VideoAllCallBack (com.shuyu.gsyvideoplayer.listener), written for
// this project: what StandardGSYVideoPlayer tells about playback. Each call gets the video's url
// and the player's title.
package com.shuyu.gsyvideoplayer.listener;

/**
 * The library's interface declares many more callbacks than these five.
 */
public interface VideoAllCallBack {

    void onPrepared(String url, Object... objects);

    void onAutoComplete(String url, Object... objects);

    void onPlayError(String url, Object... objects);

    void onEnterFullscreen(String url, Object... objects);

    void onQuitFullscreen(String url, Object... objects);
}
