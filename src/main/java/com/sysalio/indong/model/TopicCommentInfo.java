/*
 * One comment as shown in a topic thread: the comment itself, its author's display data, and the
 * topic it belongs to along with that topic's author data. It also holds a second set of comment
 * fields prefixed with p (pCommentID, pNickName, pCommentContent). All 22 fields are Strings with
 * plain accessors, so counts and flags such as praiseNum, commentNum and isPraise arrive as text
 * the caller must parse. Nothing copies topic fields from a TopicInfo; the topic data here is
 * whatever the setters last stored.
 */
package com.sysalio.indong.model;

public class TopicCommentInfo {

    private String nickName;
    private String goodsID;
    private String userID;
    private String levelName;
    /**
     * Counter kept as text: recording a new praise means parsing, adding and storing back, e.g.
     * "12" becomes "13", and Integer.parseInt throws on null or empty input.
     */
    private String praiseNum;
    private String topicTitle;
    private String commentID;
    private String commentContent;
    /**
     * Held as text, so sorting comments by it compares characters; the order matches time order
     * only when every value uses the same fixed-width format.
     */
    private String commentTime;
    private String commentNum;
    private String topicContent;
    private String headImg;
    private String topicID;
    private String topicNickName;
    /**
     * The accessors are getPNickName/setPNickName, and the JavaBeans Introspector keeps that name
     * as "PNickName" because its first two letters are upper case, so a property named "pNickName"
     * would not match them; the same holds for pCommentID and pCommentContent.
     */
    private String pNickName;
    private String topicUserID;
    private String pCommentID;
    private String topicLevelName;
    private String pCommentContent;
    /**
     * A String exposed as getIsPraise/setIsPraise, so its bean property is "isPraise", unlike the
     * boolean select pattern in SpecificationValueInfo.
     */
    private String isPraise;
    private String topicHeadImg;
    private String postID;

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setGoodsID(String goodsID) {
        this.goodsID = goodsID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public void setPraiseNum(String praiseNum) {
        this.praiseNum = praiseNum;
    }

    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }

    public void setCommentID(String commentID) {
        this.commentID = commentID;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public void setCommentTime(String commentTime) {
        this.commentTime = commentTime;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public void setTopicContent(String topicContent) {
        this.topicContent = topicContent;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setTopicID(String topicID) {
        this.topicID = topicID;
    }

    public void setTopicNickName(String topicNickName) {
        this.topicNickName = topicNickName;
    }

    public void setPNickName(String pNickName) {
        this.pNickName = pNickName;
    }

    public void setTopicUserID(String topicUserID) {
        this.topicUserID = topicUserID;
    }

    public void setPCommentID(String pCommentID) {
        this.pCommentID = pCommentID;
    }

    public void setTopicLevelName(String topicLevelName) {
        this.topicLevelName = topicLevelName;
    }

    public void setPCommentContent(String pCommentContent) {
        this.pCommentContent = pCommentContent;
    }

    public String getNickName() {
        return nickName;
    }

    public String getGoodsID() {
        return goodsID;
    }

    public String getUserID() {
        return userID;
    }

    public String getLevelName() {
        return levelName;
    }

    public String getPraiseNum() {
        return praiseNum;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public String getCommentID() {
        return commentID;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public String getCommentTime() {
        return commentTime;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public String getTopicContent() {
        return topicContent;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getTopicID() {
        return topicID;
    }

    public String getTopicNickName() {
        return topicNickName;
    }

    public String getPNickName() {
        return pNickName;
    }

    public String getTopicUserID() {
        return topicUserID;
    }

    public String getPCommentID() {
        return pCommentID;
    }

    public String getTopicLevelName() {
        return topicLevelName;
    }

    public String getPCommentContent() {
        return pCommentContent;
    }

    public void setIsPraise(String isPraise) {
        this.isPraise = isPraise;
    }

    public String getIsPraise() {
        return isPraise;
    }

    public void setTopicHeadImg(String topicHeadImg) {
        this.topicHeadImg = topicHeadImg;
    }

    public String getTopicHeadImg() {
        return topicHeadImg;
    }

    public void setPostID(String postID) {
        this.postID = postID;
    }

    public String getPostID() {
        return postID;
    }
}
