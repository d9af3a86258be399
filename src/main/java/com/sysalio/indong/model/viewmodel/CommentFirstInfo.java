/*
 * Carries one first-level comment for display: who wrote it, the topic and post it belongs to, an
 * optional product, its image galleries and its second-level replies. Nearly every value, counts
 * and prices included, is kept as a String, so callers parse numbers themselves. The one method
 * with logic, getTempLsPostComment, builds the reply list actually shown from lsPostComment and
 * secondCommentBottomShowState and refills one reused list. Both the state and the replies must
 * therefore be set before that method is called.
 */
package com.sysalio.indong.model.viewmodel;

import com.sysalio.indong.model.GoodsCommentGallery;

import java.util.ArrayList;
import java.util.List;

/**
 *   用户的一级评论 （和针对话题的 评论）
 */
public class CommentFirstInfo {

    /**
     * 主题 ID
     */
    private  String topicID;

    /**
     * 主题类型
     */
    private  String topicType;

    /**
     * 主题标题
     */
    private  String topicTitle;

    /**
     * 帖子ID
     */
    private  String postID;

    /**
     * 一级评论ID
     */
    private  String commentID;

    /**
     * Stored as a String with no parsing or range check; it is only passed through its getter and
     * setter.
     */
    private String rowNum;
    /**
     * 用户ID
     */
    private  String userID;

    /**
     * 评论内容
     */
    private String commentContent;

    /**
     * 评论时间
     */
    private  String commentTime;

    /**
     * 用户头像
     */
    private String headImg;

    /**
     * 用户昵称
     */
    private String nickName;

    /**
     * 该用户的 等级名称
     */
    private String levelName;

    /**
     * 商品ID
     */
    private String goodsID;

    /**
     * 商品图片
     */
    private  String goodsImg;

    /**
     * 商品名
     */
    private String goodsName;

    /**
     * 会员价
     */
    private String memberPrice;

    /**
     * 市场价格
     */
    private String marketPrice;

    /**
     * 是否是楼主  1是
     */
    private String isLandlord ;

    /**
     * 点赞数
     */
    private String praiseNum;

    /**
     *
     * 是否点赞  Y已点赞   N未点赞
     */
    private String isPraise;

    /**
     *  二级评论数量
     */
    private  String commentNum ;

    /**
     * 二级评论集合
     */
    private List<CommentSecondInfo> lsPostComment;

    /**
     * 一级评论集合
     */
    private List<CommentFirstInfo> commentList;

    /**
     * 分享的图片集合
     */
    private List<GoodsCommentGallery>  commentGalleryList;

    /**
     * 话题的 用户Id
     */
    private String topicUserID;

    /**
     * 话题的用户头像
     */
    private String topicHeadImg;

    /**
     * 话题的 用户昵称
     */
    private String topicNickName;

    /**
     * 话题的 等级名称
     */
    private String topicLevelName;

    /**
     * 话题内容
     */
    private String topicContent;

    /**
     * 话题分享图片集合
     */
    private List<GoodsCommentGallery>  topicCommedGalleryList;

    /**
     * 根据 用户评论 填充的数据
     */
    private String pCommentID, pNickName, pCommentContent;

    /**
     * 存放二级评论的回复评论
     */
    private List<GoodsCommentGallery>  pCommedGalleryList;

    /**
     * 1   显示   0隐藏
     */
    private int secondCommentBottomShowState;


    /**
     * 临时存放的二级评论集合   隐藏的时候只有一个 item
     */
    private List<CommentSecondInfo> tempLsPostComment ;

    public String getCommentContent() {
        return commentContent;
    }

    public List<GoodsCommentGallery> getCommentGalleryList() {
        return commentGalleryList;
    }

    public String getCommentID() {
        return commentID;
    }

    /**
     * Holds entries of this same class, so one instance can carry other first-level comments
     * nested inside it; the stored list itself is returned, not a copy.
     */
    public List<CommentFirstInfo> getCommentList() {
        return commentList;
    }

    /**
     * A String count that nothing in this class ties to the size of lsPostComment, so the two can
     * disagree unless callers keep them in step.
     */
    public String getCommentNum() {
        return commentNum;
    }

    public String getCommentTime() {
        return commentTime;
    }

    public String getGoodsID() {
        return goodsID;
    }

    public String getGoodsImg() {
        return goodsImg;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getHeadImg() {
        return headImg;
    }

    public String getIsLandlord() {
        return isLandlord;
    }

    public String getIsPraise() {
        return isPraise;
    }

    public String getLevelName() {
        return levelName;
    }

    /**
     * The full reply list that getTempLsPostComment copies from; it is returned as stored, so
     * edits through it change what later getTempLsPostComment calls see.
     */
    public List<CommentSecondInfo> getLsPostComment() {
        return lsPostComment;
    }

    public String getMarketPrice() {
        return marketPrice;
    }

    public String getMemberPrice() {
        return memberPrice;
    }

    public String getNickName() {
        return nickName;
    }

    public String getPostID() {
        return postID;
    }

    public String getPraiseNum() {
        return praiseNum;
    }

    public String getRowNum() {
        return rowNum;
    }

    /**
     * 存放 二级评论的选中二级的状态
     */
    public int getSecondCommentBottomShowState() {
        // This is the value getTempLsPostComment branches on: 0 collapses the replies to the first
        // one, and any other value shows them all.
        return secondCommentBottomShowState;
    }

    /**
     * 存放 二级评论的选中二级的状态
     */
    public void setSecondCommentBottomShowState(int secondCommentBottomShowState) {
        // Setting this does not touch the working list by itself; the new state only takes effect
        // on the next getTempLsPostComment call.
        this.secondCommentBottomShowState = secondCommentBottomShowState;
    }

    /**
     * Builds the reply list to show, either collapsed or expanded, into one working list that is
     * kept across calls.
     */
    public List<CommentSecondInfo> getTempLsPostComment() {

        // The first call creates the list, and later calls empty it, so each call rebuilds from
        // scratch and replies never pile up across calls.
        if (this.tempLsPostComment == null)
            this.tempLsPostComment    = new ArrayList<>();
        else if( this.tempLsPostComment.size()>0)
            this.tempLsPostComment.clear();


        // Only 0 collapses. For example, with three replies, state 0 gives a one-item list holding
        // the first reply, while state 1, or any other nonzero value such as 2, gives all three in
        // their original order. lsPostComment must be non-null here, and non-empty when the state
        // is 0, because get(0) is read.
        if (secondCommentBottomShowState == 0){
            tempLsPostComment.add( this.lsPostComment.get(0) );
        }else
            tempLsPostComment.addAll( this.lsPostComment);


        // The same list object comes back on every call, so a list kept from an earlier call
        // changes when this method runs again.
        return  tempLsPostComment;
    }

    public List<GoodsCommentGallery> getTopicCommedGalleryList() {
        return topicCommedGalleryList;
    }

    public String getTopicContent() {
        return topicContent;
    }

    public String getTopicHeadImg() {
        return topicHeadImg;
    }

    public String getTopicID() {
        return topicID;
    }

    public String getTopicLevelName() {
        return topicLevelName;
    }

    public String getTopicNickName() {
        return topicNickName;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public String getTopicType() {
        return topicType;
    }

    public String getTopicUserID() {
        return topicUserID;
    }

    public String getUserID() {
        return userID;
    }

    /**
     * The gallery attached to the replied-to comment, returned as stored.
     */
    public List<GoodsCommentGallery> getpCommedGalleryList() {
        return pCommedGalleryList;
    }

    public String getpCommentContent() {
        return pCommentContent;
    }

    public String getpCommentID() {
        return pCommentID;
    }

    /**
     * pCommentID, pNickName and pCommentContent are declared together and share one field comment,
     * but each has its own getter and setter and they are set independently.
     */
    public String getpNickName() {
        return pNickName;
    }

    public void setCommentContent(String commentContent) {
        this.commentContent = commentContent;
    }

    /**
     * The caller's list is stored by reference, so later changes the caller makes to it show
     * through the getter.
     */
    public void setCommentGalleryList(List<GoodsCommentGallery> commentGalleryList) {
        this.commentGalleryList = commentGalleryList;
    }

    public void setCommentID(String commentID) {
        this.commentID = commentID;
    }

    public void setCommentList(List<CommentFirstInfo> commentList) {
        this.commentList = commentList;
    }

    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public void setCommentTime(String commentTime) {
        this.commentTime = commentTime;
    }

    public void setGoodsID(String goodsID) {
        this.goodsID = goodsID;
    }

    public void setGoodsImg(String goodsImg) {
        this.goodsImg = goodsImg;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public void setIsLandlord(String isLandlord) {
        this.isLandlord = isLandlord;
    }

    public void setIsPraise(String isPraise) {
        this.isPraise = isPraise;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    /**
     * Replacing this list changes the next getTempLsPostComment result, because that method reads
     * the field at call time rather than when the list is set.
     */
    public void setLsPostComment(List<CommentSecondInfo> lsPostComment) {
        this.lsPostComment = lsPostComment;
    }

    public void setMarketPrice(String marketPrice) {
        this.marketPrice = marketPrice;
    }

    public void setMemberPrice(String memberPrice) {
        this.memberPrice = memberPrice;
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

    public void setRowNum(String rowNum) {
        this.rowNum = rowNum;
    }

    /**
     * A list passed in becomes the working list, so the next getTempLsPostComment call clears that
     * caller's list and refills it.
     */
    public void setTempLsPostComment(List<CommentSecondInfo> tempLsPostComment) {
        this.tempLsPostComment = tempLsPostComment;
    }

    public void setTopicCommedGalleryList(List<GoodsCommentGallery> topicCommedGalleryList) {
        this.topicCommedGalleryList = topicCommedGalleryList;
    }

    public void setTopicContent(String topicContent) {
        this.topicContent = topicContent;
    }

    public void setTopicHeadImg(String topicHeadImg) {
        this.topicHeadImg = topicHeadImg;
    }

    public void setTopicID(String topicID) {
        this.topicID = topicID;
    }

    public void setTopicLevelName(String topicLevelName) {
        this.topicLevelName = topicLevelName;
    }

    public void setTopicNickName(String topicNickName) {
        this.topicNickName = topicNickName;
    }

    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }

    public void setTopicType(String topicType) {
        this.topicType = topicType;
    }

    public void setTopicUserID(String topicUserID) {
        this.topicUserID = topicUserID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setpCommedGalleryList(List<GoodsCommentGallery> pCommedGalleryList) {
        this.pCommedGalleryList = pCommedGalleryList;
    }

    public void setpCommentContent(String pCommentContent) {
        this.pCommentContent = pCommentContent;
    }

    public void setpCommentID(String pCommentID) {
        this.pCommentID = pCommentID;
    }

    public void setpNickName(String pNickName) {
        this.pNickName = pNickName;
    }
}
