/*
 * Serializable holder for one training-history entry with three string fields; they match the
 * sectionId, timeType and usertraininfo columns of the t_usertrain_history table that
 * DatabaseHelper creates in its version-2 step.
 */
package com.sysalio.indong.db;

import java.io.Serializable;

public class UserTrainList implements Serializable {
    private String sectionId;
    private String timeType;
    private String usertraininfo;

    public String getSectionId() {
        return sectionId;
    }

    public String getTimeType() {
        return timeType;
    }

    public String getUsertraininfo() {
        return usertraininfo;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    public void setTimeType(String timeType) {
        this.timeType = timeType;
    }

    public void setUsertraininfo(String usertraininfo) {
        this.usertraininfo = usertraininfo;
    }
}
