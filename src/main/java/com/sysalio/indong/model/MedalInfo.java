/*
 * Holds one medal's display and threshold data as plain text fields, along with an optional list
 * of child medals of the same type. Every value, including the experience and count thresholds, is
 * stored and returned as a String with no parsing or checks. Every field stays null until its
 * setter is called.
 */
package com.sysalio.indong.model;

import java.util.ArrayList;

/**
 * Description: 勋章信息实体
 */

public class MedalInfo {

    private String medalID;                        //勋章ID
    private String medalName;                      //勋章标题
    private String medalImg;                       //勋章图标
    private String minExp;                         //勋章标准（经验）
    private String medalCount;                     //勋章标准（数量）
    private String isGet;                          //是否已获得
    private String orderWeight;                    //排序
    /**
     * Nested medals of this same type. It is null unless setMedalList is called.
     */
    private ArrayList<MedalInfo> medalList;

    public String getIsGet() {
        return isGet;
    }

    public String getMedalCount() {
        return medalCount;
    }

    public String getMedalID() {
        return medalID;
    }

    public String getMedalImg() {
        return medalImg;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it alter this object's
     * contents.
     */
    public ArrayList<MedalInfo> getMedalList() {
        return medalList;
    }

    public String getMedalName() {
        return medalName;
    }

    public String getMinExp() {
        return minExp;
    }

    public String getOrderWeight() {
        return orderWeight;
    }

    public void setIsGet(String isGet) {
        this.isGet = isGet;
    }

    public void setMedalCount(String medalCount) {
        this.medalCount = medalCount;
    }

    public void setMedalID(String medalID) {
        this.medalID = medalID;
    }

    public void setMedalImg(String medalImg) {
        this.medalImg = medalImg;
    }

    public void setMedalList(ArrayList<MedalInfo> medalList) {
        this.medalList = medalList;
    }

    public void setMedalName(String medalName) {
        this.medalName = medalName;
    }

    public void setMinExp(String minExp) {
        this.minExp = minExp;
    }

    public void setOrderWeight(String orderWeight) {
        this.orderWeight = orderWeight;
    }
}
