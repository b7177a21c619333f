/*
 * Checks the two sub-menus of HealthListInfoActivity, selected by the int "type" extra: 2 for
 * plans and data, 3 for comparisons and analyses. For each it asserts the title, the row count,
 * and, through opened, which screen each row starts and with what "type". Menu 2 also has its Next
 * button hidden.
 */
package com.calraro.holistichealth.ui.health.activity;

import static com.calraro.holistichealth.ui.health.HealthTestSupport.intent;
import static com.calraro.holistichealth.AppTestSupport.row;
import static com.calraro.holistichealth.ui.health.HealthTestSupport.start;
import static com.calraro.holistichealth.ui.health.HealthTestSupport.started;
import static com.calraro.holistichealth.AppTestSupport.text;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calraro.holistichealth.AppTestSupport;
import com.calraro.holistichealth.R;
import com.calraro.holistichealth.ui.my.activity.MyHealthPlanActivity;
import com.calraro.holistichealth.widget.CommonTitleView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HealthListInfoActivityTest {

    /**
     * Asserts the row's name, clicks it, and reduces the started intent to "SimpleName:type". The
     * regex drops everything up to the last dot, so ".ui.health.activity.HealthPlanActivity"
     * becomes "HealthPlanActivity". A missing type reads as 0.
     */
    private static String opened(HealthListInfoActivity a, RecyclerView list, int pos, String name) {
        assertEquals(name, text(row(list, pos), R.id.tv_name));
        row(list, pos).performClick();
        Intent next = started(a);
        return next.getComponent().getShortClassName().replaceAll(".*\\.", "") + ":" + next.getIntExtra("type", 0);
    }

    @Test
    public void theTwoSubMenusListTheirRowsAndOpenTheirScreens() throws Exception {
        AppTestSupport.loginAs("13710030001");
        HealthListInfoActivity plans = start(HealthListInfoActivity.class, intent(HealthListInfoActivity.class).putExtra("type", 2));
        assertEquals("整健计划和实际数据", ((CommonTitleView) plans.findViewById(R.id.title_View)).title.getText().toString());
        // This menu only navigates, so its Next button is gone.
        assertEquals(View.GONE, plans.findViewById(R.id.btn_next).getVisibility());
        RecyclerView list = plans.findViewById(R.id.recycler);
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("HealthPlanActivity:0", opened(plans, list, 0, "个人计划健康数据"));
        // The actual-data row opens a screen from the "my" section, matched by its simple name.
        assertEquals(MyHealthPlanActivity.class.getSimpleName() + ":0", opened(plans, list, 1, "个人实际健康数据"));
        assertEquals("AbnormaldataActivity:0", opened(plans, list, 2, "异常数据"));

        HealthListInfoActivity analyses = start(HealthListInfoActivity.class, intent(HealthListInfoActivity.class).putExtra("type", 3));
        assertEquals("个人健康数据的比对分析", ((CommonTitleView) analyses.findViewById(R.id.title_View)).title.getText().toString());
        RecyclerView list3 = analyses.findViewById(R.id.recycler);
        assertEquals(4, list3.getAdapter().getItemCount());
        // The same two screens serve both rows of a pair: type 1 opens the comparison and type 2
        // the analysis.
        assertEquals("HealthThanActivity:1", opened(analyses, list3, 0, "健康标准与实际的比对"));
        assertEquals("HealthThanActivity:2", opened(analyses, list3, 1, "健康标准与实际的分析"));
        assertEquals("ProjectanalysisActivity:1", opened(analyses, list3, 2, "整健计划与实际的比对"));
        assertEquals("ProjectanalysisActivity:2", opened(analyses, list3, 3, "整健计划与实际的分析"));
    }
}
