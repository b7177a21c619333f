/*
 * Draws a LinearLayout background as a rounded rectangle with a radius per corner, an optional
 * solid or dashed stroke and an optional press effect. Values are read from XML attributes once in
 * initialize and can be changed later through the setters. Each setter updates its fields,
 * refreshes the shared GradientDrawable and installs the background again. onMeasure rebuilds the
 * shape, color, radii and stroke on every measure pass, so the field values override any earlier
 * direct change to the drawable. Pressed feedback is a RippleDrawable on Lollipop and later, and a
 * pressed/default StateListDrawable before that.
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
import android.widget.LinearLayout;

import com.calraro.holistichealth.R;

/**
 * <p>Description  : 带圆角、描边的LinearLayout.</p>
 */
public class CornersLinearLayout extends LinearLayout {
    /**
     * ARGB fill color, transparent when the attribute is absent.
     */
    private int mBackgroundColor = 0;
    private int mPressedColor = 0;
    /**
     * Uniform radius in pixels, used for any corner whose own attribute is missing.
     */
    private float mCornerRadius = 0;
    private float mCornerRadiiTopLeft = 0.0F;
    private float mCornerRadiiTopRight = 0.0F;
    private float mCornerRadiiBottomRight = 0.0F;
    private float mCornerRadiiBottomLeft = 0.0F;
    private int mStrokeColor = 0;
    private int mStrokeWidth = 0;
    private float mStrokeDashWidth = 0.0F;
    private float mStrokeDashGap = 0.0F;
    private boolean isPressEffectEnable = false;
    private GradientDrawable mNormalBackgroundDrawable = new GradientDrawable();
    private GradientDrawable mPressedDrawable = new GradientDrawable();
    private StateListDrawable mStateListDrawable = new StateListDrawable();


    /**
     * Created from code with no attributes, so every field keeps its zero or false default and the
     * background is a transparent rectangle until setters run.
     */
    public CornersLinearLayout(Context context) {
        super(context);
        initialize(context, null);
    }

    public CornersLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        initialize(context, attrs);
    }

    public CornersLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context, attrs);
    }

    private void initialize(Context context, AttributeSet attrs) {
        if (null != attrs) {
            // The typedArray indexes below are the positions of the attributes in
            // R.styleable.CornersLinearLayout.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CornersLinearLayout);
            mBackgroundColor = typedArray.getColor(R.styleable.CornersLinearLayout_bl_background_color, Color.TRANSPARENT);
            mCornerRadius = typedArray.getDimension(R.styleable.CornersLinearLayout_bl_corners_radius, 0);
            // Each corner falls back to the uniform radius. With radius 10 and only topLeftRadius
            // 4 set, the corners are 4, 10, 10, 10.
            mCornerRadiiTopLeft = typedArray.getDimension(R.styleable.CornersLinearLayout_bl_corners_topLeftRadius, mCornerRadius);
            mCornerRadiiTopRight = typedArray.getDimension(R.styleable.CornersLinearLayout_bl_corners_topRightRadius, mCornerRadius);
            mCornerRadiiBottomRight = typedArray.getDimension(R.styleable.CornersLinearLayout_bl_corners_bottomRightRadius, mCornerRadius);
            mCornerRadiiBottomLeft = typedArray.getDimension(R.styleable.CornersLinearLayout_bl_corners_bottomLeftRadius, mCornerRadius);
            mStrokeColor = typedArray.getColor(R.styleable.CornersLinearLayout_bl_strokeColor, Color.TRANSPARENT);
            // getDimension returns a float that the cast truncates, so 1.5px becomes a stroke 1
            // pixel wide.
            mStrokeWidth = (int) typedArray.getDimension(R.styleable.CornersLinearLayout_bl_strokeWidth, 0);
            mStrokeDashWidth = typedArray.getDimension(R.styleable.CornersLinearLayout_bl_strokeDashWidth, 0);
            mStrokeDashGap = typedArray.getDimension(R.styleable.CornersLinearLayout_bl_strokeDashGap, 0);
            // Unlike the other colors, the pressed color has a non-zero default, so enabling the
            // press effect shows feedback without setting this color.
            mPressedColor = typedArray.getColor(R.styleable.CornersLinearLayout_bl_pressed_color, 0x33666666);
            isPressEffectEnable = typedArray.getBoolean(R.styleable.CornersLinearLayout_bl_press_enable, false);

            // The TypedArray must be recycled after reading, and every value has already been
            // copied into a field.
            typedArray.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        mNormalBackgroundDrawable.setShape(GradientDrawable.RECTANGLE);
        mNormalBackgroundDrawable.setColor(mBackgroundColor);
        mNormalBackgroundDrawable.setCornerRadii(getCornerRadii());
        setNormalDrawableStroke();

        setBackgroundDrawableCompat();
    }

    private void setNormalDrawableStroke() {
        // setStroke is called only when the color is non-transparent and the width is positive.
        // Otherwise the drawable is left as it is.
        if (Color.TRANSPARENT != mStrokeColor && mStrokeWidth > 0) {
            // A dash width of 0 draws a solid line, while a positive dash width together with the
            // gap draws dashes.
            mNormalBackgroundDrawable.setStroke(mStrokeWidth, mStrokeColor, mStrokeDashWidth, mStrokeDashGap);
        }
    }

    private void setBackgroundDrawableCompat() {
        if (isPressEffectEnable) {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                // The ripple uses the pressed color and draws the normal drawable as its content,
                // with no separate mask.
                setBackground(new RippleDrawable(ColorStateList.valueOf(mPressedColor), mNormalBackgroundDrawable, null));
            } else {
                mPressedDrawable.setColor(mPressedColor);
                // COMPLEX_UNIT_PX returns the value unchanged, so the pressed shape uses the
                // uniform radius and not the per-corner radii.
                mPressedDrawable.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, mCornerRadius, getResources().getDisplayMetrics()));
                mPressedDrawable.setStroke(mStrokeWidth, mStrokeColor);
                // The pressed entry goes before the empty state set because StateListDrawable
                // picks the first matching entry, and the empty set matches every state.
                mStateListDrawable.addState(new int[]{android.R.attr.state_pressed}, mPressedDrawable);
                mStateListDrawable.addState(new int[]{}, mNormalBackgroundDrawable);
                setBackgroundDrawable(mStateListDrawable);
            }
        } else {
            setBackgroundDrawable(mNormalBackgroundDrawable);
        }
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        mBackgroundColor = backgroundColor;
        mNormalBackgroundDrawable.setColor(backgroundColor);
        setBackgroundDrawableCompat();
    }


    /**
     * Sets all four corners to one radius, overriding any per-corner values from XML or from
     * earlier setters.
     */
    public void setCornerRadius(float cornerRadius) {
        this.mCornerRadius = cornerRadius;
        mCornerRadiiTopLeft = cornerRadius;
        mCornerRadiiTopRight = cornerRadius;
        mCornerRadiiBottomRight = cornerRadius;
        mCornerRadiiBottomLeft = cornerRadius;
        mNormalBackgroundDrawable.setCornerRadii(getCornerRadii());
        setBackgroundDrawableCompat();
    }

    /**
     * Changes this corner only, and the other corners keep their values.
     */
    public void setCornerRadiiTopLeft(float cornerRadiiTopLeft) {
        mCornerRadiiTopLeft = cornerRadiiTopLeft;
        mNormalBackgroundDrawable.setCornerRadii(getCornerRadii());
        setBackgroundDrawableCompat();
    }

    public void setCornerRadiiTopRight(float cornerRadiiTopRight) {
        this.mCornerRadiiTopRight = cornerRadiiTopRight;
        mNormalBackgroundDrawable.setCornerRadii(getCornerRadii());
        setBackgroundDrawableCompat();
    }

    public void setCornerRadiiBottomRight(float cornerRadiiBottomRight) {
        this.mCornerRadiiBottomRight = cornerRadiiBottomRight;
        mNormalBackgroundDrawable.setCornerRadii(getCornerRadii());
        setBackgroundDrawableCompat();
    }

    public void setCornerRadiiBottomLeft(float cornerRadiiBottomLeft) {
        this.mCornerRadiiBottomLeft = cornerRadiiBottomLeft;
        mNormalBackgroundDrawable.setCornerRadii(getCornerRadii());
        setBackgroundDrawableCompat();
    }

    /**
     * Applies the stroke again using all four current stroke values.
     */
    public void setStrokeColor(int strokeColor) {
        mStrokeColor = strokeColor;
        setNormalDrawableStroke();
        setBackgroundDrawableCompat();
    }

    public void setStrokeWidth(int strokeWidth) {
        mStrokeWidth = strokeWidth;
        setNormalDrawableStroke();
        setBackgroundDrawableCompat();
    }

    public void setStrokeDashWidth(float strokeDashWidth) {
        mStrokeDashWidth = strokeDashWidth;
        setNormalDrawableStroke();
        setBackgroundDrawableCompat();
    }

    public void setStrokeDashGap(float strokeDashGap) {
        mStrokeDashGap = strokeDashGap;
        setNormalDrawableStroke();
        setBackgroundDrawableCompat();
    }


    public void setPressedColor(int pressedColor) {
        mPressedColor = pressedColor;
        setBackgroundDrawableCompat();
    }

    /**
     * Toggling rebuilds the background at once, choosing the ripple, the state list or the plain
     * drawable.
     */
    public void setPressEffectEnable(boolean pressEffectEnable) {
        isPressEffectEnable = pressEffectEnable;
        setBackgroundDrawableCompat();
    }

    /**
     * GradientDrawable expects eight values, an x and a y radius for each corner, going clockwise
     * from top-left. Both values are set equal, so each corner is a circular arc. With top-left 8
     * and the others 0, the result is {8, 8, 0, 0, 0, 0, 0, 0}.
     */
    private float[] getCornerRadii() {
        float[] outerRadii = new float[8];
        // top left
        outerRadii[0] = outerRadii[1] = mCornerRadiiTopLeft;
        // top right
        outerRadii[2] = outerRadii[3] = mCornerRadiiTopRight;
        // bottom right
        outerRadii[4] = outerRadii[5] = mCornerRadiiBottomRight;
        // bottom left
        outerRadii[6] = outerRadii[7] = mCornerRadiiBottomLeft;
        return outerRadii;
    }

}
