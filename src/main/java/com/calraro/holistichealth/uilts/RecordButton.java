package com.calraro.holistichealth.uilts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Hold to record: pressing starts the recorder, releasing ends the clip, sliding up off the
 * button and releasing cancels it. A clip shorter than one second fails. While recording, the
 * elapsed seconds are reported every 100 ms and the two side images show the sound level.
 */
public class RecordButton extends AppCompatButton {

    public interface RecordListener {
        void recordEnd(String audioFilePath);

        void recordCancel(String hint);

        void recordfail(String hint);

        void recordtime(float seconds);

        void recordhint(String hint);

        /** 0 while recording, 1 when not. */
        void recordbg(int tag);
    }

    private static final long MIN_MILLIS = 1000;
    private static final long TICK = 100;

    private RecordStrategy mAudioRecorder;
    private RecordListener mListener;
    private ImageView mLeftImage;
    private ImageView mRightImage;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private long mStartTime;
    private boolean mRecording;
    private boolean mCancel;

    private final Runnable mTicker = new Runnable() {
        @Override
        public void run() {
            // Elapsed time in seconds, e.g. 2350 ms gives 2.35.
            mListener.recordtime((System.currentTimeMillis() - mStartTime) / 1000f);
            float level = (float) Math.min(1, mAudioRecorder.getAmplitude() / 32767);
            // level is at most 1, so alpha stays between 0.3 and 1.
            mLeftImage.setAlpha(0.3f + 0.7f * level);
            mRightImage.setAlpha(0.3f + 0.7f * level);
            mHandler.postDelayed(this, TICK);
        }
    };

    public RecordButton(Context context) {
        super(context);
    }

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAudioRecord(RecordStrategy audioRecorder) {
        mAudioRecorder = audioRecorder;
    }

    public void setRecordImage(ImageView left, ImageView right) {
        mLeftImage = left;
        mRightImage = right;
    }

    public void setRecordListener(RecordListener listener) {
        mListener = listener;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a recorder or a listener it acts as a plain button.
        if (mAudioRecorder == null || mListener == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startRecord();
                break;
            case MotionEvent.ACTION_MOVE:
                // A negative y means the finger is above the button's top edge.
                boolean cancel = event.getY() < 0;
                // The hint is sent only when the state flips, not on every move.
                if (cancel != mCancel) {
                    mCancel = cancel;
                    mListener.recordhint(cancel ? "松开手指，取消发送" : "手指上滑，取消发送");
                }
                break;
            case MotionEvent.ACTION_UP:
                finishRecord(mCancel);
                break;
            case MotionEvent.ACTION_CANCEL:
                // The system took the gesture, so the clip is always dropped.
                finishRecord(true);
                break;
        }
        // Consuming DOWN keeps the MOVE, UP and CANCEL of the same gesture coming here.
        return true;
    }

    /**
     * setRecordImage must be called before the first press; both images are used here without a
     * check.
     */
    private void startRecord() {
        mAudioRecorder.ready();
        mAudioRecorder.start();
        mRecording = true;
        mCancel = false;
        mStartTime = System.currentTimeMillis();
        mLeftImage.setVisibility(View.VISIBLE);
        mRightImage.setVisibility(View.VISIBLE);
        mListener.recordbg(0);
        mListener.recordhint("手指上滑，取消发送");
        mHandler.post(mTicker);
    }

    private void finishRecord(boolean cancel) {
        // Guards against a second finish and against an UP with no recording started.
        if (!mRecording) {
            return;
        }
        mRecording = false;
        // The ticker stops before the recorder, so no tick reads a stopped recorder.
        mHandler.removeCallbacks(mTicker);
        mAudioRecorder.stop();
        mLeftImage.setVisibility(View.INVISIBLE);
        mRightImage.setVisibility(View.INVISIBLE);
        mListener.recordbg(1);
        mListener.recordhint("按住录音");
        if (cancel) {
            mAudioRecorder.deleteOldFile();
            mListener.recordCancel("已取消录音");
        } else if (System.currentTimeMillis() - mStartTime < MIN_MILLIS) {
            mAudioRecorder.deleteOldFile();
            mListener.recordfail("录音时间太短");
        } else {
            mListener.recordEnd(mAudioRecorder.getFilePath());
        }
    }
}
