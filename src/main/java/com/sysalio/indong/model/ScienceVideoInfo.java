/*
 * Holds one training video entry: name, cover image, URL, duration, a core-training flag, a
 * modular value and a sort weight. Every field is a String, so the duration and flag stay unparsed
 * text.
 */
package com.sysalio.indong.model;

/**
 * Description: 科学健身-视频列表
 */
public class ScienceVideoInfo {

    private String videoID;                   //视频ID
    private String videoName;                 //视频名称
    private String videoImg;                  //视频图片
    private String videoUrl;                  //视频URL
    /**
     * Duration is kept exactly as received; this class fixes no unit or format.
     */
    private String videoDuration;             //视频时长
    private String isCoreTraining;            //是否核心训练
    /**
     * Has no label; like the other fields, it is stored and returned as given.
     */
    private String modular;
    private String orderWeight;               //视频排序

    public String getIsCoreTraining() {
        return isCoreTraining;
    }

    public String getModular() {
        return modular;
    }

    public String getOrderWeight() {
        return orderWeight;
    }

    public String getVideoDuration() {
        return videoDuration;
    }

    public String getVideoID() {
        return videoID;
    }

    public String getVideoImg() {
        return videoImg;
    }

    public String getVideoName() {
        return videoName;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * Flag text is stored without validation, so any string, including null, is accepted.
     */
    public void setIsCoreTraining(String isCoreTraining) {
        this.isCoreTraining = isCoreTraining;
    }

    public void setModular(String modular) {
        this.modular = modular;
    }

    public void setOrderWeight(String orderWeight) {
        this.orderWeight = orderWeight;
    }

    public void setVideoDuration(String videoDuration) {
        this.videoDuration = videoDuration;
    }

    public void setVideoID(String videoID) {
        this.videoID = videoID;
    }

    public void setVideoImg(String videoImg) {
        this.videoImg = videoImg;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
