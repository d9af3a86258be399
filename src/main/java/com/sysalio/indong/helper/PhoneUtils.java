/*
 * Accepts a phone string only if it is "1" followed by ten digits; null or empty fails.
 */
package com.sysalio.indong.helper;

import android.text.TextUtils;

public class PhoneUtils {

    public static boolean isValidPhone(String phone){
        if (TextUtils.isEmpty(phone)) {
            return false;
        }
        String regex = "^1\\d{10}$";
        return phone.matches(regex);
    }
}
