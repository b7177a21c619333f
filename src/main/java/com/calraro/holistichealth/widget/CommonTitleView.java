package com.calraro.holistichealth.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calraro.holistichealth.R;

/**
 * Title bar: a back icon on the left, the title in the middle and an optional icon on the right.
 */
public class CommonTitleView extends RelativeLayout {

    public interface OnTitleClickListener {
        void onClick(View view);
    }

    public TextView title;
    private final ImageView mLeftIcon;
    private final ImageView mRightIcon;

    public CommonTitleView(Context context) {
        // Lets code build the bar without XML attributes.
        this(context, null);
    }

    public CommonTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 48 dp is both the bar's minimum height and the side of each icon's square.
        int size = dp(48);
        setMinimumHeight(size);
        setBackgroundColor(Color.WHITE);

        mLeftIcon = new ImageView(context);
        mLeftIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // 14 dp on each side leaves 20 dp for the back icon.
        mLeftIcon.setPadding(dp(14), dp(14), dp(14), dp(14));
        mLeftIcon.setImageResource(R.drawable.icon_back);
        LayoutParams left = new LayoutParams(size, size);
        left.addRule(ALIGN_PARENT_LEFT);
        addView(mLeftIcon, left);

        title = new TextView(context);
        title.setTextColor(0xFF333333);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        title.setGravity(Gravity.CENTER);
        title.setSingleLine();
        LayoutParams middle = new LayoutParams(LayoutParams.WRAP_CONTENT, size);
        // Centred in the whole bar, not between the icons.
        middle.addRule(CENTER_IN_PARENT);
        addView(title, middle);

        mRightIcon = new ImageView(context);
        mRightIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        mRightIcon.setPadding(dp(14), dp(14), dp(14), dp(14));
        // Hidden until setRightIcon gives it an image.
        mRightIcon.setVisibility(GONE);
        LayoutParams right = new LayoutParams(size, size);
        right.addRule(ALIGN_PARENT_RIGHT);
        addView(mRightIcon, right);
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setLeftIcon(int res) {
        mLeftIcon.setImageResource(res);
    }

    public void setRightIcon(int res) {
        mRightIcon.setImageResource(res);
        mRightIcon.setVisibility(VISIBLE);
    }

    public void setOnLiftClick(OnTitleClickListener listener) {
        // The listener gets the icon view that was tapped.
        mLeftIcon.setOnClickListener(listener::onClick);
    }

    public void setOnRightClick(OnTitleClickListener listener) {
        mRightIcon.setOnClickListener(listener::onClick);
    }

    private int dp(int value) {
        // Truncated to whole pixels: 14 dp at density 2.75 is 38.5, which gives 38.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
