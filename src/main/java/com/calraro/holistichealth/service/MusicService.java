package com.calraro.holistichealth.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Plays the audio clips of comments (by URL or file path). Screens bind to it and drive it through
 * MusicServiceBinder; listeners hear when a clip starts and when playing stops.
 */
public class MusicService extends Service {

    public interface OnStateChangeListenr {
        void onPlayProgressChange(long played, long duration);

        void onPlay(Music item);

        void onPause();
    }

    private final List<Music> mPlayList = new ArrayList<>();
    private final List<OnStateChangeListenr> mListeners = new ArrayList<>();
    private final MusicServiceBinder mBinder = new MusicServiceBinder();
    private MediaPlayer mPlayer;

    /** Length of the clip in milliseconds, 0 when it can't be read. */
    public static long getDuration(String url) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            // Network URLs take the overload with a header map (empty here); local paths take the
            // plain one.
            if (url.startsWith("http")) {
                retriever.setDataSource(url, new HashMap<>());
            } else {
                retriever.setDataSource(url);
            }
            // A missing duration entry makes parseLong throw, which ends in the 0 below.
            return Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
        } catch (Exception e) {
            return 0;
        } finally {
            // release is wrapped so that its own failure can't replace the returned duration.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        // Releases the player and tells listeners before the service goes away.
        stop();
        super.onDestroy();
    }

    private void play(Music music) {
        // Only one player exists at a time: the previous one is released and listeners get onPause
        // first.
        stop();
        try {
            mPlayer = new MediaPlayer();
            mPlayer.setDataSource(music.getSongUrl());
            // A finished clip releases the player too, so listeners hear onPause at the end.
            mPlayer.setOnCompletionListener(mp -> stop());
            mPlayer.prepare();
            mPlayer.start();
        } catch (Exception e) {
            // A clip that can't be prepared releases the half-set player; listeners get onPause,
            // never onPlay.
            stop();
            return;
        }
        for (OnStateChangeListenr listener : mListeners) {
            listener.onPlay(music);
            // Progress is reported once at the start, as 0 of the clip's length in ms.
            listener.onPlayProgressChange(0, mPlayer.getDuration());
        }
    }

    private void stop() {
        if (mPlayer == null) {
            return;
        }
        mPlayer.release();
        mPlayer = null;
        for (OnStateChangeListenr listener : mListeners) {
            listener.onPause();
        }
    }

    public class MusicServiceBinder extends Binder {

        public void registerOnStateChangeListener(OnStateChangeListenr listener) {
            mListeners.add(listener);
        }

        public void unregisterOnStateChangeListener(OnStateChangeListenr listener) {
            mListeners.remove(listener);
        }

        /** There is one mode (the app passes 4415): each clip is played once. */
        public void setPlayMode(int mode) {
        }

        /**
         * Only clears the list; a clip already playing goes on.
         */
        public void removeall() {
            mPlayList.clear();
        }

        public void stopPlayMusic() {
            stop();
        }

        /** Adds the clip to the list and plays it. */
        public void addPlayList(Music music) {
            mPlayList.add(music);
            play(music);
        }

        public boolean isPlaying() {
            return mPlayer != null && mPlayer.isPlaying();
        }

        /**
         * The service's own list, not a copy; changes made by the caller change it.
         */
        public List<Music> getPlayingList() {
            return mPlayList;
        }

        /** Stops the clip that plays, or plays the last clip of the list again. */
        public void playOrPause() {
            if (isPlaying()) {
                stop();
            } else if (!mPlayList.isEmpty()) {
                // After a clip ends, this plays the last added clip again from the start.
                play(mPlayList.get(mPlayList.size() - 1));
            }
        }
    }
}
