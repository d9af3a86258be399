/*
 * Holds one selectable refund reason: its ID, its text and a sort weight. All three are Strings;
 * orderWeight is stored as text and nothing here sorts by it.
 */
package com.sysalio.indong.model;

/**
 * Description:退货原因
 */

public class OrderRefundReasonInfo {

    private String setID;                   //退货原因ID
    private String setReason;               //退货原因
    private String orderWeight;             //排序

    public String getOrderWeight() {
        return orderWeight;
    }

    public String getSetID() {
        return setID;
    }

    public String getSetReason() {
        return setReason;
    }

    public void setOrderWeight(String orderWeight) {
        this.orderWeight = orderWeight;
    }

    public void setSetID(String setID) {
        this.setID = setID;
    }

    public void setSetReason(String setReason) {
        this.setReason = setReason;
    }
}
