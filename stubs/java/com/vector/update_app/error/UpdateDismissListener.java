// Stand-in for the update-app fork's UpdateDismissListener (library not served).
package com.vector.update_app.error;

import com.vector.update_app.UpdateAppBean;

public interface UpdateDismissListener {
    void onDismiss(UpdateAppBean updateApp);
}
