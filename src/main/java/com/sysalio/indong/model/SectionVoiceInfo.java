/*
 * Pairs one training action with a voice recording. It holds the trainer's details, the action ID,
 * the voice and music locations, the duration, a default flag, a sort weight and a list of cycle
 * entries. The cycle entries reuse a nested type of TrainBeginInfo rather than a type of their
 * own. Scalar fields are Strings, and the list is held by reference.
 */
package com.sysalio.indong.model;

import java.util.List;

/**
 * Description:取自训练模块的动作声音实体
 */

public class SectionVoiceInfo {
    private String sectionVoiceID;              //动作声音ID
    private String trainerID;                   //训练者ID
    private String trainHeadImg;                //训练者头像
    private String trainTeachDesc;              //教练介绍
    private String sectionID;                   //动作ID
    private String voiceURL;                    //声音URL
    private String isDefault;                   //是否默认
    private String musicUrl;                    //音乐路径
    /**
     * Duration is text, and nothing ties it to the actual length of the file at voiceURL.
     */
    private String duration;                    //声音文件的时长
    private String orderWeight;                 //排序
    /**
     * Null until setCycleList is called; an empty list and null are distinct states here.
     */
    private List<TrainBeginInfo.CycleListBean> cycleList;      //声音周期列表


    /**
     * Returns the stored list itself, so changes made through it show up in this object.
     */
    public List<TrainBeginInfo.CycleListBean> getCycleList() {
        return cycleList;
    }

    public String getDuration() {
        return duration;
    }

    public String getIsDefault() {
        return isDefault;
    }

    public String getMusicUrl() {
        return musicUrl;
    }

    public String getOrderWeight() {
        return orderWeight;
    }

    public String getSectionID() {
        return sectionID;
    }

    public String getSectionVoiceID() {
        return sectionVoiceID;
    }

    public String getTrainHeadImg() {
        return trainHeadImg;
    }

    public String getTrainTeachDesc() {
        return trainTeachDesc;
    }

    public String getTrainerID() {
        return trainerID;
    }

    public String getVoiceURL() {
        return voiceURL;
    }

    /**
     * Keeps the caller's list, not a copy, so later changes the caller makes to that list are
     * visible here too.
     */
    public void setCycleList(List<TrainBeginInfo.CycleListBean> cycleList) {
        this.cycleList = cycleList;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setIsDefault(String isDefault) {
        this.isDefault = isDefault;
    }

    public void setMusicUrl(String musicUrl) {
        this.musicUrl = musicUrl;
    }

    public void setOrderWeight(String orderWeight) {
        this.orderWeight = orderWeight;
    }

    public void setSectionID(String sectionID) {
        this.sectionID = sectionID;
    }

    public void setSectionVoiceID(String sectionVoiceID) {
        this.sectionVoiceID = sectionVoiceID;
    }

    public void setTrainHeadImg(String trainHeadImg) {
        this.trainHeadImg = trainHeadImg;
    }

    public void setTrainTeachDesc(String trainTeachDesc) {
        this.trainTeachDesc = trainTeachDesc;
    }

    public void setTrainerID(String trainerID) {
        this.trainerID = trainerID;
    }

    public void setVoiceURL(String voiceURL) {
        this.voiceURL = voiceURL;
    }
}
