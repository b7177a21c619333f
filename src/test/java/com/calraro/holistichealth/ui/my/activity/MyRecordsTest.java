/*
 * Covers the My section's record screens: submitted forms, own comments and replies, health data,
 * health plans and browsing history. Each test first writes data through the Api with a login
 * token, then builds the screen with Robolectric and waits for its list to reach an expected
 * count. Detail screens are reached by clicking a row, popping the Intent the app recorded and
 * building the target activity from it, so extras travel exactly as the app set them.
 */
package com.calraro.holistichealth.ui.my.activity;

import static com.calraro.holistichealth.AppTestSupport.text;
import static com.calraro.holistichealth.AppTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calraro.holistichealth.AppTestSupport;
import com.calraro.holistichealth.R;
import com.calraro.holistichealth.bean.CommentInfoBean;
import com.calraro.holistichealth.net.Api;
import com.calraro.holistichealth.net.HttpUtils;
import com.calraro.holistichealth.net.JsonUtils;
import com.calraro.holistichealth.ui.ArticleDetailActivity;
import com.calraro.holistichealth.ui.home.activity.CommentlistdetailsActivity;
import com.calraro.holistichealth.ui.home.activity.HomeItmeInfoActivity;
import com.calraro.holistichealth.ui.participation.activity.BookActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MyRecordsTest {

    /**
     * Shortcut to the app's shared HttpUtils client, typed as the Api interface the tests call to
     * create and read data.
     */
    private static Api api() {
        return HttpUtils.getHttpUtils();
    }

    /**
     * Wraps a Gson object's JSON text into the okhttp request body the Api methods take.
     */
    private static okhttp3.RequestBody body(JsonObject json) {
        return JsonUtils.toJson(json.toString());
    }

    /**
     * Returns the oldest recorded activity start and removes it, so each click should be followed
     * by one call. Returns null if nothing was started.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Counts the items held by the list's BaseQuickAdapter rather than its laid-out children, so
     * rows not yet bound are counted too. The cast fails if the list uses another adapter type.
     */
    private static int count(RecyclerView list) {
        return ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size();
    }



    /**
     * Stores one form of type 2 and fails the test unless the API reports success. Its submitJson
     * holds one group with one control, and the group and control titles are what the submission
     * detail shows later.
     */
    private static void addForm(String token, String name) {
        JsonObject form = new JsonObject();
        form.addProperty("name", name);
        form.addProperty("type", 2);
        form.addProperty("submitJson", "[{\"title\":\"血压\",\"controls\":[{\"name\":\"收缩压\",\"value\":\"150\"}]}]");
        assertTrue(api().userFormDataadd(body(form), token).blockingFirst().getSuccess());
    }

    /**
     * Posts a comment of the given type on typeId, then fetches the first page of the user's own
     * comments with an empty pageBO. It returns the id of the first entry, which the callers take
     * as the comment just posted. Type 1 with 1001 is used for a top-level comment; type 2 with a
     * comment id is used for a reply to that comment.
     */
    private static int comment(String token, int type, int typeId, String content) {
        JsonObject c = new JsonObject();
        c.addProperty("type", type);
        c.addProperty("typeId", typeId);
        c.addProperty("content", content);
        api().commentaddComment(body(c), token).blockingFirst();
        JsonObject page = new JsonObject();
        page.add("pageBO", new JsonObject());
        return api().getUserCommentPageList(body(page), token).blockingFirst().getList().get(0).getId();
    }

    /**
     * Returns the root view of the fragment at index in the activity's fragment manager. Index 0
     * is read as the own-comments page and index 1 as the replies page, which relies on the
     * fragments being added in tab order.
     */
    private static View page(MySpeechActivity a, int index) {
        Fragment f = a.getSupportFragmentManager().getFragments().get(index);
        return f.requireView();
    }

    @Test
    public void mySubmissionsListAndOpenTheirDetail() throws Exception {
        // The one form added with this fresh login's token is the single row the list is awaited
        // to show.
        addForm(AppTestSupport.loginAs("13750003001").getToken(), "异常数据");
        MySubmissionActivity a = Robolectric.buildActivity(MySubmissionActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recycler);
        AppTestSupport.await(() -> count(list) == 1);
        assertEquals("异常数据", text(row(list, 0), R.id.title));
        row(list, 0).performClick();

        // Built from the recorded Intent, the info screen gets whatever extras the list put in it.
        // Its outer recycler shows the form's group, and the nested recycler inside that row shows
        // the group's control with its value.
        MySubmissionInfoActivity info = Robolectric.buildActivity(MySubmissionInfoActivity.class, nextStarted()).setup().get();
        View group = row(info.findViewById(R.id.recycler), 0);
        assertEquals("血压", text(group, R.id.title));
        View control = row(group.findViewById(R.id.recycler), 0);
        assertEquals("收缩压", text(control, R.id.title));
        assertEquals("150", text(control, R.id.conent));
    }

    @Test
    public void submissionsComeTenAPageAndARefreshStartsAgainFromTheFirst() throws Exception {
        String token = AppTestSupport.loginAs("13750003002").getToken();
        // Eleven forms are one more than a page of ten: the first load shows ten, load-more
        // appends the eleventh, and a refresh drops back to a single page of ten.
        for (int i = 1; i <= 11; i++) {
            addForm(token, "表单" + i);
        }
        MySubmissionActivity a = Robolectric.buildActivity(MySubmissionActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recycler);
        SmartRefreshLayout refresh = a.findViewById(R.id.smartRefreshLayout);
        AppTestSupport.await(() -> count(list) == 10);
        refresh.autoLoadMore();
        AppTestSupport.await(() -> count(list) == 11);
        refresh.autoRefresh();
        AppTestSupport.await(() -> count(list) == 10);
        // After the refresh the first row is the eleventh form added, so the list is newest first.
        assertEquals("表单11", text(row(list, 0), R.id.title));
    }

    @Test
    public void myCommentsAndTheRepliesToMeOpenTheCommentDetail() throws Exception {
        // The account logged in last is the one the screens below show, so the replying account
        // logs in first.
        String other = AppTestSupport.loginAs("13750003004").getToken();
        String me = AppTestSupport.loginAs("13750003003").getToken();
        int mine = comment(me, 1, 1001, "我的降压经验");
        // The reply is a type 2 comment whose typeId is the id of mine, which puts it on the
        // replies tab of the first account.
        int reply = comment(other, 2, mine, "说得好");
        MySpeechActivity a = Robolectric.buildActivity(MySpeechActivity.class).setup().get();
        assertEquals("回复我的", ((TabLayout) a.findViewById(R.id.tabLayout)).getTabAt(1).getText().toString());

        RecyclerView comments = page(a, 0).findViewById(R.id.recycler);
        AppTestSupport.await(() -> count(comments) == 1);
        assertEquals("我的降压经验", text(row(comments, 0), R.id.info_text));
        // The own comment is listed with the approved state label straight after posting.
        assertEquals("已通过", text(row(comments, 0), R.id.speech_state));
        row(comments, 0).performClick();
        Intent detail = nextStarted();
        assertEquals(CommentlistdetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(mine, detail.getIntExtra("typeId", 0));
        // Opening an own comment passes its id as typeId and a myTag of 1 to the detail screen.
        assertEquals(1, detail.getIntExtra("myTag", 0));

        ((ViewPager) a.findViewById(R.id.viewPager)).setCurrentItem(1);
        RecyclerView replies = page(a, 1).findViewById(R.id.recycler);
        AppTestSupport.await(() -> count(replies) == 1);
        // The reply row names the replier by a masked phone number, keeping the first three and
        // last four digits with four asterisks between them, followed by the replied-to text.
        assertEquals("137****3004回复了你", text(row(replies, 0), R.id.content));
        row(replies, 0).performClick();
        detail = nextStarted();
        assertEquals(CommentlistdetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(reply, detail.getIntExtra("typeId", 0));
        // For a reply, the detail screen gets the reply's own id as typeId and the reply
        // serialised into the data extra, checked here only by its content.
        assertTrue(detail.getStringExtra("data").contains("说得好"));
    }

    @Test
    public void aRejectionReasonShowsOnlyOnTheCommentThatHasOne() throws Exception {
        // This account must already have at least one comment for the first await to end.
        AppTestSupport.loginAs("13900000003");
        MySpeechActivity a = Robolectric.buildActivity(MySpeechActivity.class).setup().get();
        RecyclerView comments = page(a, 0).findViewById(R.id.recycler);
        AppTestSupport.await(() -> count(comments) > 0);
        // the rows refreshed for another account, whose comment has no reason
        comment(AppTestSupport.loginAs("13750003010").getToken(), 1, 1001, "新的发言");
        ((SmartRefreshLayout) page(a, 0).findViewById(R.id.smartRefreshLayout)).autoRefresh();
        AppTestSupport.await(() -> count(comments) == 1 && "新的发言".equals(text(row(comments, 0), R.id.info_text)));
        // The reject view is hidden for a comment with no reason, even though the rows shown
        // before the refresh came from another account.
        assertEquals(View.GONE, row(comments, 0).findViewById(R.id.reject).getVisibility());
    }

    @Test
    public void repliesToMeLoadTheNextPageAtTheEndOfTheList() throws Exception {
        String other = AppTestSupport.loginAs("13750003006").getToken();
        String me = AppTestSupport.loginAs("13750003005").getToken();
        int mine = comment(me, 1, 1001, "我的提问");
        // Eleven replies fill one page of ten plus one on the next page.
        for (int i = 1; i <= 11; i++) {
            comment(other, 2, mine, "回复" + i);
        }
        MySpeechActivity a = Robolectric.buildActivity(MySpeechActivity.class).setup().get();
        ((ViewPager) a.findViewById(R.id.viewPager)).setCurrentItem(1);
        RecyclerView replies = page(a, 1).findViewById(R.id.recycler);
        AppTestSupport.await(() -> count(replies) == 10);
        ((SmartRefreshLayout) page(a, 1).findViewById(R.id.smartRefreshLayout)).autoLoadMore();
        AppTestSupport.await(() -> count(replies) == 11);
        // The item at index 10, the one load-more appended, is the first reply posted, so replies
        // are listed newest first.
        assertEquals("回复1", ((CommentInfoBean) ((BaseQuickAdapter<?, ?>) replies.getAdapter()).getData().get(10)).getContent());
    }

    @Test
    public void myHealthDataOpensItsItems() throws Exception {
        String token = AppTestSupport.loginAs("13750003007").getToken();
        // The posted data nests one item index (itemId 101, value 140) inside item 1 under index
        // 1. The screens show names for these ids and append a unit to the value, as the titles
        // and the 140g/L value asserted below show.
        JsonObject sub = new JsonObject();
        sub.addProperty("itemId", 101);
        sub.addProperty("actualMsg", "140");
        JsonObject group = new JsonObject();
        group.addProperty("itemId", 1);
        group.add("itemIndexList", new com.google.gson.JsonArray());
        group.getAsJsonArray("itemIndexList").add(sub);
        JsonObject data = new JsonObject();
        data.addProperty("type", 1);
        data.addProperty("indexId", 1);
        data.addProperty("measuredTime", "2024-06-01");
        data.add("itemList", new com.google.gson.JsonArray());
        data.getAsJsonArray("itemList").add(group);
        assertTrue(api().submitIndexData(body(data), token).blockingFirst().getSuccess());

        MyHealthDataActivity a = Robolectric.buildActivity(MyHealthDataActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recycler);
        AppTestSupport.await(() -> count(list) == 1);
        assertEquals("成人常规体检标准", text(row(list, 0), R.id.title));
        // The list row shows measuredTime exactly as it was submitted.
        assertEquals("2024-06-01", text(row(list, 0), R.id.measuredTime));
        row(list, 0).performClick();

        MyHealthDatainfoActivity info = Robolectric.buildActivity(MyHealthDatainfoActivity.class, nextStarted()).setup().get();
        View item = row(info.findViewById(R.id.recycler), 0);
        assertEquals("血常规", text(item, R.id.title));
        View value = row(item.findViewById(R.id.recycler), 0);
        assertEquals("血红蛋白", text(value, R.id.title));
        assertEquals("140g/L", text(value, R.id.conent));
    }

    @Test
    public void aPlansCompletionIsFilledInAndStored() throws Exception {
        String token = AppTestSupport.loginAs("13750003008").getToken();
        JsonObject plan = new JsonObject();
        plan.addProperty("name", "控盐计划");
        plan.addProperty("startTime", "2024-06-01");
        plan.addProperty("endTime", "2024-06-30");
        // The plan's submitJson holds one group with one control, whose value the plan detail
        // shows later.
        plan.addProperty("submitJson", "[{\"controls\":[{\"name\":\"计划项目\",\"value\":\"饮食\"}]}]");
        assertTrue(api().addHealPlanData(body(plan), token).blockingFirst().getSuccess());

        MyHealthPlanActivity a = Robolectric.buildActivity(MyHealthPlanActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recycler);
        AppTestSupport.await(() -> count(list) == 1);
        assertEquals("控盐计划", text(row(list, 0), R.id.title));
        // The start and end dates are shown with dots in place of dashes and joined by a hyphen.
        assertEquals("2024.06.01-2024.06.30", text(row(list, 0), R.id.time));
        row(list, 0).performClick();

        // The Intent is kept because its id extra is used at the end to fetch the stored plan.
        Intent toInfo = nextStarted();
        MyHealthPlanInfoActivity info = Robolectric.buildActivity(MyHealthPlanInfoActivity.class, toInfo).setup().get();
        RecyclerView rows = info.findViewById(R.id.recycler);
        AppTestSupport.await(() -> count(rows) == 1);
        assertEquals("2024.06.01-2024.06.30", ((TextView) info.findViewById(R.id.time)).getText().toString());
        assertEquals("饮食", text(row(row(rows, 0).findViewById(R.id.recycler), 0), R.id.conent));
        // The performance view in the first row opens the completion form.
        row(rows, 0).findViewById(R.id.performance).performClick();

        HealthPlanFillCompletenessActivity fill = Robolectric.buildActivity(HealthPlanFillCompletenessActivity.class, nextStarted()).setup().get();
        TextView level = fill.findViewById(R.id.tv_number);
        assertEquals("请选择", level.getText().toString());
        fill.findViewById(R.id.layout).performClick();
        // Submitting the picker dialog without changing it selects its first level, which shows as
        // 10%.
        ShadowDialog.getLatestDialog().findViewById(R.id.btnSubmit).performClick();
        assertEquals("10%", level.getText().toString());
        ((EditText) fill.findViewById(R.id.edit_conent)).setText("已坚持一周");
        fill.findViewById(R.id.submit).performClick();
        // Sending the form is asynchronous, so the test waits for the activity to finish before
        // reading back the stored plan.
        AppTestSupport.await(fill::isFinishing);
        String saved = api().getuserHealthPlanDetail(toInfo.getIntExtra("id", 0), token).blockingFirst().getData().getSubmitJson();
        // The completion level and the summary are stored as two more name and value controls in
        // the plan's submitJson. The message argument prints the whole JSON if either one is
        // missing.
        assertTrue(saved, saved.contains("{\"name\":\"完成度\",\"value\":\"10%\"}"));
        assertTrue(saved, saved.contains("{\"name\":\"完成概况\",\"value\":\"已坚持一周\"}"));
    }

    @Test
    public void browsingHistoryRowsOpenTheirDetail() throws Exception {
        String token = AppTestSupport.loginAs("13750003009").getToken();
        // Opening the three details through the API with this token is what records them in the
        // account's history; no screen is shown for them.
        api().getArticleDetail(101, token).blockingFirst();
        api().getBookDetail(401, token).blockingFirst();
        api().getColumnDetail(111, token).blockingFirst();
        FootprintActivity a = Robolectric.buildActivity(FootprintActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recycler);
        AppTestSupport.await(() -> count(list) == 3);

        // names, screens and ids are parallel per row. The history lists the three in reverse
        // order of viewing, column 111 first, and each row starts its own detail screen with the
        // item id in the id extra.
        String[] names = {"高血压", "黄帝内经选读", "春季如何预防过敏"};
        Class<?>[] screens = {HomeItmeInfoActivity.class, BookActivity.class, ArticleDetailActivity.class};
        int[] ids = {111, 401, 101};
        for (int i = 0; i < 3; i++) {
            assertEquals(names[i], text(row(list, i), R.id.title));
            row(list, i).performClick();
            Intent detail = nextStarted();
            assertEquals(screens[i].getName(), detail.getComponent().getClassName());
            assertEquals(ids[i], detail.getIntExtra("id", 0));
        }
    }
}
