/*
 * One record linking a user to an info item with a mark and a state; all five fields are Strings
 * with plain accessors.
 */
package com.sysalio.indong.model;

public class SystemUserInfo {

    private String userID;
    private String mark;
    private String infoID;
    /**
     * The field is iD but the accessors are getID and setID, so bean-style tools name this
     * property "ID".
     */
    private String iD;
    private String state;

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public void setInfoID(String infoID) {
        this.infoID = infoID;
    }

    public void setID(String iD) {
        this.iD = iD;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getUserID() {
        return userID;
    }

    public String getMark() {
        return mark;
    }

    public String getInfoID() {
        return infoID;
    }

    public String getID() {
        return iD;
    }

    public String getState() {
        return state;
    }
}
