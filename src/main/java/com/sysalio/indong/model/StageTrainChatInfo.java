/*
 * One chat message tied to a section and a user, stored as six String properties with plain
 * accessors and no validation.
 */
package com.sysalio.indong.model;

public class StageTrainChatInfo {

    private String addTime;
    private String chatContent;
    private String chatID;
    /**
     * A String flag, not a boolean: deciding whether the message is the current user's own means
     * comparing this text, and null means it was never set.
     */
    private String isSelf;
    private String sectionID;
    private String userID;

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setChatContent(String chatContent) {
        this.chatContent = chatContent;
    }

    public void setChatID(String chatID) {
        this.chatID = chatID;
    }

    public void setIsSelf(String isSelf) {
        this.isSelf = isSelf;
    }

    public void setSectionID(String sectionID) {
        this.sectionID = sectionID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getChatContent() {
        return chatContent;
    }

    public String getChatID() {
        return chatID;
    }

    public String getIsSelf() {
        return isSelf;
    }

    public String getSectionID() {
        return sectionID;
    }

    public String getUserID() {
        return userID;
    }
}
