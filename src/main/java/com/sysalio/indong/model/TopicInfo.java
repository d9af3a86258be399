/*
 * One topic: its title, content and counters, its author's display data, and a linked goods item
 * with prices and rating fields. It also has text flags for essence, top, praise and comment, and
 * a list of comments typed as TopicInfo itself. Every scalar field is a String with plain
 * accessors, so numbers such as viewNum, praiseNum, marketPrice and memberPrice are text to parse.
 * The comment list makes the type recursive: each entry can carry its own commentList, and nothing
 * here limits the depth.
 */
package com.sysalio.indong.model;

import java.util.List;

public class TopicInfo {

    private String topicTitle;
    private String goodsID;
    private String addTime;
    /**
     * Counter as text: adding one view to "99" needs Integer.parseInt and then String.valueOf to
     * give "100", and parseInt throws NumberFormatException on null, empty or non-digit text.
     */
    private String viewNum;
    /**
     * comment and commentID are single-value fields next to commentList; setting either one does
     * not update the list or the other field.
     */
    private String comment;
    private String nickName;
    private String commentNum;
    private String topicType;
    private String inDongLevelID;
    private String topicContent;
    private String praiseNum;
    private String commentID;
    private String topicID;
    private String headImg;
    private String userID;
    private String levelName;
    private String packComplete;
    private String testCount;
    private String expressSpeed;
    private String goodsQuality;
    /**
     * Prices held as Strings: "100".compareTo("99") is negative, so ordering or arithmetic has to
     * go through a numeric type such as BigDecimal first.
     */
    private String marketPrice;
    private String memberPrice;
    private String goodsImg;
    private String goodsName;
    private String isPraise;
    /**
     * The four is-flags are Strings exposed as getIsX/setIsX, so their bean properties keep the
     * "is" prefix, and null means never set.
     */
    private String isEssence;
    private String isTop;
    private String isComment;

    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }

    public void setGoodsID(String goodsID) {
        this.goodsID = goodsID;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setViewNum(String viewNum) {
        this.viewNum = viewNum;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public void setTopicType(String topicType) {
        this.topicType = topicType;
    }

    public void setInDongLevelID(String inDongLevelID) {
        this.inDongLevelID = inDongLevelID;
    }

    public void setTopicContent(String topicContent) {
        this.topicContent = topicContent;
    }

    public void setPraiseNum(String praiseNum) {
        this.praiseNum = praiseNum;
    }

    public void setCommentID(String commentID) {
        this.commentID = commentID;
    }

    public void setTopicID(String topicID) {
        this.topicID = topicID;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public String getGoodsID() {
        return goodsID;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getViewNum() {
        return viewNum;
    }

    public String getComment() {
        return comment;
    }

    public String getNickName() {
        return nickName;
    }

    public String getCommentNum() {
        return commentNum;
    }

    public String getTopicType() {
        return topicType;
    }

    public String getInDongLevelID() {
        return inDongLevelID;
    }

    public String getTopicContent() {
        return topicContent;
    }

    public String getPraiseNum() {
        return praiseNum;
    }

    public String getCommentID() {
        return commentID;
    }

    public String getTopicID() {
        return topicID;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getUserID() {
        return userID;
    }

    public String getLevelName() {
        return levelName;
    }

    /**
     * Declared after the getters but behaves like any other field: it starts null, and the setter
     * keeps the caller's list reference, so later changes to that list are visible through
     * getCommentList. A topic with no comments can hold either null or an empty list, and callers
     * must handle both.
     */
    private List<TopicInfo> commentList;

    public void setCommentList(List<TopicInfo> commentList) {
        this.commentList = commentList;
    }

    public List<TopicInfo> getCommentList() {
        return commentList;
    }

    public void setPackComplete(String packComplete) {
        this.packComplete = packComplete;
    }

    public String getPackComplete() {
        return packComplete;
    }

    public void setTestCount(String testCount) {
        this.testCount = testCount;
    }

    public String getTestCount() {
        return testCount;
    }

    public void setExpressSpeed(String expressSpeed) {
        this.expressSpeed = expressSpeed;
    }

    public String getExpressSpeed() {
        return expressSpeed;
    }

    public void setGoodsQuality(String goodsQuality) {
        this.goodsQuality = goodsQuality;
    }

    public String getGoodsQuality() {
        return goodsQuality;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public void setMemberPrice(String memberPrice) {
        this.memberPrice = memberPrice;
    }

    public String getMemberPrice() {
        return memberPrice;
    }

    public void setGoodsImg(String goodsImg) {
        this.goodsImg = goodsImg;
    }

    public String getGoodsImg() {
        return goodsImg;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setIsPraise(String isPraise) {
        this.isPraise = isPraise;
    }

    public String getIsPraise() {
        return isPraise;
    }

    public String getIsEssence() {
        return isEssence;
    }

    public void setIsEssence(String isEssence) {
        this.isEssence = isEssence;
    }

    public String getIsTop() {
        return isTop;
    }

    public void setIsTop(String isTop) {
        this.isTop = isTop;
    }

    public String getIsComment() {
        return isComment;
    }

    public void setIsComment(String isComment) {
        this.isComment = isComment;
    }
}
