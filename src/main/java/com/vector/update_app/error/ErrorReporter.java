/*
 * Holds a static ErrorListener that UpdateDialog.show reports exceptions to. setListener keeps the
 * first non-null listener it receives and ignores later calls.
 */
package com.vector.update_app.error;

public class ErrorReporter {

    private static ErrorListener listener ;

    public static ErrorListener getListener() {
        return listener;
    }

    public static void setListener( ErrorListener errorListener) {
        if (listener == null){
            synchronized (ErrorReporter.class){
                if (listener == null){
                    listener = errorListener;
                }
            }
        }
    }
}
