/*
 * Records microphone audio into one MP3 file under a TestRecord folder in external storage, using
 * MP3Recorder behind the RecordStrategy interface. ready() must come first: it creates the folder,
 * deletes any earlier file and builds the recorder that the other methods use. start() and stop()
 * flip isRecording, and getAmplitude() reads it to decide whether to ask the recorder for a
 * volume. The file name is fixed, so each ready() reuses the same path, which getFilePath() and
 * deleteOldFile() rebuild from fileFolder and fileName.
 */
package com.calraro.holistichealth.uilts;

import android.os.Environment;
import android.util.Log;

import com.czt.mp3recorder.MP3Recorder;

import java.io.File;
import java.io.IOException;

public class AudioRecorder implements RecordStrategy {

    /**
     * 存储位置
     */
    private String fileFolder = Environment.getExternalStorageDirectory().getPath() + "/TestRecord";

    /**
     * MP3文件名字
     */
    private String fileName;

    MP3Recorder recorder;

    private boolean isRecording = false;

    /**
     * 配置录音参数和准备录音
     */
    @Override
    public void ready() {
        File file = new File(fileFolder);
        // getCurrentDate() returns a constant despite its name, so every recording lands at the
        // same path.
        fileName = getCurrentDate();
        File audiofile = new File(fileFolder + "/" + fileName + ".mp3");
        // mkdir() creates only the last folder level; the external storage root above it must
        // already exist.
        if (!file.exists()) {
            file.mkdir();
        }
        if (audiofile.exists()) {
            audiofile.delete();
        }

        /**创建MP3Recorder对象*/

        recorder = new MP3Recorder(new File(fileFolder + "/" + fileName + ".mp3"));
    }

    private String getCurrentDate() {
        /**自定义文件格式*/
        return "jiankangguanli" + "_speak_audio";
    }

    /**
     * 开始录音
     */
    @Override
    public void start() {
        if (!isRecording) {
            try {
                recorder.start();
                // Set only once start() succeeded, so after a failure stop() and getAmplitude()
                // do not treat the recorder as running.
                isRecording = true;
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void stop() {
        Log.e("sadasda", "stop: ");
        // Any failure while stopping is swallowed; isRecording is cleared first, so the next
        // start() still records.
        try {
            if (isRecording) {
                isRecording = false;
                recorder.stop();
            }

        } catch (Exception e) {

        }
    }

    @Override
    public void deleteOldFile() {
        // fileName stays null until ready() runs, so calling this earlier builds a path ending in
        // "null.mp3".
        File file = new File(fileFolder + "/" + fileName + ".mp3");
        file.delete();
    }

    @Override
    public double getAmplitude() {
        if (!isRecording) {
            return 0;
        }
        return recorder.getRealVolume();
    }

    @Override
    public String getFilePath() {
        return fileFolder + "/" + fileName + ".mp3";
    }

    @Override
    public void setPause(boolean pause) {
        // Unlike start() and stop(), this has no isRecording check; recorder is null until ready()
        // has built it.
        recorder.setPause(pause);
    }
}
