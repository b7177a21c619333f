// Stand-in for GSYVideoPlayer's GSYVideoManager (com.shuyu.gsyvideoplayer), written for this
// project: keeps a weak list of the players that exist, so that releaseAllVideos() can stop them all.
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GSYVideoManager {

    private static final List<WeakReference<StandardGSYVideoPlayer>> PLAYERS = new ArrayList<>();

    private GSYVideoManager() {
    }

    /** Called by each player when it is created. */
    public static synchronized void add(StandardGSYVideoPlayer player) {
        PLAYERS.add(new WeakReference<>(player));
    }

    /** Stops every player and lets go of its video. */
    public static void releaseAllVideos() {
        List<StandardGSYVideoPlayer> alive = new ArrayList<>();
        synchronized (GSYVideoManager.class) {
            for (Iterator<WeakReference<StandardGSYVideoPlayer>> it = PLAYERS.iterator(); it.hasNext(); ) {
                StandardGSYVideoPlayer p = it.next().get();
                if (p == null) {
                    it.remove();
                } else {
                    alive.add(p);
                }
            }
        }
        for (StandardGSYVideoPlayer p : alive) {
            p.release();
        }
    }
}
