// Stand-in for the update-app fork's UpdateCallback (library not served): reads a version answer and decides what to show.
package com.vector.update_app;

import org.json.JSONObject;

public class UpdateCallback {
    /** Reads an answer {update, new_version, apk_file_url, update_log, constraint}. */
    protected UpdateAppBean parseJson(String json) throws Exception {
        JSONObject o = new JSONObject(json);
        UpdateAppBean bean = new UpdateAppBean();
        bean.setUpdate(o.optString("update"));
        bean.setNewVersion(o.optString("new_version"));
        bean.setApkFileUrl(o.optString("apk_file_url"));
        bean.setUpdateLog(o.optString("update_log"));
        bean.setConstraint(o.optBoolean("constraint"));
        return bean;
    }

    protected void hasNewApp(UpdateAppBean updateApp, UpdateAppManager updateAppManager) {
        updateAppManager.showDialogFragment();
    }

    protected void noNewApp(String error) {
    }
}
