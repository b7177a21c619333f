package com.calraro.holistichealth.uilts;

import android.os.Environment;
import android.util.Log;

import com.czt.mp3recorder.MP3Recorder;

import java.io.File;
import java.io.IOException;

/**
 * Records to a fixed MP3 file under external storage; call ready() before start(), since start(),
 * stop() and setPause() use the recorder it creates.
 */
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
        // Built before fileName is set, so on the first call this path contains "null".
        File audiofile = new File(fileFolder + "/" + fileName + ".mp3");
        if (!file.exists()) {
            file.mkdir();
        }
        if (audiofile.exists()) {
            audiofile.delete();
        }
        // The name is fixed, so every session records into the same file and overwrites the last
        // one.
        fileName = getCurrentDate();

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
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Set even when start() threw, so later stop() and getAmplitude() treat the recorder
            // as running.
            isRecording = true;
        }
    }

    @Override
    public void stop() {
        Log.e("sadasda", "stop: ");
        // Any failure while stopping is swallowed and isRecording then stays true.
        try {
            if (isRecording) {
                recorder.stop();
                isRecording = false;
            }

        } catch (Exception e) {

        }
    }

    @Override
    public void deleteOldFile() {
        File file = new File(fileFolder + "/" + fileName + ".mp3");
        // The file is removed only when the JVM exits, not at this call.
        file.deleteOnExit();
    }

    @Override
    public double getAmplitude() {
        // Reports 0 while not recording instead of asking the recorder.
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
        // Throws NullPointerException if ready() was never called.
        recorder.setPause(pause);
    }
}
