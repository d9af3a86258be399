/*
 * Holds one activity record as plain fields with a getter and setter each, plus a gallery of
 * AdvertInfo images. Every scalar field, counts, prices and times included, is a String, so any
 * number or date must be parsed by the caller, and an unset field reads as null.
 */
package com.sysalio.indong.model;

import java.util.List;

public class ActivityInfo {

    private String activityID;
    private String activityState;
    private String activityTitle;
    /**
     * The four time fields are unparsed text; this class enforces no format and no ordering
     * between sign-up and activity times.
     */
    private String signUpStartTime;
    private String signUpEndTime;
    private String startTime;
    private String endTime;
    private String activityDesc;
    private String activityDescUrl;
    private String orderSN;
    private String activityRule;
    /**
     * Flag kept as text with no allowed values checked here, so callers compare strings.
     */
    private String isJoin;
    /**
     * Price as text; arithmetic on it needs parsing, and null or malformed text fails there, not
     * here.
     */
    private String joinPrice;
    /**
     * Counters are text as well, so they cannot overflow in this class but must be parsed before
     * comparing.
     */
    private String alreadySignNum;
    private String alreadyFinishNum;
    private String durationNum;
    /**
     * Each entry is an AdvertInfo, which exposes its thumb, big and source images through
     * IImageBrower.
     */
    private List<AdvertInfo> galleryList;

    public String getActivityID() {
        return activityID;
    }

    public void setActivityID(String activityID) {
        this.activityID = activityID;
    }

    public String getActivityState() {
        return activityState;
    }

    public void setActivityState(String activityState) {
        this.activityState = activityState;
    }

    public String getActivityTitle() {
        return activityTitle;
    }

    public void setActivityTitle(String activityTitle) {
        this.activityTitle = activityTitle;
    }

    public String getSignUpStartTime() {
        return signUpStartTime;
    }

    public void setSignUpStartTime(String signUpStartTime) {
        this.signUpStartTime = signUpStartTime;
    }

    public String getSignUpEndTime() {
        return signUpEndTime;
    }

    public void setSignUpEndTime(String signUpEndTime) {
        this.signUpEndTime = signUpEndTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getActivityDesc() {
        return activityDesc;
    }

    public void setActivityDesc(String activityDesc) {
        this.activityDesc = activityDesc;
    }

    public String getActivityDescUrl() {
        return activityDescUrl;
    }

    public void setActivityDescUrl(String activityDescUrl) {
        this.activityDescUrl = activityDescUrl;
    }

    public String getOrderSN() {
        return orderSN;
    }

    public void setOrderSN(String orderSN) {
        this.orderSN = orderSN;
    }

    public String getActivityRule() {
        return activityRule;
    }

    public void setActivityRule(String activityRule) {
        this.activityRule = activityRule;
    }

    public String getIsJoin() {
        return isJoin;
    }

    public void setIsJoin(String isJoin) {
        this.isJoin = isJoin;
    }

    public String getJoinPrice() {
        return joinPrice;
    }

    public void setJoinPrice(String joinPrice) {
        this.joinPrice = joinPrice;
    }

    public String getAlreadySignNum() {
        return alreadySignNum;
    }

    public void setAlreadySignNum(String alreadySignNum) {
        this.alreadySignNum = alreadySignNum;
    }

    public String getAlreadyFinishNum() {
        return alreadyFinishNum;
    }

    public void setAlreadyFinishNum(String alreadyFinishNum) {
        this.alreadyFinishNum = alreadyFinishNum;
    }

    public String getDurationNum() {
        return durationNum;
    }

    public void setDurationNum(String durationNum) {
        this.durationNum = durationNum;
    }

    public List<AdvertInfo> getGalleryList() {
        return galleryList;
    }

    /**
     * Stores the list reference itself; later changes to that list show through getGalleryList,
     * and a null list stays null.
     */
    public void setGalleryList(List<AdvertInfo> galleryList) {
        this.galleryList = galleryList;
    }

}
