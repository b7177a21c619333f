// Stand-in for MP3Recorder (com.czt.mp3recorder.MP3Recorder), written for this project: records
// the microphone into the given file with Android's MediaRecorder. MediaRecorder has no MP3 encoder,
// so the file holds AAC audio in an MPEG-4 container even when its name ends in .mp3; Android's
// MediaPlayer and common players go by the content, not the name.
package com.czt.mp3recorder;

import android.media.MediaRecorder;
import android.os.Build;

import java.io.File;
import java.io.IOException;

public class MP3Recorder {

    private final File file;
    private MediaRecorder recorder;
    private boolean paused;

    public MP3Recorder(File file) {
        this.file = file;
    }

    /** Starts recording; IOException when the file cannot be written or the recorder not prepared. */
    public void start() throws IOException {
        if (recorder != null) {
            return; // already recording
        }
        File dir = file.getAbsoluteFile().getParentFile();
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        MediaRecorder r = new MediaRecorder();
        try {
            r.setAudioSource(MediaRecorder.AudioSource.MIC);
            r.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            r.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            r.setAudioSamplingRate(44100);
            r.setAudioEncodingBitRate(128000);
            r.setOutputFile(file.getAbsolutePath());
            r.prepare();
            r.start();
        } catch (IOException | RuntimeException e) {
            r.release();
            throw e;
        }
        recorder = r;
        paused = false;
    }

    /** Stops recording and closes the file. */
    public void stop() {
        MediaRecorder r = recorder;
        if (r == null) {
            return;
        }
        recorder = null;
        paused = false;
        try {
            r.stop(); // throws when nothing was recorded; the file is then not valid audio
        } finally {
            r.release();
        }
    }

    /** The loudest level (0..32767) since the last call, from MediaRecorder.getMaxAmplitude(). */
    public int getRealVolume() {
        MediaRecorder r = recorder;
        return r == null || paused ? 0 : r.getMaxAmplitude();
    }

    /** Pauses or resumes the recording (Android 7+). */
    public void setPause(boolean pause) {
        MediaRecorder r = recorder;
        // Below Android 7 this stub ignores the pause and keeps recording; the library reads the
        // microphone itself and pauses on any version.
        if (r == null || pause == paused || Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return;
        }
        if (pause) {
            r.pause();
        } else {
            r.resume();
        }
        paused = pause;
    }
}
