/*
 * Supplies the default fast-scroller views: a handle drawn from an inset drawable and a bubble
 * inflated from a layout. Both are kept in fields because getBubbleOffset, provideBubbleTextView
 * and provideBubbleBehavior read them later, so provideHandleView and provideBubbleView must run
 * first. The handle gets no behaviour. The bubble shows and hides through a
 * VisibilityAnimationManager pivoted at its corner.
 */
package com.futuremind.recyclerviewfastscroll.viewprovider;

import android.graphics.drawable.InsetDrawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.futuremind.recyclerviewfastscroll.R;
import com.futuremind.recyclerviewfastscroll.Utils;

public class DefaultScrollerViewProvider extends ScrollerViewProvider {

    private View bubble;
    private View handle;

    @Override
    public View provideHandleView(ViewGroup parentView) {
        // Handle view. Its drawable and size depend on getScroller().isVertical().
        handle = new View(getContext());
        int vInset;
        // The inset goes on the vertical sides when getScroller().isVertical() is false and on the horizontal sides
        // when it is true. The other pair stays 0.
        if (getScroller().isVertical()) {
            vInset = 0;
        } else {
            vInset = getContext().getResources().getDimensionPixelSize(R.dimen.fastscroll__handle_inset);

        }
        // E.g. with an 8 px inset, a horizontal scroller gets left, top, right and bottom insets
        // of 0, 8, 0, 8, and a vertical one gets 8, 0, 8, 0.
        int hInset;
        if (getScroller().isVertical()) {
            hInset = getContext().getResources().getDimensionPixelSize(R.dimen.fastscroll__handle_inset);

        } else {
            hInset = 0;

        }


        // InsetDrawable takes insets in left, top, right, bottom order.
        InsetDrawable handleDr = new InsetDrawable(ContextCompat.getDrawable(getContext(), R.drawable.fastscroll__default_handle), hInset, vInset, hInset, vInset);
        Utils.setBackground(handle, handleDr);

        //measure the width and height of the handle
        int handleWidth, handleHeight;
        // Width and height swap with getScroller().isVertical(), so the clickable width always runs across the
        // handle.
        if (getScroller().isVertical()) {
            handleWidth = getContext().getResources().getDimensionPixelSize(R.dimen.fastscroll__handle_clickable_width);
            handleHeight = getContext().getResources().getDimensionPixelSize(R.dimen.fastscroll__handle_height);
        } else {
            handleWidth = getContext().getResources().getDimensionPixelSize(R.dimen.fastscroll__handle_height);
            handleHeight = getContext().getResources().getDimensionPixelSize(R.dimen.fastscroll__handle_clickable_width);

        }
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(handleWidth, handleHeight);
        handle.setLayoutParams(params);

        return handle;
    }

    @Override
    public TextView provideBubbleTextView() {
        // The cast needs the root of the bubble layout to be a TextView. Before provideBubbleView
        // runs, this returns null.
        return (TextView) bubble;
    }

    @Override
    public int getBubbleOffset() {
        int handleOffset;
        // Both sizes come from laid-out views, so before layout they are 0 and the offset is 0.
        if (getScroller().isVertical()) {
            // Half the handle's length minus the bubble's length, e.g. 40 px handle and 30 px
            // bubble give 20 - 30 = -10.
            handleOffset = (int) ((handle.getHeight() / 2f) - bubble.getHeight());
        } else {
            // The same formula with widths, e.g. a 60 px wide handle and a 24 px wide bubble give
            // 30 - 24 = 6.
            handleOffset = (int) ((handle.getWidth() / 2f) - bubble.getWidth());

        }
        return handleOffset;
    }

    @Override
    public View provideBubbleView(ViewGroup parentView) {
        // attachToRoot is false: parentView only supplies layout params, and the caller adds the
        // bubble itself.
        bubble = LayoutInflater.from(getContext()).inflate(R.layout.fastscroll__default_bubble, parentView, false);
        return bubble;
    }

    @Override
    protected ViewBehavior provideHandleBehavior() {
        // No behaviour object is supplied for the handle.
        return null;
    }

    @Override
    protected ViewBehavior provideBubbleBehavior() {
        // Pivot fractions of 1 put the pivot at the bubble's measured width and height, its
        // bottom-right corner.
        return new DefaultBubbleBehavior(new VisibilityAnimationManager.Builder(bubble).withPivotX(1f).withPivotY(1f).build());
    }
}
