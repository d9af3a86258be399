/*
 * Holds one shared training-experience entry: its id, content, feel type, time added, the author's
 * user id, nickname and avatar, and the section it belongs to. Each of the eight String fields is
 * read and written only through a plain getter and setter, with no checks or conversion.
 */
package com.sysalio.indong.model;

/**
* 大家训练感受Model
*/
public class TrainExperienceInfo {
    /**
     * Kept as text; sorting by it with string comparison matches time order only when every value
     * uses one fixed-width format.
     */
    private String addTime;
    private String experienceContent;
    private String experienceID;
    private String feelType;
    private String headImg;
    private String nickName;
    private String sectionID;
    /**
     * Stored apart from nickName and headImg; nothing here keeps those matching the user id.
     */
    private String userID;

    public String getAddTime() {
        return addTime;
    }

    public String getExperienceContent() {
        return experienceContent;
    }

    public String getExperienceID() {
        return experienceID;
    }

    public String getFeelType() {
        return feelType;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getNickName() {
        return nickName;
    }

    public String getSectionID() {
        return sectionID;
    }

    public String getUserID() {
        return userID;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setExperienceContent(String experienceContent) {
        this.experienceContent = experienceContent;
    }

    public void setExperienceID(String experienceID) {
        this.experienceID = experienceID;
    }

    public void setFeelType(String feelType) {
        this.feelType = feelType;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setSectionID(String sectionID) {
        this.sectionID = sectionID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
