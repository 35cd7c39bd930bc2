/*
 * Stand-in for the fast-scroll library (com.futuremind.recyclerfastscroll:fastscroll 0.2.5,
 * com.futuremind.recyclerviewfastscroll.viewprovider.ScrollerViewProvider), which is not served.
 * Supplies the handle and bubble views of a FastScroller and their behaviors, and passes the
 * scroller's events on to those behaviors (a null behavior ignores them).
 */
package com.futuremind.recyclerviewfastscroll.viewprovider;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.futuremind.recyclerviewfastscroll.FastScroller;

public abstract class ScrollerViewProvider {

    private FastScroller scroller;
    private ViewBehavior handleBehavior;
    private ViewBehavior bubbleBehavior;

    /** Called by the scroller before it asks for any view. */
    public void setFastScroller(FastScroller scroller) {
        this.scroller = scroller;
    }

    protected Context getContext() {
        return scroller.getContext();
    }

    protected FastScroller getScroller() {
        return scroller;
    }

    /** The handle; container only supplies layout params, the scroller adds the view. */
    public abstract View provideHandleView(ViewGroup container);

    /** The bubble; container only supplies layout params, the scroller adds the view. */
    public abstract View provideBubbleView(ViewGroup container);

    /** The text view of the bubble that shows the section title. */
    public abstract TextView provideBubbleTextView();

    /** Offset of the bubble from the handle's position along the scroll direction, in pixels. */
    public abstract int getBubbleOffset();

    protected abstract ViewBehavior provideHandleBehavior();

    protected abstract ViewBehavior provideBubbleBehavior();

    protected ViewBehavior getHandleBehavior() {
        if (handleBehavior == null) {
            handleBehavior = provideHandleBehavior();
        }
        return handleBehavior;
    }

    protected ViewBehavior getBubbleBehavior() {
        if (bubbleBehavior == null) {
            bubbleBehavior = provideBubbleBehavior();
        }
        return bubbleBehavior;
    }

    public void onHandleGrabbed() {
        if (getHandleBehavior() != null) getHandleBehavior().onHandleGrabbed();
        if (getBubbleBehavior() != null) getBubbleBehavior().onHandleGrabbed();
    }

    public void onHandleReleased() {
        if (getHandleBehavior() != null) getHandleBehavior().onHandleReleased();
        if (getBubbleBehavior() != null) getBubbleBehavior().onHandleReleased();
    }

    public void onScrollStarted() {
        if (getHandleBehavior() != null) getHandleBehavior().onScrollStarted();
        if (getBubbleBehavior() != null) getBubbleBehavior().onScrollStarted();
    }

    public void onScrollFinished() {
        if (getHandleBehavior() != null) getHandleBehavior().onScrollFinished();
        if (getBubbleBehavior() != null) getBubbleBehavior().onScrollFinished();
    }
}
