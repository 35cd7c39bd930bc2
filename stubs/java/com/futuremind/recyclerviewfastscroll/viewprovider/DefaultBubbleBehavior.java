/*
 * Stand-in for the fast-scroll library (com.futuremind.recyclerfastscroll:fastscroll 0.2.5,
 * com.futuremind.recyclerviewfastscroll.viewprovider.DefaultBubbleBehavior), which is not served.
 * The bubble shows while the handle is held and hides when it is let go.
 */
package com.futuremind.recyclerviewfastscroll.viewprovider;

public class DefaultBubbleBehavior implements ViewBehavior {

    private final VisibilityAnimationManager animationManager;

    public DefaultBubbleBehavior(VisibilityAnimationManager animationManager) {
        this.animationManager = animationManager;
    }

    @Override
    public void onHandleGrabbed() {
        animationManager.show();
    }

    @Override
    public void onHandleReleased() {
        animationManager.hide();
    }

    @Override
    public void onScrollStarted() {
    }

    @Override
    public void onScrollFinished() {
    }
}
