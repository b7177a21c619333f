// Stand-in for Android-PickerView's TimePickerView (com.bigkoo.pickerview.view), written for this
// project: wheels for year, month, day, hour, minute and second (setType picks which show), kept
// inside the range given to setRangDate: a month or day wheel only offers the values that exist
// for the years/months chosen above it. returnData() reads the wheels and hands the Date to the
// OnTimeSelectListener.
package com.bigkoo.pickerview.view;

import android.widget.LinearLayout;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView extends BasePickerView {

    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    /**
     * These are fixed here; the library lets setLabel change them.
     */
    private static final String[] LABELS = {"年", "月", "日", "时", "分", "秒"};

    private final WheelView[] wheels = new WheelView[6];
    /** The chosen value of each field, as Calendar holds it (month from 0). */
    private final int[] values = new int[6];
    /** The value shown by item 0 of each wheel. */
    private final int[] mins = new int[6];
    private final Calendar start;
    private final Calendar end;

    public TimePickerView(PickerOptions options) {
        super(options);
        start = options.startDate != null ? (Calendar) options.startDate.clone() : at(1900, 0, 1, 0, 0, 0);
        end = options.endDate != null ? (Calendar) options.endDate.clone() : at(2100, 11, 31, 23, 59, 59);
        if (start.after(end)) {
            throw new IllegalArgumentException("start date is after end date");
        }
        LinearLayout parent = createLayout();
        for (int i = 0; i < 6; i++) {
            final int field = i;
            wheels[i] = addWheel(parent);
            wheels[i].setVisibility(options.type != null && i < options.type.length && options.type[i]
                    ? LinearLayout.VISIBLE : LinearLayout.GONE);
            wheels[i].setOnItemSelectedListener(new OnItemSelectedListener() {
                @Override
                public void onItemSelected(int index) {
                    readWheels();
                    if (TimePickerView.this.options.timeSelectChangeListener != null) {
                        TimePickerView.this.options.timeSelectChangeListener.onTimeSelectChanged(getTime());
                    }
                }
            });
        }
        setDate(options.date != null ? options.date : Calendar.getInstance());
    }

    private static Calendar at(int y, int m, int d, int h, int min, int s) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(y, m, d, h, min, s);
        return c;
    }

    /** Shows date on the wheels (moved into the range when it lies outside). */
    public void setDate(Calendar date) {
        Calendar c = date;
        if (c.before(start)) {
            c = start;
        } else if (c.after(end)) {
            c = end;
        }
        for (int i = 0; i < 6; i++) {
            values[i] = c.get(FIELDS[i]);
        }
        refreshWheels();
    }

    /** Gives each wheel the values allowed under the fields above it and centres the chosen one. */
    private void refreshWheels() {
        boolean atStart = true;
        boolean atEnd = true;
        for (int i = 0; i < 6; i++) {
            int min = atStart ? start.get(FIELDS[i]) : lowest(i);
            int max = atEnd ? end.get(FIELDS[i]) : highest(i);
            values[i] = Math.max(min, Math.min(values[i], max));
            mins[i] = min;
            wheels[i].setAdapter(new NumberAdapter(min, max, i == 1 ? 1 : 0, i >= 3, LABELS[i]));
            wheels[i].setCurrentItem(values[i] - min);
            atStart = atStart && values[i] == start.get(FIELDS[i]);
            atEnd = atEnd && values[i] == end.get(FIELDS[i]);
        }
    }

    private static int lowest(int i) {
        return FIELDS[i] == Calendar.DAY_OF_MONTH ? 1 : 0;
    }

    private int highest(int i) {
        switch (FIELDS[i]) {
            case Calendar.MONTH:
                return 11;
            case Calendar.DAY_OF_MONTH:
                Calendar c = at(values[0], values[1], 1, 0, 0, 0);
                return c.getActualMaximum(Calendar.DAY_OF_MONTH);
            case Calendar.HOUR_OF_DAY:
                return 23;
            default:
                return 59;
        }
    }

    /** Takes the value centred on each wheel, then fits the lower wheels to the higher ones. */
    private void readWheels() {
        for (int i = 0; i < 6; i++) {
            values[i] = mins[i] + wheels[i].getCurrentItem();
        }
        refreshWheels();
    }

    private Date getTime() {
        return at(values[0], values[1], values[2], values[3], values[4], values[5]).getTime();
    }

    /** Reads the wheels and hands the chosen date to the OnTimeSelectListener. */
    @Override
    public void returnData() {
        readWheels();
        if (options.timeSelectListener != null) {
            options.timeSelectListener.onTimeSelect(getTime(), clickView);
        }
    }

    /** The numbers min..max, shown with an offset (months count from 1), zero-padded or not. */
    private static class NumberAdapter implements WheelAdapter<String> {
        private final int min;
        private final int max;
        private final int shown;
        private final boolean padded;
        private final String label;

        NumberAdapter(int min, int max, int shown, boolean padded, String label) {
            this.min = min;
            this.max = max;
            this.shown = shown;
            this.padded = padded;
            this.label = label;
        }

        @Override
        public int getItemsCount() {
            return max - min + 1;
        }

        @Override
        public String getItem(int index) {
            int n = min + index + shown;
            return (padded && n < 10 ? "0" + n : String.valueOf(n)) + label;
        }

        @Override
        public int indexOf(String o) {
            for (int i = 0; i < getItemsCount(); i++) {
                if (getItem(i).equals(o)) {
                    return i;
                }
            }
            return -1;
        }
    }
}
