/*
 * These Robolectric tests cover search from the entry screen, the results screen, the full lists
 * per type and the search inside a column, each driven as a user would. submit() enters words and
 * fires the keyboard's search action, next() takes and checks the next started intent, and count()
 * and highlighted() read what the lists show. history() reads the chips on a SearchActivity. Since
 * a fresh searchScreen() shows words searched on earlier screens, the history outlives any single
 * activity. results() goes from the entry screen to SearchResultActivity and waits for both result
 * sections, and all() builds AllSearchResultActivity from an intent shaped as the app's callers
 * shape it.
 */
package com.calraro.holistichealth.ui.search;

import static com.calraro.holistichealth.AppTestSupport.text;
import static com.calraro.holistichealth.AppTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calraro.holistichealth.AppTestSupport;
import com.calraro.holistichealth.R;
import com.calraro.holistichealth.main.MainActivity;
import com.calraro.holistichealth.main.WebActivity;
import com.calraro.holistichealth.ui.ArticleDetailActivity;
import com.calraro.holistichealth.ui.health.activity.HospitalLsitActivity;
import com.calraro.holistichealth.ui.home.activity.AssistantActivity;
import com.calraro.holistichealth.ui.home.activity.ExcelActivity;
import com.calraro.holistichealth.ui.home.activity.HomeItmeInfoActivity;
import com.calraro.holistichealth.ui.participation.activity.BookActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Search: the entry with its history, the results, the full lists and the search in a column. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {



    /**
     * Gives 0 while the list has no adapter yet, so await conditions can run before the first
     * answer arrives.
     */
    private static int count(Activity a, int list) {
        RecyclerView rv = a.findViewById(list);
        return rv.getAdapter() == null ? 0 : rv.getAdapter().getItemCount();
    }

    /** The highlighted parts of a text, each as "part@start". */
    private static List<String> highlighted(View row, int id) {
        CharSequence t = ((TextView) row.findViewById(id)).getText();
        List<String> out = new ArrayList<>();
        if (t instanceof Spanned) {
            Spanned s = (Spanned) t;
            for (ForegroundColorSpan span : s.getSpans(0, t.length(), ForegroundColorSpan.class)) {
                out.add(t.subSequence(s.getSpanStart(span), s.getSpanEnd(span)) + "@" + s.getSpanStart(span));
            }
        }
        return out;
    }

    /**
     * onEditorAction with IME_ACTION_SEARCH calls the field's editor-action listener, which is the
     * same path as pressing the keyboard's search key.
     */
    private static void submit(Activity a, String words) {
        EditText edit = a.findViewById(R.id.search_edit);
        edit.setText(words);
        edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /**
     * Consumes the next started intent, so a second call sees the following one. It fails with
     * NullPointerException if nothing was started.
     */
    private static Intent next(Activity a, Class<?> expected) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(expected.getName(), i.getComponent().getClassName());
        return i;
    }

    /**
     * Returns an empty list whenever the history layout is not visible, so an empty history is
     * judged by visibility and not by the adapter's count.
     */
    private static List<String> history(SearchActivity s) {
        RecyclerView chips = s.findViewById(R.id.search_history);
        List<String> out = new ArrayList<>();
        if (s.findViewById(R.id.search_historylayout).getVisibility() == View.VISIBLE) {
            for (int i = 0; i < chips.getAdapter().getItemCount(); i++) {
                out.add(text(row(chips, i), R.id.content));
            }
        }
        return out;
    }

    /**
     * Each call builds a new SearchActivity, which is how tests show that stored history survives
     * across screens.
     */
    private static SearchActivity searchScreen() {
        AppTestSupport.backend();
        return Robolectric.buildActivity(SearchActivity.class).setup().get();
    }

    /** Searches from the entry screen, as the user does, and opens the result screen it starts. */
    private static SearchResultActivity results(String words) {
        SearchActivity s = searchScreen();
        submit(s, words);
        Intent i = next(s, SearchResultActivity.class);
        SearchResultActivity r = Robolectric.buildActivity(SearchResultActivity.class, i).setup().get();
        AppTestSupport.await(() -> count(r, R.id.instation_recycler) > 0 && count(r, R.id.outside_of_a_station_recycler) > 0);
        return r;
    }

    private static AllSearchResultActivity all(Intent i) {
        i.setClassName("com.calraro.holistichealth", AllSearchResultActivity.class.getName());
        return Robolectric.buildActivity(AllSearchResultActivity.class, i).setup().get();
    }

    /**
     * A blank entry gives a toast and starts nothing, and " 高血压 " is trimmed before it is passed
     * on. Tapping history row 1 searches that word again and moves it to the front.
     */
    @Test
    public void theSearchBarOpensTheEntryWhichSearchesRefusesBlankResearchesAHistoryWordAndClears() {
        AppTestSupport.backend();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.search_layout).performClick();
        SearchActivity s = Robolectric.buildActivity(SearchActivity.class, next(main, SearchActivity.class)).setup().get();
        assertEquals(List.of(), history(s));

        submit(s, "   ");
        assertEquals("请输入搜索内容", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(s).getNextStartedActivity());

        submit(s, " 高血压 ");
        assertEquals("高血压", next(s, SearchResultActivity.class).getStringExtra("content"));
        submit(s, "糖尿病");
        assertEquals("糖尿病", next(s, SearchResultActivity.class).getStringExtra("content"));
        assertEquals(List.of("糖尿病", "高血压"), history(s));

        row((RecyclerView) s.findViewById(R.id.search_history), 1).performClick();
        assertEquals("高血压", next(s, SearchResultActivity.class).getStringExtra("content"));
        assertEquals(List.of("高血压", "糖尿病"), history(s));

        s.findViewById(R.id.deleteimage).performClick();
        assertEquals(List.of(), history(s));
    }

    @Test
    public void theHistoryKeepsEachWordOnceNewestFirstAcrossScreensUntilCleared() {
        SearchActivity s = searchScreen();
        // " 针灸" trims to a word already present, so it moves to the front instead of being added
        // twice. The list goes [针灸], [推拿, 针灸], [针灸, 推拿], then [膳食, 针灸, 推拿].
        for (String w : new String[] {"针灸", "推拿", " 针灸", "膳食"}) {
            submit(s, w);
        }
        assertEquals(List.of("膳食", "针灸", "推拿"), history(s));

        SearchResultActivity r = Robolectric.buildActivity(SearchResultActivity.class, next(s, SearchResultActivity.class)).setup().get();
        // A search on the results screen adds to the same history that a fresh entry screen shows.
        submit(r, "推拿");
        assertEquals(List.of("推拿", "膳食", "针灸"), history(searchScreen()));

        searchScreen().findViewById(R.id.deleteimage).performClick();
        assertEquals(List.of(), history(searchScreen()));
    }

    @Test
    public void aSearchOnTheResultsScreenBeforeAnyHistoryStartsTheHistory() {
        AppTestSupport.backend();
        Intent i = new Intent().setClassName("com.calraro.holistichealth", SearchResultActivity.class.getName());
        // The results screen is opened directly with a content extra, so no history exists before
        // its own search.
        SearchResultActivity r = Robolectric.buildActivity(SearchResultActivity.class, i.putExtra("content", "针灸")).setup().get();
        submit(r, "推拿");
        assertEquals(List.of("推拿"), history(searchScreen()));
    }

    @Test
    public void resultsShowColumnsAndWebHitsOpenThemAndLeadToTheFullLists() {
        SearchResultActivity r = results("高血压");
        RecyclerView columns = r.findViewById(R.id.instation_recycler);
        RecyclerView web = r.findViewById(R.id.outside_of_a_station_recycler);
        // Of the five web rows, only the last shows its "more" link, checked on row 4 against row
        // 3.
        assertEquals(2, count(r, R.id.instation_recycler));
        assertEquals("高血压风险自测", text(row(columns, 1), R.id.name));
        assertEquals(List.of("高血压@0"), highlighted(row(columns, 1), R.id.name));
        assertEquals(5, count(r, R.id.outside_of_a_station_recycler));
        assertEquals("高血压", text(row(web, 0), R.id.name));
        assertEquals(View.VISIBLE, row(web, 4).findViewById(R.id.more).getVisibility());
        assertEquals(View.GONE, row(web, 3).findViewById(R.id.more).getVisibility());

        // Column row 0 opens HomeItmeInfoActivity with id 111. Web row 2 opens WebActivity, which
        // loads the URL carried in "key"; that URL is the backend address followed by "web/".
        row(columns, 0).performClick();
        assertEquals(111, next(r, HomeItmeInfoActivity.class).getIntExtra("id", 0));
        row(web, 2).performClick();
        Intent page = next(r, WebActivity.class);
        WebActivity w = Robolectric.buildActivity(WebActivity.class, page).setup().get();
        assertEquals(page.getStringExtra("key"), shadowOf((WebView) w.findViewById(R.id.web)).getLastLoadedUrl());
        assertTrue(page.getStringExtra("key").startsWith(AppTestSupport.backend() + "web/"));

        // Each section's more link opens the full list for its type, 4 for columns and 5 for web,
        // carrying the searched words.
        row(columns, 1).findViewById(R.id.more).performClick();
        Intent more = next(r, AllSearchResultActivity.class);
        assertEquals(4, more.getIntExtra("type", 0));
        assertEquals("高血压", more.getStringExtra("content"));
        row(web, 4).findViewById(R.id.more).performClick();
        assertEquals(5, next(r, AllSearchResultActivity.class).getIntExtra("type", 0));

        submit(r, "糖尿病");
        // both answers first, so that no late web answer for it lands after the next search's
        AppTestSupport.await(() -> text(row(columns, 0), R.id.name).equals("糖尿病")
                && count(r, R.id.outside_of_a_station_recycler) > 0 && text(row(web, 0), R.id.name).contains("糖尿病"));
        // The new search replaced the columns, leaving one, and the word is highlighted from
        // position 0.
        assertEquals(1, count(r, R.id.instation_recycler));
        assertEquals(List.of("糖尿病@0"), highlighted(row(columns, 0), R.id.name));

        // nothing found: only the empty image; then web hits alone: only the web section
        submit(r, "qwxz");
        // The empty image appears once the answer for "qwxz" has no hits, with both result
        // sections hidden. "过敏" then shows only the web section.
        AppTestSupport.await(() -> r.findViewById(R.id.image_empty).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, r.findViewById(R.id.layout).getVisibility());
        assertEquals(View.GONE, r.findViewById(R.id.layout1).getVisibility());
        submit(r, "过敏");
        AppTestSupport.await(() -> count(r, R.id.outside_of_a_station_recycler) > 0);
        assertEquals(View.VISIBLE, r.findViewById(R.id.layout1).getVisibility());
        assertEquals(View.GONE, r.findViewById(R.id.layout).getVisibility());
        assertEquals(View.GONE, r.findViewById(R.id.image_empty).getVisibility());
    }

    @Test
    public void theFullListsSearchAndPageEachType() {
        // articles, as the category list opens them (type and category id, no words)
        AllSearchResultActivity articles = all(new Intent().putExtra("type", (Serializable) 3).putExtra("id", (Serializable) 3));
        SmartRefreshLayout pull = articles.findViewById(R.id.smartRefreshLayout);
        RecyclerView rows = articles.findViewById(R.id.recycler);
        pull.autoRefresh();
        AppTestSupport.await(() -> count(articles, R.id.recycler) == 10);
        pull.autoLoadMore();
        AppTestSupport.await(() -> count(articles, R.id.recycler) == 12);
        submit(articles, "季");
        AppTestSupport.await(() -> count(articles, R.id.recycler) != 12);
        assertEquals(4, count(articles, R.id.recycler));
        assertEquals("秋季润燥有妙招", text(row(rows, 2), R.id.title));
        row(rows, 2).performClick();
        assertEquals(111, next(articles, ArticleDetailActivity.class).getIntExtra("id", 0));

        // books and videos
        AllSearchResultActivity books = all(new Intent().putExtra("type", (Serializable) 1).putExtra("id", (Serializable) 1));
        submit(books, "本草");
        AppTestSupport.await(() -> count(books, R.id.recycler) == 1);
        row((RecyclerView) books.findViewById(R.id.recycler), 0).performClick();
        assertEquals(402, next(books, BookActivity.class).getIntExtra("id", 0));
        AllSearchResultActivity videos = all(new Intent().putExtra("type", (Serializable) 2).putExtra("id", (Serializable) 2));
        submit(videos, "教学");
        AppTestSupport.await(() -> count(videos, R.id.recycler) == 1);
        assertEquals("八段锦完整教学", text(row((RecyclerView) videos.findViewById(R.id.recycler), 0), R.id.title));

        // columns: a pull searches again and finishes, so the list can be pulled once more
        AllSearchResultActivity columns = all(new Intent().putExtra("type", (Serializable) 4).putExtra("content", "高血压"));
        AppTestSupport.await(() -> count(columns, R.id.recycler) == 2);
        SmartRefreshLayout columnsPull = columns.findViewById(R.id.smartRefreshLayout);
        columnsPull.autoRefresh();
        // autoLoadMore() and autoRefresh() return a boolean, and await retries each until it
        // returns true, which happens once the earlier pull has ended.
        AppTestSupport.await(() -> columnsPull.autoLoadMore());
        AppTestSupport.await(() -> columnsPull.autoRefresh());

        // web: pages of ten, and a new search starts over
        AllSearchResultActivity web = all(new Intent().putExtra("type", (Serializable) 5).putExtra("content", "健康"));
        RecyclerView hits = web.findViewById(R.id.recycler);
        // The first page holds ten hits and load more adds to them. After the new search every
        // row's name or content must contain "糖尿病", so no hit from the "健康" search remains.
        AppTestSupport.await(() -> count(web, R.id.recycler) == 10);
        ((SmartRefreshLayout) web.findViewById(R.id.smartRefreshLayout)).autoLoadMore();
        AppTestSupport.await(() -> count(web, R.id.recycler) > 10);
        submit(web, "糖尿病");
        AppTestSupport.await(() -> text(row(hits, 0), R.id.name).equals("糖尿病"));
        for (int i = 0; i < count(web, R.id.recycler); i++) {
            String hit = text(row(hits, i), R.id.name) + text(row(hits, i), R.id.content);
            assertTrue(hit, hit.contains("糖尿病"));
        }
    }

    @Test
    public void aSearchInsideAColumnHighlightsTheWordsAndOpensAResult() {
        AppTestSupport.backend();
        // as HomeItmeInfoActivity puts the column id
        Intent i = new Intent().putExtra("id", (Serializable) 111);
        i.setClassName("com.calraro.holistichealth", BtnSearchActivity.class.getName());
        BtnSearchActivity b = Robolectric.buildActivity(BtnSearchActivity.class, i).setup().get();
        // The column's result row starts with "高血压：", and the only highlight is "低盐" at its first
        // index in that text.
        submit(b, "低盐");
        RecyclerView rows = b.findViewById(R.id.recycler);
        AppTestSupport.await(() -> count(b, R.id.recycler) > 0);
        String first = text(row(rows, 0), R.id.key_word);
        assertTrue(first, first.startsWith("高血压：") && first.contains("低盐"));
        assertEquals(List.of("低盐@" + first.indexOf("低盐")), highlighted(row(rows, 0), R.id.key_word));
        row(rows, 0).performClick();
        assertEquals(111, next(b, HomeItmeInfoActivity.class).getIntExtra("id", 0));
    }

    @Test
    public void everyOccurrenceOfTheWordsAndNothingElseIsHighlighted() {
        SearchResultActivity r = results("高血压");
        RecyclerView web = r.findViewById(R.id.outside_of_a_station_recycler);
        for (int i = 0; i < count(r, R.id.outside_of_a_station_recycler); i++) {
            String title = text(row(web, i), R.id.name);
            List<String> expected = new ArrayList<>();
            // Finds every occurrence of the word in the title, stepping 3 characters, the word's
            // length, past each match. For example, "高血压与高血压" would expect "高血压@0" and "高血压@4",
            // and the row must highlight exactly those.
            for (int at = title.indexOf("高血压"); at >= 0; at = title.indexOf("高血压", at + 3)) {
                expected.add("高血压@" + at);
            }
            assertEquals(title, expected, highlighted(row(web, i), R.id.name));
        }
        assertEquals(List.of("高血压@0"), highlighted(row(web, 0), R.id.name));

        Intent i = new Intent().putExtra("id", (Serializable) 111);
        i.setClassName("com.calraro.holistichealth", BtnSearchActivity.class.getName());
        BtnSearchActivity b = Robolectric.buildActivity(BtnSearchActivity.class, i).setup().get();
        // The padded " 血压 " must be trimmed before matching, since the span found at index 1 is
        // the bare "血压". Row 1 must hold it at least twice.
        submit(b, " 血压 ");
        AppTestSupport.await(() -> count(b, R.id.recycler) > 1);
        List<String> twice = highlighted(row((RecyclerView) b.findViewById(R.id.recycler), 1), R.id.key_word);
        assertTrue(twice.toString(), twice.size() >= 2 && twice.get(0).equals("血压@1"));
    }

    @Test
    public void aColumnOpensTheScreenOfItsType() {
        AppTestSupport.backend();
        // The main screen is built first, so the pager checked below is the live one that column
        // rows switch.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager tabs = main.findViewById(R.id.home_viewpager);
        AllSearchResultActivity a = all(new Intent().putExtra("type", (Serializable) 4).putExtra("content", "健康"));
        RecyclerView rows = a.findViewById(R.id.recycler);
        AppTestSupport.await(() -> count(a, R.id.recycler) == 4);
        assertEquals("健康工具 个人健康档案表 我的健康 健康书屋", text(row(rows, 0), R.id.name) + " " + text(row(rows, 1), R.id.name)
                + " " + text(row(rows, 2), R.id.name) + " " + text(row(rows, 3), R.id.name));
        // Each column opens by its kind: HomeItmeInfoActivity, ExcelActivity, or a switch of the
        // main pager to item 1 or item 2.
        row(rows, 0).performClick();
        assertEquals(12, next(a, HomeItmeInfoActivity.class).getIntExtra("id", 0));
        row(rows, 1).performClick();
        assertEquals(121, next(a, ExcelActivity.class).getIntExtra("id", 0));
        row(rows, 2).performClick();
        assertEquals(1, tabs.getCurrentItem());
        row(rows, 3).performClick();
        assertEquals(2, tabs.getCurrentItem());

        // Searching within the column list re-routes by kind: the self-test goes to
        // AssistantActivity, "推拿" to HomeItmeInfoActivity and "医院名录" to HospitalLsitActivity.
        submit(a, "自测");
        AppTestSupport.await(() -> text(row(rows, 0), R.id.name).equals("高血压风险自测"));
        row(rows, 0).performClick();
        assertEquals(113, next(a, AssistantActivity.class).getIntExtra("id", 0));
        submit(a, "推拿");
        AppTestSupport.await(() -> text(row(rows, 0), R.id.name).equals("推拿"));
        row(rows, 0).performClick();
        assertEquals(2142, next(a, HomeItmeInfoActivity.class).getIntExtra("id", 0));
        submit(a, "医院名录");
        AppTestSupport.await(() -> text(row(rows, 0), R.id.name).equals("医院名录"));
        row(rows, 0).performClick();
        assertEquals(122, next(a, HospitalLsitActivity.class).getIntExtra("id", 0));

        // the search in a column routes the same way, and names the exhibit list
        Intent i = new Intent().putExtra("id", (Serializable) 12);
        i.setClassName("com.calraro.holistichealth", BtnSearchActivity.class.getName());
        BtnSearchActivity b = Robolectric.buildActivity(BtnSearchActivity.class, i).setup().get();
        submit(b, "医院名录");
        // Waits until the single row's key_word is filled, since the row can appear before its
        // text. Its click sends id 122, type 1 and the column name.
        AppTestSupport.await(() -> count(b, R.id.recycler) == 1 && text(row((RecyclerView) b.findViewById(R.id.recycler), 0), R.id.key_word).length() > 0);
        row((RecyclerView) b.findViewById(R.id.recycler), 0).performClick();
        Intent list = next(b, HospitalLsitActivity.class);
        assertEquals(122, list.getIntExtra("id", 0));
        assertEquals(1, list.getIntExtra("type", 0));
        assertEquals("医院名录", list.getStringExtra("name"));
    }
}
