/*
 * Hides the soft keyboard through InputMethodManager, either for the view that holds focus in an
 * activity or for a given EditText.
 */
package com.android.base_ls_library.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyBoardUtils {

    /** Hides the soft keyboard of the activity's focused view, if any. */
    public static void hideSoftInput(Activity activity) {
        if (activity == null) {
            return;
        }
        // Without a focused view there is no window token to hide from, so nothing is done.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Unlike hideSoftInput, this checks neither argument, so both must be non-null.
     */
    public static void closeKeybord(EditText editText, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
}
