package com.calraro.holistichealth.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A measured value against its normal range: the bar spans 0..total, the filled part reaches the
 * current value, and the range min..max is marked on the track. The fill is red when the value
 * is outside the range, green inside it.
 */
public class SaleProgressView extends View {

    private float mTotal;
    private float mMax;
    private float mCurrent;
    private float mMin;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SaleProgressView(Context context) {
        super(context);
    }

    public SaleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The arguments come in the order total, max, current, min, which is not the order the bar
     * reads left to right.
     */
    public void setTotalAndCurrentCount(float total, float max, float current, float min) {
        mTotal = total;
        mMax = max;
        mCurrent = current;
        mMin = min;
        invalidate();
    }

    /** The share of the bar that is filled, 0..1. */
    public float getProgress() {
        // Clamped to 0..1, and a total of 0 or below gives 0 rather than dividing by it. For
        // example, current 7.5 of total 10 gives 0.75, and current 12 gives 1.
        return mTotal <= 0 ? 0 : Math.max(0, Math.min(1, mCurrent / mTotal));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();
        mPaint.setColor(0xFFEEEEEE);
        canvas.drawRoundRect(0, 0, width, height, height / 2, height / 2, mPaint);
        if (mTotal > 0) {
            mPaint.setColor(0xFFCBF5EB);
            // The normal-range band. Max is capped at the total so the band ends at the bar's end.
            // For example, min 3.9, max 6.1, total 10 and width 200 draw from 78 to 122.
            canvas.drawRect(width * mMin / mTotal, 0, width * Math.min(1, mMax / mTotal), height, mPaint);
        }
        // The colour follows the raw current value, so a value above total is still red even
        // though the fill stops at full.
        mPaint.setColor(mCurrent < mMin || mCurrent > mMax ? 0xFFE63F33 : 0xFF00CE9F);
        canvas.drawRoundRect(0, 0, width * getProgress(), height, height / 2, height / 2, mPaint);
    }
}
