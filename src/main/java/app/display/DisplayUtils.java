/*
 * Converts between density-independent pixels and physical pixels using the display density from
 * the context's resources, and reports the screen width in pixels.
 */
package app.display;

import android.content.Context;

public class DisplayUtils {

    public static int dpToPx(Context context, float dp) {
        float logicalDensity = context.getResources().getDisplayMetrics().density;
        // The cast truncates toward zero: 10 dp at density 2.625 gives 26.25, so 26 px.
        int px = (int) (logicalDensity * dp);
        return px;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int pxToDp(Context context, int px) {
        float logicalDensity = context.getResources().getDisplayMetrics().density;
        // Truncates as well: 100 px at density 2.625 gives 38.09, so 38 dp.
        int dp = (int) (px / logicalDensity);
        return dp;
    }
}
