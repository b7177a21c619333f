/*
 * Robolectric tests that drive ExcelActivity, a sectioned form loaded from the backend, as a
 * logged-in user. Each test opens a form by its intent id, fills its controls through the small
 * helpers below, and checks the shown values, the shared spreadsheet file and the JSON the server
 * stores. The helpers find a control by section and row inside nested RecyclerViews. The pickers
 * act on whatever dialog was shown last, so each pick must follow its own tap with no other dialog
 * shown in between.
 */
package com.calraro.holistichealth.ui.home.activity;

import static com.calraro.holistichealth.AppTestSupport.row;
import static com.calraro.holistichealth.ui.home.HomeTestSupport.spin;
import static com.calraro.holistichealth.AppTestSupport.text;
import static com.calraro.holistichealth.AppTestSupport.titleBar;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.calraro.holistichealth.AppTestSupport;
import com.calraro.holistichealth.R;
import com.calraro.holistichealth.base.UserConfig;
import com.calraro.holistichealth.bean.UserFormData;
import com.calraro.holistichealth.net.HttpUtils;
import com.calraro.holistichealth.net.JsonUtils;
import com.contrarywind.view.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ExcelActivityTest {

    /**
     * Set by open and read by every helper below, so open must run before any of them.
     */
    private ExcelActivity activity;

    /**
     * Each test starts logged in, because both the submission and the read-back in lastSubmission
     * pass UserConfig's token.
     */
    @Before
    public void login() throws Exception {
        AppTestSupport.loginAs("13755500004");
    }

    private void open(int id) {
        activity = Robolectric.buildActivity(ExcelActivity.class, new Intent().putExtra("id", id)).setup().get();
        RecyclerView sections = activity.findViewById(R.id.recycler);
        // Loading is asynchronous, so the wait needs both section rows and getExcelfile(). The
        // tests read controls and download the file straight after this returns.
        AppTestSupport.await(() -> sections.getAdapter().getItemCount() > 0 && activity.getExcelfile() != null);
    }

    /** The control at the index of the form section. */
    private View control(int section, int index) {
        // Two levels of RecyclerView: the outer row is the section, and its own recycler holds
        // that section's controls. For example, control(1, 2) is the third control of the second
        // section.
        return row(row(activity.findViewById(R.id.recycler), section).findViewById(R.id.recycler), index);
    }

    /**
     * Text controls keep their field under R.id.ed1, and setting the text directly skips the
     * keyboard.
     */
    private static void type(View control, String text) {
        ((EditText) control.findViewById(R.id.ed1)).setText(text);
    }

    /** Taps the control and picks the item on the wheel dialog. */
    private static void pick(View control, int item) {
        control.findViewById(R.id.layout).performClick();
        // The tap opens the wheel dialog, which is taken as the latest dialog. btnSubmit confirms
        // the spun item, and the content text only changes after that.
        Dialog wheel = ShadowDialog.getLatestDialog();
        spin(wheel.findViewById(R.id.wheelview), item);
        wheel.findViewById(R.id.btnSubmit).performClick();
    }

    /** Taps a date or time control and turns its picker's wheels (year .. second) to the items. */
    private static void pickTime(View control, int... items) {
        control.findViewById(R.id.layout).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ViewGroup wheels = picker.findViewById(R.id.timepicker);
        // Items come in pairs of wheel index and item index. (3, 7, 4, 30, 5, 0) turns wheel 3 to
        // item 7, wheel 4 to item 30 and wheel 5 to item 0, which reads back as 07:30:00. An
        // odd-length array would index past its end.
        for (int i = 0; i < items.length; i += 2) {
            spin((WheelView) wheels.getChildAt(items[i]), items[i + 1]);
        }
        picker.findViewById(R.id.btnSubmit).performClick();
    }

    /** Taps a control whose options have second-level choices and picks both levels. */
    private void pickTwoLevel(View control, int first, int second) {
        control.findViewById(R.id.layout).performClick();
        // This picker is looked up in the activity's own view tree rather than in a dialog. The
        // first wheel holds the first level and the second wheel holds its choices.
        ViewGroup wheels = activity.findViewById(R.id.timepicker);
        spin((WheelView) wheels.getChildAt(0), first);
        // The confirm button on the next line is reached as the third child of the first child of
        // the wheels' parent, so any change to the picker's layout breaks that path.
        spin((WheelView) wheels.getChildAt(1), second);
        ((ViewGroup) ((ViewGroup) wheels.getParent()).getChildAt(0)).getChildAt(2).performClick(); // 确定
    }

    /**
     * Blocks on page 1 (size 10) of the user's forms and joins type, name and submit JSON with
     * spaces, e.g. "1 个人健康档案表 [...]". Entry 0 is taken to be the form just sent.
     */
    private static String lastSubmission() {
        UserFormData forms = HttpUtils.getHttpUtils().getuserFormDataPageList(
                JsonUtils.toJson("{\"pageBO\":{\"page\":1,\"pageSize\":10}}"), UserConfig.getToken()).blockingFirst();
        UserFormData.ListBean last = forms.getList().get(0);
        return last.getType() + " " + last.getName() + " " + last.getSubmitJson();
    }

    @Test
    public void everyControlTakesItsValueTheFileIsSharedAndTheFormIsSubmitted() throws Exception {
        open(121);
        assertEquals("个人健康档案表", titleBar(activity).title.getText().toString());
        type(control(0, 0), "王芳");
        // The age control is numeric, so its EditText must carry TYPE_CLASS_NUMBER.
        assertEquals(InputType.TYPE_CLASS_NUMBER, ((EditText) control(0, 1).findViewById(R.id.ed1)).getInputType());
        type(control(0, 1), "45");
        pick(control(0, 2), 1);
        assertEquals("女", text(control(0, 2), R.id.content));
        pickTime(control(0, 3), 0, 0, 1, 0, 2, 0); // the first year, month and day of the range
        // Item 0 on each of the year, month and day wheels shows as 1996年06月26日.
        assertEquals("1996年06月26日", text(control(0, 3), R.id.content));
        pickTime(control(1, 0), 3, 7, 4, 30, 5, 0);
        assertEquals("07:30:00", text(control(1, 0), R.id.content));
        pick(control(1, 1), 1); // 吸烟: its related control shows
        View smoking = control(1, 1);
        RecyclerView related = smoking.findViewById(R.id.relationControlsRecyclerView);
        // Picking item 1 makes the control's nested related-controls list visible. Its first row
        // asks for 每天吸烟支数.
        assertEquals(View.VISIBLE, related.getVisibility());
        assertEquals("每天吸烟支数", text(row(related, 0), R.id.title));
        type(row(related, 0), "10");
        pickTwoLevel(control(1, 2), 2, 0);
        // First-level item 2 and second-level item 0 show joined by a colon. The stored JSON below
        // joins the same pair with a comma.
        assertEquals("柔韧训练:瑜伽", text(control(1, 2), R.id.content));
        type(row(control(1, 2).findViewById(R.id.relationControlsRecyclerView), 0), "3");
        type(control(2, 0), "无");
        type(control(2, 1), "青霉素");

        titleBar(activity).getChildAt(2).performClick(); // download the form's file
        // Downloading is asynchronous, so the share chooser is awaited. Its wrapped EXTRA_INTENT
        // must be an ACTION_SEND of the spreadsheet MIME type.
        AppTestSupport.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("application/vnd.ms-excel", share.getType());
        File file = new File(Environment.getExternalStorageDirectory(), "jiankang/个人健康档案表.xlsx");
        // The file is named after the form title under jiankang on external storage. Its bytes,
        // read as UTF-8, must hold the first section title and first control title joined by a
        // comma.
        assertTrue(new String(Files.readAllBytes(file.toPath()), "UTF-8").contains("基本信息,姓名"));

        activity.findViewById(R.id.btn_next).performClick();
        // btn_next submits, and the screen finishes only after the server has accepted the form.
        AppTestSupport.await(() -> activity.isFinishing());
        String stored = lastSubmission();
        // Stored JSON is a list of sections, each with a title and its controls as single-key
        // objects mapping title to value.
        assertTrue(stored, stored.startsWith("1 个人健康档案表 [{\"title\":\"基本信息\",\"controls\":[{\"姓名\":\"王芳\"},{\"年龄\":\"45\"},"));
        // A related control is written just before the control that owns it, as 每天吸烟支数 comes
        // before 吸烟情况.
        assertTrue(stored, stored.contains("{\"每天吸烟支数\":\"10\"},{\"吸烟情况\":\"吸烟\"},{\"每周练习次数\":\"3\"},{\"运动方式\":\"柔韧训练,瑜伽\"}"));
    }

    @Test
    public void eachEmptyFieldIsAskedForInTurnThenTheValuesGoOutAsJson() throws Exception {
        open(213);
        Runnable[] fill = {
                () -> type(control(0, 0), "王芳"),
                () -> type(control(0, 1), "13800000000"),
                () -> pickTime(control(0, 2), 0, 0, 1, 0, 2, 0),
                () -> pickTime(control(0, 3), 3, 8, 4, 0, 5, 0),
                () -> pickTwoLevel(control(0, 4), 1, 1),
                () -> type(control(0, 5), "空腹"),
        };
        String[] names = {"姓名", "联系电话", "预约日期", "到院时间", "体检套餐", "备注"};
        // Each press of btn_next stops at the first empty control and toasts 请填写 plus that
        // control's title. Filling the controls in order therefore moves the prompt along one
        // control at a time.
        for (int i = 0; i < fill.length; i++) {
            activity.findViewById(R.id.btn_next).performClick();
            assertEquals("请填写" + names[i], ShadowToast.getTextOfLatestToast());
            fill[i].run();
        }
        activity.findViewById(R.id.btn_next).performClick();
        AppTestSupport.await(() -> activity.isFinishing());
        // With all six filled, the two-level pick (1, 1) goes out as 中老年套餐,60岁及以上. The time wheels
        // at items 8, 0, 0 go out as 08:00:00.
        assertEquals("1 体检预约登记 [{\"title\":\"预约信息\",\"controls\":[{\"姓名\":\"王芳\"},{\"联系电话\":\"13800000000\"},"
                + "{\"预约日期\":\"1996年06月26日\"},{\"到院时间\":\"08:00:00\"},{\"体检套餐\":\"中老年套餐,60岁及以上\"},"
                + "{\"备注\":\"空腹\"}]}]", lastSubmission());
    }

    @Test
    public void aReusedOrFreshPickerRowShowsOnlyItsOwnChoiceAndRelatedControls() {
        open(121);
        pick(control(1, 1), 1); // 吸烟, with its related control
        type(row(control(1, 1).findViewById(R.id.relationControlsRecyclerView), 0), "10");
        RecyclerView sections = activity.findViewById(R.id.recycler);
        // After 吸烟 is chosen and its related value typed in row 1, row 1's view is reused for row
        // 2. The reused view must show row 2's empty content and a hidden related list, not row
        // 1's.
        View reused = AppTestSupport.rebind(row(sections, 1).findViewById(R.id.recycler), 1, 2); // 运动方式, not chosen
        assertEquals("", text(reused, R.id.content));
        assertEquals(View.GONE, reused.findViewById(R.id.relationControlsRecyclerView).getVisibility());

        sections.getAdapter().notifyDataSetChanged(); // the section bound afresh, as after scrolling away and back
        RecyclerView related = control(1, 1).findViewById(R.id.relationControlsRecyclerView);
        assertEquals("吸烟", text(control(1, 1), R.id.content));
        assertEquals(View.VISIBLE, related.getVisibility());
        // After a full rebind, row 1 must still show its pick, its visible related list and the
        // typed 10. All three must therefore come back from the bound data, not from the old
        // views.
        assertEquals("10", text(row(related, 0), R.id.ed1));
    }
}
