/*
 * Stand-in for the fast-scroll library (com.futuremind.recyclerfastscroll:fastscroll 0.2.5,
 * com.futuremind.recyclerviewfastscroll.FastScroller), which is not served. Only what the view
 * providers use: a LinearLayout whose android:orientation is the scroll direction (isVertical),
 * holding the bubble and handle views of its ScrollerViewProvider (DefaultScrollerViewProvider
 * unless another is set) and reporting grabbing and releasing the handle to the provider. It does
 * not drive a list: nothing in the app attaches one.
 */
package com.futuremind.recyclerviewfastscroll;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import com.futuremind.recyclerviewfastscroll.viewprovider.DefaultScrollerViewProvider;
import com.futuremind.recyclerviewfastscroll.viewprovider.ScrollerViewProvider;

public class FastScroller extends LinearLayout {

    private ScrollerViewProvider viewProvider;

    public FastScroller(Context context) {
        this(context, null);
    }

    public FastScroller(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FastScroller(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClipChildren(false);
        setViewProvider(new DefaultScrollerViewProvider());
    }

    /** Replaces the bubble and handle with the given provider's views. */
    @SuppressLint("ClickableViewAccessibility")
    public void setViewProvider(ScrollerViewProvider viewProvider) {
        removeAllViews();
        this.viewProvider = viewProvider;
        viewProvider.setFastScroller(this);
        View bubble = viewProvider.provideBubbleView(this);
        View handle = viewProvider.provideHandleView(this);
        // The bubble shows only while the handle is held (see DefaultBubbleBehavior).
        bubble.setVisibility(INVISIBLE);
        addView(bubble);
        addView(handle);
        handle.setOnTouchListener((v, event) -> {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    this.viewProvider.onHandleGrabbed();
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    this.viewProvider.onHandleReleased();
                    return true;
                default:
                    return true;
            }
        });
    }

    public boolean isVertical() {
        return getOrientation() == VERTICAL;
    }
}
