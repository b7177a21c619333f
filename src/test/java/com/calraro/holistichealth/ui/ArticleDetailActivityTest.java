/*
 * Opens the article detail screen with an id and a type extra, as a list item would. For an
 * article (type 3) it checks that the title bar, text rows and web view are filled and the video
 * player is hidden. For a video (type 2) it checks that the player is shown, its URI is built from
 * the backend base, and playback has started. `open` treats the screen as ready once the title bar
 * has non-empty text.
 */
package com.calraro.holistichealth.ui;

import static com.calraro.holistichealth.AppTestSupport.text;
import static com.calraro.holistichealth.AppTestSupport.titleBar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.VideoView;

import com.calraro.holistichealth.AppTestSupport;
import com.calraro.holistichealth.R;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class ArticleDetailActivityTest {

    /** Opened as the participation list opens an item: its id and type (2 video, 3 article). */
    private static ArticleDetailActivity open(int id, int type) {
        ArticleDetailActivity a = Robolectric.buildActivity(ArticleDetailActivity.class,
                new Intent().putExtra("id", id).putExtra("type", type)).setup().get();
        // The title is filled in asynchronously, so reading views before this wait would find
        // empty text.
        AppTestSupport.await(() -> titleBar(a).title.getText().length() > 0);
        return a;
    }

    @Test
    public void showsAnArticleWithItsRowsAndAVideoInThePlayer() {
        String base = AppTestSupport.backend();
        ArticleDetailActivity article = open(101, 3);
        View page = article.getWindow().getDecorView();
        assertEquals("春季如何预防过敏", titleBar(article).title.getText().toString());
        assertEquals("春季如何预防过敏", text(page, R.id.article_title));
        // Accepts a read count between 120 and 199, for example "125阅读量", rather than one exact
        // number.
        assertTrue(text(page, R.id.num), text(page, R.id.num).matches("1[2-9][0-9]阅读量"));
        assertEquals("健康编辑部", text(page, R.id.authorName));
        assertEquals("来源：全息健康", text(page, R.id.hasAuthorSource));
        assertEquals(View.VISIBLE, article.findViewById(R.id.layout1).getVisibility());
        assertTrue(shadowOf((WebView) article.findViewById(R.id.web)).getLastLoadDataWithBaseURL().data
                .startsWith("<p>春季如何预防过敏：本文介绍"));
        assertEquals(View.GONE, article.findViewById(R.id.videoPlayer).getVisibility());

        ArticleDetailActivity video = open(301, 2);
        assertEquals("八段锦完整教学", titleBar(video).title.getText().toString());
        StandardGSYVideoPlayer player = video.findViewById(R.id.videoPlayer);
        assertEquals(View.VISIBLE, player.getVisibility());
        // The player's first child is read as the platform VideoView, whose Robolectric shadow
        // records the URI it was given and its playback state.
        ShadowVideoView shown = shadowOf((VideoView) player.getChildAt(0));
        // The expected URI is the backend base string followed by media/video/, the id (301 here)
        // and .mp4.
        assertEquals(base + "media/video/301.mp4", shown.getVideoURIString());
        assertEquals(ShadowVideoView.START, shown.getCurrentVideoState());
    }
}
