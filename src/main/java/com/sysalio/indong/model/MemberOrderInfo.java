/*
 * Carries one membership order: who ordered, which price entry it used, the amounts in money and
 * coins, and its payment state and times. All ten fields are Strings that start as null and are
 * filled only through setters. Nothing here converts the numeric or time values, or ties payState
 * to payTime.
 */
package com.sysalio.indong.model;

/**
 * Description: 会员订单Bean
 */

public class MemberOrderInfo {

    private String memberOrderID  ;             //会员订单ID
    private String userID;                      //会员编号
    /**
     * Links this order to a price entry by ID only; this class has no fields for the price details
     * themselves.
     */
    private String memberPriceID ;              //价格ID
    private String effectiveDays;               //有效天数
    /**
     * Amounts are kept as text, so any arithmetic on rmbNum or inCoinNum needs parsing first. A
     * null value means the setter was never called.
     */
    private String rmbNum;                      //人民币数量
    private String inCoinNum;                   //颖币数量
    private String payType;                     //支付方式
    private String payState;                    //支付状态
    private String payTime;                    //支付时间
    private String addTime;                     //订单生成时间


    public String getAddTime() {
        return addTime;
    }

    public String getEffectiveDays() {
        return effectiveDays;
    }

    public String getInCoinNum() {
        return inCoinNum;
    }

    public String getMemberOrderID() {
        return memberOrderID;
    }

    public String getMemberPriceID() {
        return memberPriceID;
    }

    public String getPayState() {
        return payState;
    }

    public String getPayTime() {
        return payTime;
    }

    public String getPayType() {
        return payType;
    }

    public String getRmbNum() {
        return rmbNum;
    }

    public String getUserID() {
        return userID;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setEffectiveDays(String effectiveDays) {
        this.effectiveDays = effectiveDays;
    }

    public void setInCoinNum(String inCoinNum) {
        this.inCoinNum = inCoinNum;
    }

    public void setMemberOrderID(String memberOrderID) {
        this.memberOrderID = memberOrderID;
    }

    public void setMemberPriceID(String memberPriceID) {
        this.memberPriceID = memberPriceID;
    }

    public void setPayState(String payState) {
        this.payState = payState;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public void setRmbNum(String rmbNum) {
        this.rmbNum = rmbNum;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
