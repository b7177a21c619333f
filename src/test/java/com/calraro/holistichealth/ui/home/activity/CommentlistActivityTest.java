/*
 * Covers the comment list opened for one case: paging ten at a time, playing a comment's audio
 * through the bound MusicService, the comparison and source explanation dialogs, and the reply and
 * detail screens a row opens. open() registers a playable clip, binds the service and builds the
 * screen, and keeps the controller, list and refresh layout in fields. The helpers read the row
 * count and the footer's text. The second test seeds comments of its own to check page boundaries,
 * a pull that starts over, a short page and an empty case.
 */
package com.calraro.holistichealth.ui.home.activity;

import static com.calraro.holistichealth.ui.home.HomeTestSupport.imageRes;
import static com.calraro.holistichealth.ui.home.HomeTestSupport.musicService;
import static com.calraro.holistichealth.AppTestSupport.row;
import static com.calraro.holistichealth.ui.home.HomeTestSupport.shownExplanation;
import static com.calraro.holistichealth.AppTestSupport.text;
import static com.calraro.holistichealth.AppTestSupport.titleBar;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calraro.holistichealth.AppTestSupport;
import com.calraro.holistichealth.R;
import com.calraro.holistichealth.base.UserConfig;
import com.calraro.holistichealth.bean.CommentInfoBean;
import com.calraro.holistichealth.net.HttpUtils;
import com.calraro.holistichealth.net.JsonUtils;
import com.calraro.holistichealth.service.MusicService;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.Serializable;

@RunWith(RobolectricTestRunner.class)
public class CommentlistActivityTest {

    /**
     * The controller is kept so that tests can pause, resume and destroy the screen.
     */
    private ActivityController<CommentlistActivity> screen;
    private CommentlistActivity activity;
    private RecyclerView list;
    private SmartRefreshLayout refresh;

    /**
     * Opened as a case's comment button opens it (HomeItmeInfoActivity): column, type 1, case id;
     * returns the player the screen binds.
     */
    private MusicService.MusicServiceBinder open(int caseId) {
        // backend() returns the server's base URL, and the clip at that URL is made playable
        // before the service is bound.
        MusicService.MusicServiceBinder player = musicService(AppTestSupport.backend() + "media/audio/comment-1.wav");
        // The cast picks the Serializable overload of putExtra, so columnId is stored as a boxed
        // Integer rather than through the int overload.
        Intent intent = new Intent().putExtra("columnId", (Serializable) 111).putExtra("type", 1).putExtra("typeId", caseId);
        // setup() runs the activity through create, start and resume, so the list begins loading
        // at once.
        screen = Robolectric.buildActivity(CommentlistActivity.class, intent).setup();
        activity = screen.get();
        list = activity.findViewById(R.id.recycler);
        refresh = activity.findViewById(R.id.smartRefreshLayout);
        return player;
    }

    private int rows() {
        return list.getAdapter().getItemCount();
    }

    /**
     * Child 1 of the refresh layout is the footer, whose text tells whether more pages remain.
     */
    private String footer() {
        return ((TextView) refresh.getChildAt(1)).getText().toString();
    }

    @Test
    public void listsCommentsPlaysTheirAudioShowsTheirDialogsAndOpensReplyAndDetail() {
        MusicService.MusicServiceBinder player = open(1001);
        assertEquals("评论列表", titleBar(activity).title.getText().toString());
        AppTestSupport.await(() -> rows() == 10);
        // autoLoadMore returns false once no more data can be loaded, which ends the loop; each
        // pass waits for new rows or the no-more footer.
        while (refresh.autoLoadMore()) { // scrolled to the end until the last page
            int shown = rows();
            AppTestSupport.await(() -> rows() > shown || footer().equals("没有更多数据了"));
        }
        int last = rows() - 1; // newest first: the first seed comment comes last
        View oldest = row(list, last);
        assertEquals("坚持低盐饮食三个月，血压确实下来了。", text(oldest, R.id.tv_comment));
        assertEquals(View.VISIBLE, oldest.findViewById(R.id.audio).getVisibility());
        // Tapping the audio area starts the bound player on that row's clip.
        oldest.findViewById(R.id.audio).performClick();
        assertTrue(player.isPlaying());
        // While the clip plays, the row shows the stop icon; a second tap stops it and brings back
        // the play icon.
        assertEquals(R.drawable.ic_speak_stop_playing, imageRes(row(list, last).findViewById(R.id.img_play_state)));
        row(list, last).findViewById(R.id.audio).performClick();
        assertFalse(player.isPlaying());
        assertEquals(R.drawable.ic_speak_audio_play, imageRes(row(list, last).findViewById(R.id.img_play_state)));

        // The comparison and source buttons each open an explanation dialog; shownExplanation
        // returns its name and the HTML loaded into its WebView.
        row(list, 0).findViewById(R.id.buttonbd).performClick();
        assertArrayEquals(new String[]{"比对", "<p>比对：正常血压收缩压&lt;140mmHg、舒张压&lt;90mmHg；王先生干预前高于标准。</p>"}, shownExplanation());
        row(list, 0).findViewById(R.id.buttoncc).performClick();
        assertArrayEquals(new String[]{"出处", "<p>出处：《中国高血压防治指南》。</p>"}, shownExplanation());

        row(list, last).findViewById(R.id.buttonspeak).performClick();
        // A reply is a comment of type 2 on comment 1, so typeId carries the comment's id and
        // userid its author.
        Intent reply = shadowOf(activity).getNextStartedActivity();
        assertEquals(SpeakActivity.class.getName(), reply.getComponent().getClassName());
        assertEquals(111, reply.getIntExtra("columnId", 0));
        assertEquals(2, reply.getIntExtra("type", 0));
        assertEquals(1, reply.getIntExtra("typeId", 0));
        assertEquals(1, reply.getIntExtra("userid", 0));
        // while it plays, another row's reply button opens the reply screen: the clip stops on its own row
        row(list, last).findViewById(R.id.audio).performClick();
        row(list, 0).findViewById(R.id.buttonspeak).performClick();
        // Pausing and resuming stands for going to the reply screen and coming back.
        screen.pause().resume();
        assertEquals("坚持低盐饮食三个月，血压确实下来了。", text(row(list, last), R.id.tv_comment));
        assertEquals(R.drawable.ic_speak_audio_play, imageRes(row(list, last).findViewById(R.id.img_play_state)));
        // The reply intent is drained so that the next read gets the detail screen's intent.
        shadowOf(activity).getNextStartedActivity();

        row(list, last).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommentlistdetailsActivity.class.getName(), detail.getComponent().getClassName());
        // The detail screen receives the comment as Gson JSON, along with its id, author and
        // column.
        assertEquals("坚持低盐饮食三个月，血压确实下来了。", new Gson().fromJson(detail.getStringExtra("data"), CommentInfoBean.class).getContent());
        assertEquals(1, detail.getIntExtra("typeId", 0));
        assertEquals(1, detail.getIntExtra("userid", 0));
        assertEquals(111, detail.getIntExtra("columnId", 0));
        screen.destroy(); // closed: the player service is let go
        // After destroy no service connection remains bound in the application.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());
    }

    @Test
    public void commentsComeTenAPageUntilTheLastAndAPullStartsOver() throws Exception {
        // Posting comments needs a logged-in token.
        AppTestSupport.loginAs("13755500005");
        for (int i = 1; i <= 12; i++) { // case 1013 has no comments of its own
            // The twelve comments are posted in order, numbered 1 to 12.
            HttpUtils.getHttpUtils().commentaddComment(JsonUtils.toJson("{\"type\":1,\"typeId\":1013,\"content\":\"第" + i + "条\"}"),
                    UserConfig.getToken()).blockingFirst();
        }
        open(1013);
        // Ten rows fill the first page, so the footer still offers to load more.
        AppTestSupport.await(() -> rows() == 10);
        assertEquals("上拉加载更多", footer());
        assertTrue(refresh.autoLoadMore());
        // The second page holds the two remaining comments.
        AppTestSupport.await(() -> rows() == 12);
        // The list puts the newest first, so comment 1, posted first, sits last at index 11.
        assertEquals("第1条", text(row(list, 11), R.id.tv_comment));
        assertEquals("没有更多数据了", footer());
        assertFalse(refresh.autoLoadMore()); // the last page was reached
        // A pull reloads page 1 alone: back to ten rows with comment 12 at the top.
        refresh.autoRefresh();
        AppTestSupport.await(() -> rows() == 10);
        assertEquals("第12条", text(row(list, 0), R.id.tv_comment));
        assertTrue(refresh.autoLoadMore()); // page 2 again
        AppTestSupport.await(() -> rows() == 12);

        open(1004); // 2 comments: one short page
        AppTestSupport.await(() -> rows() == 2);
        assertEquals("没有更多数据了", footer());
        open(1003); // none: the empty view
        BaseQuickAdapter<?, ?> none = (BaseQuickAdapter<?, ?>) list.getAdapter();
        // The empty view is set once the empty result arrives, so the test waits for it before
        // checking no data.
        AppTestSupport.await(none::hasEmptyView);
        assertEquals(0, none.getData().size());
    }
}
