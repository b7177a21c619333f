/*
 * Drives the health-indicator flow under Robolectric through three screens: the personal-attribute
 * list, the list of standards, and the screen where indicator values are entered and submitted.
 * The three attributes travel between screens as the "fillindata" extra. The tests seed them
 * either from the SKUS JSON or from the copy saved in UserConfig. Each test logs in with its own
 * account, starts the screen with a built intent, waits for rows with await, and checks launched
 * intents and toasts. Submitting tests then read record 0 of that account's health list back
 * through HttpUtils to see exactly what was stored.
 */
package com.calraro.holistichealth.ui.health.activity;

import static com.calraro.holistichealth.AppTestSupport.await;
import static com.calraro.holistichealth.ui.health.HealthTestSupport.chooseDate;
import static com.calraro.holistichealth.ui.health.HealthTestSupport.chooseInWheelDialog;
import static com.calraro.holistichealth.ui.health.HealthTestSupport.count;
import static com.calraro.holistichealth.ui.health.HealthTestSupport.intent;
import static com.calraro.holistichealth.AppTestSupport.row;
import static com.calraro.holistichealth.ui.health.HealthTestSupport.start;
import static com.calraro.holistichealth.ui.health.HealthTestSupport.started;
import static com.calraro.holistichealth.AppTestSupport.text;
import static com.calraro.holistichealth.ui.health.HealthTestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.calraro.holistichealth.AppTestSupport;
import com.calraro.holistichealth.R;
import com.calraro.holistichealth.base.UserConfig;
import com.calraro.holistichealth.bean.GetHealthList;
import com.calraro.holistichealth.bean.GetHealthSkus;
import com.calraro.holistichealth.bean.HealthStandard;
import com.calraro.holistichealth.net.HttpUtils;
import com.calraro.holistichealth.ui.health.fragment.FillinhealthindicatorsFragment;
import com.calraro.holistichealth.ui.health.HealthTestSupport;
import com.calraro.holistichealth.widget.NoScrollViewPager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/**
 * The 1600dp screen height matters because RecyclerView binds only the rows that fit. A tall
 * screen lets row(list, 2) and the later rows exist without scrolling.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class HealthIndicatorsTest {

    /**
     * Holds three attributes. The first two have itemType 1: each has a list of values and a
     * preset selectv, and is picked from a wheel. The height has itemType 2 and empty values, and
     * is typed into a text field, as the tests below show.
     */
    private static final String SKUS = "[{\"name\":\"性别\",\"values\":[\"男\",\"女\"],\"itemType\":1,\"selectv\":\"男\"},"
            + "{\"name\":\"年龄段\",\"values\":[\"18岁以下\",\"18-44岁\",\"45-59岁\",\"60岁及以上\"],\"itemType\":1,\"selectv\":\"18-44岁\"},"
            + "{\"name\":\"身高（cm）\",\"values\":[],\"itemType\":2,\"selectv\":\"170\"}]";

    /**
     * Gson needs the TypeToken to keep the element type of the generic list. Each call parses a
     * new list, so every intent gets its own objects.
     */
    private static ArrayList<GetHealthSkus.DataBean> skus() {
        return new Gson().fromJson(SKUS, new TypeToken<ArrayList<GetHealthSkus.DataBean>>() { }.getType());
    }

    /**
     * itemIds goes into the JSON as written, so "[1,2]" gives a standard with ids 1 and 2. The
     * name is not escaped and must hold no double quote.
     */
    private static HealthStandard.DataBean standard(int id, String name, String itemIds) {
        return new Gson().fromJson("{\"id\":" + id + ",\"name\":\"" + name + "\",\"itemIds\":" + itemIds + "}",
                HealthStandard.DataBean.class);
    }

    @Test
    public void personalAttributesAreRestoredRequiredAndLeadOnByType() throws Exception {
        AppTestSupport.loginAs("13710020001");
        // The saved list holds only the gender entry, set to female. The age group and height rows
        // therefore start unfilled, which is what the two failed Next clicks below rely on.
        UserConfig.putString("fillindata", "[{\"name\":\"性别\",\"values\":[\"男\",\"女\"],\"itemType\":1,\"selectv\":\"女\"}]");
        // The type goes in here as an int extra, but the next screen receives it as the string
        // "1".
        HealthindicatorsListInfoActivity a = start(HealthindicatorsListInfoActivity.class,
                intent(HealthindicatorsListInfoActivity.class).putExtra("type", 1));
        RecyclerView list = a.findViewById(R.id.recycler);
        // Rows arrive asynchronously, so the test waits until all three are bound before touching
        // them.
        await(() -> count(list) == 3);
        assertEquals("女", text(row(list, 0), R.id.content));
        // Gender is restored, so validation stops at the first empty row, the age group, and shows
        // its prompt.
        a.findViewById(R.id.btn_next).performClick();
        assertEquals("请填选年龄段", toast());
        row(list, 1).findViewById(R.id.layout).performClick();
        // Wheel index 2 picks the third entry of the age values. That entry is the 45-59 group
        // asserted next.
        chooseInWheelDialog(2);
        assertEquals("45-59岁", text(row(list, 1), R.id.content));
        a.findViewById(R.id.btn_next).performClick();
        // With the age group chosen, the next empty row is the height, so its prompt appears.
        assertEquals("请填选身高（cm）", toast());
        ((EditText) row(list, 2).findViewById(R.id.ed1)).setText("168");
        a.findViewById(R.id.btn_next).performClick();
        Intent next = started(a);
        assertEquals(HealthindicatorsListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("type"));
        ArrayList<GetHealthSkus.DataBean> chosen = (ArrayList<GetHealthSkus.DataBean>) next.getSerializableExtra("fillindata");
        // The selections come back in row order, joined with slashes: the restored gender, the
        // chosen age group and the typed height 168.
        assertEquals("女/45-59岁/168", chosen.get(0).getSelectv() + "/" + chosen.get(1).getSelectv() + "/" + chosen.get(2).getSelectv());

        // the risk row (type 2) restores the saved wheel choices and goes straight to the indicators
        HealthindicatorsListInfoActivity b = start(HealthindicatorsListInfoActivity.class,
                intent(HealthindicatorsListInfoActivity.class).putExtra("type", 2));
        RecyclerView list2 = b.findViewById(R.id.recycler);
        await(() -> count(list2) == 3);
        // The age group chosen on the first screen was saved and is restored here. The typed
        // height is not restored, so it is entered again.
        assertEquals("45-59岁", text(row(list2, 1), R.id.content));
        ((EditText) row(list2, 2).findViewById(R.id.ed1)).setText("168");
        // With type 2 the standards list is skipped. The type is still handed on as a string.
        b.findViewById(R.id.btn_next).performClick();
        next = started(b);
        assertEquals(FillinhealthindicatorsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("2", next.getStringExtra("type"));
    }

    @Test
    public void aStandardIsChosenFromTheList() throws Exception {
        AppTestSupport.loginAs("13710020002");
        // The "blue" scheme colour selects the blue search background checked just below.
        UserConfig.putString("schemaColor", "blue");
        HealthindicatorsListActivity a = start(HealthindicatorsListActivity.class,
                intent(HealthindicatorsListActivity.class).putExtra("type", "1").putExtra("fillindata", skus()));
        // getCreatedFromResId compares the drawable's source resource id, not its pixels.
        assertEquals(R.drawable.ic_blue_hoem_search_bg_bg,
                shadowOf(((ImageView) a.findViewById(R.id.image)).getBackground()).getCreatedFromResId());
        RecyclerView list = a.findViewById(R.id.recycler);
        await(() -> count(list) == 2);
        assertEquals("成人常规体检标准", text(row(list, 0), R.id.tv_name));
        assertEquals("心血管健康标准", text(row(list, 1), R.id.tv_name));
        // Clicking a standard hands it on as "item". It also forwards the type and the unchanged
        // three-entry fillindata list, whose size is checked below.
        row(list, 1).performClick();
        Intent next = started(a);
        assertEquals(FillinhealthindicatorsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("type"));
        assertEquals("心血管健康标准", ((HealthStandard.DataBean) next.getSerializableExtra("item")).getName());
        assertEquals(3, ((ArrayList<?>) next.getSerializableExtra("fillindata")).size());
    }

    @Test
    public void indicatorValuesNeedADateAndAValueAndAreStored() throws Exception {
        AppTestSupport.loginAs("13710020003");
        // Standard id 1 with item ids [1,2] yields two category tabs, one per id.
        FillinhealthindicatorsActivity a = start(FillinhealthindicatorsActivity.class,
                intent(FillinhealthindicatorsActivity.class).putExtra("type", "1")
                        .putExtra("item", standard(1, "成人常规体检标准", "[1,2]")).putExtra("fillindata", skus()));
        RecyclerView titles = a.findViewById(R.id.title_recycler);
        await(() -> count(titles) == 2);
        assertEquals("血常规", text(row(titles, 0), R.id.name));
        // getMFragments holds one fragment per tab in tab order. The second fragment's rows are
        // only read after its tab is shown.
        FillinhealthindicatorsFragment blood = (FillinhealthindicatorsFragment) a.getMFragments().get(0);
        FillinhealthindicatorsFragment sugar = (FillinhealthindicatorsFragment) a.getMFragments().get(1);
        RecyclerView bloodRows = blood.requireView().findViewById(R.id.recycler);
        await(() -> count(bloodRows) == 3);
        assertEquals("血红蛋白", text(row(bloodRows, 0), R.id.title));
        // Each row shows its reference range from the standard next to the input.
        assertEquals("130-175g/L", text(row(bloodRows, 0), R.id.standard));

        // The date is checked before any value, so the first submit asks for the measuring time.
        a.findViewById(R.id.submit).performClick();
        assertEquals("请选择测量时间", toast());
        a.findViewById(R.id.time_layout).performClick();
        // The month is passed as it is displayed: 2024, 3, 15 becomes 2024-03-15.
        chooseDate(2024, 3, 15);
        assertEquals("2024-03-15", text(a.findViewById(android.R.id.content), R.id.time));
        a.findViewById(R.id.submit).performClick();
        // The date alone is not enough; at least one indicator must have a value.
        assertEquals("至少添加一项指标", toast());

        ((EditText) row(bloodRows, 0).findViewById(R.id.text2)).setText("150");
        // Tapping title row 1 switches the non-swiping pager to page 1.
        row(titles, 1).performClick();
        assertEquals(1, ((NoScrollViewPager) a.findViewById(R.id.viewPager)).getCurrentItem());
        RecyclerView sugarRows = sugar.requireView().findViewById(R.id.recycler);
        await(() -> count(sugarRows) == 2);
        row(sugarRows, 1).findViewById(R.id.layout).performClick();
        // Wheel index 1 picks the second choice of this row, the weak-positive value asserted
        // next.
        chooseInWheelDialog(1);
        assertEquals("弱阳性", text(row(sugarRows, 1), R.id.value));
        a.findViewById(R.id.submit).performClick();
        // A successful submit finishes the activity, and the test waits for that before reading
        // the toast.
        await(a::isFinishing);
        assertEquals("提交成功", toast());

        // blockingFirst waits for the first response. Index 0 is taken as the record just saved,
        // since this account has submitted nothing before.
        GetHealthList.DataBean stored = HttpUtils.getHttpUtils().getHealthList(UserConfig.getToken()).blockingFirst().getData().get(0);
        // The record is named after the chosen standard and carries the picked date.
        assertEquals("成人常规体检标准 2024-03-15", stored.getName() + " " + stored.getMeasuredTime());
        // The typed 150 is stored with the unit from the standard's range, g/L.
        assertEquals("血红蛋白150g/L", stored.getUserHealthItem().get(0).getUserSonHealthItems().get(0).getItemName()
                + stored.getUserHealthItem().get(0).getUserSonHealthItems().get(0).getActualMsg());
        assertEquals("尿糖弱阳性", stored.getUserHealthItem().get(1).getUserSonHealthItems().get(0).getItemName()
                + stored.getUserHealthItem().get(1).getUserSonHealthItems().get(0).getActualMsg());
        // One group per tab that received a value.
        assertTrue(stored.getUserHealthItem().size() == 2);
    }

    @Test
    public void riskIndicatorsAreSubmittedWithoutAStandardAndOnlyFilledValuesGo() throws Exception {
        AppTestSupport.loginAs("13710020004");
        FillinhealthindicatorsActivity a = start(FillinhealthindicatorsActivity.class,
                intent(FillinhealthindicatorsActivity.class).putExtra("type", "2").putExtra("fillindata", skus()));
        // The risk flow shows a generic indicators title instead of a standard's name.
        assertEquals("指标", HealthTestSupport.title(a));
        RecyclerView titles = a.findViewById(R.id.title_recycler);
        await(() -> count(titles) == 2);
        // No "item" extra is given, yet two category tabs still load for type 2.
        assertEquals("生活方式", text(row(titles, 0), R.id.name));
        RecyclerView rows = ((FillinhealthindicatorsFragment) a.getMFragments().get(0)).requireView().findViewById(R.id.recycler);
        await(() -> count(rows) == 3);
        row(rows, 0).findViewById(R.id.layout).performClick();
        // Wheel index 2 on the first lifestyle row is the daily-smoking choice stored below.
        chooseInWheelDialog(2);
        a.findViewById(R.id.time_layout).performClick();
        chooseDate(2024, 4, 1);
        a.findViewById(R.id.submit).performClick();
        await(a::isFinishing);

        GetHealthList.DataBean stored = HttpUtils.getHttpUtils().getHealthList(UserConfig.getToken()).blockingFirst().getData().get(0);
        // Without a standard, the record takes the fixed risk-assessment name.
        assertEquals("健康风险评估 2024-04-01", stored.getName() + " " + stored.getMeasuredTime());
        // The other rows were left empty, so only the one filled value is sent: one group holding
        // one sub-item.
        assertEquals(1, stored.getUserHealthItem().size());
        assertEquals(1, stored.getUserHealthItem().get(0).getUserSonHealthItems().size());
        assertEquals("每天吸烟", stored.getUserHealthItem().get(0).getUserSonHealthItems().get(0).getActualMsg());

        // made again (as when the phone is turned), the shown page is made again with its rows
        ActivityController<FillinhealthindicatorsActivity> turned = Robolectric.buildActivity(FillinhealthindicatorsActivity.class,
                intent(FillinhealthindicatorsActivity.class).putExtra("type", "2").putExtra("fillindata", skus())).setup();
        // The test waits until both fragments exist, so that recreate has pages to restore.
        await(() -> turned.get().getMFragments().size() == 2);
        turned.recreate();
        // After recreate, the rows are read through the fragment manager, because the restored
        // fragment is a new instance. Its three rows must load again.
        RecyclerView again = turned.get().getSupportFragmentManager().getFragments().get(0).requireView().findViewById(R.id.recycler);
        await(() -> count(again) == 3);
    }
}
