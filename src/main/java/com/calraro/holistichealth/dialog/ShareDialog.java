/*
 * Shows a share sheet at the bottom of the screen from dialog_sharedialog. It has a close button
 * and two share targets. Clicking a target reports a numeric code to an optional myOnClick
 * listener and then dismisses the dialog. Register the listener before the user can click. The
 * third constructor argument is used as the window animation style.
 */
package com.calraro.holistichealth.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialog;

import com.calraro.holistichealth.R;

public class ShareDialog extends AppCompatDialog implements View.OnClickListener {

  private Context mContext;
private int  style;
    public ShareDialog(@NonNull Context context, int themeResId,int style) {
        super(context, themeResId);
        mContext = context;
        // style is later passed to setWindowAnimations, so callers must supply an animation style
        // resource id here.
        this.style = style;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sharedialog);
        getWindow().setWindowAnimations(style);
        getWindow().setGravity(Gravity.BOTTOM);

            // These ids must exist in dialog_sharedialog or the listener calls fail with
            // a null pointer.
            ImageView close = findViewById(R.id.close);
            LinearLayout pyq = findViewById(R.id.pyq);
            LinearLayout wx = findViewById(R.id.wx);
            // This dialog handles all three clicks itself in onClick, which tells them apart by
            // view id.
            close.setOnClickListener(this);
            pyq.setOnClickListener(this);
            wx.setOnClickListener(this);

        WindowManager.LayoutParams wlp = getWindow().getAttributes();
        wlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        wlp.width  = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(wlp);

    }


    @Override
    public void onClick(View view) {
     switch (view.getId()){
         // Close only dismisses. The listener is not notified.
         case R.id.close:
             dismiss();

             break;
         // The wx target reports 1 and the pyq target reports 2. The listener is optional, and the
         // dialog is dismissed whether or not one is set.
         case R.id.wx:
             if(mMyOnClick!=null){
                 mMyOnClick.onClick(1);

             }
             dismiss();

             break;

         case R.id.pyq:
             if(mMyOnClick!=null){
                 mMyOnClick.onClick(2);
             }
             dismiss();

             break;
     }
    }

    /**
     * This can be null. onClick checks it before every call.
     */
    myOnClick mMyOnClick;

    public myOnClick getMyOnClick() {
        return mMyOnClick;
    }

    public void setMyOnClick(myOnClick myOnClick) {
        mMyOnClick = myOnClick;
    }

    public interface myOnClick {

        void onClick(int res);
    }
}
