/*
 * Holds one user's reminder settings as string fields behind plain getters and setters. Each
 * reminder pairs an on/off flag with either fixed times or an interval. Nothing here parses or
 * checks these values, so times and intervals arrive and leave as raw text in whatever format the
 * code that fills them uses. Unlike UserAddressInfo, this class does not implement Serializable.
 */
package com.sysalio.indong.model;

public class UserButlerSetInfo {

    private String setID;
    private String userID;
    /**
     * No setter links a flag to its paired value: changing isOpenSleep leaves sleepRemindTime as
     * it was, so callers must update each field separately.
     */
    private String isOpenSleep;
    private String sleepRemindTime;
    private String isOpenDrink;
    /**
     * The training reminder has three separate times (morning, noon and night) rather than one,
     * and each is stored and changed on its own.
     */
    private String isOpenTrainRemind;
    private String morningRemindTime;
    private String noonRemindTime;
    private String nightRemindTime;
    /**
     * drinkSpaceTime and sedentarySpaceTime hold intervals as text, so converting them to numbers,
     * and handling null or non-numeric text, is left to the caller.
     */
    private String drinkSpaceTime;
    /**
     * isOpenSedentaryRemind, like the other isOpen flags, is a string and is null until set, so a
     * caller must decide what an unset flag means.
     */
    private String isOpenSedentaryRemind;
    private String sedentarySpaceTime;


    public String getSetID() {
        return setID;
    }

    public void setSetID(String setID) {
        this.setID = setID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getIsOpenSleep() {
        return isOpenSleep;
    }

    public void setIsOpenSleep(String isOpenSleep) {
        this.isOpenSleep = isOpenSleep;
    }

    public String getSleepRemindTime() {
        return sleepRemindTime;
    }

    public void setSleepRemindTime(String sleepRemindTime) {
        this.sleepRemindTime = sleepRemindTime;
    }

    public String getIsOpenDrink() {
        return isOpenDrink;
    }

    public void setIsOpenDrink(String isOpenDrink) {
        this.isOpenDrink = isOpenDrink;
    }

    public String getIsOpenTrainRemind() {
        return isOpenTrainRemind;
    }

    public void setIsOpenTrainRemind(String isOpenTrainRemind) {
        this.isOpenTrainRemind = isOpenTrainRemind;
    }

    public String getMorningRemindTime() {
        return morningRemindTime;
    }

    public void setMorningRemindTime(String morningRemindTime) {
        this.morningRemindTime = morningRemindTime;
    }

    public String getNoonRemindTime() {
        return noonRemindTime;
    }

    public void setNoonRemindTime(String noonRemindTime) {
        this.noonRemindTime = noonRemindTime;
    }

    public String getNightRemindTime() {
        return nightRemindTime;
    }

    public void setNightRemindTime(String nightRemindTime) {
        this.nightRemindTime = nightRemindTime;
    }

    public String getDrinkSpaceTime() {
        return drinkSpaceTime;
    }

    public void setDrinkSpaceTime(String drinkSpaceTime) {
        this.drinkSpaceTime = drinkSpaceTime;
    }

    public String getIsOpenSedentaryRemind() {
        return isOpenSedentaryRemind;
    }

    public void setIsOpenSedentaryRemind(String isOpenSedentaryRemind) {
        this.isOpenSedentaryRemind = isOpenSedentaryRemind;
    }

    public String getSedentarySpaceTime() {
        return sedentarySpaceTime;
    }

    public void setSedentarySpaceTime(String sedentarySpaceTime) {
        this.sedentarySpaceTime = sedentarySpaceTime;
    }
}
