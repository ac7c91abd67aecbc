/*
 * Converts density-independent pixels to whole screen pixels for the given display metrics.
 */
package com.garvitia.makewords.util;

import android.util.DisplayMetrics;
import android.util.TypedValue;

public class UnitConverter {
    public static int dpToPx(DisplayMetrics displayMetrics, int sizeDp) {
        // Multiplies by the screen density and truncates. For example, 8dp at density 2.625 gives
        // 21.0, so 21 pixels.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sizeDp, displayMetrics);
    }
}
