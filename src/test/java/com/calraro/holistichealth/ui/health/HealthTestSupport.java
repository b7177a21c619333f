package com.calraro.holistichealth.ui.health;

import static com.calraro.holistichealth.AppTestSupport.titleBar;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.calraro.holistichealth.R;
import com.contrarywind.view.WheelView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.time.Duration;

/** What the health tests do as a user: start a screen, reach list rows, turn wheels, pick dates. */
public final class HealthTestSupport {

    private HealthTestSupport() {
    }

    public static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    public static <A extends Activity> A start(Class<A> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** The screen the activity started last, or null. */
    public static Intent started(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    public static String startedClass(Activity a) {
        Intent i = started(a);
        // Null when the activity started nothing.
        return i == null ? null : i.getComponent().getClassName();
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static String title(Activity a) {
        return titleBar(a).title.getText().toString();
    }

    /** Taps the title bar's right icon. */
    public static void tapRightIcon(Activity a) {
        // The right icon is taken as the title bar's third child; a change in the order of its
        // children breaks every caller.
        titleBar(a).getChildAt(2).performClick();
    }

    public static int count(RecyclerView list) {
        // Runs pending main-looper work first, so rows posted by a reply are counted.
        shadowOf(Looper.getMainLooper()).idle();
        // A list that has no adapter yet counts as 0 instead of throwing.
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Drags the wheel until item index sits in its centre and lets it settle, as a finger does. */
    public static void turnWheel(WheelView wheel, int index) throws Exception {
        // itemHeight is private in WheelView and is read by reflection. The drag length is index
        // times that height, e.g. index 3 at 40 px per item gives 120 px.
        Method itemHeight = WheelView.class.getDeclaredMethod("itemHeight");
        itemHeight.setAccessible(true);
        float dy = index * (Float) itemHeight.invoke(wheel);
        long t = SystemClock.uptimeMillis();
        // Down at y 500, then a move and an up dy higher, spaced one second apart. The drag
        // therefore ends with little speed and lands on the index rather than flinging past it.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 500, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 10, 500 - dy, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 10, 500 - dy, 0));
        // Advances the main looper 500 ms so the wheel's settling finishes before the caller
        // confirms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    /** In the open wheel dialog: turns to index and confirms. */
    public static void chooseInWheelDialog(int index) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        turnWheel(dialog.findViewById(R.id.wheelview), index);
        dialog.findViewById(R.id.btnSubmit).performClick();
    }

    /** In the open time picker (my_pickerview_time): sets year, month (1-12) and day, confirms. */
    public static void chooseDate(int year, int month, int day) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The year wheel starts at 1996, and the month and day wheels are 0-based. For example,
        // 2024-03-05 sets items 28, 2 and 4.
        ViewGroup wheels = dialog.findViewById(R.id.timepicker);
        ((WheelView) wheels.getChildAt(0)).setCurrentItem(year - 1996);
        ((WheelView) wheels.getChildAt(1)).setCurrentItem(month - 1);
        ((WheelView) wheels.getChildAt(2)).setCurrentItem(day - 1);
        dialog.findViewById(R.id.btnSubmit).performClick();
    }

    /** In the open two-level options picker (over the activity): sets both wheels, confirms. */
    public static void chooseOptions(Activity a, int first, int second) {
        ViewGroup content = a.findViewById(android.R.id.content);
        // This picker is not a dialog. It is found as the last child added to the activity's
        // content view.
        ViewGroup picker = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        ViewGroup wheels = picker.findViewById(R.id.timepicker);
        ((WheelView) wheels.getChildAt(0)).setCurrentItem(first);
        ((WheelView) wheels.getChildAt(1)).setCurrentItem(second);
        // The confirm button is the last child of the bar that is the first child of the wheels'
        // parent.
        ViewGroup bar = (ViewGroup) ((ViewGroup) wheels.getParent()).getChildAt(0);
        bar.getChildAt(bar.getChildCount() - 1).performClick();
    }

    /** In the open time picker: sets hour and minute (second 0), confirms. */
    public static void chooseTime(int hour, int minute) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Wheels 3 to 5 are hour, minute and second. The date wheels 0 to 2 keep whatever they
        // showed.
        ViewGroup wheels = dialog.findViewById(R.id.timepicker);
        ((WheelView) wheels.getChildAt(3)).setCurrentItem(hour);
        ((WheelView) wheels.getChildAt(4)).setCurrentItem(minute);
        ((WheelView) wheels.getChildAt(5)).setCurrentItem(0);
        dialog.findViewById(R.id.btnSubmit).performClick();
    }
}
