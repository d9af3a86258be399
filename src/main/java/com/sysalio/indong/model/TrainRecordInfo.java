/*
 * One class serves both as a training calendar summary and as an entry within it: it carries
 * cumulative totals, per-session fields such as start time, end time and duration, and two lists,
 * timetableList and recordList, whose elements are TrainRecordInfo themselves. Nesting therefore
 * has no fixed depth. Every value, counts and times included, is a String, so numeric or date work
 * needs parsing first.
 */
package com.sysalio.indong.model;

import java.util.List;

/**
* 训练日历
*/
public class TrainRecordInfo {
    /**
     * The three cumulative fields are text; deriving anything from them means parsing each, so
     * "12" becomes 12 through Integer.parseInt, while null or empty text throws
     * NumberFormatException.
     */
    private String cumulativeCompletionDays;
    private String cumulativeCompletionTimes;
    private String cumulativeExerciseDuration;
    /**
     * Because the field is named getExp, its bean accessors become getGetExp and setGetExp.
     */
    private String getExp;
    private String isTrain;
    private String logID;
    private String medalName;
    private String sectionID;
    private String sectionName;
    private String stageName;
    private String timeStr;
    private String timeType;
    /**
     * Stored independently of trainStartTime and trainEndTime; nothing here computes one from the
     * others, so they can disagree.
     */
    private String trainDuration;
    private String trainEndTime;
    private String trainStartTime;
    private String userID;

    /**
     * Declared apart from the other fields but handled the same way: a plain String flag whose
     * getter and setter do no checking.
     */
    private String isHaveExperience;

    public String getIsHaveExperience() {
        return isHaveExperience;
    }

    public void setIsHaveExperience(String isHaveExperience) {
        this.isHaveExperience = isHaveExperience;
    }

    /**
     * Both lists hold TrainRecordInfo, so each element can carry its own lists in turn; code
     * walking them recursively must stop on null or empty lists, which is the state of any
     * instance whose list setters were never called.
     */
    private List<TrainRecordInfo> timetableList;
    private List<TrainRecordInfo> recordList;
    /**
     * Returns the stored list itself, so edits made through it change this instance.
     */
    public List<TrainRecordInfo> getRecordList() {
        return recordList;
    }

    public void setRecordList(List<TrainRecordInfo> recordList) {
        this.recordList = recordList;
    }
    public String getCumulativeCompletionDays() {
        return cumulativeCompletionDays;
    }

    public String getCumulativeCompletionTimes() {
        return cumulativeCompletionTimes;
    }

    public String getCumulativeExerciseDuration() {
        return cumulativeExerciseDuration;
    }

    public String getGetExp() {
        return getExp;
    }

    public String getIsTrain() {
        return isTrain;
    }

    public String getLogID() {
        return logID;
    }

    public String getMedalName() {
        return medalName;
    }

    public String getSectionID() {
        return sectionID;
    }

    public String getSectionName() {
        return sectionName;
    }

    public String getStageName() {
        return stageName;
    }

    public String getTimeStr() {
        return timeStr;
    }

    public String getTimeType() {
        return timeType;
    }

    public String getTrainDuration() {
        return trainDuration;
    }

    public String getTrainEndTime() {
        return trainEndTime;
    }

    public String getTrainStartTime() {
        return trainStartTime;
    }

    public String getUserID() {
        return userID;
    }

    public List<TrainRecordInfo> getTimetableList() {
        return timetableList;
    }

    public void setCumulativeCompletionDays(String cumulativeCompletionDays) {
        this.cumulativeCompletionDays = cumulativeCompletionDays;
    }

    public void setCumulativeCompletionTimes(String cumulativeCompletionTimes) {
        this.cumulativeCompletionTimes = cumulativeCompletionTimes;
    }

    public void setCumulativeExerciseDuration(String cumulativeExerciseDuration) {
        this.cumulativeExerciseDuration = cumulativeExerciseDuration;
    }

    public void setGetExp(String getExp) {
        this.getExp = getExp;
    }

    public void setIsTrain(String isTrain) {
        this.isTrain = isTrain;
    }

    public void setLogID(String logID) {
        this.logID = logID;
    }

    public void setMedalName(String medalName) {
        this.medalName = medalName;
    }

    public void setSectionID(String sectionID) {
        this.sectionID = sectionID;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public void setStageName(String stageName) {
        this.stageName = stageName;
    }

    public void setTimeStr(String timeStr) {
        this.timeStr = timeStr;
    }

    public void setTimeType(String timeType) {
        this.timeType = timeType;
    }

    public void setTrainDuration(String trainDuration) {
        this.trainDuration = trainDuration;
    }

    public void setTrainEndTime(String trainEndTime) {
        this.trainEndTime = trainEndTime;
    }

    public void setTrainStartTime(String trainStartTime) {
        this.trainStartTime = trainStartTime;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    /**
     * Stores the given list by reference without copying.
     */
    public void setTimetableList(List<TrainRecordInfo> timetableList) {
        this.timetableList = timetableList;
    }
}
