/*
 * Holds one push message: its title, body, a type, a device value, and the ID and link of the item
 * it refers to. All seven fields are Strings with plain accessors, and each starts null.
 */
package com.sysalio.indong.model;

/**
 * Description: 推送消息实体类
 */
public class PushMsgModel {

    private String logoID;                     //编号
    private String title;                      //标题
    private String content;                    //内容
    /**
     * type is free text. Nothing in this class maps it to infoID or infoUrl, or checks that the
     * matching one is set.
     */
    private String type;                       //类型
    private String lsUserDevice;               //用户设备
    private String infoID;                     //消息ID
    private String infoUrl;                    //链接地址

    public String getContent() {
        return content;
    }

    public String getInfoID() {
        return infoID;
    }

    public String getInfoUrl() {
        return infoUrl;
    }

    public String getLogoID() {
        return logoID;
    }

    public String getLsUserDevice() {
        return lsUserDevice;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setInfoID(String infoID) {
        this.infoID = infoID;
    }

    /**
     * Stores the link text as given; it is not parsed or checked as a URL here.
     */
    public void setInfoUrl(String infoUrl) {
        this.infoUrl = infoUrl;
    }

    public void setLogoID(String logoID) {
        this.logoID = logoID;
    }

    public void setLsUserDevice(String lsUserDevice) {
        this.lsUserDevice = lsUserDevice;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }
}
