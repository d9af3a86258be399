/*
 * Holds one record with its record, user and source IDs, an add time, a send flag and other
 * sources, all as Strings with getters and setters.
 */
package com.sysalio.indong.model;

public class ExamineRecordInfo {

    private String recordID;
    private String userID;
    private String sourceID;
    /**
     * Time kept unparsed, with no format checked.
     */
    private String addTime;
    /**
     * Flag kept as text; no values are checked here, so an unset record reads null instead of a
     * default.
     */
    private String isSendExp;
    private String otherSources;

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

    public String getSourceID() {
        return sourceID;
    }

    public void setSourceID(String sourceID) {
        this.sourceID = sourceID;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getIsSendExp() {
        return isSendExp;
    }

    public void setIsSendExp(String isSendExp) {
        this.isSendExp = isSendExp;
    }

    public String getOtherSources() {
        return otherSources;
    }

    public void setOtherSources(String otherSources) {
        this.otherSources = otherSources;
    }
}
