/*
 * Holds one feedback entry: ID, user ID, add time, content, a phone field and a type, all Strings
 * with a getter and setter each.
 */
package com.sysalio.indong.model;

public class FeedBackInfo {

    private String feedBackID;
    private String userID;
    private String addTime;
    private String feedBackContent;
    /**
     * Phone kept as free text; no format or length is checked, so leading zeros and a plus sign
     * are kept as given.
     */
    private String telPhone;
    /**
     * Type is text with no allowed values enforced here.
     */
    private String feedBackType;

    public String getFeedBackID() {
        return feedBackID;
    }

    public void setFeedBackID(String feedBackID) {
        this.feedBackID = feedBackID;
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

    public String getFeedBackContent() {
        return feedBackContent;
    }

    public void setFeedBackContent(String feedBackContent) {
        this.feedBackContent = feedBackContent;
    }

    public String getTelPhone() {
        return telPhone;
    }

    public void setTelPhone(String telPhone) {
        this.telPhone = telPhone;
    }

    public String getFeedBackType() {
        return feedBackType;
    }

    public void setFeedBackType(String feedBackType) {
        this.feedBackType = feedBackType;
    }
}
