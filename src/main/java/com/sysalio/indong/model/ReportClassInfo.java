/*
 * Holds one report category: its ID, title, visibility flag and sort weight. It implements
 * Serializable, so an instance can be written with Java object serialization. All four fields are
 * Strings, which serialize without extra work.
 */
package com.sysalio.indong.model;

import java.io.Serializable;

/**
 * Description: 举报分类Bean
 */

public class ReportClassInfo implements Serializable{

    private String reportClassID;           //举报分类ID
    private String className;               //分类标题
    /**
     * Flag kept as text; this class does not filter on it.
     */
    private String isShow;                  //是否显示
    private String orderWeight;             //排序

    public String getClassName() {
        return className;
    }

    public String getIsShow() {
        return isShow;
    }

    public String getOrderWeight() {
        return orderWeight;
    }

    public String getReportClassID() {
        return reportClassID;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }

    public void setOrderWeight(String orderWeight) {
        this.orderWeight = orderWeight;
    }

    public void setReportClassID(String reportClassID) {
        this.reportClassID = reportClassID;
    }
}
