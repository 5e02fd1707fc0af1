/*
 * Draws ticks from min to max, one per step, with the value under a red centre line; a drag counts
 * 24-pixel ticks from where it began, clamps the value to the range and tells the listener when it
 * changes.
 */
package com.zkk.view.rulerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for com.zkk.view.rulerview.RulerView (not served by any registry here): a ruler of
 * ticks from min to max, one tick per step; dragging sideways moves the value a step per tick
 * width and tells the OnValueChangeListener.
 */
public class RulerView extends View {
    private static final float TICK_WIDTH = 24;

    private float mValue;
    private float mMin;
    private float mMax;
    private float mPer = 1;
    private float mDownX;
    private float mDownValue;
    private OnValueChangeListener mListener;
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RulerView(Context context) {
        this(context, null);
    }

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextSize(28);
        mPaint.setStrokeWidth(2);
    }

    public void setValue(float value, float min, float max, float per) {
        mValue = value;
        mMin = min;
        mMax = max;
        mPer = per;
        invalidate();
    }

    public void setOnValueChangeListener(OnValueChangeListener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownValue = mValue;
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Dragging to the left brings larger values under the centre line.
                int steps = Math.round((mDownX - event.getX()) / TICK_WIDTH);
                float value = Math.max(mMin, Math.min(mMax, mDownValue + steps * mPer));
                if (value != mValue) {
                    mValue = value;
                    invalidate();
                    if (mListener != null) {
                        mListener.onValueChange(value);
                    }
                }
                break;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centre = getWidth() / 2f;
        int height = getHeight();
        mPaint.setColor(Color.DKGRAY);
        for (int i = 0; mMin + i * mPer <= mMax; i++) {
            float x = centre + (mMin + i * mPer - mValue) / mPer * TICK_WIDTH;
            canvas.drawLine(x, 0, x, i % 2 == 0 ? height / 2f : height / 4f, mPaint);
        }
        mPaint.setColor(Color.RED);
        canvas.drawLine(centre, 0, centre, height * 0.7f, mPaint);
        canvas.drawText(String.valueOf(mValue), centre + 6, height - 8, mPaint);
    }

    public interface OnValueChangeListener {
        void onValueChange(float value);
    }
}
