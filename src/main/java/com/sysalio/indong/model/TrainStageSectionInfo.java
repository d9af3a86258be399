/*
 * Describes one training section within a stage: images, difficulty, durations, morning, noon and
 * evening time windows, a suggested training-day range, participant count, unlock and
 * experience-stage flags, music and help links, and reward experience. Every field is a String
 * reached through a plain getter and setter with no validation, so times, counts and flags stay as
 * text and need parsing or equals comparisons. The class is Serializable, so instances can be
 * written whole by Java serialization. Two flag pairs differ only in letter case, isCanUnLock with
 * isCanUnlock and isUnLock with isUnlock, and each is a separate field with its own accessors.
 */
package com.sysalio.indong.model;

import java.io.Serializable;

/**
* 训练内容，季度
*/
public class TrainStageSectionInfo implements Serializable{

    /**
     * 背景图片
     */
    private String backgroundImg;
    /**
     * 难度
     */
    private String difficultyDegree;
    /**
     * 时长
     */
    private String duration;
    /**
     * 晚上时间
     */
    private String eveningDuration;
    /**
     * 晚上结束时间
     */
    private String eveningEndTime;
    /**
     * 晚上开始时间
     */
    private String eveningStartTime;
    /**
     * 帮助描述
     */
    private String helpDesc;
    /**
     * 帮助描述url
     */
    private String helpDescUrl;
    /**
     * 是否可解锁
     * 1：可解锁
     * 0: 不可接锁
     */
    private String isCanUnLock;
    /**
     * A separate field from isCanUnLock; setting one leaves the other unchanged, so code must read
     * the same spelling it set.
     */
    private String isCanUnlock;
    /**
     * 体验阶段
     * 1：是
     * 0：否
     */
    private String isExperienceStage;
    /**
     * 最后一次训练
     * 1：是
     */
    private String isLastTrain;
    /**
     * 是否解锁
     * 1：否
     *
     * 训练阶段
     * 1：未解锁
     * 0：已解锁
     */
    private String isUnLock;
    /**
     * Likewise separate from isUnLock; the two never share a value unless both setters are called.
     */
    private String isUnlock;
    /**
     * 建议训练次数
     */
    private String maxSuggestedTrainDays;
    /**
     * 中午时间
     */
    private String middleDuration;
    /**
     * 建议训练次数
     */
    private String minSuggestedTrainDays;
    /**
     * 上午时间
     */
    private String morningDuration;
    /**
     * 上午结束时间
     */
    private String morningEndTime;
    /**
     * 上午开始时间
     */
    private String morningStartTime;
    /**
     * 音乐地址
     */
    private String musicUrl;
    /**
     * 下午结束时间
     */
    private String noonEndTime;
    /**
     * 下午开始时间
     */
    private String noonStartTime;
    /**
     * 参与人数
     */
    private String participants;
    /**
     * 训练后提示文案
     */
    private String reaultStr;
    /**
     * 训练阶段id
     */
    private String sectionID;
    /**
     * 训练封面
     */
    private String sectionImg;
    /**
     * 训练阶段名称
     */
    private String sectionName;
    /**
     * 奖励经验值
     */
    private String sendExp;
    /**
     * 训练阶段标题
     */
    private String stageName;
    /**
     * 训练天数
     */
    private String trainDays;
    /**
     * 训练时长
     */
    private String trainDuration;
    /**
     * 累计训练次数
     */
    private String trainNum;
    /**
     * Stored as text like sectionID; nothing here links the two, so a section's stage id is only
     * what was set.
     */
    private String trainStageID;

    public String getBackgroundImg() {
        return backgroundImg;
    }

    public String getDifficultyDegree() {
        return difficultyDegree;
    }

    /**
     * This, trainDuration and the three period durations are independent strings; none is computed
     * from the others here.
     */
    public String getDuration() {
        return duration;
    }

    public String getEveningDuration() {
        return eveningDuration;
    }

    public String getEveningEndTime() {
        return eveningEndTime;
    }

    public String getEveningStartTime() {
        return eveningStartTime;
    }

    public String getHelpDesc() {
        return helpDesc;
    }

    public String getHelpDescUrl() {
        return helpDescUrl;
    }

    public String getIsCanUnLock() {
        return isCanUnLock;
    }

    public String getIsCanUnlock() {
        return isCanUnlock;
    }

    public String getIsExperienceStage() {
        return isExperienceStage;
    }

    public String getIsLastTrain() {
        return isLastTrain;
    }

    public String getIsUnLock() {
        return isUnLock;
    }

    public String getIsUnlock() {
        return isUnlock;
    }

    /**
     * No check keeps the minimum at or below the maximum; comparing them needs parsing both, since
     * as strings "10" sorts before "9".
     */
    public String getMaxSuggestedTrainDays() {
        return maxSuggestedTrainDays;
    }

    public String getMiddleDuration() {
        return middleDuration;
    }

    public String getMinSuggestedTrainDays() {
        return minSuggestedTrainDays;
    }

    public String getMorningDuration() {
        return morningDuration;
    }

    /**
     * Start and end of each period are separate texts; nothing here orders them or checks that end
     * follows start.
     */
    public String getMorningEndTime() {
        return morningEndTime;
    }

    public String getMorningStartTime() {
        return morningStartTime;
    }

    public String getMusicUrl() {
        return musicUrl;
    }

    public String getNoonEndTime() {
        return noonEndTime;
    }

    public String getNoonStartTime() {
        return noonStartTime;
    }

    /**
     * Held as text; counting or formatting it needs parsing, which fails on null or empty input.
     */
    public String getParticipants() {
        return participants;
    }

    /**
     * The accessor names follow the field spelling reaultStr, so renaming the field's accessors
     * breaks callers that use getReaultStr or setReaultStr.
     */
    public String getReaultStr() {
        return reaultStr;
    }

    public String getSectionID() {
        return sectionID;
    }

    public String getSectionImg() {
        return sectionImg;
    }

    public String getSectionName() {
        return sectionName;
    }

    public String getSendExp() {
        return sendExp;
    }

    public String getStageName() {
        return stageName;
    }

    public String getTrainDays() {
        return trainDays;
    }

    public String getTrainDuration() {
        return trainDuration;
    }

    public String getTrainNum() {
        return trainNum;
    }

    public String getTrainStageID() {
        return trainStageID;
    }

    public void setBackgroundImg(String backgroundImg) {
        this.backgroundImg = backgroundImg;
    }

    public void setDifficultyDegree(String difficultyDegree) {
        this.difficultyDegree = difficultyDegree;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setEveningDuration(String eveningDuration) {
        this.eveningDuration = eveningDuration;
    }

    public void setEveningEndTime(String eveningEndTime) {
        this.eveningEndTime = eveningEndTime;
    }

    public void setEveningStartTime(String eveningStartTime) {
        this.eveningStartTime = eveningStartTime;
    }

    public void setHelpDesc(String helpDesc) {
        this.helpDesc = helpDesc;
    }

    public void setHelpDescUrl(String helpDescUrl) {
        this.helpDescUrl = helpDescUrl;
    }

    /**
     * Writes only this spelling's field; a later getIsCanUnlock still returns its own, possibly
     * null, value.
     */
    public void setIsCanUnLock(String isCanUnLock) {
        this.isCanUnLock = isCanUnLock;
    }

    public void setIsCanUnlock(String isCanUnlock) {
        this.isCanUnlock = isCanUnlock;
    }

    public void setIsExperienceStage(String isExperienceStage) {
        this.isExperienceStage = isExperienceStage;
    }

    public void setIsLastTrain(String isLastTrain) {
        this.isLastTrain = isLastTrain;
    }

    /**
     * Writes only isUnLock; getIsUnlock is unaffected.
     */
    public void setIsUnLock(String isUnLock) {
        this.isUnLock = isUnLock;
    }

    public void setIsUnlock(String isUnlock) {
        this.isUnlock = isUnlock;
    }

    public void setMaxSuggestedTrainDays(String maxSuggestedTrainDays) {
        this.maxSuggestedTrainDays = maxSuggestedTrainDays;
    }

    public void setMiddleDuration(String middleDuration) {
        this.middleDuration = middleDuration;
    }

    public void setMinSuggestedTrainDays(String minSuggestedTrainDays) {
        this.minSuggestedTrainDays = minSuggestedTrainDays;
    }

    public void setMorningDuration(String morningDuration) {
        this.morningDuration = morningDuration;
    }

    public void setMorningEndTime(String morningEndTime) {
        this.morningEndTime = morningEndTime;
    }

    public void setMorningStartTime(String morningStartTime) {
        this.morningStartTime = morningStartTime;
    }

    public void setMusicUrl(String musicUrl) {
        this.musicUrl = musicUrl;
    }

    public void setNoonEndTime(String noonEndTime) {
        this.noonEndTime = noonEndTime;
    }

    public void setNoonStartTime(String noonStartTime) {
        this.noonStartTime = noonStartTime;
    }

    public void setParticipants(String participants) {
        this.participants = participants;
    }

    public void setReaultStr(String reaultStr) {
        this.reaultStr = reaultStr;
    }

    public void setSectionID(String sectionID) {
        this.sectionID = sectionID;
    }

    public void setSectionImg(String sectionImg) {
        this.sectionImg = sectionImg;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public void setSendExp(String sendExp) {
        this.sendExp = sendExp;
    }

    public void setStageName(String stageName) {
        this.stageName = stageName;
    }

    public void setTrainDays(String trainDays) {
        this.trainDays = trainDays;
    }

    public void setTrainDuration(String trainDuration) {
        this.trainDuration = trainDuration;
    }

    public void setTrainNum(String trainNum) {
        this.trainNum = trainNum;
    }

    public void setTrainStageID(String trainStageID) {
        this.trainStageID = trainStageID;
    }
}
