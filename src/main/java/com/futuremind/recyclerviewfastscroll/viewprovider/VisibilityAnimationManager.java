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

    protected final View a;
    private float d, e;
    protected AnimatorSet b;
    protected AnimatorSet c;

    protected VisibilityAnimationManager(View a, int showAnimationId, int hideAnimationId, float pivotX, float pivotY, int hideDelay) {
        this.a = a;
        this.d = pivotX;
        this.e = pivotY;

        // The hide animation starts hideDelay milliseconds after start().
        b = (AnimatorSet) AnimatorInflater.loadAnimator(a.getContext(), hideAnimationId);
        b.setStartDelay(hideDelay);
        b.setTarget(a);

        c = (AnimatorSet) AnimatorInflater.loadAnimator(a.getContext(), showAnimationId);
        c.setTarget(a);

        // The flag records a cancel, because Android calls onAnimationEnd after onAnimationCancel
        // too.
        b.addListener(new AnimatorListenerAdapter() {

            boolean a;

            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                a = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // A cancelled hide must not make the view invisible, or a show that cancelled it
                // would be undone.
                if (!a) {
                    VisibilityAnimationManager.this.a.setVisibility(View.INVISIBLE);
                }
                // Reset so the next hide run starts with no cancel recorded.
                a = false;
            }

        });
        // Pivots are fractions of the measured size, which is 0 before layout. That is why updatePivot()
        // runs again before each animation.
        c();
    }

    public void show() {
        // Stops a pending or running hide so it cannot hide the view after this show.
        b.cancel();
        // A view that is already visible is left as is, with no show animation.
        if (a.getVisibility() == View.INVISIBLE) {
            // view was invisible, will show it with animation
            a.setVisibility(View.VISIBLE);
            c();
            c.start();
        }
    }

    public void hide() {
        c();
        b.start();
    }

    protected void c() {
        // E.g. pivot 0.5 on a 200 px wide view gives pivotX 100.
        a.setPivotX(d * a.getMeasuredWidth());
        a.setPivotY(e * a.getMeasuredHeight());
    }

    public static class Builder extends VisibilityAnimationManager.AbsBuilder<VisibilityAnimationManager> {

        public Builder(View view) {
            super(view);
        }

        @Override
        public VisibilityAnimationManager build() {
            // Builder fields map as b = show, c = hide, e/f = pivots, d = hide delay.
            return new VisibilityAnimationManager(a, b, c, e, f, d);
        }
    }

    public static abstract class AbsBuilder<T extends VisibilityAnimationManager> {

        protected int b = R.animator.fastscroll__default_show;
        protected int c = R.animator.fastscroll__default_hide;
        /**
         * Default hide delay, in milliseconds.
         */
        protected int d = 1000;
        /**
         * Default pivot at the view's centre.
         */
        protected float e = .5f, f = .5f;

        protected final View a;

        public AbsBuilder(View view) {
            this.a = view;
        }

        public VisibilityAnimationManager.AbsBuilder<T> withPivotX(float pivotX) {
            this.e = pivotX;
            return this;
        }

        public VisibilityAnimationManager.AbsBuilder<T> withPivotY(float pivotY) {
            this.f = pivotY;
            return this;
        }

        public abstract T build();

    }


}
