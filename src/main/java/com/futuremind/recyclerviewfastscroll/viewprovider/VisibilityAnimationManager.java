/*
 * Shows and hides one view with two inflated animator sets, run around a pivot given as fractions
 * of the view's measured size. hide() starts the delayed hide animation, and its listener makes
 * the view INVISIBLE when that run ends without a cancel. show() cancels any hide and animates
 * only a view that is INVISIBLE. Builders collect the animator resources, the delay and the pivot,
 * and build() passes them to the constructor.
 */
package com.futuremind.recyclerviewfastscroll.viewprovider;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.view.View;

import com.futuremind.recyclerviewfastscroll.R;

/**
 * Pairs a show and a hide animator on one view. Hiding leaves the view INVISIBLE, and showing only
 * runs from that state.
 */
public class VisibilityAnimationManager {

    protected final View view;
    /**
     * Pivot as fractions of the measured width and height, e.g. 1 and 1 for the bottom-right
     * corner.
     */
    private float pivotXRelative, pivotYRelative;
    protected AnimatorSet hideAnimator;
    protected AnimatorSet showAnimator;

    /**
     * Both animator resources must inflate to an AnimatorSet, or the casts below throw
     * ClassCastException.
     */
    protected VisibilityAnimationManager(View view, int showAnimationId, int hideAnimationId, float pivotX, float pivotY, int hideDelay) {
        this.view = view;
        this.pivotXRelative = pivotX;
        this.pivotYRelative = pivotY;

        // The hide animation starts hideDelay milliseconds after start().
        hideAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(view.getContext(), hideAnimationId);
        hideAnimator.setStartDelay(hideDelay);
        hideAnimator.setTarget(view);

        showAnimator = (AnimatorSet) AnimatorInflater.loadAnimator(view.getContext(), showAnimationId);
        showAnimator.setTarget(view);

        // The flag records a cancel, because Android calls onAnimationEnd after onAnimationCancel
        // too.
        hideAnimator.addListener(new AnimatorListenerAdapter() {

            boolean wasCanceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                wasCanceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // A cancelled hide must not make the view invisible, or a show that cancelled it
                // would be undone.
                if (!wasCanceled) {
                    view.setVisibility(View.INVISIBLE);
                }
                // Reset so the next hide run starts with no cancel recorded.
                wasCanceled = false;
            }

        });
        // Pivots are fractions of the measured size, which is 0 before layout. That is why updatePivot()
        // runs again before each animation.
        updatePivot();
    }

    public void show() {
        // Stops a pending or running hide so it cannot hide the view after this show.
        hideAnimator.cancel();
        // A view that is already visible is left as is, with no show animation.
        if (view.getVisibility() == View.INVISIBLE) {
            // view was invisible, will show it with animation
            view.setVisibility(View.VISIBLE);
            updatePivot();
            showAnimator.start();
        }
    }

    /**
     * hide() does not check visibility, so it also runs on a view that is already hidden. The view
     * turns INVISIBLE only after the delay, when the animation ends.
     */
    public void hide() {
        updatePivot();
        hideAnimator.start();
    }

    protected void updatePivot() {
        // E.g. pivot 0.5 on a 200 px wide view gives pivotX 100.
        view.setPivotX(pivotXRelative * view.getMeasuredWidth());
        view.setPivotY(pivotYRelative * view.getMeasuredHeight());
    }

    public static class Builder extends VisibilityAnimationManager.AbsBuilder<VisibilityAnimationManager> {

        public Builder(View view) {
            super(view);
        }

        @Override
        public VisibilityAnimationManager build() {
            // Passes the builder's current values, defaults included, to the constructor in its
            // parameter order.
            return new VisibilityAnimationManager(view, showAnimatorResource, hideAnimatorResource, pivotX, pivotY, hideDelay);
        }
    }

    /**
     * T lets a subclass builder return its own manager type from build(). The with methods keep T
     * through the AbsBuilder<T> they return.
     */
    public static abstract class AbsBuilder<T extends VisibilityAnimationManager> {

        /**
         * These fields are protected, so a subclass of AbsBuilder can assign other animator
         * resources.
         */
        protected int showAnimatorResource = R.animator.fastscroll__default_show;
        protected int hideAnimatorResource = R.animator.fastscroll__default_hide;
        /**
         * Default hide delay, in milliseconds.
         */
        protected int hideDelay = 1000;
        /**
         * Default pivot at the view's centre.
         */
        protected float pivotX = .5f, pivotY = .5f;

        protected final View view;

        public AbsBuilder(View view) {
            this.view = view;
        }

        /**
         * Returns this builder so calls chain, e.g. withPivotX(1f).withPivotY(1f).build().
         */
        public VisibilityAnimationManager.AbsBuilder<T> withPivotX(float pivotX) {
            this.pivotX = pivotX;
            return this;
        }

        public VisibilityAnimationManager.AbsBuilder<T> withPivotY(float pivotY) {
            this.pivotY = pivotY;
            return this;
        }

        public abstract T build();

    }


}
