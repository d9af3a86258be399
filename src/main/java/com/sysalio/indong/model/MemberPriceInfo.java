/*
 * Describes one membership price tier: its level, duration, cost, bonus coins, service fee,
 * rewards for the referrer, and whether the tier is unlocked. Each of the eleven fields is a
 * String with a plain getter and setter. Numbers and flags such as isUnlock are therefore kept as
 * text and are checked nowhere in this class.
 */
package com.sysalio.indong.model;

/**
 * Description: 会员价格Bean
 */

public class MemberPriceInfo {

    private String memberPriceID;               //价格ID
    private String memberType;                  //会员等级
    private String effectiveDays;               //有效天数
    private String rmbNum;                      //人民币数量
    /**
     * Has no label of its own and is a separate field from inCoin; setting one leaves the other
     * unchanged.
     */
    private String inCoinNum;
    private String inCoin;                      //赠送颖币
    private String userFees;                    //服务费
    /**
     * userFees and proportion are stored independently, and nothing here derives one from the
     * other or from rmbNum.
     */
    private String proportion;                  //服务费百分比
    private String sendPUserInCoin;             //赠送推荐人颖币数
    private String sendPUserExp;                //赠送推荐人经验值
    private String isUnlock;                    //是否解锁该会员等级

    public String getEffectiveDays() {
        return effectiveDays;
    }

    public String getInCoin() {
        return inCoin;
    }

    public String getInCoinNum() {
        return inCoinNum;
    }

    public String getIsUnlock() {
        return isUnlock;
    }

    public String getMemberPriceID() {
        return memberPriceID;
    }

    public String getMemberType() {
        return memberType;
    }

    public String getProportion() {
        return proportion;
    }

    public String getRmbNum() {
        return rmbNum;
    }

    public String getSendPUserExp() {
        return sendPUserExp;
    }

    public String getSendPUserInCoin() {
        return sendPUserInCoin;
    }

    public String getUserFees() {
        return userFees;
    }

    public void setEffectiveDays(String effectiveDays) {
        this.effectiveDays = effectiveDays;
    }

    public void setInCoin(String inCoin) {
        this.inCoin = inCoin;
    }

    public void setInCoinNum(String inCoinNum) {
        this.inCoinNum = inCoinNum;
    }

    /**
     * Stores the flag text exactly as given; no value is validated or normalized.
     */
    public void setIsUnlock(String isUnlock) {
        this.isUnlock = isUnlock;
    }

    public void setMemberPriceID(String memberPriceID) {
        this.memberPriceID = memberPriceID;
    }

    public void setMemberType(String memberType) {
        this.memberType = memberType;
    }

    public void setProportion(String proportion) {
        this.proportion = proportion;
    }

    public void setRmbNum(String rmbNum) {
        this.rmbNum = rmbNum;
    }

    public void setSendPUserExp(String sendPUserExp) {
        this.sendPUserExp = sendPUserExp;
    }

    public void setSendPUserInCoin(String sendPUserInCoin) {
        this.sendPUserInCoin = sendPUserInCoin;
    }

    public void setUserFees(String userFees) {
        this.userFees = userFees;
    }
}
