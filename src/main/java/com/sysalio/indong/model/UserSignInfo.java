/*
 * Holds one user's sign-in state and can also carry, in signList, a list of further sign-in
 * entries of the same type. One instance can therefore act as both a summary and a container. All
 * fields are strings with plain accessors and start null.
 */
package com.sysalio.indong.model;

import java.util.List;

public class UserSignInfo {

    private String userSignID;
    private String userID;
    private String signNum;
    private String signTime;
    private String daySendExp;
    private String empiricalValue;
    /**
     * continuousSignDay, signNum and empiricalValue are stored as given; nothing here counts them
     * from signList, so they stay consistent only if the caller updates them together.
     */
    private String continuousSignDay;
    /**
     * isSign is a string flag, so compare it with equals; an unset value is null.
     */
    private String isSign;
    private List<UserSignInfo> signList;

    public String getUserSignID() {
        return userSignID;
    }

    public void setUserSignID(String userSignID) {
        this.userSignID = userSignID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getSignNum() {
        return signNum;
    }

    public void setSignNum(String signNum) {
        this.signNum = signNum;
    }

    public String getSignTime() {
        return signTime;
    }

    public void setSignTime(String signTime) {
        this.signTime = signTime;
    }

    public String getDaySendExp() {
        return daySendExp;
    }

    public void setDaySendExp(String daySendExp) {
        this.daySendExp = daySendExp;
    }

    public String getEmpiricalValue() {
        return empiricalValue;
    }

    public void setEmpiricalValue(String empiricalValue) {
        this.empiricalValue = empiricalValue;
    }

    public String getContinuousSignDay() {
        return continuousSignDay;
    }

    public void setContinuousSignDay(String continuousSignDay) {
        this.continuousSignDay = continuousSignDay;
    }

    public String getIsSign() {
        return isSign;
    }

    public void setIsSign(String isSign) {
        this.isSign = isSign;
    }

    /**
     * The accessors are named getSignlist and setSignlist, so bean-style tools see the property as
     * signlist rather than signList.
     */
    public List<UserSignInfo> getSignlist() {
        return signList;
    }

    public void setSignlist(List<UserSignInfo> list) {
        this.signList = list;
    }
}
