/*
 * Reserves height pixels under each row through item offsets, then paints a rectangle into that
 * gap in onDraw. The rectangle runs from the parent's left padding plus the given inset to the
 * parent's right padding edge.
 */
package com.daldaren.ui.widget.recycleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A line of the given colour and height under each row, inset from the left by padding pixels.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int height;
    private final int padding;

    public DividerItemDecoration(int colorRes, Context context, int dimenRes, int padding) {
        // The colour and height are resolved from resources once, here; padding is taken as
        // pixels.
        paint.setColor(context.getResources().getColor(colorRes));
        this.height = context.getResources().getDimensionPixelSize(dimenRes);
        this.padding = padding;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only a bottom offset is set, so the last row also gets a gap under it.
        outRect.set(0, 0, 0, height);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Only attached children are drawn, so the lines follow the rows on screen. For example, a
        // child with bottom 100 and a height of 2 gets a line from y 100 to 102.
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            c.drawRect(parent.getPaddingLeft() + padding, child.getBottom(), parent.getWidth() - parent.getPaddingRight(), child.getBottom() + height, paint);
        }
    }
}
