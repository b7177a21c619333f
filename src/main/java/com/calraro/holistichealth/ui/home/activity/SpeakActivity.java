/*
 * Lets a user write a text post with at most one picture and one voice recording, either as a new
 * post or as an edit of an existing comment passed in as JSON. Chosen media are held as local
 * paths. On submit, SpeakModel uploads the picture and then the audio, and its upload observers
 * chain one upload to the next until every chosen file has a server path, after which the post or
 * the update is sent. Playback of the recording goes through a bound MusicService, whose state
 * listener keeps the play icon in step. The theme value stored under "schemaColor" picks between
 * the blue set of colours and drawables and the default set.
 */
package com.calraro.holistichealth.ui.home.activity;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.android.base_ls_library.utils.GlideUtils;
import com.android.base_ls_library.utils.StringUtil;
import com.calraro.holistichealth.R;
import com.calraro.holistichealth.base.BaseActivity;
import com.calraro.holistichealth.base.UserConfig;
import com.calraro.holistichealth.bean.CommentInfoBean;
import com.calraro.holistichealth.dialog.BaseDialog;
import com.calraro.holistichealth.service.Music;
import com.calraro.holistichealth.service.MusicService;
import com.calraro.holistichealth.ui.home.viewmodel.SpeakModel;
import com.calraro.holistichealth.uilts.AudioRecorder;
import com.calraro.holistichealth.uilts.PictureMytoUilts;
import com.calraro.holistichealth.uilts.RangerEvent;
import com.calraro.holistichealth.uilts.RecordButton;
import com.calraro.holistichealth.uilts.ToastUtils;
import com.calraro.holistichealth.widget.CornersLinearLayout;
import com.calraro.holistichealth.widget.ShapeButton;
import com.google.gson.Gson;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.luck.picture.lib.entity.LocalMedia;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

//发言
public class SpeakActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout mLayoutPictures;
    private CornersLinearLayout layout_play_audio;
    private ImageView mImgAudioDelete;
    private CornersLinearLayout mLayoutAddAudio;
    private ImageView mImgPlayState;
    private LinearLayout mLayoutAudio;
    private TextView mTvAudioDuration;
    private ShapeButton mSubmit;
    private EditText mEditConent;
    private SpeakModel mSpeakModel;
    private BaseDialog mBaseDialog;
    private BaseDialog mImgDialog;
    private ImageView mSelectImage;
    private CornersLinearLayout mLayoutPlayAudio;
    private BaseDialog mAudioDialog;
    private Intent mServiceintent;
    /**
     * Recording length as formatted by recordtime, e.g. "3.3". It is shown in the audio chip when
     * a recording ends and reset to "0" when the recording is deleted.
     */
    private String duration = "0";
    /**
     * Local path of the recording to play and upload. In edit mode it starts as the saved audio
     * URL, so it equals the server path until the recording is replaced.
     */
    private String AudioFilePath = "";
    /**
     * Path of the chosen picture, or blank for none. Blank makes the image button open the picker
     * instead of the delete prompt. In edit mode it starts as the saved picture.
     */
    private String mRealPath = "";
    private String mNetaduioPath = "";   //请求接口获取的文件路径
    /**
     * Server path of the picture as written into the request JSON. It is blank while a newly
     * chosen picture still needs uploading.
     */
    private String mNetimagePath = "";
    /**
     * Ids from the launching intent, 0 when the extra is absent, copied as they are into the
     * request JSON.
     */
    private int mColumnId;
    private int mType;
    private int mTypeId;
    private int mBeUserId;
    /**
     * Assigned in onServiceConnected, so it stays null until the service has connected.
     */
    private MusicService.MusicServiceBinder serviceBinder;
    /**
     * Kept so that onDestroy can unregister the same listener that was registered.
     */
    private MusicService.OnStateChangeListenr mStateListener;
    private int mExtrTag;  //0为默认 1为修改
    /**
     * The comment being edited, parsed from the "data" extra only when mExtrTag is 1. It is
     * updated and posted on the event bus after a successful save.
     */
    private CommentInfoBean mData;
    private String mSchemaColor;


    @Override
    protected int getLayoutRes() {
        return R.layout.activity_speak;
    }

    @Override
    protected void initView() {
        mCommonTitleView.setTitle("发言");
        mLayoutPictures = findViewById(R.id.layout_pictures);
        layout_play_audio = findViewById(R.id.layout_play_audio);
        mImgAudioDelete = findViewById(R.id.img_audio_delete);
        mLayoutAddAudio = findViewById(R.id.layout_add_audio);
        mImgPlayState = findViewById(R.id.img_play_state);
        mLayoutAudio = findViewById(R.id.layout_audio);
        mTvAudioDuration = findViewById(R.id.tv_audio_duration);
        mSubmit = findViewById(R.id.submit);
        mEditConent = findViewById(R.id.et_content);
        mSelectImage = findViewById(R.id.select_image);

        layout_play_audio.setOnClickListener(this);
        mLayoutAddAudio.setOnClickListener(this);
        mImgAudioDelete.setOnClickListener(this);
        mSelectImage.setOnClickListener(this);
        mLayoutPictures.setOnClickListener(this);
        mSubmit.setOnClickListener(this);
        // The service stays bound for the screen's lifetime and is unbound in onDestroy.
        // BIND_AUTO_CREATE creates it if needed, and playback works only after onServiceConnected
        // has stored the binder.
        mServiceintent = new Intent(this, MusicService.class);
        bindService(mServiceintent, mServiceConnection, BIND_AUTO_CREATE);
        // One picture-source dialog is reused by every showimgDialog call and is closed by
        // setImage.
        mImgDialog = new BaseDialog(this, R.style.DialogTheme);

    }

    @Override
    protected void initData() {
        mSpeakModel = (SpeakModel) getActivityScopeViewModel(SpeakModel.class);
        mColumnId = getIntent().getIntExtra("columnId", 0);
        mType = getIntent().getIntExtra("type", 0);
        mTypeId = getIntent().getIntExtra("typeId", 0);
        mBeUserId = getIntent().getIntExtra("userid", 0);
        mExtrTag = getIntent().getIntExtra("myTag", 0);
        String data = getIntent().getStringExtra("data");
        // In edit mode the local and server paths both start equal to the saved values. This lets
        // up() tell by comparison whether the user replaced a file, so unchanged files are not
        // uploaded again.
        if (mExtrTag == 1) {
            mData = new Gson().fromJson(data, CommentInfoBean.class);
            AudioFilePath = mData.getAudio();
            mRealPath = mData.getPicture();
            mNetaduioPath = mData.getAudio();
            mNetimagePath = mData.getPicture();
            mEditConent.setText(mData.getContent());
            // isVisibility is a toggle, so this single call flips the audio chip and the add-audio
            // button once to show the existing recording.
            if (!StringUtil.isBlank(AudioFilePath)) {
                isVisibility();
            }
            if (!StringUtil.isBlank(mData.getPicture())) {
                setImage(mData.getPicture());
            }
        }
        // Confirmation shown when the image button is tapped while a picture is set. Confirming
        // clears both the local and the server picture path, so the next save sends an empty
        // picture.
        mBaseDialog = new BaseDialog(this, R.style.DialogTheme).setDialogView(R.layout.dialog_hint).setGravity(Gravity.CENTER)
                .setGetInitView(new BaseDialog.getInitView() {
                    @Override
                    public void initView() {
                        TextView title = mBaseDialog.findViewById(R.id.dialog_title);
                        TextView dialog_cancel = mBaseDialog.findViewById(R.id.dialog_cancel);
                        TextView dialog_confirm = mBaseDialog.findViewById(R.id.dialog_confirm);
                        title.setText("是否删除照片");
                        dialog_cancel.setText("取消");
                        dialog_confirm.setText("确定");
                        dialog_cancel.setOnClickListener(view -> mBaseDialog.dismiss());
                        dialog_confirm.setOnClickListener(view -> {
                            mRealPath = "";
                            mNetimagePath = "";
                            mSelectImage.setImageResource(R.drawable.ic_add_image);
                            mBaseDialog.dismiss();
                        });
                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_audio_delete:
                intPlayState();
                break;
            case R.id.layout_play_audio:
                getAudioState();
                break;
            case R.id.layout_add_audio:
                showAudioDialog();
                break;
            // A blank mRealPath means no picture has been chosen, so the tap opens the picker;
            // otherwise it asks whether to delete the current picture.
            case R.id.select_image:
                if (StringUtil.isBlank(mRealPath)) {
                    showimgDialog();
                } else {
                    mBaseDialog.show();
                }
                break;
            case R.id.submit:
                up();
                break;
        }
    }

    @Override
    protected void initOnClikListener() {
        super.initOnClikListener();
        // Any request failure ends the loading state started in up() and shows the server message.
        // The chosen files and the paths already uploaded are not cleared here.
        mSpeakModel.failLiveData.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String message) {
                hideloading();
                ToastUtils.Toast(message);
            }
        });

        // Observed once here, so each upload result is handled once however often submit is
        // tapped. The observers decide what to do next by checking which network path is still
        // blank.
        mSpeakModel.aduioLiveData.observe(this, path -> {
            mNetaduioPath = path;
            // Worked case for a new post with both files: up() uploads the picture, the image
            // observer sees the audio still unsent and uploads it, and this observer then finds
            // mNetimagePath set and saves.
            if (!StringUtil.isBlank(mRealPath) && StringUtil.isBlank(mNetimagePath)) {
                mSpeakModel.upLoadimg(mRealPath);
            } else {
                if (mExtrTag == 1) {
                    commentUpDate();
                } else {
                    submit();
                }
            }
        });

        mSpeakModel.imgLiveData.observe(this, path -> {
            mNetimagePath = path;
            // In edit mode with a saved recording, mNetaduioPath already holds its URL, so only
            // the picture is uploaded before the save.
            if (!StringUtil.isBlank(AudioFilePath) && StringUtil.isBlank(mNetaduioPath)) {
                mSpeakModel.upaduioimg(AudioFilePath);
            } else {
                if (mExtrTag == 1) {
                    commentUpDate();
                } else {
                    submit();
                }
            }
        });

        // succeedLiveData answers both saves: commentUpDate in edit mode, submit otherwise.
        mSpeakModel.succeedLiveData.observe(this, s -> {
            hideloading();
            if (mExtrTag == 1) {
                ToastUtils.Toast("修改成功");
                // The local copy is refreshed with what was just saved, including the current
                // user's id, and sent on the event bus so a listening screen can show the change.
                mData.setContent(mEditConent.getText().toString().trim());
                mData.setPicture(mNetimagePath);
                mData.setAudio(mNetaduioPath);
                mData.setUserId(UserConfig.getUserinfo().getId());
                RangerEvent.getInstance().getEventBus().post(RangerEvent.CommentlistdetailsActivity.obtain("1", mData));
            } else {
                ToastUtils.Toast("发言成功");
            }
            finish();
        });
    }

    //上传
    private void up() {
        showloading();
        if (mExtrTag == 1) { //如果是修改状态
            // Edit mode compares each local path with the saved value, and a path that differs is
            // a new local file that must be uploaded, picture first. Example: if only the
            // recording was replaced, the picture check fails and upaduioimg runs, and its result
            // then reaches the audio observer. If neither changed, the update is sent with the
            // existing server paths.
            if (!StringUtil.isBlank(mRealPath) && !mRealPath.equals(mData.getPicture())) {
                mSpeakModel.upLoadimg(mRealPath);
            } else if (!StringUtil.isBlank(AudioFilePath) && !AudioFilePath.equals(mData.getAudio())) {
                mSpeakModel.upaduioimg(AudioFilePath);
            } else {
                commentUpDate();
            }
        } else {
            // A new post uploads the picture first if there is one, and the image observer then
            // handles the audio. With neither file, the post is sent at once with empty media
            // paths.
            if (!StringUtil.isBlank(mRealPath)) {
                mSpeakModel.upLoadimg(mRealPath);
            } else if (!StringUtil.isBlank(AudioFilePath)) {
                mSpeakModel.upaduioimg(AudioFilePath);
            } else {
                submit();
            }
        }
    }

    private void commentUpDate() {
        // The body is built by hand. Only the text goes through Gson, so quotes and backslashes in
        // it are escaped, after line breaks are stripped: typed lines "a" and "b" become "ab". The
        // paths and the id are inserted as they are.
        String content = "{\n" +
                "  \"audio\": \"" + mNetaduioPath + "\",\n" +
                "  \"content\": " + new Gson().toJson(mEditConent.getText().toString().replaceAll("\n", "")) + ",\n" +
                "  \"id\": " + mTypeId + ",\n" +
                "  \"picture\": \"" + mNetimagePath + "\"\n" +
                "}";
        mSpeakModel.commentupdate(content);
    }

    private void submit() {

        // The display name falls back to the user name when the nickname is blank.
        String nickName;
        if (!StringUtil.isBlank(UserConfig.getUserinfo().getNickName())) {
            nickName = UserConfig.getUserinfo().getNickName();
        } else {
            nickName = UserConfig.getUserinfo().getUserName();
        }
        Log.e(TAG, "mNetaduioPath: " + mNetaduioPath);
        Log.e(TAG, "mNetimagePath: " + mNetimagePath);
        // Same hand-built JSON as commentUpDate, plus the intent ids and the user's icon and name.
        // Only content and nickName go through Gson for escaping.
        String content = "{\n" +
                "  \"audio\": \"" + mNetaduioPath + "\",\n" +
                "  \"beUserId\": " + mBeUserId + ",\n" +
                "  \"columnId\": " + mColumnId + ",\n" +
                "  \"content\": " + new Gson().toJson(mEditConent.getText().toString().replaceAll("\n", "")) + ",\n" +
                "  \"icon\": \"" + UserConfig.getUserinfo().getIcon() + "\",\n" +
                "  \"nickName\": " + new Gson().toJson(nickName) + ",\n" +
                "  \"picture\": \"" + mNetimagePath + "\",\n" +
                "  \"type\": " + mType + ",\n" +
                "  \"typeId\":" + mTypeId + "\n" +
                "}";
        mSpeakModel.commentaddComment(content);
    }


    //选择图片
    private void showimgDialog() {
        // The view is inflated again on each call, so the listeners below are attached to fresh
        // views.
        mImgDialog.setDialogView(LayoutInflater.from(this).inflate(R.layout.user_select_img_layout, null));
        mImgDialog.setGetViewmonitor(view -> {
            TextView photograph = view.findViewById(R.id.photograph);
            TextView cancle = view.findViewById(R.id.cancle);
            TextView select_img = view.findViewById(R.id.select_img);
            PictureMytoUilts pictureMytoUilts = new PictureMytoUilts();
            photograph.setOnClickListener(v -> {
                pictureMytoUilts.getPhotograph(this, this, result -> {
                    // Only the first selected item is used. setImage shows it and closes this
                    // dialog.
                    mRealPath = result.get(0).getRealPath();
                    setImage(mRealPath);
                });
            });
            cancle.setOnClickListener(v -> mImgDialog.dismiss());
            select_img.setOnClickListener(v -> {
                pictureMytoUilts.getMapDepot(this, this, new PictureMytoUilts.Imagemonitor() {
                    @Override
                    public void image(ArrayList<LocalMedia> result) {
                        mRealPath = result.get(0).getRealPath();
                        setImage(mRealPath);
                    }
                });
            });
        });
        mImgDialog.show();
    }

    private void setImage(String path) {
        mSelectImage.setVisibility(View.VISIBLE);
        // Glide loads either a local file path or a saved URL into the image button, with
        // icon_default passed as the default drawable.
        GlideUtils.setRoundCornerImage(this, path, mSelectImage, 2, R.drawable.icon_default);
        mImgDialog.dismiss();
    }

    //删除录音并重置播放状态
    private void intPlayState() {
        // isVisibility is a toggle, so each delete flips the chip and the add-audio button once,
        // reversing the flip made when the recording was added.
        isVisibility();
        AudioFilePath = "";
        // The uploaded path goes with the recording, so a save sends no audio or the next one's.
        mNetaduioPath = "";
        duration = "0";
        mImgPlayState.setImageResource(R.drawable.ic_speak_audio_play);
        // serviceBinder is set only after the service connects. Before that nothing plays.
        if (serviceBinder != null && serviceBinder.isPlaying()){
            serviceBinder.stopPlayMusic();
        }
    }

    //对播放状态进行判断 并更改
    private void getAudioState() {
        if (StringUtil.isBlank(AudioFilePath)) {
            return;
        }
        Log.e(TAG, "getAudioState: " + serviceBinder.isPlaying());
        // If the service's last track is the current file, this toggles play or pause on it.
        // Otherwise (none yet, a deleted recording or another screen's clip) the current file is
        // queued, and that is expected to start playback.
        List<Music> playList = serviceBinder.getPlayingList();
        if (playList.size() > 0 && AudioFilePath.equals(playList.get(playList.size() - 1).getSongUrl())) {
            serviceBinder.playOrPause();
        } else {
            serviceBinder.addPlayList(new Music(AudioFilePath));
        }
        // The icon is set from the state right after the call. The service listener's onPlay and
        // onPause may set it again when playback actually changes.
        if (serviceBinder.isPlaying()) {
            mImgPlayState.setImageResource(R.drawable.ic_speak_stop_playing);
        } else {
            mImgPlayState.setImageResource(R.drawable.ic_speak_audio_play);
        }
    }

    //显示音频录制界面
    private void showAudioDialog() {
        // A new dialog is built on every tap, so nothing from an earlier recording dialog is
        // reused.
        mAudioDialog = new BaseDialog(this, R.style.DialogTheme);
        mAudioDialog.setDialogView(LayoutInflater.from(this).inflate(R.layout.speak_auido_dialog, null))
                .setStatusBarColor(R.color.black).setGetViewmonitor(new BaseDialog.getViewmonitor() {
            @Override
            public void getDialog(View view) {
                RecordButton recordButton = view.findViewById(R.id.recordButton);
                TextView time = view.findViewById(R.id.time);
                TextView audio_hint = view.findViewById(R.id.audio_hint);
                ImageView img_aduio_left = view.findViewById(R.id.img_aduio_left);
                ImageView img_aduio_rigth = view.findViewById(R.id.img_aduio_rigth);
                String schemaColor = UserConfig.getString("schemaColor");
                // With no stored scheme value, the record button keeps its layout background.
                if (!StringUtil.isBlank(schemaColor)) {
                    if (schemaColor.equals("blue")) {
                        recordButton.setBackground(getResources().getDrawable(R.drawable.ic_blue_speak_record));
                    }else{
                        recordButton.setBackground(getResources().getDrawable(R.drawable.ic_speak_no_record));
                    }
                }
                // Storage and microphone permissions are requested each time the dialog opens. The
                // recorder and its listener are attached only when all permissions are granted, so
                // a partial grant leaves the button without a recorder.
                XXPermissions.with(getBaseActvtity())
                        .permission("android.permission.MANAGE_EXTERNAL_STORAGE")
                        .permission("android.permission.RECORD_AUDIO")
                        .request(new OnPermissionCallback() {
                            @Override
                            public void onGranted(List<String> permissions, boolean all) {
                                if (all) {
                                    recordButton.setAudioRecord(new AudioRecorder());
                                    recordButton.setRecordImage(img_aduio_left, img_aduio_rigth);
                                    recordButton.setRecordListener(new RecordButton.RecordListener() {
                                        @Override
                                        public void recordEnd(String recordedPath) {
                                            // The duration last reported by recordtime is shown
                                            // along with the new path, and the toggle reveals the
                                            // audio chip.
                                            AudioFilePath = recordedPath;
                                            Log.e(TAG, "AudioFilePath: " + recordedPath);
                                            mTvAudioDuration.setText("'" + duration + "'");
                                            isVisibility();
                                            mAudioDialog.dismiss();
                                        }

                                        @Override
                                        public void recordCancel(String hint) {
                                            ToastUtils.Toast(hint);
                                            mAudioDialog.dismiss();
                                        }

                                        @Override
                                        public void recordfail(String hint) {
                                            // A failed recording resets the shown length but
                                            // leaves the dialog open and AudioFilePath unchanged.
                                            mTvAudioDuration.setText("'0.0'");
                                        }

                                        @Override
                                        public void recordtime(float recodeTime) {
                                            // Formats the value to one decimal place, e.g. 3.27f
                                            // becomes "3.3". duration is overwritten on every
                                            // tick, so recordEnd shows the last value.
                                            DecimalFormat decimalFormat = new DecimalFormat("0.0");
                                            String seconds = decimalFormat.format(recodeTime);
                                            duration = seconds;
                                            time.setText(seconds);
                                        }

                                        @Override
                                        public void recordhint(String recordhint) {
                                            audio_hint.setText(recordhint);
                                        }

                                        @Override
                                        public void recordbg(int tag) {
                                            // tag 0 and any other tag pick the two states of the
                                            // button's drawable. The blue scheme has its own pair,
                                            // and any other or blank scheme uses the default pair.
                                            String schemaColor = UserConfig.getString("schemaColor");
                                            if (!StringUtil.isBlank(schemaColor)) {
                                                if (schemaColor.equals("blue")) {
                                                    if (tag == 0) {
                                                        recordButton.setBackground(getResources().getDrawable(R.drawable.ic_blue_speak_no_record));
                                                    } else {
                                                        recordButton.setBackground(getResources().getDrawable(R.drawable.ic_blue_speak_record));
                                                    }
                                                } else {
                                                    if (tag == 0) {
                                                        recordButton.setBackground(getResources().getDrawable(R.drawable.ic_speak_record));
                                                    } else {
                                                        recordButton.setBackground(getResources().getDrawable(R.drawable.ic_speak_no_record));
                                                    }
                                                }
                                            } else {
                                                if (tag == 0) {
                                                    recordButton.setBackground(getResources().getDrawable(R.drawable.ic_speak_record));
                                                } else {
                                                    recordButton.setBackground(getResources().getDrawable(R.drawable.ic_speak_no_record));
                                                }
                                            }
                                        }
                                    });
                                }
                            }
                        });
            }
        }).baseDialogShow();
    }

    //控制一些控件的显示隐藏
    private void isVisibility() {
        // The audio chip and the add-audio button are always shown opposite each other. The result
        // depends on the current state, so each change must call this exactly once.
        if (mLayoutAudio.getVisibility() == View.VISIBLE) {
            mLayoutAudio.setVisibility(View.GONE);
            mLayoutAddAudio.setVisibility(View.VISIBLE);
        } else {
            mLayoutAudio.setVisibility(View.VISIBLE);
            mLayoutAddAudio.setVisibility(View.GONE);
        }
    }

    /**
     * Connection for the MusicService bound in initView. The binder can be used only from
     * onServiceConnected onwards.
     */
    private ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // 取得MusicService的MusicServiceBinder对象，
            // 通过这个对象在Activity中直接调用Service的方法，控制音乐播放
            serviceBinder = (MusicService.MusicServiceBinder) service;

            //注册音乐播放状态监听器
            serviceBinder.registerOnStateChangeListener(mStateListener = new MusicService.OnStateChangeListenr() {
                @Override
                public void onPlayProgressChange(long played, long duration) {

                }

                @Override
                public void onPlay(Music item) {
                    Log.e(TAG, "playMusicItem: onPlay");
                    //设置暂停按钮
                    mImgPlayState.setImageResource(R.drawable.ic_speak_stop_playing);
                }

                @Override
                public void onPause() {
                    Log.e(TAG, "playMusicItem: onPause");
                    //设置播放按钮
                    mImgPlayState.setImageResource(R.drawable.ic_speak_audio_play);
                }
            });
            // The play mode is set once for each connection.
            serviceBinder.setPlayMode(4415);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Reading the scheme on every resume picks up a value changed while this screen was in the
        // background. A blank value keeps the layout colours.
        String schemaColor = UserConfig.getString("schemaColor");
        if (!StringUtil.isBlank(schemaColor)) {
            if (schemaColor.equals("blue")) {
                mSubmit.setBackgroundColor(getResources().getColor(R.color.color_blue));
                layout_play_audio.setBackgroundColor(getResources().getColor(R.color.color_blue));
            } else {
                mSubmit.setBackgroundColor(getResources().getColor(R.color.color_00CE9F));
                layout_play_audio.setBackgroundColor(getResources().getColor(R.color.color_00CE9F));
            }
        }
    }

    @Override
    protected void onPause() {
        // Pausing the activity pauses playback through the same toggle used by the play button,
        // which keeps the icon in step. Before the service connects, nothing plays.
        if (serviceBinder != null && serviceBinder.isPlaying()){
            getAudioState();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // the listener and the binding taken in initView go with the screen
        if (serviceBinder != null) {
            serviceBinder.unregisterOnStateChangeListener(mStateListener);
        }
        // Pairs with the bindService call in initView.
        unbindService(mServiceConnection);
        super.onDestroy();
    }
}
