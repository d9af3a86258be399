/*
 * Holds one praise record linking two user identifiers, userID and pUserID, together with its
 * record ID and time. All fields are strings with plain accessors and are null until set.
 */
package com.sysalio.indong.model;

/**
 * Model
 * @Type : class
 * @Explain : 点赞对象
 */
public class UserPraiseRecordInfo {

    private String recordID;
    private String userID;
    private String addTime;
    /**
     * pUserID here has only the upper-case getPUserID/setPUserID pair.
     */
    private String pUserID;

    public String getRecordID() {
        return recordID;
    }

    public void setRecordID(String recordID) {
        this.recordID = recordID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getPUserID() {
        return pUserID;
    }

    public void setPUserID(String pUserID) {
        this.pUserID = pUserID;
    }
}
