/*
 * Drives the home fragment inside MainActivity against the test backend. Setup builds the
 * activity, takes the view of its first fragment and waits until the column list holds two
 * sections, knowledge and services. One test reads the nested column tree, pulls to refresh and
 * opens search and a card. The other taps cards of every type and checks whether an activity is
 * launched with the right id, or the bottom tab switches instead. Each launched intent is read
 * with next(), which removes it from the shadow's queue, so every click is paired with exactly one
 * read.
 */
package com.calraro.holistichealth.ui.home;

import static com.calraro.holistichealth.AppTestSupport.row;
import static com.calraro.holistichealth.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calraro.holistichealth.AppTestSupport;
import com.calraro.holistichealth.R;
import com.calraro.holistichealth.main.MainActivity;
import com.calraro.holistichealth.ui.health.activity.HospitalLsitActivity;
import com.calraro.holistichealth.ui.home.activity.AssistantActivity;
import com.calraro.holistichealth.ui.home.activity.ExcelActivity;
import com.calraro.holistichealth.ui.home.activity.HomeItmeInfoActivity;
import com.calraro.holistichealth.ui.search.SearchActivity;
import com.calraro.holistichealth.widget.NoScrollViewPager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /**
     * Set fresh by start() before each test, together with the two fields below.
     */
    private MainActivity activity;
    private View home;
    private RecyclerView columns;

    @Before
    public void start() {
        // The backend is started before the activity is built, so the fragment's first load
        // reaches it.
        AppTestSupport.backend();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The home fragment is the first fragment MainActivity's manager holds.
        home = activity.getSupportFragmentManager().getFragments().get(0).requireView();
        columns = home.findViewById(R.id.recycler);
        // Columns load asynchronously, so the test waits for an adapter with the two sections
        // before any test reads rows.
        AppTestSupport.await(() -> columns.getAdapter() != null && columns.getAdapter().getItemCount() == 2);
    }

    /** The card at the position of a section's card strip (knowledge_recycler or a nested strip). */
    private static View card(View section, int listId, int position) {
        // row picks the laid-out row at that position of the strip found inside the section view.
        return row(section.findViewById(listId), position);
    }

    /**
     * getNextStartedActivity removes the intent it returns and gives null when none is queued,
     * which the tab-switch check relies on.
     */
    private Intent next() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void showsTheColumnTreeRefreshesOnAPullAndOpensSearchAndColumns() {
        // Section 0 is the knowledge column, with its category titles in title_recycler and their
        // cards in knowledge_recycler.
        View knowledge = row(columns, 0);
        assertEquals("健康知识", text(knowledge, R.id.tv_title));
        assertEquals("常见病", text(row(knowledge.findViewById(R.id.title_recycler), 0), R.id.name));
        assertEquals("高血压风险自测", text(card(knowledge, R.id.knowledge_recycler, 2), R.id.tv_name));
        // Section 1 is the services column, whose groups sit in type1rec and whose inner views
        // hold two strips, recycler and recycler1.
        View services = row(columns, 1);
        assertEquals("健康服务", text(services, R.id.tv_title));
        View care = row(services.findViewById(R.id.type1rec), 0);
        assertEquals("养生保健", text(care, R.id.tv_name));
        View inner = row(care.findViewById(R.id.recycler), 0);
        assertEquals("四季养生", text(card(inner, R.id.recycler, 0), R.id.tv_name));
        assertEquals("中医调理", text(card(inner, R.id.recycler1, 0), R.id.tv_name));

        SmartRefreshLayout refresh = home.findViewById(R.id.smartRefreshLayout);
        // A refresh installs a new adapter, so keeping the old one lets the wait below compare by
        // identity.
        RecyclerView.Adapter<?> before = columns.getAdapter();
        refresh.autoRefresh();
        AppTestSupport.await(() -> columns.getAdapter() != before);
        assertEquals(2, columns.getAdapter().getItemCount());
        // Idling the main looper for a second lets the refresh header finish and go back to its
        // pull prompt.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Child 0 of the refresh layout is its header text view.
        assertEquals("下拉刷新", ((TextView) refresh.getChildAt(0)).getText().toString());

        home.findViewById(R.id.search_layout).performClick();
        assertEquals(SearchActivity.class.getName(), next().getComponent().getClassName());

        // The first knowledge card opens the item screen with the card's id, 111.
        card(row(columns, 0), R.id.knowledge_recycler, 0).performClick();
        Intent open = next();
        assertEquals(HomeItmeInfoActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(111, open.getIntExtra("id", 0));
    }

    @Test
    public void aTappedColumnIsRoutedByItsType() {
        View knowledge = row(columns, 0);
        // Selecting the second title swaps knowledge_recycler to that category's cards.
        row(knowledge.findViewById(R.id.title_recycler), 1).performClick(); // 健康工具
        // Each entry pairs the id a card hands on with the activity it should open.
        Object[][] tools = {{121, ExcelActivity.class}, {122, HospitalLsitActivity.class}};
        for (int i = 0; i < tools.length; i++) {
            card(row(columns, 0), R.id.knowledge_recycler, i).performClick();
            Intent open = next();
            assertEquals(((Class<?>) tools[i][1]).getName(), open.getComponent().getClassName());
            assertEquals(tools[i][0], open.getIntExtra("id", 0));
        }
        // type 5 (exhibit list) also hands on its name and list type 1
        card(row(columns, 0), R.id.knowledge_recycler, 1).performClick();
        // This card is the second tool card again, read here for its extras.
        Intent exhibits = next();
        assertEquals("医院名录", exhibits.getStringExtra("name"));
        assertEquals(1, exhibits.getIntExtra("type", 0));
        // 6 and 7 switch the tab instead of opening a screen
        NoScrollViewPager pager = activity.findViewById(R.id.home_viewpager);
        // Cards 2 and 3 move the pager to tabs 1 and 2 and queue no intent.
        card(row(columns, 0), R.id.knowledge_recycler, 2).performClick();
        assertEquals(1, pager.getCurrentItem());
        card(row(columns, 0), R.id.knowledge_recycler, 3).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertNull(next());

        // the vertical sections route their leaves, groups and group children the same way
        View care = row(row(columns, 1).findViewById(R.id.type1rec), 0);
        View inner = row(care.findViewById(R.id.recycler), 0);
        // The three leaves of the first inner strip, with ids 211 to 213, each open a different
        // screen.
        Object[][] leaves = {{211, HomeItmeInfoActivity.class}, {212, AssistantActivity.class}, {213, ExcelActivity.class}};
        for (int i = 0; i < leaves.length; i++) {
            card(inner, R.id.recycler, i).performClick();
            Intent open = next();
            assertEquals(((Class<?>) leaves[i][1]).getName(), open.getComponent().getClassName());
            assertEquals(leaves[i][0], open.getIntExtra("id", 0));
        }
        // A group card has its own header layout and a nested recycler of children.
        View group = card(inner, R.id.recycler1, 0);
        group.findViewById(R.id.layout).performClick();
        // The group header hands on the group's id, 214; only the id is checked here.
        assertEquals(214, next().getIntExtra("id", 0));
        card(group, R.id.recycler, 1).performClick(); // 推拿, type 4
        Intent child = next();
        assertEquals(HomeItmeInfoActivity.class.getName(), child.getComponent().getClassName());
        // The child's id, 2142, is its own, distinct from the group's 214.
        assertEquals(2142, child.getIntExtra("id", 0));
    }
}
