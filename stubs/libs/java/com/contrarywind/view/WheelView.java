// Stand-in for Android-PickerView's WheelView (com.contrarywind.view), written for this project: a
// View that draws its adapter's items in a vertical wheel, the selected one in the centre between
// two divider lines. Dragging or flinging it vertically scrolls it; when it settles on an item the
// OnItemSelectedListener is told that item's index.
package com.contrarywind.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.contrarywind.adapter.WheelAdapter;
import com.contrarywind.listener.OnItemSelectedListener;

public class WheelView extends View {

    private WheelAdapter<?> adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private boolean cyclic = true;
    private int itemsVisibleCount = 7;
    private float lineSpacingMultiplier = 1.6f;
    private int textColorOut = Color.parseColor("#A8A8A8");
    private int textColorCenter = Color.parseColor("#2A2A2A");

    private final Paint paintOuter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintCenter = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintDivider = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** Scroll position in pixels: item i is centred when position == i * itemHeight. */
    private float position;
    private int selectedItem;
    private ValueAnimator settleAnimator;
    private float lastY;
    private boolean flinging;
    private final GestureDetector gestureDetector;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        // Attributes from XML reach only View here; the library's WheelView also reads its own
        // styled attributes, such as gravity, text colours and text size, from them.
        super(context, attrs);
        paintOuter.setTextAlign(Paint.Align.CENTER);
        paintCenter.setTextAlign(Paint.Align.CENTER);
        paintCenter.setFakeBoldText(true);
        paintDivider.setColor(Color.parseColor("#D5D5D5"));
        paintDivider.setStrokeWidth(Math.max(1f, getResources().getDisplayMetrics().density));
        setTextSize(18);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                flinging = true;
                settleTo(position - velocityY * 0.3f, true);
                return true;
            }
        });
    }

    // ---- what the callers use -----------------------------------------------------------------

    public void setAdapter(WheelAdapter<?> adapter) {
        this.adapter = adapter;
        int count = getItemsCount();
        selectedItem = count == 0 ? 0 : Math.max(0, Math.min(selectedItem, count - 1));
        stopSettling();
        position = selectedItem * itemHeight();
        requestLayout();
        invalidate();
    }

    public WheelAdapter<?> getAdapter() {
        return adapter;
    }

    public void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public boolean isCyclic() {
        return cyclic;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    /** The index of the item in the centre (the last settled one while the wheel is moving). */
    public int getCurrentItem() {
        return selectedItem;
    }

    /** Centres the item at index, without telling the listener (as a programmatic change). */
    public void setCurrentItem(int index) {
        int count = getItemsCount();
        selectedItem = count == 0 ? 0 : Math.max(0, Math.min(index, count - 1));
        stopSettling();
        position = selectedItem * itemHeight();
        invalidate();
    }

    // ---- looks (set by the pickers) -------------------------------------------------------------

    /** Text size in sp. */
    public void setTextSize(float sp) {
        // Scaled as sp here, so the user's font scale applies; the library's WheelView multiplies
        // the size by screen density only and ignores a size that is not positive.
        float px = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics());
        paintOuter.setTextSize(px);
        paintCenter.setTextSize(px);
        position = selectedItem * itemHeight();
        requestLayout();
        invalidate();
    }

    public void setDividerColor(int color) {
        paintDivider.setColor(color);
        invalidate();
    }

    public void setLineSpacingMultiplier(float multiplier) {
        if (multiplier > 0) {
            lineSpacingMultiplier = multiplier;
            position = selectedItem * itemHeight();
            requestLayout();
            invalidate();
        }
    }

    /** How many items show at once; an even count is made odd so one item sits in the centre. */
    public void setItemsVisibleCount(int count) {
        if (count > 0) {
            itemsVisibleCount = count % 2 == 0 ? count + 1 : count;
            requestLayout();
            invalidate();
        }
    }

    // ---- drawing ------------------------------------------------------------------------------

    private int getItemsCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private float textHeight() {
        Paint.FontMetrics fm = paintCenter.getFontMetrics();
        // never less than the text size (some renderers report no font metrics)
        return Math.max(fm.descent - fm.ascent, paintCenter.getTextSize());
    }

    private float itemHeight() {
        return textHeight() * lineSpacingMultiplier;
    }

    private String textAt(int index) {
        Object item = adapter.getItem(index);
        return item == null ? "" : String.valueOf(item);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float widest = 0;
        for (int i = 0; i < getItemsCount(); i++) {
            widest = Math.max(widest, paintCenter.measureText(textAt(i)));
        }
        int w = (int) Math.ceil(widest) + getPaddingLeft() + getPaddingRight();
        int h = (int) Math.ceil(itemHeight() * itemsVisibleCount) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = itemHeight();
        float centerY = getHeight() / 2f;
        float centerX = getWidth() / 2f;
        canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, paintDivider);
        canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, paintDivider);
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        Paint.FontMetrics fm = paintCenter.getFontMetrics();
        float baseline = -(fm.ascent + fm.descent) / 2;
        float at = position / itemHeight; // fractional index in the centre
        int half = itemsVisibleCount / 2 + 1;
        for (int i = (int) Math.floor(at) - half; i <= (int) Math.ceil(at) + half; i++) {
            int index = i;
            if (cyclic) {
                index = ((i % count) + count) % count;
            } else if (i < 0 || i >= count) {
                continue;
            }
            float distance = Math.abs(i - at);
            Paint paint;
            if (distance < 0.5f) {
                paint = paintCenter;
                paint.setColor(textColorCenter);
            } else {
                paint = paintOuter;
                paint.setColor(textColorOut);
                // items fade out towards the edges
                paint.setAlpha((int) (255 * Math.max(0f, 1f - distance / half)));
            }
            canvas.drawText(textAt(index), centerX, centerY + (i - at) * itemHeight + baseline, paint);
        }
    }

    // ---- scrolling ------------------------------------------------------------------------------

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getItemsCount() == 0) {
            return super.onTouchEvent(event);
        }
        boolean fling = gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                flinging = false;
                stopSettling();
                lastY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                position = clamp(position - (event.getY() - lastY));
                lastY = event.getY();
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!fling && !flinging) {
                    settleTo(position, false);
                }
                break;
            default:
                break;
        }
        return true;
    }

    private float clamp(float p) {
        if (cyclic) {
            return p;
        }
        return Math.max(0, Math.min(p, (getItemsCount() - 1) * itemHeight()));
    }

    private void stopSettling() {
        if (settleAnimator != null) {
            settleAnimator.removeAllListeners();
            settleAnimator.cancel();
            settleAnimator = null;
        }
    }

    /** Moves to the item nearest to target and then reports it. */
    private void settleTo(float target, boolean fling) {
        stopSettling();
        float itemHeight = itemHeight();
        float end = clamp(Math.round(clamp(target) / itemHeight) * itemHeight);
        settleAnimator = ValueAnimator.ofFloat(position, end);
        settleAnimator.setDuration(fling ? 600 : 200);
        settleAnimator.setInterpolator(new DecelerateInterpolator());
        settleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                position = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        settleAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                settleAnimator = null;
                flinging = false;
                onSettled();
            }
        });
        settleAnimator.start();
    }

    private void onSettled() {
        int count = getItemsCount();
        if (count == 0) {
            return;
        }
        int index = Math.round(position / itemHeight());
        selectedItem = ((index % count) + count) % count;
        position = selectedItem * itemHeight(); // keeps a cyclic wheel's position small
        invalidate();
        if (onItemSelectedListener != null) {
            // The listener is called at once when the settle animation ends; the library's
            // WheelView posts this call to run after a short delay.
            onItemSelectedListener.onItemSelected(selectedItem);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopSettling();
        super.onDetachedFromWindow();
    }
}
