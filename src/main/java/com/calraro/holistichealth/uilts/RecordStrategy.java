/*
 * Recording operations; AudioRecorder implements them, and there ready() must run before start().
 */
package com.calraro.holistichealth.uilts;

public interface RecordStrategy {
    void ready();
    void start();
    void stop();
    void deleteOldFile();
    double getAmplitude();
    String getFilePath();
    void setPause(boolean pause);
}
