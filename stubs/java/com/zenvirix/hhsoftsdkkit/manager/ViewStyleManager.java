// Stand-in for the vendor SDK's view style holder (not available); only the members the app calls.
package com.zenvirix.hhsoftsdkkit.manager;

public class ViewStyleManager {
    /** Style of the page top bar and of the empty view. */
    public static final Style defaultStyle = new Style();

    /** Colours are "#RRGGBB" strings, textSize is in sp, lineHeight in px. */
    public static class Style {
        public int textSize = 18, lineHeight = 1, iconResId;
        public String textColor = "#323232", lineColor = "#F7F7F7", backgroundColor = "#FFFFFF";
    }
}
