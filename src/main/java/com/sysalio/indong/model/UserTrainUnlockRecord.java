/*
 * Records one unlock event for a user, holding a train stage ID, a section ID and the unlock time
 * as strings with plain accessors.
 */
package com.sysalio.indong.model;

/**
 * Model
 * @Type : class
 * @Explain : 训练阶段解锁实体类
 */
public class UserTrainUnlockRecord {

    private String logID;
    private String userID;
    /**
     * trainStageID and sectionID are set independently and nothing here relates them, so callers
     * must supply a matching pair.
     */
    private String trainStageID;
    private String sectionID;
    /**
     * unlockTime is text, so comparing two unlock times needs parsing unless both share one
     * fixed-width format.
     */
    private String unlockTime;

    public String getLogID() {
        return logID;
    }

    public void setLogID(String logID) {
        this.logID = logID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getTrainStageID() {
        return trainStageID;
    }

    public void setTrainStageID(String trainStageID) {
        this.trainStageID = trainStageID;
    }

    public String getSectionID() {
        return sectionID;
    }

    public void setSectionID(String sectionID) {
        this.sectionID = sectionID;
    }

    public String getUnlockTime() {
        return unlockTime;
    }

    public void setUnlockTime(String unlockTime) {
        this.unlockTime = unlockTime;
    }
}
