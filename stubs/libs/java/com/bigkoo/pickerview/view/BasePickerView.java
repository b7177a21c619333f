// Stand-in for Android-PickerView's BasePickerView (com.bigkoo.pickerview.view), written for this
// project. A picker is either a Dialog (isDialog(true)) or an overlay added to the activity's content
// view, with the picker at the bottom; touching outside it (or the dialog's outside) closes it.
// Either way the picker's own layout sits in a container whose parent is a FrameLayout, so callers
// may give it FrameLayout.LayoutParams (getDialogContainerLayout()).
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.R;
import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

public class BasePickerView {

    protected final Context context;
    protected final PickerOptions options;
    /** The view that last confirmed the picker (the default layout's confirm button), or null. */
    protected View clickView;

    private final FrameLayout contentContainer;
    private FrameLayout overlay;
    private Dialog dialog;

    protected BasePickerView(PickerOptions options) {
        this.options = options;
        this.context = options.context;
        contentContainer = new FrameLayout(context);
        contentContainer.setClickable(true); // touches inside do not reach the overlay
        FrameLayout.LayoutParams atBottom = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        // A context with no Activity falls back to a Dialog here; outside dialog mode the library
        // needs an Activity.
        if (options.isDialog || findActivity(context) == null) {
            FrameLayout dialogView = new FrameLayout(context);
            dialogView.addView(contentContainer, atBottom);
            dialog = new Dialog(context, android.R.style.Theme_Material_Light_Dialog_NoActionBar);
            dialog.setContentView(dialogView);
            dialog.setCanceledOnTouchOutside(true);
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        } else {
            overlay = new FrameLayout(context);
            overlay.setBackgroundColor(Color.parseColor("#60000000"));
            overlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            overlay.addView(contentContainer, atBottom);
        }
    }

    private static Activity findActivity(Context c) {
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    /**
     * Puts the picker's layout into the container and returns the LinearLayout the wheels go in:
     * the app's layout (setLayoutRes, which must hold a LinearLayout with id timepicker), after its
     * CustomListener has seen it, or else a plain layout with cancel and confirm buttons.
     */
    protected LinearLayout createLayout() {
        if (options.layoutRes != 0) {
            View custom = LayoutInflater.from(context).inflate(options.layoutRes, contentContainer, false);
            contentContainer.addView(custom);
            if (options.customListener != null) {
                options.customListener.customLayout(custom);
            }
            View wheels = custom.findViewById(R.id.timepicker);
            if (!(wheels instanceof LinearLayout)) {
                throw new IllegalStateException("the picker layout needs a LinearLayout with id timepicker");
            }
            return (LinearLayout) wheels;
        }
        float dp = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        bar.setBackgroundColor(Color.parseColor("#F5F5F5"));
        Button cancel = new Button(context);
        cancel.setText("取消");
        cancel.setBackgroundColor(Color.TRANSPARENT);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (options.cancelListener != null) {
                    options.cancelListener.onClick(v);
                }
                dismiss();
            }
        });
        Button submit = new Button(context);
        submit.setText("确定");
        submit.setBackgroundColor(Color.TRANSPARENT);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets the confirm button here; the library passes the view given to
                // show(View), which this stub lacks.
                clickView = v;
                returnData();
                dismiss();
            }
        });
        bar.addView(cancel, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (44 * dp)));
        bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1f));
        bar.addView(submit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, (int) (44 * dp)));
        root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout wheels = new LinearLayout(context);
        wheels.setId(R.id.timepicker);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        int pad = (int) (8 * dp);
        wheels.setPadding(pad, pad, pad, pad);
        root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        contentContainer.addView(root, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return wheels;
    }

    /** A wheel with the builder's looks, added to the wheels' LinearLayout with an equal share. */
    protected WheelView addWheel(LinearLayout parent) {
        WheelView wheel = new WheelView(context);
        wheel.setTextSize(options.textSizeContent);
        wheel.setDividerColor(options.dividerColor);
        wheel.setLineSpacingMultiplier(options.lineSpacingMultiplier);
        wheel.setItemsVisibleCount(options.itemsVisibleCount);
        wheel.setCyclic(options.cyclic);
        parent.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        return wheel;
    }

    /** Reads the wheels and tells the select listener; the subclasses do the reading. */
    public void returnData() {
    }

    /**
     * Shows at once; the library animates the picker in from the bottom.
     */
    public void show() {
        if (dialog != null) {
            dialog.show();
        } else if (overlay.getParent() == null) {
            ViewGroup content = findActivity(context).findViewById(android.R.id.content);
            content.addView(overlay, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * Removes at once, without the library's slide-out animation.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        } else if (overlay.getParent() != null) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
    }

    public boolean isShowing() {
        return dialog != null ? dialog.isShowing() : overlay.getParent() != null;
    }

    /** The Dialog the picker shows in; null when it shows over the activity's content. */
    public Dialog getDialog() {
        return dialog;
    }

    /** The container of the picker's layout (its parent is a FrameLayout). */
    public ViewGroup getDialogContainerLayout() {
        return contentContainer;
    }
}
