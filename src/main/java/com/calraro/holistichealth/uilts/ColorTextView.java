package com.calraro.holistichealth.uilts;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView that shows a text with every occurrence of a key word in the highlight colour.
 */
public class ColorTextView extends AppCompatTextView {

    private static final int HIGHLIGHT = 0xFFE63F33;

    public ColorTextView(Context context) {
        super(context);
    }

    public ColorTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSpecifiedTextsColor(String text, String key) {
        if (text == null) {
            text = "";
        }
        SpannableString span = new SpannableString(text);
        // An empty key is skipped, since indexOf would match it at the same place forever.
        if (key != null && !key.isEmpty()) {
            // The next search starts after the match, so matches don't overlap: key "aa" in "aaa"
            // colours only the first two.
            for (int start = text.indexOf(key); start >= 0; start = text.indexOf(key, start + key.length())) {
                span.setSpan(new ForegroundColorSpan(HIGHLIGHT), start, start + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        setText(span);
    }
}
