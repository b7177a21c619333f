/*
 * Covers the detail screen of one comment: a header row with the comment and its reply count,
 * reply rows paged ten at a time, a reply button, and an edit path that only the author's own view
 * offers. The comment arrives as Gson JSON in the intent, built here the way the list screen and
 * the user's own speeches pass it. The test opens a listed comment, a comment without replies and
 * the user's own rejected comment, checks the bound player service is released on destroy, and
 * edits the own comment through SpeakActivity. The list is checked on screen and also re-read from
 * the server.
 */
package com.calraro.holistichealth.ui.home.activity;

import static com.calraro.holistichealth.ui.home.HomeTestSupport.musicService;
import static com.calraro.holistichealth.AppTestSupport.row;
import static com.calraro.holistichealth.AppTestSupport.text;
import static com.calraro.holistichealth.AppTestSupport.titleBar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calraro.holistichealth.AppTestSupport;
import com.calraro.holistichealth.R;
import com.calraro.holistichealth.base.UserConfig;
import com.calraro.holistichealth.bean.CommentInfoBean;
import com.calraro.holistichealth.net.HttpUtils;
import com.calraro.holistichealth.net.JsonUtils;
import com.calraro.holistichealth.service.MusicService;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CommentlistdetailsActivityTest {

    /**
     * The JSON prefix is left unclosed: callers append their own fields and the closing brace. One
     * page of up to 100 holds every seeded comment.
     */
    private static final String PAGE = "{\"pageBO\":{\"page\":1,\"pageSize\":100}";

    /** The comment as the list (getcommentPageList) gives it. */
    private static CommentInfoBean listed(int caseId, int id) {
        // The case's comments are fetched in one page and filtered by id; get() throws if no
        // comment has that id.
        return HttpUtils.getHttpUtils().getcommentPageList(JsonUtils.toJson(PAGE + ",\"type\":1,\"typeId\":" + caseId + "}"),
                UserConfig.getToken()).blockingFirst().getList().stream().filter(c -> c.getId() == id).findFirst().get();
    }

    @Test
    public void showsTheCommentAndPagesOfRepliesRepliesAndEditsOnesOwn() throws Exception {
        // The returned base URL builds the clip's address, which is made playable before the
        // screen binds the player.
        String base = AppTestSupport.backend();
        MusicService.MusicServiceBinder player = musicService(base + "media/audio/comment-1.wav");
        // opened from the comment list as CommentlistActivity opens a row
        CommentInfoBean first = listed(1001, 1);
        // These extras match those the comment list hands on for a row: the comment JSON, its
        // type, its id, its author and its column.
        Intent fromList = new Intent().putExtra("data", new Gson().toJson(first)).putExtra("type", 1)
                .putExtra("typeId", first.getId()).putExtra("userid", first.getUserId()).putExtra("columnId", 111);
        CommentlistdetailsActivity detail = Robolectric.buildActivity(CommentlistdetailsActivity.class, fromList).setup().get();
        assertEquals("发言详情", titleBar(detail).title.getText().toString());
        RecyclerView list = detail.findViewById(R.id.recycler);
        // Row 0 is the comment itself as a header, followed here by its two replies.
        AppTestSupport.await(() -> list.getAdapter().getItemCount() == 3);
        View header = row(list, 0);
        assertEquals("张医生", text(header, R.id.tv_user_name));
        assertEquals("坚持低盐饮食三个月，血压确实下来了。", text(header, R.id.tv_comment));
        assertEquals("2条发言", text(header, R.id.num));
        assertEquals("坚持得很好，记得按时复查。", text(row(list, 1), R.id.tv_comment));
        header.findViewById(R.id.audio).performClick();
        assertTrue(player.isPlaying());
        // Without myTag the edit button stays hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.btn_next).getVisibility());
        header.findViewById(R.id.shape_speak).performClick();
        Intent reply = shadowOf(detail).getNextStartedActivity();
        assertEquals(SpeakActivity.class.getName(), reply.getComponent().getClassName());
        assertEquals(111, reply.getIntExtra("columnId", 0));
        assertEquals(2, reply.getIntExtra("type", 0));
        assertEquals(1, reply.getIntExtra("typeId", 0));
        assertEquals(1, reply.getIntExtra("userid", 0));
        // left at once, before the player service connects
        Robolectric.buildActivity(CommentlistdetailsActivity.class, fromList).create().start().resume().pause();

        // a comment without replies: a pull comes to an end
        CommentInfoBean quiet = listed(1001, 3);
        // Only the comment and its id are passed; the screen needs no type, author or column to
        // load replies.
        ActivityController<CommentlistdetailsActivity> quietScreen = Robolectric.buildActivity(CommentlistdetailsActivity.class,
                new Intent().putExtra("data", new Gson().toJson(quiet)).putExtra("typeId", quiet.getId())).setup();
        SmartRefreshLayout pull = quietScreen.get().findViewById(R.id.smartRefreshLayout);
        // autoRefresh returns true when the pull starts, and the header's return to its pull
        // prompt shows it has ended.
        assertTrue(pull.autoRefresh());
        AppTestSupport.await(() -> "下拉刷新".equals(((TextView) pull.getChildAt(0)).getText().toString()));
        // Other screens in this test are still bound, so the count before destroy is the baseline,
        // and destroy must drop exactly one connection.
        int bound = shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size();
        quietScreen.destroy(); // closed: the player service is let go
        assertEquals(bound - 1, shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().size());

        // one's own rejected comment, opened from "my speeches" (MySpeechInfoFragment), with 11 replies
        AppTestSupport.loginAs("13900000003");
        // The first of this user's own comments is the rejected one, with audit status 2.
        CommentInfoBean mine = HttpUtils.getHttpUtils().getUserCommentPageList(JsonUtils.toJson(PAGE + "}"), UserConfig.getToken())
                .blockingFirst().getList().get(0);
        assertEquals(2, mine.getAuditStatus());
        // Eleven replies are one more than a page of ten, so load-more is needed for the oldest.
        for (int i = 1; i <= 11; i++) {
            HttpUtils.getHttpUtils().commentaddComment(JsonUtils.toJson("{\"type\":2,\"typeId\":" + mine.getId()
                    + ",\"content\":\"补充" + i + "\"}"), UserConfig.getToken()).blockingFirst();
        }
        // myTag 1 marks the view as the author's own, which shows the edit button.
        Intent fromMine = new Intent().putExtra("data", new Gson().toJson(mine)).putExtra("type", 2)
                .putExtra("typeId", mine.getId()).putExtra("myTag", 1);
        ActivityController<CommentlistdetailsActivity> ownScreen = Robolectric.buildActivity(CommentlistdetailsActivity.class, fromMine).setup();
        CommentlistdetailsActivity own = ownScreen.get();
        RecyclerView replies = own.findViewById(R.id.recycler);
        // Eleven items: the header plus the first ten replies.
        AppTestSupport.await(() -> replies.getAdapter().getItemCount() == 11);
        assertEquals("11条发言", text(row(replies, 0), R.id.num));
        ((SmartRefreshLayout) own.findViewById(R.id.smartRefreshLayout)).autoLoadMore();
        // The second page adds the last reply, the oldest, at index 11.
        AppTestSupport.await(() -> replies.getAdapter().getItemCount() == 12);
        assertEquals("补充1", text(row(replies, 11), R.id.tv_comment));
        // a reply posted meanwhile: on return the list is the first page again, new reply first
        HttpUtils.getHttpUtils().commentaddComment(JsonUtils.toJson("{\"type\":2,\"typeId\":" + mine.getId()
                + ",\"content\":\"补充12\"}"), UserConfig.getToken()).blockingFirst();
        // Resuming reloads from page 1, so the list drops back to the header plus ten replies.
        ownScreen.pause().resume();
        // The header's count now includes the reply posted while the screen was paused.
        AppTestSupport.await(() -> "12条发言".equals(text(row(replies, 0), R.id.num)));
        assertEquals(11, replies.getAdapter().getItemCount());
        assertEquals("补充12", text(row(replies, 1), R.id.tv_comment));

        // The own comment has a picture, so the header shows it before the edit.
        assertEquals(View.VISIBLE, row(replies, 0).findViewById(R.id.image_conent).getVisibility());
        assertEquals(View.VISIBLE, own.findViewById(R.id.btn_next).getVisibility());
        own.findViewById(R.id.btn_next).performClick();
        // The edit intent carries myTag and the comment's id, which the speak screen uses to load
        // and update the comment.
        Intent edit = shadowOf(own).getNextStartedActivity();
        assertEquals(1, edit.getIntExtra("myTag", 0));
        assertEquals(mine.getId(), edit.getIntExtra("typeId", 0));
        SpeakActivity speak = Robolectric.buildActivity(SpeakActivity.class, edit).setup().get();
        EditText content = speak.findViewById(R.id.et_content);
        // The speak screen starts with the stored text of the comment being edited.
        assertEquals("脚上有伤口也不用管。", content.getText().toString());
        content.setText("脚上有伤口要及时就医。");
        speak.findViewById(R.id.select_image).performClick(); // the picture goes, after its confirm dialog
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        speak.findViewById(R.id.submit).performClick();
        // A successful update finishes the speak screen before its toast is read.
        AppTestSupport.await(speak::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        View updated = row(replies, 0); // the update event
        assertEquals("脚上有伤口要及时就医。", text(updated, R.id.tv_comment));
        // The picture was removed in the edit, so the header hides its image.
        assertEquals(View.GONE, updated.findViewById(R.id.image_conent).getVisibility());
        CommentInfoBean stored = HttpUtils.getHttpUtils().getUserCommentPageList(JsonUtils.toJson(PAGE + "}"),
                UserConfig.getToken()).blockingFirst().getList().stream().filter(c -> c.getId() == mine.getId()).findFirst().get();
        assertEquals("脚上有伤口要及时就医。", stored.getContent());
        // Read back from the server, the edited comment has the new text and an empty picture.
        assertEquals("", stored.getPicture());
    }
}
