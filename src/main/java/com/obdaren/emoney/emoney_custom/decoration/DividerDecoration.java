/*
 * Draws grid separators over a RecyclerView's visible cells on each frame. It uses the span count
 * to find where rows end and where the last row starts.
 */
package com.obdaren.emoney.emoney_custom.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.pede.emoney.R;

/**
 * Draws 1dp lines between the cells of a grid: on the right edge of every cell but the last in
 * its row, and on the bottom edge of every cell above the last row. The lines are drawn over the
 * cells, so the cell sizes stay as the adapter made them.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int thickness;

    public DividerDecoration(Context context) {
        paint.setColor(ContextCompat.getColor(context, R.color.light_gray));
        // One density-scaled pixel, never less than 1 px; for example, a density of 2.75 rounds to
        // 3 px.
        thickness = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density));
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        // Any layout that is not a grid counts as one column, so there every (position + 1) % 1 is
        // 0 and only bottom lines are drawn.
        int spanCount = parent.getLayoutManager() instanceof GridLayoutManager
                ? ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() : 1;
        // The adapter's full count rather than the visible children, so the last row is judged
        // over the whole list.
        int itemCount = state.getItemCount();
        // Position of the first cell in the last row, e.g. 6 for 9 cells in 3 columns.
        int lastRowStart = itemCount - 1 - (itemCount - 1) % spanCount;

        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Children without an adapter position, such as ones being removed, are skipped.
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            // A cell ends its row when position + 1 is a multiple of spanCount; with 3 columns
            // that is positions 2, 5 and 8. This assumes every cell spans one column.
            if ((position + 1) % spanCount != 0) {
                canvas.drawRect(child.getRight() - thickness, child.getTop(), child.getRight(), child.getBottom(), paint);
            }
            // With 8 cells in 3 columns, lastRowStart is 7 - 7 % 3 = 6, so cells 0 to 5 get a
            // bottom line.
            if (position < lastRowStart) {
                canvas.drawRect(child.getLeft(), child.getBottom() - thickness, child.getRight(), child.getBottom(), paint);
            }
        }
    }
}
