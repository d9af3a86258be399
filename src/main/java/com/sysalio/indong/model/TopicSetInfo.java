/*
 * Holds the settings that limit adding and replying to topics: the fields ending in MinEmpirical,
 * member limits for adding and replying, and two limits for official topics. All nine fields are
 * Strings with plain accessors and no checks. Any threshold comparison needs the caller to parse
 * the value first.
 */
package com.sysalio.indong.model;

/**
 * 话题权限设置
 */

public class TopicSetInfo {

    private String meReplaceMinEmpirical;
    private String memberLimitReplace;
    private String topicReplaceMinEmpirical;
    /**
     * Thresholds are text, so checking a user value of 80 against "100" means parsing both;
     * compared as strings, "80" would rank above "100".
     */
    private String addMinEmpirical;
    private String offReplaceMinEmpirical;
    private String setID;
    private String memberLimitAdd;
    private String officialMemberLimitReplace;//官方话题回复限制
    /**
     * The two official limits have their own accessors and are independent of memberLimitReplace
     * and memberLimitAdd; setting one leaves the others unchanged.
     */
    private String officialTopicMemberLimitReplace;//官方话题设置提问限制

    public void setMeReplaceMinEmpirical(String meReplaceMinEmpirical) {
        this.meReplaceMinEmpirical = meReplaceMinEmpirical;
    }

    public void setMemberLimitReplace(String memberLimitReplace) {
        this.memberLimitReplace = memberLimitReplace;
    }

    public void setTopicReplaceMinEmpirical(String topicReplaceMinEmpirical) {
        this.topicReplaceMinEmpirical = topicReplaceMinEmpirical;
    }

    public void setAddMinEmpirical(String addMinEmpirical) {
        this.addMinEmpirical = addMinEmpirical;
    }

    public void setOffReplaceMinEmpirical(String offReplaceMinEmpirical) {
        this.offReplaceMinEmpirical = offReplaceMinEmpirical;
    }

    public void setSetID(String setID) {
        this.setID = setID;
    }

    public String getMeReplaceMinEmpirical() {
        return meReplaceMinEmpirical;
    }

    public String getMemberLimitReplace() {
        return memberLimitReplace;
    }

    public String getTopicReplaceMinEmpirical() {
        return topicReplaceMinEmpirical;
    }

    public String getAddMinEmpirical() {
        return addMinEmpirical;
    }

    public String getOffReplaceMinEmpirical() {
        return offReplaceMinEmpirical;
    }

    public String getSetID() {
        return setID;
    }

    public String getMemberLimitAdd() {
        return memberLimitAdd;
    }

    public void setMemberLimitAdd(String memberLimitAdd) {
        this.memberLimitAdd = memberLimitAdd;
    }

    public void setOfficialMemberLimitReplace(String officialMemberLimitReplace) {
        this.officialMemberLimitReplace = officialMemberLimitReplace;
    }

    public String getOfficialMemberLimitReplace() {
        return officialMemberLimitReplace;
    }

    public String getOfficialTopicMemberLimitReplace() {
        return officialTopicMemberLimitReplace;
    }

    public void setOfficialTopicMemberLimitReplace(String officialTopicMemberLimitReplace) {
        this.officialTopicMemberLimitReplace = officialTopicMemberLimitReplace;
    }
}
