/*
 * Holds what is needed to start one training session: cover image, music and voice tracks, section
 * and trainer details, a log id, and two lists, one of CycleListBean entries and one of
 * StageTrainChatInfo items. Every field is private and is reached only through a plain getter and
 * setter, which store and return the same references without copying or checking. Both this class
 * and the nested CycleListBean implement Serializable, so an instance can be written whole by Java
 * serialization. No serialVersionUID is declared, so the default value computed from the class
 * shape applies, and adding, removing or retyping a member changes it.
 */
package com.sysalio.indong.model;

import java.io.Serializable;
import java.util.List;

/**
* 训练开始信息
*/
public class TrainBeginInfo implements Serializable{

    /**
     * 循环
     */
    private List<CycleListBean> cycleList;
    /**
     * 封面
     */
    private String coverImg;
    /**
     * 语音时长
     */
    private int duration;
    /**
     * 音乐id
     */
    private int musicID;
    /**
     * 音乐标题
     */
    private String musicTitle;
    /**
     * 音乐url
     */
    private String musicURL;
    /**
     * 音乐作者
     */
    private String musicWriter;
    /**
     * 阶段编号
     */
    private String sectionID;
    /**
     * 阶段名称
     */
    private String sectionName;
    /**
     * 语音编号
     */
    private int sectionVoiceID;
    /**
     * 播放语音
     */
    private String voiceURL;

    /**
     * 1:闭眼
     * 2：睁眼
     */
    private String timeType;
    /**
     * 日志id
     */
    private int logID;
    /**
     * 训练标题
     */
    private String trainStageName;

    /**
     * 导师头像
     */
    private String trainHeadImg;

    /**
     * 导师描述
     */
    private String trainTeachDesc;

    /**
     * 导师id
     */
    private int trainerID;

    /**
     * 文字转语音地址
     */
    private String voiceMusicUrl;
    /**
     * 总时间
     */
    private int musicSize;
    /**
     * 弹幕
     */
    private List<StageTrainChatInfo> danmakuList;
    public String getCoverImg() {
        return coverImg;
    }

    /**
     * Returns the held list itself, not a copy, and null until setCycleList has been called, so
     * code that iterates it should check for null first.
     */
    public List<CycleListBean> getCycleList() {
        return cycleList;
    }

    /**
     * Behaves like getCycleList; when this object is serialized each StageTrainChatInfo in the
     * list is serialized with it, so that element type must be serializable or writing fails with
     * NotSerializableException.
     */
    public List<StageTrainChatInfo> getDanmakuList() {
        return danmakuList;
    }

    /**
     * An int field defaults to 0, so an unset duration reads as 0 and cannot be told apart from an
     * explicit zero.
     */
    public int getDuration() {
        return duration;
    }

    /**
     * Reads 0 until setLogID is called, like every int field here.
     */
    public int getLogID() {
        return logID;
    }

    public int getMusicID() {
        return musicID;
    }

    /**
     * Independent of duration; nothing in this class derives one from the other, so the two can
     * disagree.
     */
    public int getMusicSize() {
        return musicSize;
    }

    public String getMusicTitle() {
        return musicTitle;
    }

    public String getMusicURL() {
        return musicURL;
    }

    public String getMusicWriter() {
        return musicWriter;
    }

    public String getSectionID() {
        return sectionID;
    }

    public String getSectionName() {
        return sectionName;
    }

    public int getSectionVoiceID() {
        return sectionVoiceID;
    }

    /**
     * The value is text, so a check must use equals, as in "1".equals(getTimeType()), rather than
     * ==, and an unset field returns null.
     */
    public String getTimeType() {
        return timeType;
    }

    public String getTrainHeadImg() {
        return trainHeadImg;
    }

    public String getTrainStageName() {
        return trainStageName;
    }

    public String getTrainTeachDesc() {
        return trainTeachDesc;
    }

    public int getTrainerID() {
        return trainerID;
    }

    public String getVoiceMusicUrl() {
        return voiceMusicUrl;
    }

    public String getVoiceURL() {
        return voiceURL;
    }

    public void setCoverImg(String coverImg) {
        this.coverImg = coverImg;
    }

    /**
     * Stores the caller's list by reference, so later changes the caller makes to that list also
     * change this object.
     */
    public void setCycleList(List<CycleListBean> cycleList) {
        this.cycleList = cycleList;
    }

    public void setDanmakuList(List<StageTrainChatInfo> danmakuList) {
        this.danmakuList = danmakuList;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setLogID(int logID) {
        this.logID = logID;
    }

    public void setMusicID(int musicID) {
        this.musicID = musicID;
    }

    public void setMusicSize(int musicSize) {
        this.musicSize = musicSize;
    }

    public void setMusicTitle(String musicTitle) {
        this.musicTitle = musicTitle;
    }

    public void setMusicURL(String musicURL) {
        this.musicURL = musicURL;
    }

    public void setMusicWriter(String musicWriter) {
        this.musicWriter = musicWriter;
    }

    public void setSectionID(String sectionID) {
        this.sectionID = sectionID;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public void setSectionVoiceID(int sectionVoiceID) {
        this.sectionVoiceID = sectionVoiceID;
    }

    public void setTimeType(String timeType) {
        this.timeType = timeType;
    }

    public void setTrainHeadImg(String trainHeadImg) {
        this.trainHeadImg = trainHeadImg;
    }

    public void setTrainStageName(String trainStageName) {
        this.trainStageName = trainStageName;
    }

    public void setTrainTeachDesc(String trainTeachDesc) {
        this.trainTeachDesc = trainTeachDesc;
    }

    public void setTrainerID(int trainerID) {
        this.trainerID = trainerID;
    }

    public void setVoiceMusicUrl(String voiceMusicUrl) {
        this.voiceMusicUrl = voiceMusicUrl;
    }

    public void setVoiceURL(String voiceURL) {
        this.voiceURL = voiceURL;
    }

    /**
     * Describes one cycle inside cycleList: animation, colour, two text lines, loop and ripple
     * counts, a voice id and a time. Its flag-like fields isAvgSpeed and isHaveAnimation are ints
     * that read 0 until set, and being Serializable lets it travel inside a serialized
     * TrainBeginInfo.
     */
    public static class CycleListBean implements Serializable{
        /**
         * 循环特效
         */
        private int animationID;
        /**
         * 颜色类型
         */
        private int colourType;
        /**
         * 文案
         */
        private String declineWordContent;
        /**
         * 匀速
         */
        private int isAvgSpeed;
        /**
         * 循环动画
         */
        private int isHaveAnimation;
        /**
         * 循环次数
         */
        private int loopTimes;
        /**
         * 最大波纹数
         */
        private int maxRippleSurface;
        /**
         * 波纹数
         */
        private int rippleSurfaceTimes;
        /**
         * Read through getVoiceID; reads 0 until setVoiceID is called, the same value an explicit
         * zero would give.
         */
        private int voiceID;
        /**
         * 时间
         */
        private int voiceTime;
        /**
         * 文案字
         */
        private String wordContent;

        public int getAnimationID() {
            return animationID;
        }

        public int getColourType() {
            return colourType;
        }

        /**
         * Independent of wordContent; setting one leaves the other untouched.
         */
        public String getDeclineWordContent() {
            return declineWordContent;
        }

        public int getIsAvgSpeed() {
            return isAvgSpeed;
        }

        public int getIsHaveAnimation() {
            return isHaveAnimation;
        }

        /**
         * Zero when unset; nothing bounds the count, so a negative value passes through unchanged.
         */
        public int getLoopTimes() {
            return loopTimes;
        }

        public int getMaxRippleSurface() {
            return maxRippleSurface;
        }

        /**
         * No check ties this count to maxRippleSurface; a caller that needs it to stay at or below
         * that maximum must enforce it itself.
         */
        public int getRippleSurfaceTimes() {
            return rippleSurfaceTimes;
        }

        public int getVoiceID() {
            return voiceID;
        }

        public int getVoiceTime() {
            return voiceTime;
        }

        public String getWordContent() {
            return wordContent;
        }

        public void setAnimationID(int animationID) {
            this.animationID = animationID;
        }

        public void setColourType(int colourType) {
            this.colourType = colourType;
        }

        public void setDeclineWordContent(String declineWordContent) {
            this.declineWordContent = declineWordContent;
        }

        public void setIsAvgSpeed(int isAvgSpeed) {
            this.isAvgSpeed = isAvgSpeed;
        }

        public void setIsHaveAnimation(int isHaveAnimation) {
            this.isHaveAnimation = isHaveAnimation;
        }

        /**
         * Stores the value as given, with no range check.
         */
        public void setLoopTimes(int loopTimes) {
            this.loopTimes = loopTimes;
        }

        public void setMaxRippleSurface(int maxRippleSurface) {
            this.maxRippleSurface = maxRippleSurface;
        }

        public void setRippleSurfaceTimes(int rippleSurfaceTimes) {
            this.rippleSurfaceTimes = rippleSurfaceTimes;
        }

        public void setVoiceID(int voiceID) {
            this.voiceID = voiceID;
        }

        public void setVoiceTime(int voiceTime) {
            this.voiceTime = voiceTime;
        }

        public void setWordContent(String wordContent) {
            this.wordContent = wordContent;
        }
    }
}
