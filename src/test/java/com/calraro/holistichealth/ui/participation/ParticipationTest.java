/*
 * These Robolectric tests drive the Participation tab, a category's list screen and a book reader
 * through real clicks, with AppTestSupport.backend() called before each screen is built.
 * participationTab() opens the tab from MainActivity and wraps each pager page in a CategoryPage,
 * and names() reads the category names bound into that page's adapter. list() opens a
 * ParticipationListActivity from an intent shaped like categoryIntent() and waits for rows.
 * openFirstBook() opens the first book of category 1 and waits for its first chapter. step() and
 * chapter() then follow the chapter the WebView loads as the previous and next buttons are tapped.
 */
package com.calraro.holistichealth.ui.participation;

import static com.calraro.holistichealth.AppTestSupport.text;
import static com.calraro.holistichealth.AppTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calraro.holistichealth.AppTestSupport;
import com.calraro.holistichealth.R;
import com.calraro.holistichealth.base.FragAdapter;
import com.calraro.holistichealth.base.UserConfig;
import com.calraro.holistichealth.bean.GetcategoryList;
import com.calraro.holistichealth.main.MainActivity;
import com.calraro.holistichealth.ui.ArticleDetailActivity;
import com.calraro.holistichealth.ui.health.activity.HospitalLsitActivity;
import com.calraro.holistichealth.ui.participation.activity.BookActivity;
import com.calraro.holistichealth.ui.participation.activity.ParticipationListActivity;
import com.calraro.holistichealth.ui.search.AllSearchResultActivity;
import com.calraro.holistichealth.widget.CommonTitleView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Participation tab, a category's list and a book, run as a user runs them. */
@RunWith(RobolectricTestRunner.class)
public class ParticipationTest {

    /**
     * Casts every adapter item to GetcategoryList.DataBean and keeps adapter order, so the list
     * matches the rows top to bottom; an item of any other type fails with ClassCastException.
     */
    private static List<String> names(CategoryPage page) {
        List<String> out = new ArrayList<>();
        for (Object o : page.adapter.getData()) {
            out.add(((GetcategoryList.DataBean) o).getName());
        }
        return out;
    }

    /**
     * Holds a page fragment's recycler and its adapter. The fragment's view must already exist,
     * because requireView() throws IllegalStateException otherwise.
     */
    private static class CategoryPage {
        final RecyclerView list;
        final BaseQuickAdapter<?, ?> adapter;

        CategoryPage(Fragment f) {
            list = f.requireView().findViewById(R.id.recycler);
            adapter = (BaseQuickAdapter<?, ?>) list.getAdapter();
        }
    }

    /**
     * Both fields are filled only by participationTab(). main is the activity whose started
     * intents the tests inspect, and tab is the last ParticipationFragment found among its
     * fragments.
     */
    private MainActivity main;
    private ParticipationFragment tab;

    /** Opens the Participation tab from MainActivity and returns the pages of its pager. */
    private List<CategoryPage> participationTab() {
        AppTestSupport.backend();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The click switches MainActivity to the Participation tab, which adds the
        // ParticipationFragment that the loop below picks out.
        main.findViewById(R.id.tab3).performClick();
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ParticipationFragment) {
                tab = (ParticipationFragment) f;
            }
        }
        ViewPager pager = tab.requireView().findViewById(R.id.viewpager);
        // The page count is read only after the pager has an adapter, so the wait must come first;
        // getCount() on a null adapter would throw.
        AppTestSupport.await(() -> pager.getAdapter() != null);
        FragAdapter pages = (FragAdapter) pager.getAdapter();
        List<CategoryPage> out = new ArrayList<>();
        // Page i is wrapped through the same FragAdapter instance the pager shows, so names()
        // reads what the user sees on that page.
        for (int i = 0; i < pages.getCount(); i++) {
            out.add(new CategoryPage(pages.getItem(i)));
        }
        return out;
    }

    @Test
    public void theCategoryPagesComeBackWhenTheTabIsRecreated() {
        AppTestSupport.backend();
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        host.get().getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, ParticipationFragment.newInstance()).commitNow();
        // Waits until the fragment holds two child pages, which shows the categories have arrived
        // before the activity is recreated.
        AppTestSupport.await(() -> host.get().getSupportFragmentManager().getFragments().get(0).getChildFragmentManager().getFragments().size() == 2);

        // recreate() tears the activity down and rebuilds it, and the FragmentManager restores the
        // fragment. The checks below then read the restored fragment and its children, not the
        // first instance.
        host.recreate();
        Fragment again = host.get().getSupportFragmentManager().getFragments().get(0);
        AppTestSupport.await(() -> ((ViewPager) again.requireView().findViewById(R.id.viewpager)).getAdapter() != null);
        List<Fragment> pages = again.getChildFragmentManager().getFragments();
        assertEquals(2, pages.size());
        assertEquals("中医经典", names(new CategoryPage(pages.get(0))).get(0));
        assertEquals(List.of("参与者"), names(new CategoryPage(pages.get(1))));
    }

    private static Intent categoryIntent(int type, int id, String name) {
        // as CategoryFragment puts them (JumpActivityUilts' Serializable extras)
        return new Intent().putExtra("type", (java.io.Serializable) type).putExtra("id", (java.io.Serializable) id)
                .putExtra("name", name);
    }

    /**
     * The class name gives the intent a component, as a started intent would have. The wait
     * returns once the list has at least one row.
     */
    private ParticipationListActivity list(Intent intent) {
        intent.setClassName("com.calraro.holistichealth", ParticipationListActivity.class.getName());
        ParticipationListActivity a = Robolectric.buildActivity(ParticipationListActivity.class, intent).setup().get();
        RecyclerView rows = a.findViewById(R.id.recycler);
        AppTestSupport.await(() -> rows.getAdapter().getItemCount() > 0);
        return a;
    }

    @Test
    public void theTabShowsTheServerCategoriesAndTheFixedEntryInPagesOfSixWithTheBlueArt() {
        // The colour is stored before the tab is opened, so the art chosen when the tab builds its
        // view follows it; the last assertion checks the drawable came from the blue resource.
        UserConfig.putString("schemaColor", "blue");
        List<CategoryPage> pages = participationTab();

        // Six server categories fill the first page and the fixed entry is alone on the second, so
        // seven items give two pages.
        assertEquals(2, pages.size());
        assertEquals(List.of("中医经典", "健身视频", "健康资讯", "饮食营养", "养生讲座", "运动康复"), names(pages.get(0)));
        assertEquals(List.of("参与者"), names(pages.get(1)));
        // Reads the bound row view, not only the adapter data, to show the third category's name
        // actually reaches the screen.
        assertEquals("健康资讯", text(row(pages.get(0).list, 2), R.id.name));
        ImageView art = tab.requireView().findViewById(R.id.image);
        assertEquals(R.drawable.ic_blue_yisheng, shadowOf(art.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void aCategoryOpensItsListAndTheFixedEntryOpensTheParticipantExhibits() {
        List<CategoryPage> pages = participationTab();

        // The first category row starts ParticipationListActivity carrying its type, id and name;
        // getIntExtra reads them because each value is an Integer in the extras.
        row(pages.get(0).list, 0).performClick();
        Intent books = shadowOf(main).getNextStartedActivity();
        assertEquals(ParticipationListActivity.class.getName(), books.getComponent().getClassName());
        assertEquals(1, books.getIntExtra("type", 0));
        assertEquals(1, books.getIntExtra("id", 0));
        assertEquals("中医经典", books.getStringExtra("name"));

        row(pages.get(1).list, 0).performClick();
        Intent exhibits = shadowOf(main).getNextStartedActivity();
        assertEquals(HospitalLsitActivity.class.getName(), exhibits.getComponent().getClassName());
        // The captured intent is used to build the exhibits screen, as the system would. Its four
        // rows each hold a nested recycler, whose first row is read here.
        HospitalLsitActivity people = Robolectric.buildActivity(HospitalLsitActivity.class, exhibits).setup().get();
        RecyclerView rows = people.findViewById(R.id.recycler);
        AppTestSupport.await(() -> rows.getAdapter().getItemCount() == 4);
        assertEquals("参与者", ((TextView) people.findViewById(R.id.mtitle)).getText().toString());
        assertTrue(text(row((RecyclerView) row(rows, 0).findViewById(R.id.Recyclerview), 0), R.id.conent).startsWith("张医生"));
    }

    @Test
    public void anArticleCategoryPagesRefreshesSearchesAndOpensAnArticle() {
        // Type 3 with id 3 is the article category. Its first page holds 10 rows, loading more
        // adds 2 for 12, and a refresh goes back to the first 10.
        ParticipationListActivity a = list(categoryIntent(3, 3, "健康资讯"));
        RecyclerView rows = a.findViewById(R.id.recycler);
        SmartRefreshLayout refresh = a.findViewById(R.id.smartRefreshLayout);
        assertEquals("健康资讯", ((CommonTitleView) a.findViewById(R.id.tv_comment)).title.getText().toString());
        assertEquals(10, rows.getAdapter().getItemCount());
        assertEquals("春季如何预防过敏", text(row(rows, 0), R.id.title));

        refresh.autoLoadMore();
        AppTestSupport.await(() -> rows.getAdapter().getItemCount() == 12);
        assertEquals("冬季心脑血管保健", text(row(rows, 11), R.id.title));

        refresh.autoRefresh();
        // Waiting for a count other than 12 shows the refresh replaced the list rather than
        // appending to it; the next line pins the count to 10.
        AppTestSupport.await(() -> rows.getAdapter().getItemCount() != 12);
        assertEquals(10, rows.getAdapter().getItemCount());
        assertEquals("春季如何预防过敏", text(row(rows, 0), R.id.title));

        // The search box hands the category's type and id on to AllSearchResultActivity instead of
        // searching in place.
        a.findViewById(R.id.search_edit).performClick();
        Intent search = shadowOf(a).getNextStartedActivity();
        assertEquals(AllSearchResultActivity.class.getName(), search.getComponent().getClassName());
        assertEquals(3, search.getIntExtra("type", 0));
        assertEquals(3, search.getIntExtra("id", 0));

        // Row 1 opens its article with that row's id and the category's type 3.
        row(rows, 1).performClick();
        Intent article = shadowOf(a).getNextStartedActivity();
        assertEquals(ArticleDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(102, article.getIntExtra("id", 0));
        assertEquals(3, article.getIntExtra("type", 0));
    }

    /**
     * Checks the publisher line on the first book row, then builds BookActivity from the intent
     * that row starts. It returns only once the web view shows the first chapter.
     */
    private BookActivity openFirstBook() {
        ParticipationListActivity books = list(categoryIntent(1, 1, "中医经典"));
        RecyclerView rows = books.findViewById(R.id.recycler);
        assertEquals("出版社: 中医古籍出版社", text(row(rows, 0), R.id.printhouse));
        row(rows, 0).performClick();
        Intent intent = shadowOf(books).getNextStartedActivity();
        BookActivity book = Robolectric.buildActivity(BookActivity.class, intent).setup().get();
        AppTestSupport.await(() -> chapter(book).contains("上古天真论"));
        return book;
    }

    /**
     * Returns an empty string before any loadDataWithBaseURL call, so contains() can run inside
     * await without a null check.
     */
    private static String chapter(BookActivity book) {
        WebView web = book.findViewById(R.id.web);
        return shadowOf(web).getLastLoadDataWithBaseURL() == null ? "" : shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    /** Taps the button and waits for the chapter it loads. */
    private static void step(BookActivity book, int button, String expected) {
        WebView web = book.findViewById(R.id.web);
        // before is compared by identity, so the wait needs a new load call even when the content
        // is unchanged. For example, tapping next on the last chapter reloads "本神" and still
        // passes.
        Object before = shadowOf(web).getLastLoadDataWithBaseURL();
        book.findViewById(button).performClick();
        AppTestSupport.await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != before && chapter(book).contains(expected));
    }

    @Test
    public void aBookShowsItsHeaderAndTheChapterChosenInTheCatalogueIsTheOneStepsStartFrom() {
        BookActivity book = openFirstBook();
        // The header text arrives after the chapter, so the test waits for a non-empty name before
        // comparing the three header lines.
        AppTestSupport.await(() -> text(book.getWindow().getDecorView(), R.id.name).length() > 0);
        assertEquals("黄帝内经选读", text(book.getWindow().getDecorView(), R.id.name));
        assertEquals("作者 :佚名", text(book.getWindow().getDecorView(), R.id.author));
        assertEquals("出版社 :中医古籍出版社", text(book.getWindow().getDecorView(), R.id.publishingHouse));

        // The catalogue dialog lists sections, each with its own chapter recycler. Tapping a
        // chapter closes the dialog and loads that chapter.
        book.findViewById(R.id.catalogue).performClick();
        Dialog catalogue = ShadowDialog.getLatestDialog();
        assertTrue(catalogue.isShowing());
        RecyclerView sections = catalogue.findViewById(R.id.recyclerview);
        assertEquals("灵枢", text(row(sections, 1), R.id.name));
        RecyclerView chapters = row(sections, 1).findViewById(R.id.recyclerview);
        assertEquals("本神", text(row(chapters, 0), R.id.name));
        row(chapters, 0).performClick();
        assertFalse(catalogue.isShowing());
        AppTestSupport.await(() -> chapter(book).contains("本神"));

        // The chapter picked in the catalogue becomes the current position: next stays on "本神" and
        // shows the last-chapter toast, while up moves back to "四气调神大论".
        step(book, R.id.next, "本神");
        assertEquals("当前最后一章", ShadowToast.getTextOfLatestToast());
        step(book, R.id.up, "四气调神大论");
    }

    @Test
    public void chaptersStepAcrossSectionsAndStopAtBothEndsWithTheCodesMessages() {
        BookActivity book = openFirstBook();

        // On the first chapter, up only shows a toast. Nothing here waits for a load, because none
        // is expected.
        book.findViewById(R.id.up).performClick();
        assertEquals("当前第一章", ShadowToast.getTextOfLatestToast());
        // The order traced is "上古天真论", "四气调神大论", "本神", which crosses a section boundary; a further
        // next stays on "本神", then up walks back to the start.
        step(book, R.id.next, "四气调神大论");
        step(book, R.id.next, "本神");
        step(book, R.id.next, "本神");
        assertEquals("当前最后一章", ShadowToast.getTextOfLatestToast());
        step(book, R.id.up, "四气调神大论");
        step(book, R.id.up, "上古天真论");
    }
}
