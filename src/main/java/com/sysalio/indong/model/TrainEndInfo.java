/*
 * Carries the outcome reported when a training session ends: day counts, completion and unlock
 * flags, experience gained, and the section and stage names. All eight fields are Strings behind
 * plain getters and setters with no validation, so flags and numbers stay as text and must be
 * compared with equals or parsed before use.
 */
package com.sysalio.indong.model;

/**
* 训练结束信息
*/
public class TrainEndInfo {
    /**
     * 训练完成天数和训练累计天数
     */
    private String dayNum;
    /**
     * 是否完成
     * 1：完成
     */
    private String isComplete;
    /**
     * These three flags are text like isComplete; an unset one returns null, so compare with the
     * literal first, as in "1".equals(value), to avoid a NullPointerException.
     */
    private String isCompleteTrain;
    private String isNewUnlock;
    private String isTrainAfterUnlock;
    /**
     * 当前训练名称
     */
    private String sectionName;
    /**
     * 经验
     */
    private String sendExp;
    /**
     * 当前阶段
     */
    private String trainStageName;

    public String getDayNum() {
        return dayNum;
    }

    public String getIsComplete() {
        return isComplete;
    }

    public String getIsCompleteTrain() {
        return isCompleteTrain;
    }

    public String getIsNewUnlock() {
        return isNewUnlock;
    }

    public String getIsTrainAfterUnlock() {
        return isTrainAfterUnlock;
    }

    public String getSectionName() {
        return sectionName;
    }

    /**
     * Experience is text; arithmetic needs Integer.parseInt or similar, which throws
     * NumberFormatException on null or non-digit input.
     */
    public String getSendExp() {
        return sendExp;
    }

    public String getTrainStageName() {
        return trainStageName;
    }

    public void setDayNum(String dayNum) {
        this.dayNum = dayNum;
    }

    public void setIsComplete(String isComplete) {
        this.isComplete = isComplete;
    }

    public void setIsCompleteTrain(String isCompleteTrain) {
        this.isCompleteTrain = isCompleteTrain;
    }

    public void setIsNewUnlock(String isNewUnlock) {
        this.isNewUnlock = isNewUnlock;
    }

    public void setIsTrainAfterUnlock(String isTrainAfterUnlock) {
        this.isTrainAfterUnlock = isTrainAfterUnlock;
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public void setSendExp(String sendExp) {
        this.sendExp = sendExp;
    }

    public void setTrainStageName(String trainStageName) {
        this.trainStageName = trainStageName;
    }
}
