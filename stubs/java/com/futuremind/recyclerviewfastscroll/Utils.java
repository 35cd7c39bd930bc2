/*
 * Stand-in for the fast-scroll library (com.futuremind.recyclerfastscroll:fastscroll 0.2.5,
 * com.futuremind.recyclerviewfastscroll.Utils), which is not served. Only setBackground, which
 * DefaultScrollerViewProvider calls.
 */
package com.futuremind.recyclerviewfastscroll;

import android.graphics.drawable.Drawable;
import android.view.View;

public class Utils {

    public static void setBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }
}
