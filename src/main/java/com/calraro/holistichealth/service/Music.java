package com.calraro.holistichealth.service;

/**
 * One clip of MusicService's play list.
 */
public class Music {

    /**
     * Passed as is to MediaPlayer.setDataSource, so a URL or a local path.
     */
    private String songUrl;

    public Music(String songUrl) {
        this.songUrl = songUrl;
    }

    public String getSongUrl() {
        return songUrl;
    }
}
