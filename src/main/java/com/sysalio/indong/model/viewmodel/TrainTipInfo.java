/*
 * Holds one training tip as a plain mutable bean: every field is a String read and set through its
 * accessor pair, with no parsing or validation. The tipsList field lets a tip carry further
 * TrainTipInfo objects of the same shape, so instances can form a tree.
 */
package com.sysalio.indong.model.viewmodel;

import java.util.List;

public class TrainTipInfo {
    private String logID;
    private String sectionID;
    private String sectionName;
    private String timeType;
    private String tipDesc;
    /**
     * Both description fields are set independently; nothing here derives one from the other.
     */
    private String tipDescNoHtml;
    private String tipID;
    private String tipsImg;
    /**
     * Start, end and duration are kept as raw text; nothing here checks their format or that they
     * agree with one another.
     */
    private String trainDuration;
    private String trainEndTime;
    private String trainStartTime;
    private String trainTips;
    private String userID;
    /**
     * Nested tips of this same type, null until set. The setter stores the caller's list reference
     * and the getter returns that same reference, so a change made through either side is seen by
     * both.
     */
    private List<TrainTipInfo> tipsList;

    public String getLogID() {
        return logID;
    }

    public String getSectionID() {
        return sectionID;
    }

    public String getSectionName() {
        return sectionName;
    }

    public String getTimeType() {
        return timeType;
    }

    public String getTipDesc() {
        return tipDesc;
    }

    public String getTipDescNoHtml() {
        return tipDescNoHtml;
    }

    public String getTipID() {
        return tipID;
    }

    public String getTipsImg() {
        return tipsImg;
    }

    public List<TrainTipInfo> getTipsList() {
        return tipsList;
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

    public String getTrainTips() {
        return trainTips;
    }

    public String getUserID() {
        return userID;
    }

    public void setLogID(String logID) {
        this.logID = logID;
    }

    public void setSectionID(String sectionID) {
        this.sectionID = sectionID;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public void setTimeType(String timeType) {
        this.timeType = timeType;
    }

    public void setTipDesc(String tipDesc) {
        this.tipDesc = tipDesc;
    }

    public void setTipDescNoHtml(String tipDescNoHtml) {
        this.tipDescNoHtml = tipDescNoHtml;
    }

    public void setTipID(String tipID) {
        this.tipID = tipID;
    }

    public void setTipsImg(String tipsImg) {
        this.tipsImg = tipsImg;
    }

    public void setTipsList(List<TrainTipInfo> tipsList) {
        this.tipsList = tipsList;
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

    public void setTrainTips(String trainTips) {
        this.trainTips = trainTips;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
