/*
 * Carries one user's account, profile and statistics as a wide data object. It serves both for a
 * single user and as an element inside nested lists of other users. Nearly every field is a String
 * with a direct getter and setter that store and return the reference as given, so numbers, flags
 * and times stay as text and any parsing falls to the caller. Several list fields nest further
 * objects, including UserInfo itself in rankingList and userList. No constructor is declared, so
 * every field, the lists included, starts null.
 */
package com.sysalio.indong.model;

import com.sysalio.indong.model.viewmodel.CommunityInfo;

import java.util.ArrayList;
import java.util.List;

public class UserInfo {

    /**
     * accountID and userID are separate fields and nothing here ties one to the other, so when an
     * instance is built both must come from the same source.
     */
    private String accountID;
    private String loginName;
    /**
     * loginPwd, and the accessToken and refreshToken fields below, are ordinary strings that their
     * getters return exactly as set, so any instance passed on carries them unless the caller
     * clears them first.
     */
    private String loginPwd;
    private String userID;
    private String userRongToken;
    /**
     * Flag fields such as isUse, isExamine and isPublic are strings, so checks must compare text
     * with equals, and an unset flag is null, not a false value.
     */
    private String isUse;
    private String isExamine;
    private String addTime;
    /**
     * inCoin and inCoinCount are two independent fields; neither getter computes one from the
     * other.
     */
    private String inCoin;
    private String inDongLevelID;
    private String isPublic;
    private String accessToken;
    private String refreshToken;
    private String qrCode;
    private String nickName;
    /**
     * sex, age and birthday are stored independently; age is not computed from birthday here, so
     * the two can disagree if only one is updated.
     */
    private String sex;
    private String age;
    private String birthday;
    /**
     * headImg and backImg hold image references as plain text, and neither is checked or resolved
     * here.
     */
    private String headImg;
    private String backImg;
    private String openID;
    /**
     * base, deductible and proportion are kept as text, so any arithmetic on them must first parse
     * them and deal with null or non-numeric values.
     */
    private String base;
    private String inCoinCount;
    private String deductible;
    private String proportion;
    /**
     * pUserID has two accessor pairs, getpUserID/setpUserID and getPUserID/setPUserID. All four
     * read or write this one field, so a value set through either spelling is returned by both
     * getters.
     */
    private String pUserID;
    /**
     * The stage-day fields (basic, strengthening and promotion) are separate strings;
     * basicStageDay is declared further down, but none of the three is computed from the others.
     */
    private String strengtheningStageDay;
    private String promotionStageDay;
    private String concernsNum;
    private String collectNum;
    /**
     * The share fields, and the notice fields after them, are filled independently; none is
     * derived from userID or from any other field in this class.
     */
    private String shareTitle;
    private String shareContent;
    private String shareUrl;
    private String noticeID;
    private String noticeTitle;
    private String noticeDesc;
    private String noticeDescUrl;
    /**
     * These counters are held as text, so a count that was never set reads as null, not zero, and
     * a caller that shows or sums them must handle that case.
     */
    private String noPayNum;
    private String noReciveNum;
    private String noCommentNum;
    private String refundNum;
    private String infoNum;
    private String basicStageDay;
    private String medalNum;
    /**
     * useTime and the training totals that follow are text, so adding to one means parsing it,
     * summing and setting it back. For example, a cumulativeExerciseDuration of "30" plus 15
     * becomes the string "45" through setCumulativeExerciseDuration.
     */
    private String useTime;
    private String trainDays;
    private String cumulativeExerciseDuration;
    private String cumulativeCompletionTimes;
    private String promotion;
    private String girlsDay;
    private String isFristTest;
    /**
     * followNum, fansNum and fanceNum are three separate fields with their own accessors, and
     * setting one never changes the others.
     */
    private String followNum;
    private String fansNum;
    private String fanceNum;
    /**
     * levelName, nextLevelName, empiricalValue, needExp and nextExp are stored side by side. No
     * method derives one from another, so a caller that changes empiricalValue must update the
     * related fields itself.
     */
    private String levelName;
    private String nextLevelName;
    private String memberPrivilege;
    private String empiricalValue;
    private String needExp;
    private String nextExp;
    private String topicCount;
    /**
     * Because UserInfo is also used as a list element, flags such as isPraise, isFollow and isSelf
     * are held per instance, and each element of rankingList or userList keeps its own values.
     */
    private String isPraise;
    private String isFollow;
    /**
     * userFees is an amount held as text and must be parsed, for example into a BigDecimal, before
     * any arithmetic.
     */
    private String userFees;
    private String topicNum;
    private String isSelf;
    private String expCount;
    /**
     * ranking, duraTime and registTime are strings, so sorting users by ranking or duraTime needs
     * numeric parsing; compared as text, "10" sorts before "9".
     */
    private String ranking;
    private String duraTime;
    private String registTime;
    /**
     * rankingList is declared as ArrayList while userList is a List, so setRankingList accepts
     * only an ArrayList or a subclass of it.
     */
    private ArrayList<UserInfo> rankingList;
    /**
     * topicList holds CommunityInfo objects from the viewmodel package, which is the only type
     * this class imports from outside its own package.
     */
    private List<CommunityInfo> topicList;
    /**
     * isOrder and isOpen are string flags like the others: compare them with equals and treat null
     * as unset.
     */
    private String isOrder;
    private String isOpen;
    private String GirlsDay;
    /**
     * memberPriceList and medalList, like every list here, are null until set, so iterating over
     * them needs a null check. medalName and medalNum are separate fields and are not computed
     * from medalList.
     */
    private List<MemberPriceInfo> memberPriceList;
    private List<MedalInfo> medalList;
    private String medalName;
    /**
     * isOfficialAdmin is a string flag and is not derived from any level or medal field.
     */
    private String isOfficialAdmin;
    /**
     * userList nests further UserInfo objects, each with its own lists, so an instance can hold a
     * tree of users several levels deep.
     */
    private List<UserInfo> userList;
    //邀请排名前三用户数量统计
    private String inviteCount;
    //邀请成功用户或者注册成功用户数量
    private String failCount;
    //累计提现余额
    private String accountChangeFees;

    //订单号
    private String orderSN;


    public String getAccountID() {
        return accountID;
    }

    public void setAccountID(String accountID) {
        this.accountID = accountID;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getLoginPwd() {
        return loginPwd;
    }

    public void setLoginPwd(String loginPwd) {
        this.loginPwd = loginPwd;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public String getUserRongToken() {
        return userRongToken;
    }

    public void setUserRongToken(String userRongToken) {
        this.userRongToken = userRongToken;
    }

    public String getIsUse() {
        return isUse;
    }

    public void setIsUse(String isUse) {
        this.isUse = isUse;
    }

    public String getIsExamine() {
        return isExamine;
    }

    public void setIsExamine(String isExamine) {
        this.isExamine = isExamine;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getInCoin() {
        return inCoin;
    }

    public void setInCoin(String inCoin) {
        this.inCoin = inCoin;
    }

    public String getInDongLevelID() {
        return inDongLevelID;
    }

    public void setInDongLevelID(String inDongLevelID) {
        this.inDongLevelID = inDongLevelID;
    }

    public String getIsPublic() {
        return isPublic;
    }

    public void setIsPublic(String isPublic) {
        this.isPublic = isPublic;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getBackImg() {
        return backImg;
    }

    public void setBackImg(String backImg) {
        this.backImg = backImg;
    }

    public String getOpenID() {
        return openID;
    }

    public void setOpenID(String openID) {
        this.openID = openID;
    }

    public String getBase() {
        return base;
    }

    public void setBase(String base) {
        this.base = base;
    }

    public String getInCoinCount() {
        return inCoinCount;
    }

    public void setInCoinCount(String inCoinCount) {
        this.inCoinCount = inCoinCount;
    }

    public String getDeductible() {
        return deductible;
    }

    public void setDeductible(String deductible) {
        this.deductible = deductible;
    }

    public String getProportion() {
        return proportion;
    }

    public void setProportion(String proportion) {
        this.proportion = proportion;
    }

    public String getpUserID() {
        return pUserID;
    }

    public void setpUserID(String pUserID) {
        this.pUserID = pUserID;
    }

    /**
     * Reads the same field as getpUserID, so the two getters always return the same value.
     */
    public String getPUserID() {
        return pUserID;
    }

    public void setPUserID(String pUserID) {
        this.pUserID = pUserID;
    }

    public String getStrengtheningStageDay() {
        return strengtheningStageDay;
    }

    public void setStrengtheningStageDay(String strengtheningStageDay) {
        this.strengtheningStageDay = strengtheningStageDay;
    }

    public String getPromotionStageDay() {
        return promotionStageDay;
    }

    public void setPromotionStageDay(String promotionStageDay) {
        this.promotionStageDay = promotionStageDay;
    }

    public String getConcernsNum() {
        return concernsNum;
    }

    public void setConcernsNum(String concernsNum) {
        this.concernsNum = concernsNum;
    }

    public String getCollectNum() {
        return collectNum;
    }

    public void setCollectNum(String collectNum) {
        this.collectNum = collectNum;
    }

    public String getShareTitle() {
        return shareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.shareTitle = shareTitle;
    }

    public String getShareContent() {
        return shareContent;
    }

    public void setShareContent(String shareContent) {
        this.shareContent = shareContent;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getNoticeID() {
        return noticeID;
    }

    public void setNoticeID(String noticeID) {
        this.noticeID = noticeID;
    }

    public String getNoticeTitle() {
        return noticeTitle;
    }

    public void setNoticeTitle(String noticeTitle) {
        this.noticeTitle = noticeTitle;
    }

    public String getNoticeDesc() {
        return noticeDesc;
    }

    public void setNoticeDesc(String noticeDesc) {
        this.noticeDesc = noticeDesc;
    }

    public String getNoticeDescUrl() {
        return noticeDescUrl;
    }

    public void setNoticeDescUrl(String noticeDescUrl) {
        this.noticeDescUrl = noticeDescUrl;
    }

    public String getNoPayNum() {
        return noPayNum;
    }

    public void setNoPayNum(String noPayNum) {
        this.noPayNum = noPayNum;
    }

    public String getNoReciveNum() {
        return noReciveNum;
    }

    public void setNoReciveNum(String noReciveNum) {
        this.noReciveNum = noReciveNum;
    }

    public String getNoCommentNum() {
        return noCommentNum;
    }

    public void setNoCommentNum(String noCommentNum) {
        this.noCommentNum = noCommentNum;
    }

    public String getRefundNum() {
        return refundNum;
    }

    public void setRefundNum(String refundNum) {
        this.refundNum = refundNum;
    }

    public String getInfoNum() {
        return infoNum;
    }

    public void setInfoNum(String infoNum) {
        this.infoNum = infoNum;
    }

    public String getBasicStageDay() {
        return basicStageDay;
    }

    public void setBasicStageDay(String basicStageDay) {
        this.basicStageDay = basicStageDay;
    }

    public String getMedalNum() {
        return medalNum;
    }

    public void setMedalNum(String medalNum) {
        this.medalNum = medalNum;
    }

    public String getUseTime() {
        return useTime;
    }

    public void setUseTime(String useTime) {
        this.useTime = useTime;
    }

    public String getTrainDays() {
        return trainDays;
    }

    public void setTrainDays(String trainDays) {
        this.trainDays = trainDays;
    }

    public String getCumulativeExerciseDuration() {
        return cumulativeExerciseDuration;
    }

    public void setCumulativeExerciseDuration(String cumulativeExerciseDuration) {
        this.cumulativeExerciseDuration = cumulativeExerciseDuration;
    }

    public String getCumulativeCompletionTimes() {
        return cumulativeCompletionTimes;
    }

    public void setCumulativeCompletionTimes(String cumulativeCompletionTimes) {
        this.cumulativeCompletionTimes = cumulativeCompletionTimes;
    }

    public String getPromotion() {
        return promotion;
    }

    public void setPromotion(String promotion) {
        this.promotion = promotion;
    }

    public String getGirlsDay() {
        return girlsDay;
    }

    public void setGirlsDay(String girlsDay) {
        this.girlsDay = girlsDay;
    }

    public String getIsFristTest() {
        return isFristTest;
    }

    public void setIsFristTest(String isFristTest) {
        this.isFristTest = isFristTest;
    }

    public String getFollowNum() {
        return followNum;
    }

    public void setFollowNum(String followNum) {
        this.followNum = followNum;
    }

    public String getFansNum() {
        return fansNum;
    }

    public void setFansNum(String fansNum) {
        this.fansNum = fansNum;
    }

    public String getFanceNum() {
        return fanceNum;
    }

    public void setFanceNum(String fanceNum) {
        this.fanceNum = fanceNum;
    }

    public String getLevelName() {
        return levelName;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public String getNextLevelName() {
        return nextLevelName;
    }

    public void setNextLevelName(String nextLevelName) {
        this.nextLevelName = nextLevelName;
    }

    public String getMemberPrivilege() {
        return memberPrivilege;
    }

    public void setMemberPrivilege(String memberPrivilege) {
        this.memberPrivilege = memberPrivilege;
    }

    public String getEmpiricalValue() {
        return empiricalValue;
    }

    public void setEmpiricalValue(String empiricalValue) {
        this.empiricalValue = empiricalValue;
    }

    public String getNeedExp() {
        return needExp;
    }

    public void setNeedExp(String needExp) {
        this.needExp = needExp;
    }

    public String getNextExp() {
        return nextExp;
    }

    public void setNextExp(String nextExp) {
        this.nextExp = nextExp;
    }

    public String getTopicCount() {
        return topicCount;
    }

    public void setTopicCount(String topicCount) {
        this.topicCount = topicCount;
    }

    public String getIsPraise() {
        return isPraise;
    }

    public void setIsPraise(String isPraise) {
        this.isPraise = isPraise;
    }

    public String getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(String isFollow) {
        this.isFollow = isFollow;
    }

    public String getUserFees() {
        return userFees;
    }

    public void setUserFees(String userFees) {
        this.userFees = userFees;
    }

    public String getTopicNum() {
        return topicNum;
    }

    public void setTopicNum(String topicNum) {
        this.topicNum = topicNum;
    }

    public String getIsSelf() {
        return isSelf;
    }

    public void setIsSelf(String isSelf) {
        this.isSelf = isSelf;
    }

    public String getExpCount() {
        return expCount;
    }

    public void setExpCount(String expCount) {
        this.expCount = expCount;
    }

    public String getRanking() {
        return ranking;
    }

    public void setRanking(String ranking) {
        this.ranking = ranking;
    }

    public String getDuraTime() {
        return duraTime;
    }

    public void setDuraTime(String duraTime) {
        this.duraTime = duraTime;
    }

    public String getRegistTime() {
        return registTime;
    }

    public void setRegistTime(String registTime) {
        this.registTime = registTime;
    }

    /**
     * Returns the stored ArrayList itself, so appending to the returned list changes this object's
     * ranking list.
     */
    public ArrayList<UserInfo> getRankingList() {
        return rankingList;
    }

    /**
     * Keeps the caller's list by reference, so later changes the caller makes to that list show
     * through getRankingList.
     */
    public void setRankingList(ArrayList<UserInfo> rankingList) {
        this.rankingList = rankingList;
    }

    /**
     * Returns the stored list itself, so callers that modify it change this instance's topics.
     */
    public List<CommunityInfo> getTopicList() {
        return topicList;
    }

    public void setTopicList(List<CommunityInfo> topicList) {
        this.topicList = topicList;
    }

    public String getIsOrder() {
        return isOrder;
    }

    public void setIsOrder(String isOrder) {
        this.isOrder = isOrder;
    }

    public String getIsOpen() {
        return isOpen;
    }

    public void setIsOpen(String isOpen) {
        this.isOpen = isOpen;
    }

    public List<MemberPriceInfo> getMemberPriceList() {
        return memberPriceList;
    }

    public void setMemberPriceList(List<MemberPriceInfo> memberPriceList) {
        this.memberPriceList = memberPriceList;
    }

    public List<MedalInfo> getMedalList() {
        return medalList;
    }

    public void setMedalList(List<MedalInfo> medalList) {
        this.medalList = medalList;
    }

    public String getMedalName() {
        return medalName;
    }

    public void setMedalName(String medalName) {
        this.medalName = medalName;
    }

    public String getIsOfficialAdmin() {
        return isOfficialAdmin;
    }

    public void setIsOfficialAdmin(String isOfficialAdmin) {
        this.isOfficialAdmin = isOfficialAdmin;
    }

    /**
     * Returns null until setUserList has been called, not an empty list.
     */
    public List<UserInfo> getUserList() {
        return userList;
    }

    public void setUserList(List<UserInfo> userList) {
        this.userList = userList;
    }


    /**
     * inviteCount and the fields after it follow the same pattern as the rest: plain strings, null
     * until set, stored and returned unchanged.
     */
    public String getInviteCount() {
        return inviteCount;
    }

    public void setInviteCount(String inviteCount) {
        this.inviteCount = inviteCount;
    }

    public String getFailCount() {
        return failCount;
    }

    public void setFailCount(String failCount) {
        this.failCount = failCount;
    }

    /**
     * accountChangeFees is a running total held as text, so it must be parsed before an amount is
     * added and then set back as a string.
     */
    public String getAccountChangeFees() {
        return accountChangeFees;
    }

    public void setAccountChangeFees(String accountChangeFees) {
        this.accountChangeFees = accountChangeFees;
    }

    public String getOrderSN() {
        return orderSN;
    }

    public void setOrderSN(String orderSN) {
        this.orderSN = orderSN;
    }
}
