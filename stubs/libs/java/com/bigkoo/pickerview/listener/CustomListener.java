// Stand-in for Android-PickerView's CustomListener (com.bigkoo.pickerview.listener), written for this
// project: given the picker's own layout (setLayoutRes) once it is inflated.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
