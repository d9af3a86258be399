/*
 * Holds one experience change entry: IDs, a time, a change amount and a total, descriptive texts,
 * a type, a memo, an income flag and a source user, all as Strings with getters and setters.
 */
package com.sysalio.indong.model;

public class ExpChangeRecordInfo {

    private String recordID;
    private String userID;
    private String addTime;
    /**
     * Amount and total are both text and nothing here ties them together; a caller checking that a
     * total equals an earlier total plus the change, say 120 + 30 = 150, must parse both values.
     */
    private String changeExp;
    private String totalExp;
    private String changeDesc;
    private String changeTitle;
    private String changeType;
    private String memo;
    /**
     * Flag kept as text; this class neither checks it nor relates it to the sign of changeExp.
     */
    private String isInCome;
    /**
     * Separate from userID; both are opaque strings here.
     */
    private String sourceUserID;

    public String getRecordID() {
        return recordID;
    }

    public void setRecordID(String recordID) {
        this.recordID = recordID;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getChangeExp() {
        return changeExp;
    }

    public void setChangeExp(String changeExp) {
        this.changeExp = changeExp;
    }

    public String getTotalExp() {
        return totalExp;
    }

    public void setTotalExp(String totalExp) {
        this.totalExp = totalExp;
    }

    public String getChangeDesc() {
        return changeDesc;
    }

    public void setChangeDesc(String changeDesc) {
        this.changeDesc = changeDesc;
    }

    public String getChangeTitle() {
        return changeTitle;
    }

    public void setChangeTitle(String changeTitle) {
        this.changeTitle = changeTitle;
    }

    public String getChangeType() {
        return changeType;
    }

    public void setChangeType(String changeType) {
        this.changeType = changeType;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getIsInCome() {
        return isInCome;
    }

    public void setIsInCome(String isInCome) {
        this.isInCome = isInCome;
    }

    public String getSourceUserID() {
        return sourceUserID;
    }

    public void setSourceUserID(String sourceUserID) {
        this.sourceUserID = sourceUserID;
    }
}
