/*
 * Shows a dialog anchored at the bottom of the screen, full width and wrapping its height.
 * onCreate only positions and sizes the window and sets no content view. The onClick switch has no
 * cases, so clicks routed here do nothing.
 */
package com.calraro.holistichealth.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

public class RecordDialog extends AppCompatDialog implements View.OnClickListener {

  private Context mContext;

private int  style;
    public RecordDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        this.style = style;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.BOTTOM);

        // Changing the attributes object alone is not enough. setAttributes has to write it back
        // before the window uses the new width and height.
        WindowManager.LayoutParams wlp = getWindow().getAttributes();
        wlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        wlp.width  = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(wlp);

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()){


        }
    }


}
