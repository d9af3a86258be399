/*
 * Carries the values for the order confirmation screen: the order id and number, fee and rate
 * values, the coin balance, the coins used for this payment and the amount still to pay. Every
 * amount is a String, and this class does no arithmetic or checks, so any sums between the values
 * are done by callers.
 */
package com.sysalio.indong.model.viewmodel;

/**
 * 订单确认界面数据
 */
public class  CommitOrderInfo {

    private String orderID;

    private  String orderNo;

    private String inCoinFees;//手续费

    private String inCoinMoneyRate;

    private String mostInCoinFees;

    private  String userInCoin;//省领币

    private  String useInCoin;//本次支付使用的省领币

    /**
     * Kept exactly as received; no rounding or formatting happens in this class.
     */
    private String needPayPrice;


    public String getInCoinFees() {
        return inCoinFees;
    }

    public String getInCoinMoneyRate() {
        return inCoinMoneyRate;
    }

    public String getMostInCoinFees() {
        return mostInCoinFees;
    }

    public String getNeedPayPrice() {
        return needPayPrice;
    }

    public String getOrderID() {
        return orderID;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getUseInCoin() {
        return useInCoin;
    }

    public String getUserInCoin() {
        return userInCoin;
    }

    public void setInCoinFees(String inCoinFees) {
        this.inCoinFees = inCoinFees;
    }

    public void setInCoinMoneyRate(String inCoinMoneyRate) {
        this.inCoinMoneyRate = inCoinMoneyRate;
    }

    public void setMostInCoinFees(String mostInCoinFees) {
        this.mostInCoinFees = mostInCoinFees;
    }

    public void setNeedPayPrice(String needPayPrice) {
        this.needPayPrice = needPayPrice;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    /**
     * useInCoin and userInCoin differ only by one letter. Per their field comments, this one is
     * the amount spent on this payment and userInCoin is the balance, and getUseInCoin and
     * getUserInCoin read them separately.
     */
    public void setUseInCoin(String useInCoin) {
        this.useInCoin = useInCoin;
    }

    public void setUserInCoin(String userInCoin) {
        this.userInCoin = userInCoin;
    }
}
