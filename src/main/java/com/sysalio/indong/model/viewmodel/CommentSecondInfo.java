/*
 * Holds one second-level reply under a first-level comment: the replier, the post, the reply's own
 * id, the id of the comment it answers, its text, time, like count and like flag, all as Strings.
 * CommentFirstInfo keeps instances of this class in its reply lists and hands them out through
 * getTempLsPostComment.
 */
package com.sysalio.indong.model.viewmodel;

/**
 *   2级评论  的相关信息    最后一条有个小三角号（隐藏细节）（全部点击展开）
 */
public class CommentSecondInfo {

    /**
     * 用户ID
     */
    private String userID;

    /**
     * 用户昵称
     */
    private  String nickName;

    /**
     * 帖子ID
     */
    private  String postID;

    /**
     * 二级评论ID
     */
    private  String commentID;

    /**
     * 所回复的一级评论ID
     */
    private String pCommentID;

    /**
     * 二级评论内容
     */
    private  String commentContent;

    /**
     * 二级评论时间
     */
    private String commentTime;

    /**
     * 二级评论点赞数
     */
    private  String praiseNum;

    /**
     * 是否点赞  Y点赞 N未点赞
     */
    private  String isPraise;

    public String getCommentContent() {
        return commentContent;
    }

    public String getCommentID() {
        return commentID;
    }

    public String getCommentTime() {
        return commentTime;
    }

    public String getIsPraise() {
        return isPraise;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPostID() {
        return postID;
    }

    /**
     * The like count is a String, so bumping it after a like means parsing it and writing the
     * result back through setPraiseNum.
     */
    public String getPraiseNum() {
        return praiseNum;
    }

    public String getUserID() {
        return userID;
    }

    /**
     * Links this reply to a first-level commentID; nothing here checks that such a comment exists
     * or matches.
     */
    public String getpCommentID() {
        return pCommentID;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    public void setCommentID(String commentID) {
        this.commentID = commentID;
    }

    public void setCommentTime(String commentTime) {
        this.commentTime = commentTime;
    }

    public void setIsPraise(String isPraise) {
        this.isPraise = isPraise;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPostID(String postID) {
        this.postID = postID;
    }

    public void setPraiseNum(String praiseNum) {
        this.praiseNum = praiseNum;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setpCommentID(String pCommentID) {
        this.pCommentID = pCommentID;
    }
}
