// Stand-in for the vendor SDK's date helper (not available); only the members the app calls.
package com.zenvirix.hhsoftsdkkit.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    public static String convertDateToString(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
