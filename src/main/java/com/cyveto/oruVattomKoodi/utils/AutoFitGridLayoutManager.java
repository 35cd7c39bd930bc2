/*
 * Grid layout manager that can set its span count from the available width, or the height when
 * horizontal, and a target column width.
 */
package com.cyveto.oruVattomKoodi.utils;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

public class AutoFitGridLayoutManager extends GridLayoutManager {

    private boolean columnWidthChanged;
    private int columnWidth;

    /**
     * Initializes the fit grid layout manager.
     */
    protected AutoFitGridLayoutManager() {
        super(null, 1);

    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Recomputes only when flagged and with a positive width, then clears the flag. Example: a
        // width of 1080 with 20 padding on each side gives 1040, and dividing by 300 gives 3
        // spans; a space below 300 still gives 1.
        if (columnWidthChanged && columnWidth > 0) {
            int totalSpace;
            if (getOrientation() == VERTICAL) {
                totalSpace = getWidth() - getPaddingRight() - getPaddingLeft();
            } else {
                totalSpace = getHeight() - getPaddingTop() - getPaddingBottom();
            }
            setSpanCount(Math.max(1, totalSpace / columnWidth));
            columnWidthChanged = false;
        }
        super.onLayoutChildren(recycler, state);
    }
}
