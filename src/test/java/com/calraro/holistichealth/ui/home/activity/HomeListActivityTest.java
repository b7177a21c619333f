/*
 * Checks HomeListActivity in the two modes chosen by the int "type" extra. Type 0 gives seven
 * topic rows that open nothing when tapped. Type 1 gives the case review menu, whose first two
 * rows open the single and the whole decision assessment. The intents those rows start are then
 * used to build both assessment screens and read their titles.
 */
package com.calraro.holistichealth.ui.home.activity;

import static com.calraro.holistichealth.AppTestSupport.row;
import static com.calraro.holistichealth.AppTestSupport.text;
import static com.calraro.holistichealth.AppTestSupport.titleBar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calraro.holistichealth.R;
import com.calraro.holistichealth.widget.CommonTitleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeListActivityTest {

    @Test
    public void theTopicAndCaseReviewMenusShowTheirRowsAndOpenTheAssessments() {
        HomeListActivity topics = Robolectric.buildActivity(HomeListActivity.class, new Intent().putExtra("type", 0)).setup().get();
        CommonTitleView bar = topics.findViewById(R.id.commonTitleView);
        assertEquals("列表", bar.title.getText().toString());
        RecyclerView list = topics.findViewById(R.id.recycler);
        // Only the first topic row shows its image, and the next row hides it.
        assertEquals(7, list.getAdapter().getItemCount());
        View first = row(list, 0);
        assertEquals("个体生命过程中的基本规律-平衡与失衡的相", text(first, R.id.tv_name));
        assertEquals(View.VISIBLE, first.findViewById(R.id.image).getVisibility());
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.image).getVisibility());
        first.performClick();
        // Tapping a topic row starts no activity.
        assertNull(shadowOf(topics).getNextStartedActivity());
        bar.getChildAt(0).performClick(); // back
        assertTrue(topics.isFinishing());

        // Type 1 changes the title and rows within the same activity class.
        HomeListActivity cases = Robolectric.buildActivity(HomeListActivity.class, new Intent().putExtra("type", 1)).setup().get();
        assertEquals("案例点评", ((CommonTitleView) cases.findViewById(R.id.commonTitleView)).title.getText().toString());
        RecyclerView entries = cases.findViewById(R.id.recycler);
        assertEquals("整体决策评估", text(row(entries, 1), R.id.tv_name));
        // getNextStartedActivity consumes each intent, so each one is read right after its tap.
        row(entries, 0).performClick();
        Intent single = shadowOf(cases).getNextStartedActivity();
        assertEquals(IndividualAssessmentActivity.class.getName(), single.getComponent().getClassName());
        row(entries, 1).performClick();
        Intent whole = shadowOf(cases).getNextStartedActivity();
        assertEquals(CaseActivity.class.getName(), whole.getComponent().getClassName());

        // The captured intents start the assessment screens, which set their own titles.
        assertEquals("单项决策评估", titleBar(Robolectric.buildActivity(IndividualAssessmentActivity.class, single).setup().get())
                .title.getText().toString());
        assertEquals("整体决策评估", titleBar(Robolectric.buildActivity(CaseActivity.class, whole).setup().get())
                .title.getText().toString());
    }
}
