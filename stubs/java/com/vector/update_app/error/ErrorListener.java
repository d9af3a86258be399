// Stand-in for the update-app fork's ErrorListener (library not served).
package com.vector.update_app.error;

public interface ErrorListener {
    void onError(Exception e);
}
