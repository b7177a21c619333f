package com.calraro.holistichealth.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

/**
 * The app's button; layouts give it its shape and colours, code recolours it with
 * setBackgroundColor.
 */
public class ShapeButton extends AppCompatButton {

    public ShapeButton(Context context) {
        super(context);
    }

    /**
     * Layout inflation uses this constructor, so the XML attributes give the shape and colours.
     */
    public ShapeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
