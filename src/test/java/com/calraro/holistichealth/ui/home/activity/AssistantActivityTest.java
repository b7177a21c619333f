/*
 * Answers the assistant's questions through wheel dialogs and checks the counted score and advice
 * on the result screen. A second screen, left unanswered, shows that a failed count only raises a
 * toast. open() starts the backend, builds the screen with an id extra and waits for its
 * questions, so each test step works on a loaded list.
 */
package com.calraro.holistichealth.ui.home.activity;

import static com.calraro.holistichealth.AppTestSupport.row;
import static com.calraro.holistichealth.ui.home.HomeTestSupport.spin;
import static com.calraro.holistichealth.AppTestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calraro.holistichealth.AppTestSupport;
import com.calraro.holistichealth.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AssistantActivityTest {

    /**
     * The backend is started on every call, and the question list loads asynchronously, so the
     * wait keeps callers from reading an empty adapter.
     */
    private static AssistantActivity open(int id) {
        AppTestSupport.backend();
        AssistantActivity activity = Robolectric.buildActivity(AssistantActivity.class, new Intent().putExtra("id", id)).setup().get();
        RecyclerView questions = activity.findViewById(R.id.recycler);
        AppTestSupport.await(() -> questions.getAdapter().getItemCount() > 0);
        return activity;
    }

    @Test
    public void answersOnTheWheelGiveTheCountedResultAndAFailedCountItsToast() {
        AssistantActivity activity = open(113);
        RecyclerView questions = activity.findViewById(R.id.recycler);
        assertEquals("家族中是否有高血压患者", text(row(questions, 1), R.id.title));
        int[] picks = {1, 2, 2, 0}; // 40-54岁, 有两位及以上, 偏咸, 5次及以上: 1 + 2 + 2 + 0 points
        for (int i = 0; i < picks.length; i++) {
            row(questions, i).performClick();
            // Each row tap opens a new wheel dialog, so the latest dialog belongs to this
            // question.
            Dialog wheelDialog = ShadowDialog.getLatestDialog();
            spin(wheelDialog.findViewById(R.id.wheelview), picks[i]);
            // Only the submit button stores the wheel's pick as the row's answer.
            wheelDialog.findViewById(R.id.btnSubmit).performClick();
        }
        assertEquals("偏咸", text(row(questions, 2), R.id.select_conent));
        row(questions, 2).performClick(); // turned, then cancelled: the answer stays
        Dialog cancelled = ShadowDialog.getLatestDialog();
        spin(cancelled.findViewById(R.id.wheelview), 0);
        cancelled.findViewById(R.id.btnCancel).performClick();
        // The count goes to the backend asynchronously, so the test waits until an activity start
        // is queued.
        activity.findViewById(R.id.btn_next).performClick();
        AppTestSupport.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(AssistantResultActivity.class.getName(), result.getComponent().getClassName());

        // The result screen is built from the exact intent the assistant sent, extras included.
        AssistantResultActivity shown = Robolectric.buildActivity(AssistantResultActivity.class, result).setup().get();
        // The score is the sum of the picks, 1 + 2 + 2 + 0 = 5; the cancelled turn added nothing.
        assertEquals("5", text(shown.getWindow().getDecorView(), R.id.tv_number));
        assertEquals(View.VISIBLE, shown.findViewById(R.id.tv_content).getVisibility());
        assertEquals("中等风险：建议减少食盐摄入、增加运动，每半年测量一次血压。", text(shown.getWindow().getDecorView(), R.id.tv_content));

        // nothing answered: the count fails
        AssistantActivity unanswered = open(212);
        unanswered.findViewById(R.id.btn_next).performClick();
        // The failure is only seen as the toast text, so the test polls for it.
        AppTestSupport.await(() -> "查询失败".equals(ShadowToast.getTextOfLatestToast()));
        // A failed count starts no result screen.
        assertNull(shadowOf(unanswered).getNextStartedActivity());
    }
}
