package com.calraro.holistichealth.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;

/**
 * Pie chart: each holder is a slice whose angle is its share of the sum of the values, drawn
 * in its colours (alternating between the two) with a thin light edge, so that neighbouring slices
 * stay apart even in one colour, and with its label and value listed beside the pie.
 */
public class PieGraph extends View {

    public static class PieDataHolder {
        public final float value;
        public final int color1;
        public final int color2;
        public final String label;

        /** color1 and color2 are colour resource ids. */
        public PieDataHolder(float value, int color1, int color2, String label) {
            this.value = value;
            this.color1 = color1;
            this.color2 = color2;
            this.label = label;
        }
    }

    private final ArrayList<PieDataHolder> mData = new ArrayList<>();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mEdgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();

    public PieGraph(Context context) {
        super(context);
    }

    public PieGraph(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPieData(ArrayList<PieDataHolder> data) {
        mData.clear();
        // Copied, so later changes to the caller's list don't reach the chart until it is set
        // again.
        mData.addAll(data);
        invalidate();
    }

    /** The sweep of each slice in degrees, in the order of the data; all 0 when the sum is 0. */
    public float[] getSweepAngles() {
        float sum = 0;
        for (PieDataHolder holder : mData) {
            sum += holder.value;
        }
        float[] angles = new float[mData.size()];
        for (int i = 0; i < angles.length && sum > 0; i++) {
            // Values 1, 1 and 2 give 90, 90 and 180 degrees.
            angles[i] = 360f * mData.get(i).value / sum;
        }
        return angles;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics());
        // The pie takes at most the left half and the legend sits to its right; a 400x200 view
        // gives 192.
        float diameter = Math.min(getWidth() / 2f, getHeight()) - 8;
        mOval.set(4, (getHeight() - diameter) / 2, 4 + diameter, (getHeight() + diameter) / 2);
        float[] angles = getSweepAngles();
        // Slices start at 12 o'clock and run clockwise.
        float start = -90;
        mPaint.setTextSize(textSize);
        mEdgePaint.setStyle(Paint.Style.STROKE);
        mEdgePaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f, getResources().getDisplayMetrics()));
        mEdgePaint.setColor(Color.WHITE);
        for (int i = 0; i < angles.length; i++) {
            PieDataHolder holder = mData.get(i);
            // Even-index slices use color1 and odd ones color2.
            int color = ContextCompat.getColor(getContext(), i % 2 == 0 ? holder.color1 : holder.color2);
            mPaint.setColor(color);
            canvas.drawArc(mOval, start, angles[i], true, mPaint);
            // A single slice is a full circle with no seam to outline.
            if (angles.length > 1) {
                canvas.drawArc(mOval, start, angles[i], true, mEdgePaint);
            }
            start += angles[i];
            // Legend rows are 1.6 text heights apart, and the first baseline is 1.6 text heights
            // down.
            float y = textSize * 1.6f * (i + 1);
            // The swatch is drawn while the paint still has the slice colour, before the switch to
            // grey.
            canvas.drawRect(mOval.right + 16, y - textSize, mOval.right + 16 + textSize, y, mPaint);
            mPaint.setColor(Color.DKGRAY);
            canvas.drawText(holder.label + " " + holder.value, mOval.right + 24 + textSize, y, mPaint);
        }
    }
}
