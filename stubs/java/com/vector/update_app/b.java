// Stand-in for the app's password digest helper, kept under the obfuscated name the code calls (com.vector.update_app.b.c).
package com.vector.update_app;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

public class b {
    /** Lowercase hex MD5 of s (UTF-8). */
    public static String c(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest((s == null ? "" : s).getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", x & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
