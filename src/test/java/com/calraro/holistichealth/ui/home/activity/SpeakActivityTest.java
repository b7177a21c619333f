/*
 * Drives SpeakActivity, where the user writes a comment with text, one picture and one recorded
 * clip, first as a new post on a case and then as an edit of that post. Pictures are fed in
 * through the picture selector's result listener. Recordings come from holding the record button,
 * and the test writes the clip's bytes itself. After each submit, the case's comment page is read
 * back from the backend. A player binder checks that recordings play and that a destroyed screen
 * takes no further player updates.
 */
package com.calraro.holistichealth.ui.home.activity;

import static com.calraro.holistichealth.ui.home.HomeTestSupport.imageRes;
import static com.calraro.holistichealth.ui.home.HomeTestSupport.musicService;
import static com.calraro.holistichealth.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.calraro.holistichealth.AppTestSupport;
import com.calraro.holistichealth.R;
import com.calraro.holistichealth.base.UserConfig;
import com.calraro.holistichealth.bean.CommentInfoBean;
import com.calraro.holistichealth.net.HttpUtils;
import com.calraro.holistichealth.net.JsonUtils;
import com.calraro.holistichealth.service.Music;
import com.calraro.holistichealth.service.MusicService;
import com.google.gson.Gson;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.utils.DoubleUtils;
import com.luck.picture.lib.entity.LocalMedia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SpeakActivityTest {

    /** The picture button, then the gallery, where the user picks the file. */
    private static void pickPicture(SpeakActivity speak, File picture) {
        // the selector takes no tap within 600 ms of its last one (kept from other tests)
        ReflectionHelpers.setStaticField(DoubleUtils.class, "lastClickTime", 0L);
        // A second of main-looper time also passes before the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // select_image opens a dialog, and its select_img option starts the selector. The pick is
        // then delivered by calling the selector's result listener with one LocalMedia whose real
        // path is the file.
        speak.findViewById(R.id.select_image).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.select_img).performClick();
        LocalMedia picked = new LocalMedia();
        picked.setRealPath(picture.getPath());
        ArrayList<LocalMedia> result = new ArrayList<>();
        result.add(picked);
        SelectorProviders.getInstance().getSelectorConfig().onResultCallListener.onResult(result);
    }

    /** Holds the record button (a clip under a second is refused); the microphone writes the file. */
    private static File record(SpeakActivity speak) throws Exception {
        speak.findViewById(R.id.layout_add_audio).performClick();
        Dialog recorder = ShadowDialog.getLatestDialog();
        View button = recorder.findViewById(R.id.recordButton);
        long down = SystemClock.uptimeMillis();
        // Down and up share one down time, so together they form a single press. The press is held
        // 1.5 s both in real time and on the main looper, which is past the one-second minimum.
        button.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        button.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        // A four-byte file is written at this path so the uploaded audio, whose stored name is
        // checked later, has content.
        File clip = new File(Environment.getExternalStorageDirectory(), "TestRecord/jiankangguanli_speak_audio.mp3");
        Files.write(clip.toPath(), new byte[]{1, 2, 3, 4});
        return clip;
    }

    @Test
    public void aCommentWithTextPictureAndRecordedAudioIsUploadedAndPosted() throws Exception {
        AppTestSupport.loginAs("13755500007");
        musicService();
        // Recording, storage and camera permissions are granted up front, so no permission request
        // stops the flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.MANAGE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // as a case's speak button opens it (HomeItmeInfoActivity): column, type 1, case id
        Intent intent = new Intent().putExtra("columnId", (Serializable) 221).putExtra("type", 1).putExtra("typeId", 1010);
        SpeakActivity speak = Robolectric.buildActivity(SpeakActivity.class, intent).setup().get();
        // an empty try first: the server refuses it, and the later post is still stored once
        speak.findViewById(R.id.submit).performClick();
        // The refusal comes back from the server as a toast, so it is awaited.
        AppTestSupport.await(() -> "发言内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) speak.findViewById(R.id.et_content)).setText("每月随访很有帮助。");

        File picture = new File(speak.getCacheDir(), "visit.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 40 by 40 PNG in the cache dir serves as the picture.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        pickPicture(speak, picture);
        // a second tap asks before the picture goes
        speak.findViewById(R.id.select_image).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("是否删除照片", text(confirm.getWindow().getDecorView(), R.id.dialog_title));
        confirm.findViewById(R.id.dialog_confirm).performClick();
        // Confirming the delete puts the add-image drawable back, so the next tap picks again
        // instead of asking.
        assertEquals(R.drawable.ic_add_image, imageRes(speak.findViewById(R.id.select_image)));
        pickPicture(speak, picture);

        File clip = record(speak);
        // A recorded clip replaces the add-audio button with the audio row.
        assertEquals(View.VISIBLE, speak.findViewById(R.id.layout_audio).getVisibility());
        assertEquals(View.GONE, speak.findViewById(R.id.layout_add_audio).getVisibility());

        speak.findViewById(R.id.submit).performClick();
        // Submit uploads both files and posts the comment, and the screen finishes before the
        // toast is checked.
        AppTestSupport.await(speak::isFinishing);
        assertEquals("发言成功", ShadowToast.getTextOfLatestToast());
        List<CommentInfoBean> stored = HttpUtils.getHttpUtils().getcommentPageList(JsonUtils.toJson(
                "{\"pageBO\":{\"page\":1,\"pageSize\":10},\"type\":1,\"typeId\":1010}"), UserConfig.getToken())
                .blockingFirst().getList();
        // Counts the comments on page one of case 1010 that carry this text.
        assertEquals(1, stored.stream().filter(c -> "每月随访很有帮助。".equals(c.getContent())).count());
        // Entry 0 is taken as the new post, so the list is expected newest first.
        CommentInfoBean posted = stored.get(0);
        assertEquals("每月随访很有帮助。", posted.getContent());
        // Stored picture and audio addresses end with the names of the uploaded files.
        assertTrue(posted.getPicture(), posted.getPicture().endsWith("/visit.png"));
        assertTrue(posted.getAudio(), posted.getAudio().endsWith("/jiankangguanli_speak_audio.mp3"));
        // left at once, before the player service connects
        Robolectric.buildActivity(SpeakActivity.class, intent).create().start().resume().pause();

        // edited as the detail screen's edit button opens it: its recording played, deleted and recorded
        // anew, the new one played, and the picture changed
        MusicService.MusicServiceBinder player = musicService(posted.getAudio(), clip.getPath());
        // The edit screen receives the post's id as typeId, myTag 1, and the whole post as JSON in
        // "data".
        ActivityController<SpeakActivity> editing = Robolectric.buildActivity(SpeakActivity.class, new Intent()
                .putExtra("typeId", posted.getId()).putExtra("myTag", 1).putExtra("data", new Gson().toJson(posted))).setup();
        SpeakActivity editor = editing.get();
        editor.findViewById(R.id.layout_play_audio).performClick();
        assertTrue(player.isPlaying());
        editor.findViewById(R.id.img_audio_delete).performClick();
        record(editor);
        editor.findViewById(R.id.layout_play_audio).performClick();
        List<Music> played = player.getPlayingList();
        // After the recording is deleted and made again, playing queues the local clip as the last
        // entry in the player's list.
        assertEquals(clip.getPath(), played.get(played.size() - 1).getSongUrl());
        editor.findViewById(R.id.select_image).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        File other = new File(speak.getCacheDir(), "visit2.png");
        // A copy under another name makes the changed stored path visible.
        Files.copy(picture.toPath(), other.toPath());
        pickPicture(editor, other);
        editor.findViewById(R.id.submit).performClick();
        AppTestSupport.await(editor::isFinishing);
        CommentInfoBean edited = HttpUtils.getHttpUtils().getcommentPageList(JsonUtils.toJson(
                "{\"pageBO\":{\"page\":1,\"pageSize\":10},\"type\":1,\"typeId\":1010}"), UserConfig.getToken())
                .blockingFirst().getList().stream().filter(c -> c.getId() == posted.getId()).findFirst().get();
        assertTrue(edited.getPicture(), edited.getPicture().endsWith("/visit2.png"));
        // A new upload gives a new audio address that still ends with the same file name.
        assertNotEquals(posted.getAudio(), edited.getAudio());
        assertTrue(edited.getAudio(), edited.getAudio().endsWith("/jiankangguanli_speak_audio.mp3"));
        editing.pause().stop().destroy(); // closed: the player no longer reports to it
        player.addPlayList(new Music(clip.getPath()));
        // A player update after destroy leaves the play-state icon on its play drawable.
        assertEquals(R.drawable.ic_speak_audio_play, imageRes(editor.findViewById(R.id.img_play_state)));
    }
}
