/*
 * Drives the comparison and filter screens end to end against the test backend. Helpers log in and
 * post measurements and plans through HttpUtils with blockingFirst, so the data exists before any
 * screen opens. `filter` answers the screen's pending launch of FiltrateActivity with chosen
 * dates, as if the user had filled it in. The tests cover HealthThanActivity in type 1 and type 2,
 * ProjectanalysisActivity's row list and pie page, and FiltrateActivity's date and key modes,
 * including empty input and recycled rows.
 */
package com.calraro.holistichealth.ui.health.activity;

import static com.calraro.holistichealth.AppTestSupport.await;
import static com.calraro.holistichealth.ui.health.HealthTestSupport.chooseDate;
import static com.calraro.holistichealth.ui.health.HealthTestSupport.count;
import static com.calraro.holistichealth.ui.health.HealthTestSupport.intent;
import static com.calraro.holistichealth.AppTestSupport.row;
import static com.calraro.holistichealth.ui.health.HealthTestSupport.start;
import static com.calraro.holistichealth.ui.health.HealthTestSupport.tapRightIcon;
import static com.calraro.holistichealth.AppTestSupport.text;
import static com.calraro.holistichealth.ui.health.HealthTestSupport.toast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.calraro.holistichealth.AppTestSupport;
import com.calraro.holistichealth.R;
import com.calraro.holistichealth.base.UserConfig;
import com.calraro.holistichealth.bean.BaseBean;
import com.calraro.holistichealth.bean.ShowKeyBean;
import com.calraro.holistichealth.net.HttpUtils;
import com.calraro.holistichealth.net.JsonUtils;
import com.calraro.holistichealth.ui.health.fragment.PlanvisualFragment;
import com.calraro.holistichealth.ui.health.fragment.ProjectanalysisFragment;
import com.calraro.holistichealth.ui.health.viewmodel.HealthModel;
import com.calraro.holistichealth.widget.PieGraph;
import com.calraro.holistichealth.widget.SaleProgressView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

/**
 * A 2000dp tall screen gives the lists room to lay out every row that the tests read by position.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class HealthAnalysisTest {

    private static void submit(int type, int indexId, String date, String items) {
        // Concatenates type, indexId, the date, a fixed sex and age-band selection and the given
        // item list into one JSON string; nothing is escaped, so the arguments must already be
        // valid JSON fragments.
        String json = "{\"type\":" + type + ",\"indexId\":" + indexId + ",\"measuredTime\":\"" + date
                + "\",\"selectSku\":{\"性别\":\"男\",\"年龄段\":\"18-44岁\"},\"itemList\":" + items + "}";
        // blockingFirst waits for the reply on the calling thread, and a failed reply fails the
        // test with the server's message.
        BaseBean reply = HttpUtils.getHttpUtils().submitIndexData(JsonUtils.toJson(json), UserConfig.getToken()).blockingFirst();
        assertTrue(reply.getMsg(), reply.getSuccess());
    }

    /**
     * Builds one group: top is the group's itemId, and idValue alternates child itemId and
     * actualMsg, so its length must be even or idValue[i + 1] runs past the end. For example
     * values(4, "401", "x") gives {"itemId":4,"itemIndexList":[{"itemId":401,"actualMsg":"x"}]}.
     * Ids go in unquoted and values quoted.
     */
    private static String values(int top, String... idValue) {
        StringBuilder s = new StringBuilder("{\"itemId\":" + top + ",\"itemIndexList\":[");
        for (int i = 0; i < idValue.length; i += 2) {
            s.append(i > 0 ? "," : "").append("{\"itemId\":").append(idValue[i]).append(",\"actualMsg\":\"").append(idValue[i + 1]).append("\"}");
        }
        return s.append("]}").toString();
    }

    /** Twelve measures against standards over three dates, and one risk submission. */
    private static void measures(String phone) throws Exception {
        AppTestSupport.loginAs(phone);
        // The type 1 submissions hold 4 values on Jan 5, 3 on Feb 10 and 5 on Mar 15, twelve in
        // all; the type 2 submission adds one more.
        submit(1, 1, "2024-01-05", "[" + values(1, "101", "150", "102", "12") + "," + values(2, "201", "95", "202", "阳性") + "]");
        submit(1, 2, "2024-02-10", "[" + values(3, "301", "150", "302", "80", "303", "70") + "]");
        submit(1, 1, "2024-03-15", "[" + values(1, "101", "120", "102", "5.5", "103", "无") + "," + values(2, "201", "130", "202", "阴性") + "]");
        submit(2, 0, "2024-03-16", "[" + values(4, "401", "每天吸烟") + "]");
    }

    private static void plan(String name, String start, String end, String rows) {
        // `rows` is already a JSON string, and Gson serialises it again, so submitJson is sent as
        // a quoted string that holds the JSON rather than as nested JSON. The reply is not
        // checked.
        String json = "{\"name\":\"" + name + "\",\"startTime\":\"" + start + "\",\"endTime\":\"" + end + "\",\"submitJson\":" + new Gson().toJson(rows) + "}";
        HttpUtils.getHttpUtils().addHealPlanData(JsonUtils.toJson(json), UserConfig.getToken()).blockingFirst();
    }

    private static void filter(Activity a, String from, String to) {
        // Takes the launch the screen made for a result and checks that it targets
        // FiltrateActivity with request code 20. It then delivers result code 20 with the two
        // dates, as if the filter had finished.
        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(FiltrateActivity.class.getName(), asked.intent.getComponent().getClassName());
        assertEquals(20, asked.requestCode);
        shadowOf(a).receiveResult(asked.intent, 20, new Intent().putExtra("start_time", from).putExtra("end_time", to));
    }

    @Test
    public void standardAgainstActualPagesTheMeasuresShowsTheProgressAndFiltersByDate() throws Exception {
        measures("13710050001");
        HealthThanActivity compare = start(HealthThanActivity.class, intent(HealthThanActivity.class).putExtra("type", 1));
        RecyclerView list = compare.findViewById(R.id.recycler);
        // The first page shows ten of the twelve values; autoLoadMore then fetches the remaining
        // two.
        await(() -> count(list) == 10);
        assertEquals("血红蛋白 重要", text(row(list, 0), R.id.title) + " " + text(row(list, 0), R.id.importance));
        // The first row is the newest value, 120 from Mar 15; against the lower limit of 130 (see
        // the 130-175 range below) it falls short by 10.
        assertEquals("实际值120g/L，低于标准下限10g/L", text(row(list, 0), R.id.diffMsg));
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.look).getVisibility());
        ((SmartRefreshLayout) compare.findViewById(R.id.smartRefreshLayout)).autoLoadMore();
        await(() -> count(list) == 12);

        tapRightIcon(compare);
        // Jan 1 to Feb 28 keeps the Jan 5 and Feb 10 submissions, 4 + 3 = 7 rows, and the first
        // row is then from Feb 10.
        filter(compare, "2024-01-01", "2024-02-28");
        await(() -> count(list) == 7);
        assertEquals("收缩压", text(row(list, 0), R.id.title));

        HealthThanActivity analysis = start(HealthThanActivity.class, intent(HealthThanActivity.class).putExtra("type", 2));
        RecyclerView list2 = analysis.findViewById(R.id.recycler);
        await(() -> count(list2) == 10);
        View first = row(list2, 0);
        assertEquals("低于下限10g/L（标准130-175g/L）", text(first, R.id.diffMsg));
        // Tapping look expands the row's layout, which holds a progress bar whose fraction is
        // checked to within 0.001.
        first.findViewById(R.id.look).performClick();
        assertEquals(View.VISIBLE, first.findViewById(R.id.layout).getVisibility());
        assertEquals(12f / 35f, ((SaleProgressView) first.findViewById(R.id.Progress)).getProgress(), 0.001);
    }

    @Test
    public void theProgressFillsOverTheRangeAndNeedsWholeNumbers() throws Exception {
        measures("13710050002");
        HealthThanActivity analysis = start(HealthThanActivity.class, intent(HealthThanActivity.class).putExtra("type", 2));
        RecyclerView list = analysis.findViewById(R.id.recycler);
        // Ten rows again, because only the first page has been loaded.
        await(() -> count(list) == 10);
        // 5.5 is no whole number: no bar to look at
        assertEquals("白细胞计数", text(row(list, 1), R.id.title));
        assertEquals(View.GONE, row(list, 1).findViewById(R.id.look).getVisibility());
        // 150 over an upper limit of 139: the bar is full
        assertEquals("收缩压", text(row(list, 5), R.id.title));
        assertEquals(1f, ((SaleProgressView) row(list, 5).findViewById(R.id.Progress)).getProgress(), 0.001);
        // 70 inside 60..100: 7 of 20
        assertEquals(7f / 20f, ((SaleProgressView) row(list, 7).findViewById(R.id.Progress)).getProgress(), 0.001);
        // filtered, the rows take views that had a bar; "无" has no bounds, so no toggle
        tapRightIcon(analysis);
        // Feb 10 to Mar 15 keeps those two dates, 3 + 5 = 8 rows; row 2 is then the third Mar 15
        // value.
        filter(analysis, "2024-02-10", "2024-03-15");
        await(() -> count(list) == 8);
        assertEquals("血常规备注", text(row(list, 2), R.id.title));
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.look).getVisibility());
    }

    @Test
    public void planAgainstActualShowsTheRowsAndPiesAndFiltersByDate() throws Exception {
        AppTestSupport.loginAs("13710050003");
        plan("七月计划", "2024-07-01", "2024-07-31", "[{\"controls\":[{\"name\":\"计划项目\",\"value\":\"运动:快走\"},{\"name\":\"完成度\",\"value\":\"100%\"}]},"
                + "{\"controls\":[{\"name\":\"计划项目\",\"value\":\"饮食:控盐\"},{\"name\":\"完成度\",\"value\":\"100%\"}]},"
                + "{\"controls\":[{\"name\":\"计划项目\",\"value\":\"作息:早睡\"}]}]");
        plan("九月计划", "2024-09-01", "2024-09-30", "[{\"controls\":[{\"name\":\"计划项目\",\"value\":\"运动:游泳\"},{\"name\":\"完成度\",\"value\":\"50%\"}]}]");

        ProjectanalysisActivity compare = start(ProjectanalysisActivity.class, intent(ProjectanalysisActivity.class).putExtra("type", 1));
        assertEquals(View.GONE, compare.findViewById(R.id.tabLayout).getVisibility());
        ProjectanalysisFragment only = (ProjectanalysisFragment) compare.getSupportFragmentManager().getFragments().get(0);
        RecyclerView rows = only.requireView().findViewById(R.id.recycler);
        // Four rows: three from the July plan and one from September, each numbered within its own
        // plan.
        await(() -> count(rows) == 4);
        assertEquals("七月计划 第1项（2024-07-01至2024-07-31）", text(row(rows, 0), R.id.text));
        RecyclerView controls = row(rows, 0).findViewById(R.id.recycler);
        assertEquals("计划项目=运动:快走", text(row(controls, 0), R.id.title) + "=" + text(row(controls, 0), R.id.conent));
        // The third July row has no completion control, so its second control must read as
        // unfilled.
        View unfilled = row(row(rows, 2).findViewById(R.id.recycler), 1);
        assertEquals("完成度=未填写", text(unfilled, R.id.title) + "=" + text(unfilled, R.id.conent));

        // the list comes before the pager has made its pages, and both pages show it all the same
        ActivityController<ProjectanalysisActivity> opening = Robolectric.buildActivity(ProjectanalysisActivity.class,
                intent(ProjectanalysisActivity.class).putExtra("type", 2)).create().start();
        // The same activity's ViewModelProvider returns the model the screen uses. Waiting on it
        // before postCreate and resume makes the list arrive before the pager builds its pages.
        HealthModel model = new ViewModelProvider(opening.get()).get(HealthModel.class);
        await(() -> model.getPlanActualList.getValue() != null);
        ProjectanalysisActivity analysis = opening.postCreate(null).resume().visible().get();
        TabLayout tabs = analysis.findViewById(R.id.tabLayout);
        assertEquals("格式化 可视化", tabs.getTabAt(0).getText() + " " + tabs.getTabAt(1).getText());
        PlanvisualFragment visual = null;
        for (Object f : analysis.getSupportFragmentManager().getFragments()) {
            if (f instanceof PlanvisualFragment) {
                visual = (PlanvisualFragment) f;
            }
        }
        RecyclerView pies = visual.requireView().findViewById(R.id.recycler);
        await(() -> count(pies) == 3);
        assertEquals("七月计划·完成度", text(row(pies, 0), R.id.title));
        // Sweeps are shares of 360 degrees. For July's completion, 240 and 120 split its three
        // rows two to one between the 100% rows and the unfilled row.
        assertArrayEquals(new float[]{240, 120}, ((PieGraph) row(pies, 0).findViewById(R.id.piefraph)).getSweepAngles(), 0.01f);
        // The three sweeps sum to 360 in quarters, one 90-degree slice for each of the four plan
        // rows.
        assertArrayEquals(new float[]{90, 180, 90}, ((PieGraph) row(pies, 2).findViewById(R.id.piefraph)).getSweepAngles(), 0.01f);

        tapRightIcon(analysis);
        filter(analysis, "2024-09-01", "2024-09-30");
        // Only September's plan is left, so a single pie remains, with one full 360-degree slice.
        await(() -> count(pies) == 1);
        assertEquals("九月计划·完成度", text(row(pies, 0), R.id.title));
        assertArrayEquals(new float[]{360}, ((PieGraph) row(pies, 0).findViewById(R.id.piefraph)).getSweepAngles(), 0.01f);
    }

    @Test
    public void theFilterHandsBackItsDatesOrItsKeys() throws Exception {
        AppTestSupport.loginAs("13710050004");
        FiltrateActivity dates = start(FiltrateActivity.class, intent(FiltrateActivity.class));
        // With no type extra the date fields are shown; with type 1 below they are hidden and a
        // key list is shown instead.
        assertEquals(View.VISIBLE, dates.findViewById(R.id.startcontent_layout).getVisibility());
        dates.findViewById(R.id.startcontent).performClick();
        chooseDate(2024, 1, 1);
        dates.findViewById(R.id.endcontent).performClick();
        chooseDate(2024, 2, 28);
        dates.findViewById(R.id.btn_next).performClick();
        assertEquals(20, shadowOf(dates).getResultCode());
        Intent result = shadowOf(dates).getResultIntent();
        assertEquals("2024-01-01..2024-02-28", result.getStringExtra("start_time") + ".." + result.getStringExtra("end_time"));
        // Setting the result also finishes the screen.
        assertTrue(dates.isFinishing());

        ArrayList<ShowKeyBean.ListBean> keys = new Gson().fromJson("[{\"key\":\"医院名称\"},{\"key\":\"所在地区\"}]",
                new TypeToken<ArrayList<ShowKeyBean.ListBean>>() { }.getType());
        FiltrateActivity byKey = start(FiltrateActivity.class, intent(FiltrateActivity.class).putExtra("type", 1).putExtra("data", keys));
        assertEquals(View.GONE, byKey.findViewById(R.id.startcontent_layout).getVisibility());
        RecyclerView list = byKey.findViewById(R.id.recycler);
        assertEquals("所在地区", text(row(list, 1), R.id.title));
        ((EditText) row(list, 1).findViewById(R.id.ed1)).setText("上海");
        byKey.findViewById(R.id.btn_next).performClick();
        assertEquals(20, shadowOf(byKey).getResultCode());
        // The keys come back as the serialized list, with each row's typed text in selectv; a row
        // left untouched keeps null.
        ArrayList<ShowKeyBean.ListBean> back = (ArrayList<ShowKeyBean.ListBean>) shadowOf(byKey).getResultIntent().getSerializableExtra("data");
        assertEquals("医院名称=null 所在地区=上海", back.get(0).getKey() + "=" + back.get(0).getSelectv() + " " + back.get(1).getKey() + "=" + back.get(1).getSelectv());
    }

    @Test
    public void typedKeysStayInTheirRowsWhenALongListScrolls() throws Exception {
        AppTestSupport.loginAs("13710050006");
        ArrayList<ShowKeyBean.ListBean> keys = new ArrayList<>();
        for (int i = 0; i < 12; i++) {
            keys.add(new Gson().fromJson("{\"key\":\"项" + i + "\"}", ShowKeyBean.ListBean.class));
        }
        FiltrateActivity byKey = start(FiltrateActivity.class, intent(FiltrateActivity.class).putExtra("type", 1).putExtra("data", keys));
        RecyclerView list = byKey.findViewById(R.id.recycler);
        ((EditText) row(list, 0).findViewById(R.id.ed1)).setText("甲");
        // a list 300 pixels high, scrolled to its end and back
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        // Measuring and laying out at 1000x300 pixels, then scrolling far in both directions,
        // makes the list recycle and rebind its rows. Text typed into row 0 must therefore survive
        // in the data, not only in a view.
        list.layout(0, 0, 1000, 300);
        list.scrollBy(0, 100000);
        list.scrollBy(0, -100000);
        for (int i = 1; i < 12; i++) {
            // Each rebound row must start empty, so no earlier text is left behind in a reused
            // EditText.
            assertEquals("", text(row(list, i), R.id.ed1));
            ((EditText) row(list, i).findViewById(R.id.ed1)).setText("v" + i);
        }
        assertEquals("甲", text(row(list, 0), R.id.ed1));
        byKey.findViewById(R.id.btn_next).performClick();
        ArrayList<ShowKeyBean.ListBean> back = (ArrayList<ShowKeyBean.ListBean>) shadowOf(byKey).getResultIntent().getSerializableExtra("data");
        // Rows 0, 5 and 11 sample the start, middle and end of the list.
        assertEquals("甲 v5 v11", back.get(0).getSelectv() + " " + back.get(5).getSelectv() + " " + back.get(11).getSelectv());
    }

    @Test
    public void aFilterWithNothingChosenIsToldSoButStillHandedBack() throws Exception {
        AppTestSupport.loginAs("13710050005");
        ArrayList<ShowKeyBean.ListBean> keys = new Gson().fromJson("[{\"key\":\"医院名称\"}]",
                new TypeToken<ArrayList<ShowKeyBean.ListBean>>() { }.getType());
        FiltrateActivity byKey = start(FiltrateActivity.class, intent(FiltrateActivity.class).putExtra("type", 1).putExtra("data", keys));
        byKey.findViewById(R.id.btn_next).performClick();
        assertEquals("请一个搜索项", toast());
        // Even with the toast shown, the one-key list is still set as the result.
        assertEquals(1, ((ArrayList<?>) shadowOf(byKey).getResultIntent().getSerializableExtra("data")).size());

        FiltrateActivity dates = start(FiltrateActivity.class, intent(FiltrateActivity.class));
        dates.findViewById(R.id.endcontent).performClick();
        chooseDate(2024, 2, 28);
        dates.findViewById(R.id.btn_next).performClick();
        Intent result = shadowOf(dates).getResultIntent();
        // The expected text begins with the separator, so start_time comes back as an empty
        // string; a null extra would concatenate as "null".
        assertEquals("..2024-02-28", result.getStringExtra("start_time") + ".." + result.getStringExtra("end_time"));
    }
}
