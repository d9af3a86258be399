/*
 * Carries the data for the home screen in one object: the user's cumulative training time and its
 * rank, a usage flag, and lists of modules, notices, training stages and videos. All fields start
 * null and are plain get/set pairs that store strings and list references exactly as given.
 */
package com.sysalio.indong.model.viewmodel;

import com.sysalio.indong.model.MainIndexModuleInfo;
import com.sysalio.indong.model.NoticeInfo;
import com.sysalio.indong.model.ScienceVideoInfo;
import com.sysalio.indong.model.TrainStageSectionInfo;

import java.util.List;

public class MainIndexInfo {
    private String cumulativeExerciseDuration;//用户累计陪训时间
    /**
     * isUse is text, so check it with "0".equals(isUse); a null value, left when the field was
     * never set, matches neither "0" nor any other code.
     */
    private String isUse;//当前用户是否在平台使用“意动桌面宝贝”训练，如果为“0”，则表示该用户不是“意动桌面宝贝”用户
    private List<MainIndexModuleInfo> moduleList;//首页模块列表
    private List<NoticeInfo> noticeList;//首页公告列表
    /**
     * The rank is kept as a string and is not checked against cumulativeExerciseDuration; the
     * no-ranking cases described here must be recognised by the code that reads it.
     */
    private String ranking;//用户累计陪训时间排名，如果在3名内或用户累计陪训时间为0，则表示没有排名
    private List<TrainStageSectionInfo> trainStageList;//用户认证宝贝的陪训阶段列表
    private String userID;//用户ID
    private List<ScienceVideoInfo> videoList;//优育课堂视频列表

    public String getCumulativeExerciseDuration() {
        return cumulativeExerciseDuration;
    }

    public void setCumulativeExerciseDuration(String cumulativeExerciseDuration) {
        this.cumulativeExerciseDuration = cumulativeExerciseDuration;
    }

    public String getIsUse() {
        return isUse;
    }

    public void setIsUse(String isUse) {
        this.isUse = isUse;
    }

    public List<MainIndexModuleInfo> getModuleList() {
        return moduleList;
    }

    public void setModuleList(List<MainIndexModuleInfo> moduleList) {
        this.moduleList = moduleList;
    }

    public List<NoticeInfo> getNoticeList() {
        return noticeList;
    }

    public void setNoticeList(List<NoticeInfo> noticeList) {
        this.noticeList = noticeList;
    }

    public String getRanking() {
        return ranking;
    }

    public void setRanking(String ranking) {
        this.ranking = ranking;
    }

    public List<TrainStageSectionInfo> getTrainStageList() {
        return trainStageList;
    }

    public void setTrainStageList(List<TrainStageSectionInfo> trainStageList) {
        this.trainStageList = trainStageList;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public List<ScienceVideoInfo> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<ScienceVideoInfo> videoList) {
        this.videoList = videoList;
    }
}
