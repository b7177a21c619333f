/*
 * A RelativeLayout whose background is a rounded rectangle built from XML attributes or setters:
 * fill color, radius per corner, an optional dashed stroke and optional press feedback. initialize
 * copies the attributes into fields once; onMeasure and every setter then rebuild the background
 * through setBackgroundDrawableCompat. That method installs a RippleDrawable on Lollipop and
 * later, a pressed/normal StateListDrawable before that, or the plain shape when press feedback is
 * off. All three paths share one GradientDrawable instance, so a change to it shows in whichever
 * background is installed.
 */
package com.calraro.holistichealth.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;

import com.calraro.holistichealth.R;

/**
 * 用GradientDrawable创建一个shape的drawable，可以对这个drawable
 * 设置相应的属性，比如背景颜色，带颜色和大小的边框，圆角
 */

public class CornersRlayout extends RelativeLayout {

    private int mBackgroundColor = Color.TRANSPARENT;

    //按下时显示的颜色
    private int mPressedColor = 0;
    //四个角的弧度，未单独设置时使用统一的radius
    private float mCornerRadius = 0, mCornerRadiiTopLeft = 0, mCornerRadiiTopRight = 0, mCornerRadiiBottomRight = 0, mCornerRadiiBottomLeft = 0;


    //描边设置
    private int mStrokeColor = Color.TRANSPARENT;
    private int mStrokeWidth = 0;

    /**
     * Dash length and gap in pixels; a dash width of 0 makes GradientDrawable draw a solid stroke.
     */
    private float mStrokeDashWidth = 0, mStrokeDashGap = 0;

    //是否需要按压效果
    private boolean isPressEffectEnable = false;

    /**
     * The shape drawn in the normal state, and the ripple's content on Lollipop and later.
     */
    private GradientDrawable mNormalBackgroundDrawable = new GradientDrawable();

    /**
     * Used only by the pre-Lollipop branch, as the drawable shown while pressed.
     */
    private GradientDrawable mPressedDrawable = new GradientDrawable();
    private StateListDrawable mStateListDrawable = new StateListDrawable();

    public CornersRlayout(Context context) {
        super(context);
        initialize(context, null);
    }

    public CornersRlayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);

        initialize(context, attrs);
    }

    public CornersRlayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs);
    }

    /**
     * With null attrs (code constructor), the field defaults stay: transparent fill, no corners,
     * no stroke, no press effect.
     */
    private void initialize(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.CornersRlayout);

            mBackgroundColor = attributes.getColor(R.styleable.CornersRlayout_bl_background_color, Color.TRANSPARENT);
            mCornerRadius = attributes.getDimension(R.styleable.CornersRlayout_bl_corners_radius, 0);

            // Each corner falls back to the shared radius, so only the corners that differ need to
            // be set. Example: radius 8px with topLeftRadius 0 gives radii {0,0,8,8,8,8,8,8}.
            mCornerRadiiTopLeft = attributes.getDimension(R.styleable.CornersRlayout_bl_corners_topLeftRadius, mCornerRadius);
            mCornerRadiiTopRight = attributes.getDimension(R.styleable.CornersRlayout_bl_corners_topRightRadius, mCornerRadius);
            mCornerRadiiBottomRight = attributes.getDimension(R.styleable.CornersRlayout_bl_corners_bottomRightRadius, mCornerRadius);
            mCornerRadiiBottomLeft = attributes.getDimension(R.styleable.CornersRlayout_bl_corners_bottomLeftRadius, mCornerRadius);

            mStrokeColor = attributes.getColor(R.styleable.CornersRlayout_bl_strokeColor, Color.TRANSPARENT);
            // getDimension returns pixels as a float; the cast truncates, so 1.5px becomes 1.
            mStrokeWidth = (int) attributes.getDimension(R.styleable.CornersRlayout_bl_strokeWidth, 0);
            mStrokeDashWidth = attributes.getDimension(R.styleable.CornersRlayout_bl_strokeDashWidth, 0);
            mStrokeDashGap = attributes.getDimension(R.styleable.CornersRlayout_bl_strokeDashGap, 0);

            mPressedColor = attributes.getColor(R.styleable.CornersRlayout_bl_pressed_color, 0x33666666);
            isPressEffectEnable = attributes.getBoolean(R.styleable.CornersRlayout_bl_press_enable, false);

            attributes.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The shape is reconfigured on every measure pass, so values read in initialize first take
        // effect at the first layout.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        mNormalBackgroundDrawable.setShape(GradientDrawable.RECTANGLE);
        mNormalBackgroundDrawable.setColor(mBackgroundColor);
        mNormalBackgroundDrawable.setCornerRadii(getCornerRadii());

        setNormalDrawableStroke();
        setBackgroundDrawableCompat();
    }

    private void setNormalDrawableStroke() {
        // When the color is transparent or the width is 0 or less, setStroke is not called and the
        // drawable keeps its current stroke settings.
        if (mStrokeColor != Color.TRANSPARENT && mStrokeWidth > 0)
            mNormalBackgroundDrawable.setStroke(mStrokeWidth, mStrokeColor, mStrokeDashWidth, mStrokeDashGap);
    }

    private void setBackgroundDrawableCompat() {

        if (isPressEffectEnable) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ColorStateList colorStateList = ColorStateList.valueOf(mPressedColor);
                // With a null mask, the ripple is clipped to the content drawable, so it follows
                // the rounded corners.
                RippleDrawable rippleDrawable = new RippleDrawable(colorStateList, mNormalBackgroundDrawable, null);
                CornersRlayout.this.setBackground(rippleDrawable);
            } else {
                mPressedDrawable.setColor(mPressedColor);
                // PX to PX returns the value unchanged. The pressed shape uses only the shared
                // radius and a solid stroke, not the corner values or the dash settings.
                mPressedDrawable.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, mCornerRadius, getResources().getDisplayMetrics()));
                mPressedDrawable.setStroke(mStrokeWidth, mStrokeColor);

                // StateListDrawable uses the first state that matches, and the empty set matches
                // every state, so the pressed entry has to be added first.
                mStateListDrawable.addState(new int[]{android.R.attr.state_pressed}, mPressedDrawable);
                mStateListDrawable.addState(new int[]{}, mNormalBackgroundDrawable);
                CornersRlayout.this.setBackgroundDrawable(mStateListDrawable);
            }
        } else {
            CornersRlayout.this.setBackgroundDrawable(mNormalBackgroundDrawable);
        }
    }


    /**
     * 设置整体背景色
     */
    @Override
    public void setBackgroundColor(int color) {
        // Changes the shape's fill instead of replacing the background with a plain color, so
        // corners and stroke stay.
        mBackgroundColor = color;
        mNormalBackgroundDrawable.setColor(mBackgroundColor);
        setBackgroundDrawableCompat();
    }

    public void setCornerRadius(float radius) {
        mCornerRadius = radius;

        // Overwrites all four corner values, including any that were set one by one.
        mCornerRadiiBottomLeft = mCornerRadiiBottomRight = mCornerRadiiTopRight = mCornerRadiiTopLeft = mCornerRadius;
        mNormalBackgroundDrawable.setCornerRadii(getCornerRadii());

        setBackgroundDrawableCompat();

    }

    /**
     * Changes one corner only; a later setCornerRadius call replaces it.
     */
    public void setCornerRadiiTopLeft(float radius) {
        mCornerRadiiTopLeft = radius;
        mNormalBackgroundDrawable.setCornerRadii(getCornerRadii());

        setBackgroundDrawableCompat();
    }

    public void setCornerRadiiTopRight(float radius) {
        mCornerRadiiTopRight = radius;
        mNormalBackgroundDrawable.setCornerRadii(getCornerRadii());

        setBackgroundDrawableCompat();
    }

    public void setCornerRadiiBottomRight(float radius) {
        mCornerRadiiBottomRight = radius;
        mNormalBackgroundDrawable.setCornerRadii(getCornerRadii());

        setBackgroundDrawableCompat();
    }

    public void setCornerRadiiBottomLeft(float radius) {
        mCornerRadiiBottomLeft = radius;
        mNormalBackgroundDrawable.setCornerRadii(getCornerRadii());

        setBackgroundDrawableCompat();
    }

    /**
     * Each stroke setter stores its value, then reapplies the whole stroke and rebuilds the
     * background.
     */
    public void setStrokeColor(int color) {
        mStrokeColor = color;
        setNormalDrawableStroke();
        setBackgroundDrawableCompat();
    }

    public void setStrokeWidth(int width) {
        mStrokeWidth = width;
        setNormalDrawableStroke();
        setBackgroundDrawableCompat();
    }

    public void setStrokeDashWidth(float dashWidth) {
        mStrokeDashWidth = dashWidth;
        setNormalDrawableStroke();
        setBackgroundDrawableCompat();
    }

    public void setStrokeDashGap(float dashGap) {
        mStrokeDashGap = dashGap;
        setNormalDrawableStroke();
        setBackgroundDrawableCompat();
    }

    public void setPressedColor(int color) {
        mPressedColor = color;
        setBackgroundDrawableCompat();
    }

    public void setPressEffectEnable(boolean enable) {
        isPressEffectEnable = enable;
        setBackgroundDrawableCompat();
    }

    /**
     * GradientDrawable expects eight values as x/y pairs in the order top-left, top-right,
     * bottom-right, bottom-left. Both values of a pair are equal, so each corner is a circular
     * arc; a 6px top-right radius fills slots 2 and 3.
     */
    private float[] getCornerRadii() {
        //设置圆角
        float[] radii = new float[8];
        radii[0] = radii[1] = mCornerRadiiTopLeft;
        radii[2] = radii[3] = mCornerRadiiTopRight;
        radii[4] = radii[5] = mCornerRadiiBottomRight;
        radii[6] = radii[7] = mCornerRadiiBottomLeft;
        return radii;
    }
}
