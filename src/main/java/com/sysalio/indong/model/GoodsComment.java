/*
 * Holds one comment record as plain String fields with matching getters and setters, no validation
 * and no defaults, so a fresh instance returns null from every getter.
 */
package com.sysalio.indong.model;

public class GoodsComment {

    private String comment;
    private String commentID;
    /**
     * expressSpeed, goodsQuality and packComplete share their names with GoodsInfo fields that
     * start at "1", but here they start null; a value of "1" appears in this object only if its
     * setter is called with it.
     */
    private String expressSpeed;
    private String goodsID;
    private String goodsQuality;
    /**
     * headImg is an image reference kept as text and returned unchanged; nothing here loads or
     * checks it.
     */
    private String headImg;
    private String nickName;
    private String sex;
    private String packComplete;
    private String userID;
    /**
     * addTime is raw text; no date parsing, formatting or ordering happens in this class, so
     * comparing two comments by time needs a parse elsewhere.
     */
    private String addTime;

    public GoodsComment() {
        super();
    }

    public String getAddTime() {
        return addTime;
    }

    public String getComment() {
        return comment;
    }

    public String getCommentID() {
        return commentID;
    }

    public String getExpressSpeed() {
        return expressSpeed;
    }

    public String getGoodsID() {
        return goodsID;
    }

    public String getGoodsQuality() {
        return goodsQuality;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPackComplete() {
        return packComplete;
    }

    public String getUserID() {
        return userID;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCommentID(String commentID) {
        this.commentID = commentID;
    }

    public void setExpressSpeed(String expressSpeed) {
        this.expressSpeed = expressSpeed;
    }

    public void setGoodsID(String goodsID) {
        this.goodsID = goodsID;
    }

    public void setGoodsQuality(String goodsQuality) {
        this.goodsQuality = goodsQuality;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPackComplete(String packComplete) {
        this.packComplete = packComplete;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
