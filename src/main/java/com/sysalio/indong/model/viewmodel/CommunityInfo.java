/*
 * Holds one community topic for display: its id, type, title and text, share data, status flags,
 * experience-related values, like, comment and view counts, the author, an optional product,
 * adverts and images. Every flag and count is a String, with Y/N flags as noted on the fields.
 * This class does no parsing, defaulting or checks, so callers get the raw values, and the two
 * lists are stored and returned by reference.
 */
package com.sysalio.indong.model.viewmodel;

import com.sysalio.indong.model.AdvertInfo;
import com.sysalio.indong.model.GoodsCommentGallery;

import java.util.List;

/**
 *   专门适配 社区话题的数据存放
 */
public class CommunityInfo {

    /**
     * 话题id
     */
    private  String topicID;

    /**
     * 话题类型
     */
    private  String topicType;

     /**
      * 话题是否收藏   Y已收藏   N未收藏
      */
    private String isCollect;

    /**
     *  话题标题
     */
    private String  topicTitle;

    /**
     * 话题内容
     */
    private  String topicContent;

    /**
     * 话题分享标题
     */
    private String shareTitle;

    /**
     * 话题分享内容
     */
    private String shareContent;

    /**
     * 话题分享图片
     */
    private String shareImg;

    /**
     * 话题分享链接
     */
    private String topicShareUrl;

    /**
     * 是否是官方优先展示 置顶
     */
    private  String isFrist;

    /**
     * 是否是精华
     */
    private String isEssence;

    /**
     * 是否是置顶
     */
    private String isTop;

    /**
     * 是否是官方发布
     */
    private String isOfficePublish;

    /**
     * 是否是会员发布的 主题
     */
    private  String isMemberPush;

    /**
     * 等级ID
     */
    private String inDongLevelID;

    /**
     * 官方是否可 替代最小经验值
     */
    private  String offReplaceMinEmpirical;

    /**
     * 运营商是否允许加 最小经验值
     */
    private  String isAddMinEmpirical;

    /**
     * 话题替代最小经验值     (主要看这个的值)
     */
    private  String topicReplaceMinEmpirical;

    /**
     * 当且仅当 此参数不为null 的时候 使用 此参数   作为兑换的依据
     */
    private  String isMeReplaceMinEmpirical;

    /**
     * 是否点赞  Y点赞  N未点赞
     */
    private String isPraise;

    /**
     * 话题点赞数
     */
    private String praiseNum;

    /**
     * 话题评论数
     */
    private String commentNum;

    /**
     * 话题浏览量
     */
    private  String viewNum;

    /**
     * 发布时间
     */
    private String addTime;

    /**
     * 用户昵称
     */
    private String nickName;

    /**
     * 用户等级
     */
    private  String levelName;

    /**
     * 用户性别
     */
    private String UserSex;

    /**
     * 用户头像
     */
    private String headImg;

    /**
     *  用户ID
     */
    private String userID;

    /**
      * 商品名称
     */

    private String goodsName;

    /**
     * 商品图片
     */

    private String goodsImg;

    /**
     * 广告集合
     */
    private List<AdvertInfo> advertList;

    /**
     * 话题图片集合
     */
    private List<GoodsCommentGallery> galleryList;

    /**
     * 会员价
     */
    private  String memberPrice;
    /**
     *市场价格
     */
    private  String marketPrice;

    public String getAddTime() {
        return addTime;
    }

    /**
     * Returns the stored list itself, which is null until setAdvertList is called.
     */
    public List<AdvertInfo> getAdvertList() {
        return advertList;
    }

    public String getCommentNum() {
        return commentNum;
    }

    /**
     * Returns the stored list itself, which is null until setGalleryList is called.
     */
    public List<GoodsCommentGallery> getGalleryList() {
        return galleryList;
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

    public String getInDongLevelID() {
        return inDongLevelID;
    }

    public String getIsAddMinEmpirical() {
        return isAddMinEmpirical;
    }

    /**
     * Y or N per the field comment, or null if never set; comparing with "Y".equals(value) treats
     * null as not collected instead of throwing.
     */
    public String getIsCollect() {
        return isCollect;
    }

    public String getIsEssence() {
        return isEssence;
    }

    public String getIsFrist() {
        return isFrist;
    }

    /**
     * Returned raw; the null test its field comment describes is left to the caller.
     */
    public String getIsMeReplaceMinEmpirical() {
        return isMeReplaceMinEmpirical;
    }

    public String getIsMemberPush() {
        return isMemberPush;
    }

    public String getIsOfficePublish() {
        return isOfficePublish;
    }

    public String getIsPraise() {
        return isPraise;
    }

    /**
     * Kept separate from isFrist and isEssence; setting one flag never changes the others.
     */
    public String getIsTop() {
        return isTop;
    }

    public String getLevelName() {
        return levelName;
    }

    /**
     * Prices stay as received text, so any arithmetic or comparison needs parsing by the caller.
     */
    public String getMarketPrice() {
        return marketPrice;
    }

    public String getMemberPrice() {
        return memberPrice;
    }

    public String getNickName() {
        return nickName;
    }

    public String getOffReplaceMinEmpirical() {
        return offReplaceMinEmpirical;
    }

    public String getPraiseNum() {
        return praiseNum;
    }

    public String getShareContent() {
        return shareContent;
    }

    public String getShareImg() {
        return shareImg;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public String getTopicContent() {
        return topicContent;
    }

    public String getTopicID() {
        return topicID;
    }

    /**
     * A String, so comparing it numerically with an experience value means parsing it first, for
     * example "100" as 100.
     */
    public String getTopicReplaceMinEmpirical() {
        return topicReplaceMinEmpirical;
    }

    public String getTopicShareUrl() {
        return topicShareUrl;
    }

    public String getTopicTitle() {
        return topicTitle;
    }

    public String getTopicType() {
        return topicType;
    }

    public String getUserID() {
        return userID;
    }

    /**
     * Reads the field UserSex, whose name starts with a capital letter, unlike the other fields.
     */
    public String getUserSex() {
        return UserSex;
    }

    /**
     * A String count; this class has no increment method, so updates go through setViewNum.
     */
    public String getViewNum() {
        return viewNum;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    /**
     * The caller's list is stored by reference, so later changes to it show through getAdvertList.
     */
    public void setAdvertList(List<AdvertInfo> advertList) {
        this.advertList = advertList;
    }

    /**
     * Not tied to any list in this class, so it is only as accurate as the value passed in.
     */
    public void setCommentNum(String commentNum) {
        this.commentNum = commentNum;
    }

    public void setGalleryList(List<GoodsCommentGallery> galleryList) {
        this.galleryList = galleryList;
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

    public void setInDongLevelID(String inDongLevelID) {
        this.inDongLevelID = inDongLevelID;
    }

    public void setIsAddMinEmpirical(String isAddMinEmpirical) {
        this.isAddMinEmpirical = isAddMinEmpirical;
    }

    public void setIsCollect(String isCollect) {
        this.isCollect = isCollect;
    }

    public void setIsEssence(String isEssence) {
        this.isEssence = isEssence;
    }

    public void setIsFrist(String isFrist) {
        this.isFrist = isFrist;
    }

    public void setIsMeReplaceMinEmpirical(String isMeReplaceMinEmpirical) {
        this.isMeReplaceMinEmpirical = isMeReplaceMinEmpirical;
    }

    public void setIsMemberPush(String isMemberPush) {
        this.isMemberPush = isMemberPush;
    }

    public void setIsOfficePublish(String isOfficePublish) {
        this.isOfficePublish = isOfficePublish;
    }

    /**
     * Changing the like flag leaves praiseNum untouched, so callers must set both to keep them
     * consistent.
     */
    public void setIsPraise(String isPraise) {
        this.isPraise = isPraise;
    }

    public void setIsTop(String isTop) {
        this.isTop = isTop;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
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

    public void setOffReplaceMinEmpirical(String offReplaceMinEmpirical) {
        this.offReplaceMinEmpirical = offReplaceMinEmpirical;
    }

    public void setPraiseNum(String praiseNum) {
        this.praiseNum = praiseNum;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public void setShareImg(String shareImg) {
        this.shareImg = shareImg;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public void setTopicContent(String topicContent) {
        this.topicContent = topicContent;
    }

    public void setTopicID(String topicID) {
        this.topicID = topicID;
    }

    public void setTopicReplaceMinEmpirical(String topicReplaceMinEmpirical) {
        this.topicReplaceMinEmpirical = topicReplaceMinEmpirical;
    }

    public void setTopicShareUrl(String topicShareUrl) {
        this.topicShareUrl = topicShareUrl;
    }

    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }

    public void setTopicType(String topicType) {
        this.topicType = topicType;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    /**
     * The field UserSex differs in case from the parameter userSex, so the parameter does not
     * shadow it and the assignment needs no this.
     */
    public void setUserSex(String userSex) {
        UserSex = userSex;
    }

    public void setViewNum(String viewNum) {
        this.viewNum = viewNum;
    }
}
