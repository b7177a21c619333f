// Stand-in for Android-PickerView's OptionsPickerView (com.bigkoo.pickerview.view), written for this
// project: two linked wheels, the second showing the list that belongs to the first wheel's item
// (setPicker). returnData() hands the chosen indexes to the OnOptionsSelectListener (the third is
// always 0: there is no third wheel).
package com.bigkoo.pickerview.view;

import android.view.View;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.adapter.ArrayWheelAdapter;
import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;

import java.util.Collections;
import java.util.List;

public class OptionsPickerView<T> extends BasePickerView {

    private final WheelView wheel1;
    private final WheelView wheel2;
    private List<? extends T> items1;
    private List<? extends List<? extends T>> items2;
    /** The first-wheel index whose list the second wheel shows. */
    private int linkedTo = -1;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        LinearLayout parent = createLayout();
        wheel1 = addWheel(parent);
        wheel2 = addWheel(parent);
        wheel1.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                link();
            }
        });
    }

    /**
     * The first wheel's items, and for each of them the list the second wheel shows. The lists may
     * be of a subtype of T (the app passes ArrayList<String> to an OptionsPickerView<Any>).
     */
    public void setPicker(List<? extends T> options1Items, List<? extends List<? extends T>> options2Items) {
        items1 = options1Items;
        items2 = options2Items;
        wheel1.setAdapter(new ArrayWheelAdapter<>(options1Items));
        wheel1.setCurrentItem(0);
        wheel2.setVisibility(options2Items == null ? View.GONE : View.VISIBLE);
        linkedTo = -1;
        link();
        wheel2.setCurrentItem(0);
    }

    /** Gives the second wheel the list of the first wheel's item, keeping its position if it can. */
    private void link() {
        int first = wheel1.getCurrentItem();
        if (first == linkedTo) {
            return;
        }
        linkedTo = first;
        List<? extends T> second = items2 != null && first < items2.size() && items2.get(first) != null
                ? items2.get(first) : Collections.<T>emptyList();
        int keep = wheel2.getCurrentItem();
        wheel2.setAdapter(new ArrayWheelAdapter<>(second));
        wheel2.setCurrentItem(Math.min(keep, Math.max(0, second.size() - 1)));
    }

    @Override
    public void returnData() {
        link();
        if (options.optionsSelectListener != null) {
            // The third index is always 0 here; the library reads it from a third wheel.
            options.optionsSelectListener.onOptionsSelect(wheel1.getCurrentItem(),
                    items2 == null ? 0 : wheel2.getCurrentItem(), 0, clickView);
        }
    }
}
