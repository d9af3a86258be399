// Stand-in for the update-app fork's ColorUtils (library not served).
package com.vector.update_app.utils;

import android.graphics.Color;

public class ColorUtils {
    /** Perceived brightness (ITU-R 601 weights) above the middle of the range. */
    public static boolean isLightColor(int color) {
        return 0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color) > 127.5;
    }
}
