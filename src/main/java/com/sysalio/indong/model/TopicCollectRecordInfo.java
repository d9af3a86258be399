/*
 * One collect record joining a user to a topic, with its own collectID and an add time; all four
 * fields are Strings set and read without checks. Because addTime is text, ordering records by it
 * compares characters, not times.
 */
package com.sysalio.indong.model;

public class TopicCollectRecordInfo {

    private String addTime;
    private String userID;
    private String collectID;
    private String topicID;

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setCollectID(String collectID) {
        this.collectID = collectID;
    }

    public void setTopicID(String topicID) {
        this.topicID = topicID;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getUserID() {
        return userID;
    }

    public String getCollectID() {
        return collectID;
    }

    public String getTopicID() {
        return topicID;
    }
}
