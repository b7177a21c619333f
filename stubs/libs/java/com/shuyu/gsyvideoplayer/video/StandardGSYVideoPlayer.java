// Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer (com.shuyu.gsyvideoplayer.video), written
// for this project: a FrameLayout, built in code, around an android.widget.VideoView that plays the
// url, with a cover (thumb) shown until the video draws, a title, a back button, a play/pause button
// and a fullscreen button. startWindowFullscreen moves this same player over the whole activity
// window; calling it again puts the player back where it was.
package com.shuyu.gsyvideoplayer.video;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

public class StandardGSYVideoPlayer extends FrameLayout {

    private final VideoView videoView;
    private final FrameLayout thumbContainer;
    private final TextView titleTextView;
    private final ImageView backButton;
    private final ImageView startButton;
    private final ImageView fullscreenButton;

    private String url;
    private String title;
    private boolean cacheWithPlay; // kept only: VideoView streams and caches nothing
    private boolean touchWidget;   // kept only: this player has no slide gestures
    private boolean needOrientationUtils; // kept only: the app turns the screen with OrientationUtils
    private VideoAllCallBack videoAllCallBack;

    private boolean resumeOnVideoResume;
    private int pausedPosition;

    // where the player sat before startWindowFullscreen
    private ViewGroup inlineParent;
    private int inlineIndex;
    private ViewGroup.LayoutParams inlineParams;
    private boolean hidActionBar;
    private boolean hidStatusBar;

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        int dp = Math.round(getResources().getDisplayMetrics().density);

        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        thumbContainer = new FrameLayout(context);
        addView(thumbContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        backButton = new ImageView(context);
        backButton.setImageResource(android.R.drawable.ic_menu_revert);
        backButton.setPadding(8 * dp, 8 * dp, 8 * dp, 8 * dp);
        addView(backButton, new LayoutParams(48 * dp, 48 * dp, Gravity.TOP | Gravity.START));

        titleTextView = new TextView(context);
        titleTextView.setTextColor(Color.WHITE);
        titleTextView.setTextSize(16);
        titleTextView.setSingleLine(true);
        titleTextView.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams titleParams = new LayoutParams(LayoutParams.MATCH_PARENT, 48 * dp, Gravity.TOP);
        titleParams.leftMargin = 48 * dp;
        addView(titleTextView, titleParams);

        startButton = new ImageView(context);
        startButton.setImageResource(android.R.drawable.ic_media_play);
        addView(startButton, new LayoutParams(56 * dp, 56 * dp, Gravity.CENTER));
        startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView.isPlaying()) {
                    videoView.pause();
                } else {
                    startPlayLogic();
                }
                showState();
            }
        });

        fullscreenButton = new ImageView(context);
        fullscreenButton.setImageResource(android.R.drawable.ic_menu_zoom);
        fullscreenButton.setPadding(8 * dp, 8 * dp, 8 * dp, 8 * dp);
        addView(fullscreenButton, new LayoutParams(48 * dp, 48 * dp, Gravity.BOTTOM | Gravity.END));
        fullscreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startWindowFullscreen(getContext(), true, true);
            }
        });

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (videoAllCallBack != null) {
                    videoAllCallBack.onPrepared(url, title, StandardGSYVideoPlayer.this);
                }
            }
        });
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    thumbContainer.setVisibility(GONE); // the video draws now: the cover goes
                }
                return false;
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                showState();
                if (videoAllCallBack != null) {
                    videoAllCallBack.onAutoComplete(url, title, StandardGSYVideoPlayer.this);
                }
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                showState();
                if (videoAllCallBack != null) {
                    videoAllCallBack.onPlayError(url, title, StandardGSYVideoPlayer.this);
                }
                return true; // no system error dialog
            }
        });
        GSYVideoManager.add(this);
    }

    private void showState() {
        startButton.setImageResource(videoView.isPlaying()
                ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    /** Sets the video to play and the title to show; false when there is no url. */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        this.url = url;
        this.title = title;
        this.cacheWithPlay = cacheWithPlay;
        titleTextView.setText(title);
        if (url == null || url.isEmpty()) {
            return false;
        }
        thumbContainer.setVisibility(VISIBLE);
        videoView.setVideoURI(Uri.parse(url));
        return true;
    }

    /** The cover shown until the video draws its first frame. */
    public void setThumbImageView(View view) {
        thumbContainer.removeAllViews();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        thumbContainer.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public ImageView getBackButton() {
        return backButton;
    }

    public ImageView getFullscreenButton() {
        return fullscreenButton;
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
        touchWidget = isTouchWiget;
    }

    public void setNeedOrientationUtils(boolean needOrientationUtils) {
        this.needOrientationUtils = needOrientationUtils;
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        videoAllCallBack = callBack;
    }

    /** Starts playing the url given to setUp. */
    public void startPlayLogic() {
        if (url == null || url.isEmpty()) {
            return;
        }
        videoView.start();
        showState();
    }

    /** Pauses (e.g. when the activity pauses), remembering whether and where it was playing. */
    public void onVideoPause() {
        resumeOnVideoResume = videoView.isPlaying();
        if (resumeOnVideoResume) {
            pausedPosition = videoView.getCurrentPosition();
            videoView.pause();
        }
        showState();
    }

    /** Plays on from where onVideoPause stopped it, if it was playing then. */
    public void onVideoResume() {
        if (resumeOnVideoResume) {
            resumeOnVideoResume = false;
            videoView.seekTo(pausedPosition);
            videoView.start();
        }
        showState();
    }

    /** Stops playing and lets go of the video (GSYVideoManager.releaseAllVideos). */
    public void release() {
        resumeOnVideoResume = false;
        videoView.stopPlayback();
        thumbContainer.setVisibility(VISIBLE);
        showState();
    }

    /**
     * Moves this player over the whole activity window (hiding the action bar and the status bar
     * as asked); when it is already there, puts it back in its place instead.
     */
    public StandardGSYVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        // The library builds and returns a second player for fullscreen, but this stub always
        // returns this same player, so the result and the inline player are one object.
        Activity activity = findActivity(context);
        if (activity == null) {
            return this;
        }
        boolean wasPlaying = videoView.isPlaying();
        int position = videoView.getCurrentPosition();
        // moving the VideoView drops its surface, and with it the player: start again from here
        if (inlineParent != null) {
            ((ViewGroup) getParent()).removeView(this);
            inlineParent.addView(this, Math.min(inlineIndex, inlineParent.getChildCount()), inlineParams);
            inlineParent = null;
            if (hidActionBar) {
                showActionBar(activity, true);
            }
            if (hidStatusBar) {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            if (videoAllCallBack != null) {
                videoAllCallBack.onQuitFullscreen(url, title, this);
            }
        } else {
            ViewGroup content = activity.findViewById(android.R.id.content);
            if (content == null || getParent() == null) {
                return this;
            }
            inlineParent = (ViewGroup) getParent();
            inlineIndex = inlineParent.indexOfChild(this);
            inlineParams = getLayoutParams();
            inlineParent.removeView(this);
            content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            hidActionBar = actionBar && showActionBar(activity, false);
            hidStatusBar = statusBar;
            if (statusBar) {
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            if (videoAllCallBack != null) {
                videoAllCallBack.onEnterFullscreen(url, title, this);
            }
        }
        if (wasPlaying) {
            videoView.seekTo(position);
            videoView.start();
        }
        showState();
        return this;
    }

    /** Shows or hides the activity's action bar; false when it has none. */
    private static boolean showActionBar(Activity activity, boolean show) {
        if (activity instanceof AppCompatActivity) {
            ActionBar bar = ((AppCompatActivity) activity).getSupportActionBar();
            if (bar != null) {
                if (show) {
                    bar.show();
                } else {
                    bar.hide();
                }
                return true;
            }
        }
        android.app.ActionBar bar = activity.getActionBar();
        if (bar != null) {
            if (show) {
                bar.show();
            } else {
                bar.hide();
            }
            return true;
        }
        return false;
    }

    private static Activity findActivity(Context c) {
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }
}
