// Stand-in for the update-app fork's ExceptionHandler (library not served).
package com.vector.update_app.listener;

public interface ExceptionHandler {
    void onException(Exception e);
}
