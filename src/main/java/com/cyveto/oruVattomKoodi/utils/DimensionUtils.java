/*
 * Converts dp to pixels with the display density, truncating the result: 10 dp at density 2.625 is
 * 26.25, returned as 26.
 */
package com.cyveto.oruVattomKoodi.utils;

import android.content.Context;
import android.util.TypedValue;

public class DimensionUtils {

    public static int dpToPx(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp,
                context.getResources().getDisplayMetrics());
    }

}
