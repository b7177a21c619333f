/*
 * Exercises HospitalLsitActivity, a paged list of entries. Each row holds a nested list of cells,
 * and the words in a cell can be tapped. The test pages the list, follows a tag to another screen,
 * opens explanation dialogs, searches, and applies a filter returned from FiltrateActivity as an
 * activity result. It also starts the screen by id alone and by category key. The helpers cell,
 * tapTag and dialog reach into the nested cells, fire the clickable spans and read the latest
 * dialog's title and HTML.
 */
package com.calraro.holistichealth.ui.health.activity;

import static com.calraro.holistichealth.AppTestSupport.await;
import static com.calraro.holistichealth.ui.health.HealthTestSupport.count;
import static com.calraro.holistichealth.ui.health.HealthTestSupport.intent;
import static com.calraro.holistichealth.AppTestSupport.row;
import static com.calraro.holistichealth.ui.health.HealthTestSupport.start;
import static com.calraro.holistichealth.ui.health.HealthTestSupport.started;
import static com.calraro.holistichealth.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calraro.holistichealth.AppTestSupport;
import com.calraro.holistichealth.R;
import com.calraro.holistichealth.bean.ShowKeyBean;
import com.calraro.holistichealth.ui.home.activity.HomeItmeInfoActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

/**
 * A 2000dp screen height lets every row and nested cell the test touches be bound.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class HospitalLsitActivityTest {

    /** The cell's text view of row pos, cell cell. */
    private static TextView cell(RecyclerView list, int pos, int cell) {
        // Row pos contains its own RecyclerView. Cell number cell of that inner list holds the
        // text view.
        return row(row(list, pos).findViewById(R.id.Recyclerview), cell).findViewById(R.id.conent);
    }

    /**
     * The cell text must be Spanned and contain the tag with a ClickableSpan on it; otherwise the
     * cast or the [0] index fails. The first occurrence of the tag is used.
     */
    private static void tapTag(TextView cell, String tag) {
        Spanned text = (Spanned) cell.getText();
        int at = text.toString().indexOf(tag);
        text.getSpans(at, at + 1, ClickableSpan.class)[0].onClick(cell);
    }

    /**
     * Joins the latest dialog's title and the HTML last loaded into its WebView, for example
     * "title:<p>...".
     */
    private static String dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return ((TextView) d.findViewById(R.id.dialog_name)).getText() + ":"
                + shadowOf((WebView) d.findViewById(R.id.dialog_web)).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void theExhibitListPagesSearchesFiltersByKeyAndFollowsItsLinks() throws Exception {
        AppTestSupport.loginAs("13710060001");
        // Type 1 with id 122 loads this list, and the passed name becomes the title.
        HospitalLsitActivity a = start(HospitalLsitActivity.class, intent(HospitalLsitActivity.class)
                .putExtra("id", 122).putExtra("name", "医院名录").putExtra("type", 1));
        assertEquals("医院名录", text(a.findViewById(android.R.id.content), R.id.mtitle));
        RecyclerView list = a.findViewById(R.id.recycler);
        // The first page shows 10 rows. Loading more adds the second page, which here holds one
        // row, giving 11.
        await(() -> count(list) == 10);
        ((SmartRefreshLayout) a.findViewById(R.id.smartRefreshLayout)).autoLoadMore();
        await(() -> count(list) == 11);

        assertEquals("医院名称", text(row(row(list, 0).findViewById(R.id.Recyclerview), 0), R.id.title));
        // The tag words are part of the cell text, each followed by a space.
        assertEquals("北京协和医院 查看 ", cell(list, 0, 0).getText().toString());
        tapTag(cell(list, 0, 0), "查看");
        Intent column = started(a);
        assertEquals(HomeItmeInfoActivity.class.getName(), column.getComponent().getClassName());
        // The view tag opens the linked column with id 221.
        assertEquals(221, column.getIntExtra("id", 0));
        tapTag(cell(list, 0, 1), "释义");
        await(() -> ShadowDialog.getLatestDialog() != null);
        // dialog() is also the failure message, so a mismatch shows the actual title and HTML.
        assertTrue(dialog(), dialog().startsWith("三级甲等:") && dialog().contains("最高等级"));
        tapTag(cell(list, 0, 3), "比对");
        assertTrue(dialog(), dialog().startsWith("比对:<p>北京协和医院特色科室：内分泌科"));
        tapTag(cell(list, 0, 3), "出处");
        assertEquals("出处:<p>出处：北京协和医院官方网站。</p>", dialog());

        ((EditText) a.findViewById(R.id.search_edit)).setText("上海");
        // Tapping the hint runs the search on the typed text and replaces the rows with the 3
        // matches.
        a.findViewById(R.id.tv_hint).performClick();
        await(() -> count(list) == 3);

        a.findViewById(R.id.right_icon).performClick();
        // The filter icon starts FiltrateActivity for a result, passing type 1 and the filter keys
        // as "data".
        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(FiltrateActivity.class.getName(), asked.intent.getComponent().getClassName());
        assertEquals(1, asked.intent.getIntExtra("type", 0));
        // The keys are copied into a mutable list, so that one selection can be set and sent back.
        ArrayList<ShowKeyBean.ListBean> keys = new ArrayList<>((java.util.List<ShowKeyBean.ListBean>) asked.intent.getSerializableExtra("data"));
        assertEquals("特色科室", keys.get(3).getKey());
        keys.get(3).setSelectv("心内科");
        // Result code 20 carries the edited keys. The list reloads with 2 rows, the first from the
        // searched city.
        shadowOf(a).receiveResult(asked.intent, 20, new Intent().putExtra("data", keys));
        await(() -> count(list) == 2);
        assertEquals("上海瑞金医院 查看 ", cell(list, 0, 0).getText().toString());
        // A badge appears showing how many keys are selected, here 1.
        assertEquals(View.VISIBLE, a.findViewById(R.id.shapeButtonnum).getVisibility());
        assertEquals("1", text(a.findViewById(android.R.id.content), R.id.shapeButtonnum));

        // from a column on the home page only its id is handed on; from the participants category, type 2
        HospitalLsitActivity byId = start(HospitalLsitActivity.class, intent(HospitalLsitActivity.class).putExtra("id", 131));
        RecyclerView doctors = byId.findViewById(R.id.recycler);
        // Started with only an id, the list still loads, here with 3 rows.
        await(() -> count(doctors) == 3);
        HospitalLsitActivity people = start(HospitalLsitActivity.class, intent(HospitalLsitActivity.class)
                .putExtra("key", "参与者").putExtra("name", "参与者").putExtra("type", 2));
        RecyclerView participants = people.findViewById(R.id.recycler);
        // By category key with type 2, the list loads 4 rows.
        await(() -> count(participants) == 4);
    }
}
