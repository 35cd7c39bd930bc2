package com.futuremind.recyclerviewfastscroll.a;

import android.graphics.drawable.InsetDrawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.futuremind.recyclerviewfastscroll.R;

public class b_2 extends c_2 {

    private View a;
    private View b;

    @Override
    public View a(ViewGroup parentView) {
        // Handle view. Its drawable and size depend on f().a().
        b = new View(e());
        int vInset;
        // The inset goes on the vertical sides when f().a() is false and on the horizontal sides
        // when it is true. The other pair stays 0.
        if (f().a()) {
            vInset = 0;
        } else {
            vInset = e().getResources().getDimensionPixelSize(R.dimen.fastscroll__handle_inset);

        }
        int hInset;
        if (f().a()) {
            hInset = e().getResources().getDimensionPixelSize(R.dimen.fastscroll__handle_inset);

        } else {
            hInset = 0;

        }


        // InsetDrawable takes insets in left, top, right, bottom order.
        InsetDrawable handleDr = new InsetDrawable(ContextCompat.getDrawable(e(), R.drawable.fastscroll__default_handle), hInset, vInset, hInset, vInset);
        com.futuremind.recyclerviewfastscroll.d_2.a(b, handleDr);

        //measure the width and height of the handle
        int handleWidth, handleHeight;
        // Width and height swap with f().a(), so the clickable width always runs across the
        // handle.
        if (f().a()) {
            handleWidth = e().getResources().getDimensionPixelSize(R.dimen.fastscroll__handle_clickable_width);
            handleHeight = e().getResources().getDimensionPixelSize(R.dimen.fastscroll__handle_height);
        } else {
            handleWidth = e().getResources().getDimensionPixelSize(R.dimen.fastscroll__handle_height);
            handleHeight = e().getResources().getDimensionPixelSize(R.dimen.fastscroll__handle_clickable_width);

        }
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(handleWidth, handleHeight);
        b.setLayoutParams(params);

        return b;
    }

    @Override
    public TextView a() {
        return (TextView) a;
    }

    @Override
    public int b() {
        int handleOffset;
        if (f().a()) {
            // Half the handle's length minus the bubble's length, e.g. 40 px handle and 30 px
            // bubble give 20 - 30 = -10.
            handleOffset = (int) ((b.getHeight() / 2f) - a.getHeight());
        } else {
            handleOffset = (int) ((b.getWidth() / 2f) - a.getWidth());

        }
        return handleOffset;
    }

    @Override
    public View b(ViewGroup parentView) {
        // attachToRoot is false: parentView only supplies layout params, and the caller adds the
        // bubble itself.
        a = LayoutInflater.from(e()).inflate(R.layout.fastscroll__default_bubble, parentView, false);
        return a;
    }

    @Override
    protected d_2 c() {
        return null;
    }

    @Override
    protected d_2 d() {
        // Pivot fractions of 1 put the pivot at the bubble's measured width and height, its
        // bottom-right corner.
        return new a_2(new e_2.b_2(a).a(1f).b(1f).a());
    }
}
