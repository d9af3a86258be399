/*
 * Records one like: the member who gave it, their display data, the kind of item liked, and the
 * related topic and comment text. Each of the twelve fields is a String that starts null and is
 * set only through its setter.
 */
package com.sysalio.indong.model;

/**
 * Description: 点赞记录Bean
 */

public class PraiseRecordInfo {

    private String praiseID;                 //点赞ID
    private String userID;                   //会员ID
    /**
     * Member display fields are held here directly rather than looked up by userID, so they keep
     * whatever values were last set.
     */
    private String headImg;                  //会员头像
    private String nickName;                 //会员昵称
    private String levelName;                //等级名称
    /**
     * praiseType and keyID are stored side by side, and nothing in this class checks that they
     * match each other.
     */
    private String praiseType;               //点赞类型
    private String keyID;                    //关键ID
    private String topicID;                  //话题ID
    private String topicTitle;               //话题标题
    /**
     * Topic and comment text are separate fields, so a record may have either, both or neither
     * filled. Nothing here enforces a combination.
     */
    private String topicContent;             //话题内容
    private String commentContent;           //评论内容
    private String addTime;                  //添加时间

    public String getAddTime() {
        return addTime;
    }

    public String getCommentContent() {
        return commentContent;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getKeyID() {
        return keyID;
    }

    public String getLevelName() {
        return levelName;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPraiseID() {
        return praiseID;
    }

    public String getPraiseType() {
        return praiseType;
    }

    public String getTopicContent() {
        return topicContent;
    }

    public String getTopicID() {
        return topicID;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public String getUserID() {
        return userID;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setKeyID(String keyID) {
        this.keyID = keyID;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPraiseID(String praiseID) {
        this.praiseID = praiseID;
    }

    public void setPraiseType(String praiseType) {
        this.praiseType = praiseType;
    }

    public void setTopicContent(String topicContent) {
        this.topicContent = topicContent;
    }

    public void setTopicID(String topicID) {
        this.topicID = topicID;
    }

    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
