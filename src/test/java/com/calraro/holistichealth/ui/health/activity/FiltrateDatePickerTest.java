/*
 * Opens FiltrateActivity with no extras and taps the start field to bring up the date dialog. It
 * sets the year, month and day wheels directly and confirms. It then checks the field text and the
 * result that the next button hands back.
 */
package com.calraro.holistichealth.ui.health.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calraro.holistichealth.AppTestSupport;
import com.calraro.holistichealth.R;
import com.contrarywind.view.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** ShowDialog's date picker, through the filter screen that the comparison screens open. */
@RunWith(RobolectricTestRunner.class)
public class FiltrateDatePickerTest {

    @Test
    public void theChosenDateFillsTheFieldAndGoesBackAsTheStartTime() {
        AppTestSupport.backend();
        // as HealthThanActivity opens it: no extras
        FiltrateActivity a = Robolectric.buildActivity(FiltrateActivity.class, new Intent()).setup().get();
        a.findViewById(R.id.startcontent).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        // The year wheel counts from 1996, so 2024 is index 28. Month and day are zero-based, so 2
        // and 4 select March 5th, giving 2024-03-05.
        ViewGroup wheels = picker.findViewById(R.id.timepicker);
        ((WheelView) wheels.getChildAt(0)).setCurrentItem(2024 - 1996);
        ((WheelView) wheels.getChildAt(1)).setCurrentItem(2);
        ((WheelView) wheels.getChildAt(2)).setCurrentItem(4);
        picker.findViewById(R.id.btnSubmit).performClick();
        // Confirming must close the dialog and write the date into the start field in yyyy-MM-dd
        // form.
        assertFalse(picker.isShowing());
        assertEquals("2024-03-05", ((TextView) a.findViewById(R.id.startcontent)).getText().toString());

        a.findViewById(R.id.btn_next).performClick();
        // 20 is the result code callers expect; HealthAnalysisTest also launches the filter with
        // request code 20.
        assertEquals(20, shadowOf(a).getResultCode());
        assertEquals("2024-03-05", shadowOf(a).getResultIntent().getStringExtra("start_time"));
    }
}
