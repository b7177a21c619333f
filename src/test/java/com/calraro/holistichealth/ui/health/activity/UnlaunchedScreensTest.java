/*
 * Drives screens that no other screen launches, each started from a bare intent of its own class.
 * It logs in and seeds twelve indicator records through the HTTP client. It then checks that the
 * indicator list pages them as ten rows and then two, and that the hospital and fill-out screens
 * show their text. Last, it follows the info screen's next button and fills in and submits one
 * indicator on the screen that button starts.
 */
package com.calraro.holistichealth.ui.health.activity;

import static com.calraro.holistichealth.AppTestSupport.await;
import static com.calraro.holistichealth.ui.health.HealthTestSupport.chooseDate;
import static com.calraro.holistichealth.ui.health.HealthTestSupport.chooseInWheelDialog;
import static com.calraro.holistichealth.ui.health.HealthTestSupport.count;
import static com.calraro.holistichealth.ui.health.HealthTestSupport.intent;
import static com.calraro.holistichealth.AppTestSupport.row;
import static com.calraro.holistichealth.ui.health.HealthTestSupport.start;
import static com.calraro.holistichealth.ui.health.HealthTestSupport.startedClass;
import static com.calraro.holistichealth.AppTestSupport.text;
import static com.calraro.holistichealth.ui.health.HealthTestSupport.title;
import static com.calraro.holistichealth.ui.health.HealthTestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calraro.holistichealth.AppTestSupport;
import com.calraro.holistichealth.R;
import com.calraro.holistichealth.base.UserConfig;
import com.calraro.holistichealth.net.HttpUtils;
import com.calraro.holistichealth.net.JsonUtils;
import com.calraro.holistichealth.ui.health.fragment.FillinhealthindicatorsFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The h2000dp qualifier gives every screen a 2000dp-tall window, so more list rows are laid out at
 * once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class UnlaunchedScreensTest {

    /**
     * findViewsWithText with FIND_VIEWS_WITH_TEXT collects every view under root whose text
     * contains the string, ignoring case, so this is true if at least one match exists anywhere in
     * the tree.
     */
    private static boolean contains(View root, String text) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    @Test
    public void theScreensNothingStartsWorkFromTheirIntents() throws Exception {
        // Submitting indicator data needs a logged-in token, so login must come before the seeding
        // loop.
        AppTestSupport.loginAs("13710070001");
        // Twelve records are two more than one page, so the list needs a load-more to show them
        // all.
        for (int day = 1; day <= 12; day++) {
            // The day is zero-padded to two digits (3 becomes "03", 12 stays "12"), and the
            // measured value is 100 + day, so the last record carries 112.
            String json = "{\"type\":1,\"indexId\":2,\"measuredTime\":\"2024-04-" + (day < 10 ? "0" : "") + day
                    + "\",\"selectSku\":{},\"itemList\":[{\"itemId\":3,\"itemIndexList\":[{\"itemId\":301,\"actualMsg\":\"" + (100 + day) + "\"}]}]}";
            // blockingFirst waits for each submission, so all twelve are stored before the list
            // screen asks for them.
            HttpUtils.getHttpUtils().submitIndexData(JsonUtils.toJson(json), UserConfig.getToken()).blockingFirst();
        }
        // start builds the activity from the intent and returns it once it is set up.
        Indicators_showActivity shown = start(Indicators_showActivity.class, intent(Indicators_showActivity.class));
        assertEquals("个人健康风险指标", title(shown));
        RecyclerView list = shown.findViewById(R.id.recicyle);
        // The list loads asynchronously; the first page holds ten rows.
        await(() -> count(list) == 10);
        // The list puts the newest record first, so row 0 is the twelfth day with its value 112
        // and a normal risk.
        assertEquals("收缩压 112 2024.04.12 正常", text(row(list, 0), R.id.title) + " " + text(row(list, 0), R.id.actualMsg)
                + " " + text(row(list, 0), R.id.time) + " " + text(row(list, 0), R.id.riskMsg));
        ((SmartRefreshLayout) shown.findViewById(R.id.smartRefreshLayout)).autoLoadMore();
        // One load-more fetches the two records left over from the first page, giving 12.
        await(() -> count(list) == 12);

        AddHospiaActivity hospital = start(AddHospiaActivity.class, intent(AddHospiaActivity.class));
        assertEquals("医院", title(hospital));
        // The add-hospital text is found anywhere in the window's view tree, not in one particular
        // view.
        assertTrue(contains(hospital.getWindow().getDecorView(), "添加医院"));

        IndicatorsToFilloutActivity fillout = start(IndicatorsToFilloutActivity.class, intent(IndicatorsToFilloutActivity.class));
        assertTrue(contains(fillout.getWindow().getDecorView(), "个人健康指标填写"));

        FilinHealthinformationActivity info = start(FilinHealthinformationActivity.class, intent(FilinHealthinformationActivity.class));
        assertEquals("请填写", title(info));
        info.findViewById(R.id.btn_next).performClick();
        // startedClass reports the class of the activity the info screen launched.
        assertEquals(FillinhealthindicatorsActivity.class.getName(), startedClass(info));
        // started so, with no extras, it lists the risk indicators and submits one with no attributes
        FillinhealthindicatorsActivity fill = start(FillinhealthindicatorsActivity.class, intent(FillinhealthindicatorsActivity.class));
        // The screen builds its two fragments asynchronously, so the test waits for both before
        // reading the first.
        await(() -> fill.getMFragments().size() == 2);
        RecyclerView rows = ((FillinhealthindicatorsFragment) fill.getMFragments().get(0)).requireView().findViewById(R.id.recycler);
        // The first fragment's list fills with three indicator rows.
        await(() -> count(rows) == 3);
        // Tapping a row's layout opens a wheel dialog, and chooseInWheelDialog(1) picks the second
        // item on it.
        row(rows, 0).findViewById(R.id.layout).performClick();
        chooseInWheelDialog(1);
        // The time field opens a date picker, and chooseDate sets the measured date before
        // submitting.
        fill.findViewById(R.id.time_layout).performClick();
        chooseDate(2024, 4, 2);
        fill.findViewById(R.id.submit).performClick();
        // On a successful submit the screen finishes itself, and then the success toast is read.
        await(fill::isFinishing);
        assertEquals("提交成功", toast());
    }
}
