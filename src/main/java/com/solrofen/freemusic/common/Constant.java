/*
 * Holds process-wide static values that other code fills in and reads, plus two display helpers.
 * dpToPx turns density-independent pixels into whole screen pixels, and format shortens a count
 * with a K, M, B or T suffix.
 */
package com.solrofen.freemusic.common;

import android.content.Context;
import android.util.TypedValue;

import java.util.Locale;

/**
 * Process-wide values filled in at start (device, app and screen) and small display helpers.
 */
public class Constant {
    public static int nWidth, nHeight;
    public static String strDeviceID = "";
    public static String strAppversion = "";
    public static int nAppversionCode;
    public static String strPackageName = "";
    public static String strAppName = "";
    public static String strCountryCode = "";

    /**
     * Scales by the display density of the given context and rounds to the nearest pixel. At
     * density 2, 25 dp gives 50.
     */
    public static int dpToPx(Context context, int dp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    /**
     * Short count for views: 950 stays "950", 1500 gives "1.5K", 2300000 gives "2.3M", 4000000000
     * gives "4B".
     */
    public static String format(long count) {
        if (count < 1000)
            return String.valueOf(count);
        // exp counts groups of three digits. For 1500, log10 is about 3.18, so exp is 1 and the
        // count is divided by 1000, giving 1.5.
        int exp = (int) (Math.log10(count) / 3);
        double scaled = count / Math.pow(1000, exp);
        // 999999 would round to "1000K", so it moves up a unit to "1M".
        if (scaled >= 999.95 && exp < 4) {
            exp++;
            scaled /= 1000;
        }
        // Formats with one decimal and a point whatever the device locale is, then drops a
        // trailing ".0", so 4.0 becomes "4".
        String value = String.format(Locale.US, "%.1f", scaled);
        if (value.endsWith(".0"))
            value = value.substring(0, value.length() - 2);
        return value + "KMBT".charAt(exp - 1);
    }
}
