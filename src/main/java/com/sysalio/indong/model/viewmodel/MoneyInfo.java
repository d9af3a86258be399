/*
 * Describes balance changes, serving both as a single log entry and, through changeList, as the
 * container that holds a list of entries of the same type. Every value is a String, and each field
 * is null until its setter runs.
 */
package com.sysalio.indong.model.viewmodel;

import java.util.ArrayList;

/**
 * 余额变化信息
 */
public class MoneyInfo {
    private String accountBalance;//当前余额
    /**
     * The sign carried in this text and the isIncome flag are separate fields; this class never
     * derives one from the other.
     */
    private String accountChangeFees;//余额变化金额，消费为负数，收入为正数
    private String addTime;//时间,格式：yyyy-MM-dd HH:mm:ss
    /**
     * Typed as ArrayList rather than List, so setChangeList accepts only that class; entries in it
     * may themselves carry a changeList, though nothing here walks the nesting.
     */
    private ArrayList<MoneyInfo> changeList;//余额变化信息列表
    /**
     * Compare the code by string equality, e.g. "8".equals(changeType) for a shop purchase; a
     * numeric switch needs Integer.parseInt first, which throws NumberFormatException for null or
     * non-numeric text.
     */
    private String changeType;//变化方式（1：充值，2：提现，3：红包金额，消费，4：陪训师推荐学员，5：陪训师发糖果红包，6：用户领取红包，7：系统给用户发红包，8：购物商店消费，9：购物商城退款，10：订单取消退款）
    private String inCoin;
    private String isIncome;//是否是收入（参考IsIncome：0：收入，1：支出）
    private String logDesc;//余额变化描述
    private String logID;//信息ID
    private String logTitle;//余额变化标题
    private String memo;//变化备注

    public String getAccountBalance() {
        return accountBalance;
    }

    public void setAccountBalance(String accountBalance) {
        this.accountBalance = accountBalance;
    }

    public String getAccountChangeFees() {
        return accountChangeFees;
    }

    public void setAccountChangeFees(String accountChangeFees) {
        this.accountChangeFees = accountChangeFees;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public ArrayList<MoneyInfo> getChangeList() {
        return changeList;
    }

    public void setChangeList(ArrayList<MoneyInfo> changeList) {
        this.changeList = changeList;
    }

    public String getChangeType() {
        return changeType;
    }

    public void setChangeType(String changeType) {
        this.changeType = changeType;
    }

    public String getInCoin() {
        return inCoin;
    }

    public void setInCoin(String inCoin) {
        this.inCoin = inCoin;
    }

    public String getIsIncome() {
        return isIncome;
    }

    public void setIsIncome(String isIncome) {
        this.isIncome = isIncome;
    }

    public String getLogDesc() {
        return logDesc;
    }

    public void setLogDesc(String logDesc) {
        this.logDesc = logDesc;
    }

    public String getLogID() {
        return logID;
    }

    public void setLogID(String logID) {
        this.logID = logID;
    }

    public String getLogTitle() {
        return logTitle;
    }

    public void setLogTitle(String logTitle) {
        this.logTitle = logTitle;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }
}
