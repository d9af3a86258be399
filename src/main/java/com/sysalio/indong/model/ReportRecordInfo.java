/*
 * Records one submitted report: who filed it, what kind of item it targets, its category and text,
 * and how far its handling has gone. All nine fields are Strings with plain getters and setters,
 * and each starts null.
 */
package com.sysalio.indong.model;

/**
 * Description: 举报记录Bean
 */

public class ReportRecordInfo {

    private String reportID;                 //举报ID
    private String userID;                   //会员ID
    private String reportType;               //举报类型
    /**
     * keyID and reportType are stored independently, and nothing here checks that they fit each
     * other.
     */
    private String keyID;                    //关键ID
    /**
     * Refers to a category by ID only; no category object is held, so its title must be fetched
     * separately.
     */
    private String reportClassID;            //举报分类编号
    private String reportContent;            //举报内容
    private String addTime;                  //添加时间
    /**
     * dealState and dealTime are set separately, so one can be filled while the other is still
     * null.
     */
    private String dealState;                //处理状态
    private String dealTime;                 //处理时间

    public String getAddTime() {
        return addTime;
    }

    public String getDealState() {
        return dealState;
    }

    public String getDealTime() {
        return dealTime;
    }

    public String getKeyID() {
        return keyID;
    }

    public String getReportClassID() {
        return reportClassID;
    }

    public String getReportContent() {
        return reportContent;
    }

    public String getReportID() {
        return reportID;
    }

    public String getReportType() {
        return reportType;
    }

    public String getUserID() {
        return userID;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setDealState(String dealState) {
        this.dealState = dealState;
    }

    public void setDealTime(String dealTime) {
        this.dealTime = dealTime;
    }

    public void setKeyID(String keyID) {
        this.keyID = keyID;
    }

    public void setReportClassID(String reportClassID) {
        this.reportClassID = reportClassID;
    }

    public void setReportContent(String reportContent) {
        this.reportContent = reportContent;
    }

    public void setReportID(String reportID) {
        this.reportID = reportID;
    }

    public void setReportType(String reportType) {
        this.reportType = reportType;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
