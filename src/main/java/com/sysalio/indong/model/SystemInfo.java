package com.sysalio.indong.model;

/**
 * 系统消息
 * type: "0"/"9"-"15" h5 page (infoUrl), "1"-"3" order, "4" fans, "5"-"8"/"16" member, "17" activity,
 * "18"/"19" topic; logoID is the order or topic id. isRead "1" = read.
 */
public class SystemInfo {
    private String infoID;
    private String title;
    private String content;
    private String addTime;
    private String isRead;
    private String type;
    private String logoID;
    private String infoUrl;

    public String getInfoID() {
        return infoID;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }

    public String getType() {
        return type;
    }

    public String getLogoID() {
        return logoID;
    }

    public String getInfoUrl() {
        return infoUrl;
    }
}
