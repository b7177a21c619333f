/*
 * Fills the health plan, abnormal data and portrait forms as a user would, through taps, typed
 * text and the picker helpers. It checks the toast that each missing field brings up. After a
 * successful submit, each test reads the newest record back through HttpUtils with blockingFirst
 * and compares its stored JSON exactly, so control order, date and time formats and option text
 * all count. Two tests follow the title bar's right icon to WebActivity for the notes page. Others
 * cover a blank control in a second plan row and a related control revealed by a chosen option.
 */
package com.calraro.holistichealth.ui.health.activity;

import static com.calraro.holistichealth.AppTestSupport.await;
import static com.calraro.holistichealth.ui.health.HealthTestSupport.chooseDate;
import static com.calraro.holistichealth.ui.health.HealthTestSupport.chooseInWheelDialog;
import static com.calraro.holistichealth.ui.health.HealthTestSupport.chooseOptions;
import static com.calraro.holistichealth.ui.health.HealthTestSupport.chooseTime;
import static com.calraro.holistichealth.ui.health.HealthTestSupport.count;
import static com.calraro.holistichealth.ui.health.HealthTestSupport.intent;
import static com.calraro.holistichealth.AppTestSupport.row;
import static com.calraro.holistichealth.ui.health.HealthTestSupport.start;
import static com.calraro.holistichealth.ui.health.HealthTestSupport.started;
import static com.calraro.holistichealth.ui.health.HealthTestSupport.tapRightIcon;
import static com.calraro.holistichealth.AppTestSupport.text;
import static com.calraro.holistichealth.ui.health.HealthTestSupport.title;
import static com.calraro.holistichealth.AppTestSupport.titleBar;
import static com.calraro.holistichealth.ui.health.HealthTestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.calraro.holistichealth.AppTestSupport;
import com.calraro.holistichealth.R;
import com.calraro.holistichealth.base.UserConfig;
import com.calraro.holistichealth.bean.GetPageList;
import com.calraro.holistichealth.bean.UserFormData;
import com.calraro.holistichealth.main.WebActivity;
import com.calraro.holistichealth.net.HttpUtils;
import com.calraro.holistichealth.net.JsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * As in HealthAnalysisTest, the tall screen lets every nested control be laid out so row() can
 * reach it by position.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class HealthFormsTest {

    /**
     * The first page of ten, sent by both list readers; the tests read element 0 as the record
     * just stored.
     */
    private static final String PAGE = "{\"pageBO\":{\"page\":1,\"pageSize\":10}}";

    /**
     * Each test logs in as a different user, so this list holds that user's forms only.
     */
    private static UserFormData.ListBean lastForm() {
        return HttpUtils.getHttpUtils().getuserFormDataPageList(JsonUtils.toJson(PAGE), UserConfig.getToken())
                .blockingFirst().getList().get(0);
    }

    /**
     * Sets text on the EditText with id `field` inside row `pos` of the list.
     */
    private static void type(RecyclerView list, int pos, int field, String value) {
        ((EditText) row(list, pos).findViewById(field)).setText(value);
    }

    @Test
    public void aHealthPlanIsCheckedAndStoredWithEveryControlAndItsNotesOpen() throws Exception {
        AppTestSupport.loginAs("13710040001");
        HealthPlanActivity a = start(HealthPlanActivity.class, intent(HealthPlanActivity.class));
        RecyclerView plans = a.findViewById(R.id.recicyle);
        assertEquals("个人计划健康数据", title(a));
        // Waits for the right icon to become visible before any input; the test taps it at the
        // end.
        await(() -> titleBar(a).getChildAt(2).getVisibility() == View.VISIBLE);

        a.findViewById(R.id.submit).performClick();
        // Missing fields are reported one at a time: name first, then end time, then start time.
        // Each submit here fills only the field the previous toast named.
        assertEquals("请填写计划名称", toast());
        ((EditText) a.findViewById(R.id.edit_name)).setText("七月减重");
        a.findViewById(R.id.submit).performClick();
        assertEquals("请填写计划结束时间", toast());
        a.findViewById(R.id.end_time).performClick();
        chooseDate(2024, 7, 31);
        a.findViewById(R.id.submit).performClick();
        assertEquals("请填写计划开始时间", toast());
        a.findViewById(R.id.starTime).performClick();
        chooseDate(2024, 7, 1);
        assertEquals("2024-07-01", text(a.findViewById(android.R.id.content), R.id.starTime));

        a.findViewById(R.id.tv_add_plan).performClick();
        assertEquals(1, count(plans));
        RecyclerView controls = row(plans, 0).findViewById(R.id.recicyle);
        // Adding a plan creates one row with six controls of its own.
        assertEquals(6, count(controls));
        a.findViewById(R.id.submit).performClick();
        assertEquals("请填写计划项目", toast());
        row(controls, 0).findViewById(R.id.layout).performClick();
        // Index 1 on both wheels of the options picker gives "运动:慢跑", the two levels joined by a
        // colon.
        chooseOptions(a, 1, 1);
        assertEquals("运动:慢跑", text(row(controls, 0), R.id.content));
        plans.getAdapter().notifyDataSetChanged(); // the plan row bound afresh, as after scrolling away and back
        assertEquals("运动:慢跑", text(row(controls, 0), R.id.content));
        type(controls, 1, R.id.ed, "每天30分钟");
        type(controls, 2, R.id.ed, "1");
        row(controls, 3).findViewById(R.id.layout).performClick();
        // 7:30 with seconds set to 0 is stored as 07:30:00. The date control below stores
        // 2024年07月02日, not the dash form used by the start field.
        chooseTime(7, 30);
        row(controls, 4).findViewById(R.id.layout).performClick();
        chooseDate(2024, 7, 2);
        a.findViewById(R.id.submit).performClick();
        assertEquals("请填写说明", toast());
        type(controls, 5, R.id.ed, "雨天改室内");
        a.findViewById(R.id.submit).performClick();
        // A successful submit finishes the activity, so waiting on isFinishing lets the request
        // complete before the backend is read.
        await(a::isFinishing);

        GetPageList.ListBean plan = HttpUtils.getHttpUtils().getuserHealthPlanPageList(JsonUtils.toJson(PAGE), UserConfig.getToken())
                .blockingFirst().getList().get(0);
        assertEquals("七月减重 2024-07-01 2024-07-31", plan.getName() + " " + plan.getStartTime() + " " + plan.getEndTime());
        // Each control is stored with its name and value, in order, inside one plan row of a JSON
        // array string.
        assertEquals("[{\"controls\":[{\"name\":\"计划项目\",\"value\":\"运动:慢跑\"},{\"name\":\"目标\",\"value\":\"每天30分钟\"},"
                        + "{\"name\":\"每日次数\",\"value\":\"1\"},{\"name\":\"执行时间\",\"value\":\"07:30:00\"},"
                        + "{\"name\":\"开始日期\",\"value\":\"2024年07月02日\"},{\"name\":\"说明\",\"value\":\"雨天改室内\"}]}]",
                HttpUtils.getHttpUtils().getuserHealthPlanDetail(plan.getId(), UserConfig.getToken()).blockingFirst().getData().getSubmitJson());

        tapRightIcon(a);
        Intent notes = started(a);
        // The plan screen's notes are opened with type 2, and the page's HTML is loaded into the
        // web view.
        assertEquals(2, notes.getIntExtra("type", 0));
        WebActivity web = start(WebActivity.class, notes);
        assertTrue(shadowOf((WebView) web.findViewById(R.id.web)).getLastLoadDataWithBaseURL().data.contains("<h3>填写说明</h3>"));
    }

    @Test
    public void theAbnormalDataFormShowsTheType3ControlsAndIsStored() throws Exception {
        AppTestSupport.loginAs("13710040002");
        AbnormaldataActivity a = start(AbnormaldataActivity.class, intent(AbnormaldataActivity.class));
        assertEquals("异常数据", title(a));
        RecyclerView controls = a.findViewById(R.id.recycler);
        // The six controls arrive asynchronously, hence the wait on the count.
        await(() -> count(controls) == 6);
        assertEquals("异常项目", text(row(controls, 0), R.id.title));
        a.findViewById(R.id.btn_next).performClick();
        assertEquals("请填写异常项目", toast());
        row(controls, 0).findViewById(R.id.layout).performClick();
        // Wheel indices 0 and 1 produce the stored value "血压,偏低", the two levels joined by a
        // comma.
        chooseOptions(a, 0, 1);
        type(controls, 1, R.id.ed1, "165");
        row(controls, 2).findViewById(R.id.layout).performClick();
        chooseDate(2024, 5, 20);
        row(controls, 3).findViewById(R.id.layout).performClick();
        chooseTime(21, 5);
        type(controls, 4, R.id.ed1, "头晕");
        a.findViewById(R.id.btn_next).performClick();
        assertEquals("请填写处理方式", toast());
        type(controls, 5, R.id.ed1, "休息后复测");
        a.findViewById(R.id.btn_next).performClick();
        await(a::isFinishing);
        assertEquals("提交成功", toast());

        UserFormData.ListBean form = lastForm();
        // Abnormal data forms are stored with type 2, and their single section has an empty title.
        assertEquals("异常数据 2", form.getName() + " " + form.getType());
        assertEquals("[{\"title\":\"\",\"controls\":[{\"name\":\"异常项目\",\"value\":\"血压,偏低\"},{\"name\":\"异常数值\",\"value\":\"165\"},"
                + "{\"name\":\"发现日期\",\"value\":\"2024年05月20日\"},{\"name\":\"发现时间\",\"value\":\"21:05:00\"},"
                + "{\"name\":\"症状描述\",\"value\":\"头晕\"},{\"name\":\"处理方式\",\"value\":\"休息后复测\"}]}]", form.getSubmitJson());
    }

    @Test
    public void thePortraitFormIsCheckedAndStoredAndItsNotesOpen() throws Exception {
        AppTestSupport.loginAs("13710040003");
        CompoundActivity a = start(CompoundActivity.class, intent(CompoundActivity.class));
        assertEquals("画像合成", title(a));
        RecyclerView sections = a.findViewById(R.id.recycler);
        // Four sections, each with its own nested list of controls.
        await(() -> count(sections) == 4);
        assertEquals("基本信息", text(row(sections, 0), R.id.title));
        a.findViewById(R.id.btn_next).performClick();
        assertEquals("请填写姓名", toast());

        RecyclerView basic = row(sections, 0).findViewById(R.id.recycler);
        type(basic, 0, R.id.ed1, "李四");
        type(basic, 1, R.id.ed1, "45");
        row(basic, 2).findViewById(R.id.layout).performClick();
        // Index 1 on the wheel is stored as 女. Portrait controls are stored as name-to-value
        // objects, not as separate name and value fields.
        chooseInWheelDialog(1);
        RecyclerView body = row(sections, 1).findViewById(R.id.recycler);
        type(body, 0, R.id.ed1, "172");
        type(body, 1, R.id.ed1, "70");
        row(body, 2).findViewById(R.id.layout).performClick();
        chooseDate(2024, 8, 8);
        RecyclerView life = row(sections, 2).findViewById(R.id.recycler);
        row(life, 0).findViewById(R.id.layout).performClick();
        chooseTime(22, 30);
        a.findViewById(R.id.btn_next).performClick();
        // Validation walks the sections in order, so the third section's diet preference is
        // reported once the earlier fields are filled.
        assertEquals("请填写饮食偏好", toast());
        row(life, 1).findViewById(R.id.layout).performClick();
        chooseInWheelDialog(0);
        RecyclerView self = row(sections, 3).findViewById(R.id.recycler);
        type(self, 0, R.id.ed1, "良好");
        a.findViewById(R.id.btn_next).performClick();
        await(a::isFinishing);
        assertEquals("提交成功", toast());

        UserFormData.ListBean form = lastForm();
        assertEquals("画像合成 3", form.getName() + " " + form.getType());
        assertEquals("[{\"title\":\"基本信息\",\"controls\":[{\"姓名\":\"李四\"},{\"年龄\":\"45\"},{\"性别\":\"女\"}]},"
                + "{\"title\":\"体格测量\",\"controls\":[{\"身高（cm）\":\"172\"},{\"体重（kg）\":\"70\"},{\"测量日期\":\"2024年08月08日\"}]},"
                + "{\"title\":\"生活方式\",\"controls\":[{\"就寝时间\":\"22:30:00\"},{\"饮食偏好\":\"清淡\"}]},"
                + "{\"title\":\"自我评价\",\"controls\":[{\"整体健康自评\":\"良好\"}]}]", form.getSubmitJson());

        tapRightIcon(a);
        Intent notes = started(a);
        // This notes screen is chosen by a string key, and its HTML arrives later, hence the wait
        // on the web view below.
        assertEquals("画像合成模板", notes.getStringExtra("key"));
        WebActivity web = start(WebActivity.class, notes);
        await(() -> shadowOf((WebView) web.findViewById(R.id.web)).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf((WebView) web.findViewById(R.id.web)).getLastLoadDataWithBaseURL().data.contains("<h3>画像合成说明</h3>"));
    }

    @Test
    public void aBlankControlInAnyPlanRowStopsThePlanAndNothingIsStored() throws Exception {
        AppTestSupport.loginAs("13710040004");
        HealthPlanActivity a = start(HealthPlanActivity.class, intent(HealthPlanActivity.class));
        await(() -> titleBar(a).getChildAt(2).getVisibility() == View.VISIBLE);
        ((EditText) a.findViewById(R.id.edit_name)).setText("两项计划");
        a.findViewById(R.id.starTime).performClick();
        chooseDate(2024, 7, 1);
        a.findViewById(R.id.end_time).performClick();
        chooseDate(2024, 7, 31);
        RecyclerView plans = a.findViewById(R.id.recicyle);
        a.findViewById(R.id.tv_add_plan).performClick();
        // Two plan rows are added and only the first is filled, so the second row's blank plan
        // item must block the submit.
        a.findViewById(R.id.tv_add_plan).performClick();
        RecyclerView first = row(plans, 0).findViewById(R.id.recicyle);
        row(first, 0).findViewById(R.id.layout).performClick();
        chooseOptions(a, 0, 0);
        type(first, 1, R.id.ed, "少盐");
        type(first, 2, R.id.ed, "3");
        row(first, 3).findViewById(R.id.layout).performClick();
        chooseTime(12, 0);
        row(first, 4).findViewById(R.id.layout).performClick();
        chooseDate(2024, 7, 1);
        type(first, 5, R.id.ed, "无");
        a.findViewById(R.id.submit).performClick();
        assertEquals("请填写计划项目", toast());
        // Nothing reached the backend: this user's plan list is still empty.
        assertTrue(HttpUtils.getHttpUtils().getuserHealthPlanPageList(JsonUtils.toJson(PAGE), UserConfig.getToken())
                .blockingFirst().getList().isEmpty());
    }

    @Test
    public void aChosenPortraitOptionSendsItsFilledRelatedControlBeforeItself() throws Exception {
        AppTestSupport.loginAs("13710040005");
        CompoundActivity a = start(CompoundActivity.class, intent(CompoundActivity.class));
        RecyclerView sections = a.findViewById(R.id.recycler);
        await(() -> count(sections) == 4);
        RecyclerView basic = row(sections, 0).findViewById(R.id.recycler);
        type(basic, 0, R.id.ed1, "王五");
        type(basic, 1, R.id.ed1, "60");
        row(basic, 2).findViewById(R.id.layout).performClick();
        chooseInWheelDialog(0);
        RecyclerView body = row(sections, 1).findViewById(R.id.recycler);
        type(body, 0, R.id.ed1, "165");
        type(body, 1, R.id.ed1, "60");
        ((EditText) AppTestSupport.rebind(body, 0, 1).findViewById(R.id.ed1)).setText("62"); // 身高's view reused for 体重
        row(body, 2).findViewById(R.id.layout).performClick();
        chooseDate(2024, 8, 9);
        RecyclerView life = row(sections, 2).findViewById(R.id.recycler);
        row(life, 0).findViewById(R.id.layout).performClick();
        chooseTime(23, 0);
        row(life, 1).findViewById(R.id.layout).performClick();
        // Option 1 reveals a related control nested under the diet row, which is filled in before
        // sending.
        chooseInWheelDialog(1);
        RecyclerView related = row(life, 1).findViewById(R.id.relationControlsRecyclerView);
        assertEquals("每日食盐量（克）", text(row(related, 0), R.id.title));
        type(related, 0, R.id.ed1, "9");
        type(row(sections, 3).findViewById(R.id.recycler), 0, R.id.ed1, "一般");
        a.findViewById(R.id.btn_next).performClick();
        await(a::isFinishing);
        // The stored JSON must show 62 for weight while height keeps 165, so the typed text
        // follows the control, not the reused view.
        assertTrue(lastForm().getSubmitJson(), lastForm().getSubmitJson().contains(
                "{\"title\":\"体格测量\",\"controls\":[{\"身高（cm）\":\"165\"},{\"体重（kg）\":\"62\"}"));
        // Within its section, the related control's value is stored just before the option that
        // revealed it.
        assertTrue(lastForm().getSubmitJson(), lastForm().getSubmitJson().contains(
                "{\"title\":\"生活方式\",\"controls\":[{\"就寝时间\":\"23:00:00\"},{\"每日食盐量（克）\":\"9\"},{\"饮食偏好\":\"偏咸\"}]}"));
    }
}
