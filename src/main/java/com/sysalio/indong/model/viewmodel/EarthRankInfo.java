/*
 * Holds a popularity ranking entry for the caller's own user: position, a count, a like flag,
 * profile, share title, text and link, and cumulative exercise duration. It also holds
 * rankingList, a list of entries of this same class, so one outer instance can describe the user
 * and carry the other ranked users as well. All values are Strings, and nothing here parses or
 * orders them.
 */
package com.sysalio.indong.model.viewmodel;

import java.util.List;

/**
 * 全球人气榜单  关于自己的信息
 */
public class EarthRankInfo {

    /**
     * 排名
     */
    private  String ranking;

    /**
     * 点赞数量
     */
    private String fanceNum;

    /**
     * 是否点赞    Y已经点赞    N未点赞
     */
    private String isPraise;

    /**
     * 用户昵称
     */
    private String nickName;

    /**
     * 分享标题
     */
    private String shareTitle;

    /**
     * 分享内容
     */
    private String shareContent;

    /**
     * 分享链接
     */
    private String shareUrl;

    /**
     * 用户id
     */
    private  String userID;

    /**
     * 头像
     */
    private  String headImg;

    /**
     * 性别
     */
    private  String sex;

    /**
     * 累计运动时长
     */
    private String cumulativeExerciseDuration;

    /**
     * 排行榜集合
     */
    private List<EarthRankInfo> rankingList;

    /**
     * Kept as text; this class fixes no unit or format for the duration.
     */
    public String getCumulativeExerciseDuration() {
        return cumulativeExerciseDuration;
    }

    public String getFanceNum() {
        return fanceNum;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getIsPraise() {
        return isPraise;
    }

    public String getNickName() {
        return nickName;
    }

    /**
     * The position is a String, so sorting by it as text puts "10" before "2"; callers must parse
     * it to compare ranks.
     */
    public String getRanking() {
        return ranking;
    }

    /**
     * Returns the stored list itself, not a copy, and it is null until setRankingList is called.
     */
    public List<EarthRankInfo> getRankingList() {
        return rankingList;
    }

    public String getSex() {
        return sex;
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getUserID() {
        return userID;
    }

    public void setCumulativeExerciseDuration(String cumulativeExerciseDuration) {
        this.cumulativeExerciseDuration = cumulativeExerciseDuration;
    }

    public void setFanceNum(String fanceNum) {
        this.fanceNum = fanceNum;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    /**
     * Changing the like flag leaves fanceNum unchanged, so callers must update both to keep them
     * in step.
     */
    public void setIsPraise(String isPraise) {
        this.isPraise = isPraise;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setRanking(String ranking) {
        this.ranking = ranking;
    }

    /**
     * The list is stored by reference, and its entries are the same class, so each one also has an
     * unused rankingList of its own unless filled.
     */
    public void setRankingList(List<EarthRankInfo> rankingList) {
        this.rankingList = rankingList;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
