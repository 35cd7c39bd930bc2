/*
 * Stand-in for the fast-scroll library (com.futuremind.recyclerfastscroll:fastscroll 0.2.5,
 * com.futuremind.recyclerviewfastscroll.viewprovider.ViewBehavior), which is not served.
 * How a view of the scroller (handle or bubble) reacts to the scroller's events.
 */
package com.futuremind.recyclerviewfastscroll.viewprovider;

public interface ViewBehavior {

    void onHandleGrabbed();

    void onHandleReleased();

    void onScrollStarted();

    void onScrollFinished();
}
