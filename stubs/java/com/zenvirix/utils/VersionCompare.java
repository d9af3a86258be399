// Stand-in for the vendor SDK's number helper (not available; it carries this name in the app's imports).
package com.zenvirix.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

public class VersionCompare {
    /** s as an int, or def when s is null or not a number. */
    public static int stringToInt(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    public static float stringToFloat(String s, float def) {
        try {
            return Float.parseFloat(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    public static double toDouble(String s, double def) {
        try {
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return def;
        }
    }

    /** num rounded half-up to count decimals, as text. */
    public static String setDecimalCount(double num, int count) {
        return new BigDecimal(Double.toString(num)).setScale(count, RoundingMode.HALF_UP).toPlainString();
    }

    /** Milliseconds as "mm:ss" (negative counts as 0). */
    public static String formatTime(long millis) {
        long seconds = Math.max(0, millis) / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
