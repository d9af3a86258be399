/*
 * Builds the parameters for each server endpoint the app calls and hands them to one of the
 * HhNetRequests helpers, returning the Retrofit Call that helper gives back. Every method follows
 * the same path: it creates a new HashMap, puts each argument under a fixed key, and passes the
 * endpoint name, the map and the two RxJava BiConsumer callbacks on. The key is sometimes spelled
 * differently from the Java parameter. The class has no fields, so calls share no state and can be
 * made in any order. Results come back only through the callbacks: success gets the Call and an
 * HHSoftBaseResponse, failure gets the Call and a Throwable. Most helpers also receive a model
 * class; the postJsonRequest calls pass none.
 */
package com.sysalio.indong.api;

import com.zenvirix.hhsoftsdkkit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftNetReqUtils;
import com.sysalio.indong.model.ActivityInfo;
import com.sysalio.indong.model.BackMusicInfo;
import com.sysalio.indong.model.ExpChangeRecordInfo;
import com.sysalio.indong.model.MedalInfo;
import com.sysalio.indong.model.PraiseRecordInfo;
import com.sysalio.indong.model.RegionInfo;
import com.sysalio.indong.model.ScienceArticleInfo;
import com.sysalio.indong.model.ScienceVideoInfo;
import com.sysalio.indong.model.SectionVoiceInfo;
import com.sysalio.indong.model.StageTrainChatInfo;
import com.sysalio.indong.model.TrainBeginInfo;
import com.sysalio.indong.model.TrainEndInfo;
import com.sysalio.indong.model.TrainExperienceInfo;
import com.sysalio.indong.model.TrainRecordInfo;
import com.sysalio.indong.model.TrainStageSectionInfo;
import com.sysalio.indong.model.TrainStatisticsInfo;
import com.sysalio.indong.model.TrainTextQuestionInfo;
import com.sysalio.indong.model.UserAddressInfo;
import com.sysalio.indong.model.UserButlerSetInfo;
import com.sysalio.indong.model.UserInfo;
import com.sysalio.indong.model.UserPCTestRecord;
import com.sysalio.indong.model.UserSignInfo;
import com.sysalio.indong.model.viewmodel.CancelAccountInfo;
import com.sysalio.indong.model.viewmodel.CommentFirstInfo;
import com.sysalio.indong.model.viewmodel.MainIndexInfo;
import com.sysalio.indong.model.viewmodel.MoneyInfo;
import com.sysalio.indong.model.viewmodel.QuestionInfo;
import com.sysalio.indong.model.viewmodel.TrainTipInfo;

import app.data.download.HhNetRequests;

import io.reactivex.functions.BiConsumer;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

/**
 * Holds only static methods and no fields. To add an endpoint, build a new map, put the keys, and
 * delegate to the matching HhNetRequests helper, as every method below does.
 */
public class ApiRequests {
    /**
     * 点赞
     *
     * @param pUserId     发表点赞动态的用户id
     * @param success     成功回调
     * @param failListner 失败回调
     * @return 点赞
     */
    public static Call<String> addPraise(String userID, String pUserId, BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> failListner) {
        // A fresh map per call keeps one request's parameters out of another's. HashMap accepts
        // null values, so a null argument is stored under its key here rather than rejected.
        Map<String, String> params = new HashMap<>();
        params.put("userID", userID);
        // The key is spelled pUserID although the parameter is pUserId. editUserIsUse uses the
        // same key spelling for its second argument.
        params.put("pUserID", pUserId);
        // Delegates to postMultipartObject with UserInfo as the model class and "praiseadd" as the
        // endpoint. The returned retrofit2.Call is the caller's handle on the request, and
        // Retrofit's Call offers cancel().
        return HhNetRequests.postMultipartObject(UserInfo.class, "praiseadd", params, success, failListner);
    }

    /**
     * 试题列表
     *
     * @param userId      学员id
     * @param success     成功回调
     * @param failListner 失败回调
     * @return 试题列表
     */
    public static Call<String> getQuestionList(String userId, BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> failListner) {
        Map<String, String> params = new HashMap<>();
        params.put("userID", userId);
        // Only the user id is sent, and TrainTextQuestionInfo is given to the list helper
        // postListRequest.
        return HhNetRequests.postListRequest(TrainTextQuestionInfo.class, "questionlist", params, success, failListner);
    }

    /**
     * 排行榜
     *
     * @param userID    用户id
     * @param page      第几页
     * @param pageSize  分页数量
     * @param success   成功回调
     * @param onFailure 失败回调
     * @return 排行榜
     */
    public static Call<String> getRankingList(String userID, String page, String pageSize, BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        // page and pageSize are strings, so the caller formats the numbers. For example, page 2
        // with 20 rows is passed as "2" and "20". Nothing here checks that they are numeric or
        // positive.
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("userID", userID);
        // Goes through postObjectRequest with UserInfo, not postListRequest, even though it takes
        // the same page and pageSize arguments as the list calls.
        return HhNetRequests.postObjectRequest(UserInfo.class, "rankinglist", params, success, onFailure);
    }


    /**
     * 地区列表
     *
     * @param pId       上一级 id
     * @param layerId   地区 type
     * @param success   成功回调
     * @param onFailure 失败回调
     * @return 地区列表
     */
    public static Call<String> getRegionList(String pId, String layerId, BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        // The parent id and the level argument are forwarded unchanged under pID and layerID.
        // Neither is checked for null or empty here.
        params.put("pID", pId);
        params.put("layerID", layerId);
        // This is the only call to postMultipartList in this class; RegionInfo is its model class.
        return HhNetRequests.postMultipartList(RegionInfo.class, "regionlist", params, success, onFailure);
    }


    /**
     * 科普文章详情
     *
     * @param articleID id
     * @param success   成功回调
     * @param onFailure 失败回调
     * @return 科普文章详情
     */

    public static Call<String> getScienceArticleInfo(String articleID, BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> onFailure) {
        // Sends just articleID and asks postObjectRequest for a ScienceArticleInfo. getArticleList
        // uses the same model class but sends paging instead and goes through postListRequest.
        Map<String, String> params = new HashMap<>();
        params.put("articleID", articleID);
        return HhNetRequests.postObjectRequest(ScienceArticleInfo.class, "sciencearticleinfo", params, success, onFailure);
    }

    /**
     * 列表语音
     *
     * @param userID    用户id
     * @param success   成功回调
     * @param onFailure 失败回调
     * @return 列表语音
     */
    public static Call<String> getSectionVoiceList(String page, String pageSize, String sectionID, String timeType, String userID, BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> onFailure) {
        // Arguments come in the order page, pageSize, sectionID, timeType, userID. The user id is
        // last, unlike most methods here that take it first. Swapping two String arguments still
        // compiles but sends the wrong values.
        Map<String, String> params = new HashMap<>();
        params.put("page", page);
        params.put("pageSize", pageSize);
        params.put("sectionID", sectionID);
        params.put("TimeType", timeType);
        params.put("userID", userID);
        // SectionVoiceInfo is the list model for postListRequest.
        return HhNetRequests.postListRequest(SectionVoiceInfo.class, "sectionvoicelist", params, success, onFailure);
    }

    /**
     * 分享方法
     *
     * @param sharetype 分享渠道
     * @param success   成功回调
     * @param onFailure 失败回调
     * @return 分享方法
     */
    public static Call<String> shareSoft(String sharetype, String userID, BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        // The Java parameter is lowercase sharetype while the key is shareType. The channel value
        // is forwarded as given, with no check on which values are allowed.
        params.put("shareType", sharetype);
        params.put("userID", userID);
        return HhNetRequests.postMultipartObject(UserInfo.class, "softshare", params, success, onFailure);
    }

    /**
     * 板书聊天添加
     *
     * @param userID      用户id
     * @param sectionID   标签id
     * @param charContent 内容
     * @param success     成功回调
     * @param onFailure   失败回调
     * @return 添加板书
     */
    public static Call<String> addStageTrainChat(String userID, String sectionID, String charContent, BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        params.put("userID", userID);
        params.put("sectionID", sectionID);
        params.put("charContent", charContent);
        // postJsonRequest takes no model class, so no typed model is chosen for this call.
        // getStageTrainChatList reads a section's chat entries by the same sectionID.
        return HhNetRequests.postJsonRequest("stagetrainchatadd", params, success, onFailure);
    }

    /**
     * 聊天列表
     */
    public static Call<String> getStageTrainChatList(String sectionID, BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        params.put("sectionID", sectionID);
        // Only sectionID is sent, with no user id or paging arguments, and StageTrainChatInfo is
        // given to postListRequest.
        return HhNetRequests.postListRequest(StageTrainChatInfo.class, "stagetrainchatlist", params, success, onFailure);
    }

    /**
     * 第三方登陆
     *
     * @param openID      openID
     * @param unionID     unionID
     * @param mark        用户类型
     * @param deviceToken 令牌号
     * @param deviceType  手机类型
     * @param success     成功回调
     * @param onFailure   失败回调
     * @return 第三方登陆
     */
    public static Call<String> loginThirdParty(String openID, String unionID, String mark, String deviceType, String deviceToken, BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                               BiConsumer<Call<String>, Throwable> onFailure) {
        // The signature takes deviceType before deviceToken, the reverse of the Javadoc order.
        // Positional callers must follow the signature; both values go under keys of the same
        // name.
        Map<String, String> params = new HashMap<>();
        params.put("openID", openID);
        params.put("unionID", unionID);
        params.put("mark", mark);
        params.put("deviceType", deviceType);
        params.put("deviceToken", deviceToken);
        // Uses postMultipartObject with UserInfo. bindUser sends the same openID, unionID, mark,
        // deviceType and deviceToken keys, plus phone and profile fields, to "userbind".
        return HhNetRequests.postMultipartObject(UserInfo.class, "thirdpartylogin", params, success, onFailure);
    }

    /**
     * 话题评论我的列表
     *
     * @param userId      用户id
     * @param page        第几页
     * @param pageSize    分页数量
     * @param mark        标记
     * @param success     成功回调
     * @param onFailure   失败回调
     * @return 话题评论我的列表
     */
    public static Call<String> getTopicCommentMeList(String userId, String page, String pageSize, String mark, BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                                     BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        params.put("userID", userId);
        params.put("page", page);
        params.put("pageSize", pageSize);
        // mark is forwarded as given; this method does not limit which values it may take.
        params.put("mark", mark);
        // These paged arguments go through postObjectRequest with CommentFirstInfo rather than
        // postListRequest.
        return HhNetRequests.postObjectRequest(CommentFirstInfo.class, "topiccommentmelist", params, success, onFailure);
    }

    /**
     * 添加训练心得
     *
     * @param experienceContent 内容
     * @param sectionID         板书id
     * @param userID            用户
     * @param feelType          心得状态
     * @param success           成功
     * @param onFailure         失败
     * @return 心得
     */

    public static Call<String> addTrainExperience(String userID, String sectionID, String experienceContent, String feelType, BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                                  BiConsumer<Call<String>, Throwable> onFailure) {
        // Arguments run userID, sectionID, experienceContent, feelType, which differs from the
        // Javadoc order. deleteTrainExperience removes an entry by experienceID, and
        // getTrainExperienceList pages through entries.
        Map<String, String> params = new HashMap<>();
        params.put("userID", userID);
        params.put("sectionID", sectionID);
        params.put("experienceContent", experienceContent);
        params.put("feelType", feelType);
        // Sent with postJsonRequest and no model class, like the other add calls that use the JSON
        // helper.
        return HhNetRequests.postJsonRequest("trainexperienceadd", params, success, onFailure);
    }

    /**
     * 板书心得
     * 列表
     *
     * @param userID      用户id
     * @param page        第几页
     * @param pageSize    分页数量
     * @param success     成功回调
     * @param onFailure   失败回调
     * @return 板书心得列表
     */
    public static Call<String> getTrainExperienceList(String userID, String page, String pageSize, BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                                      BiConsumer<Call<String>, Throwable> onFailure) {
        // Filters only by user and paging. Unlike addTrainExperience it sends no sectionID, and
        // TrainExperienceInfo is the list model.
        Map<String, String> params = new HashMap<>();
        params.put("userID", userID);
        params.put("page", page);
        params.put("pageSize", pageSize);
        return HhNetRequests.postListRequest(TrainExperienceInfo.class, "trainexperiencelist", params, success, onFailure);
    }

    /**
     * 训练板书
     *
     * @param userid      用户id
     * @param success     成功回调
     * @param onFailure   失败回调
     * @return 训练板书列表
     */
    public static Call<String> getTrainStageSection(String userid, String stageId, BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        params.put("userID", userid);
        // The parameter stageId is sent under the key trainStageID, next to userID.
        params.put("trainStageID", stageId);
        return HhNetRequests.postListRequest(TrainStageSectionInfo.class, "trainstagesection", params, success, onFailure);
    }

    /**
     * 状态
     *
     * @param sectionID    板书id
     * @param userID       用户id
     * @param timetype     时间类型
     * @param success      成功
     * @param onFailure    失败
     * @return 训练状态
     */
    public static Call<String> getTrainState(String userID, String sectionID, String timetype, BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                             BiConsumer<Call<String>, Throwable> onFailure) {
        // Sends the same userID, sectionID and timeType keys as addUserTrainRecord. It goes
        // through postJsonRequest, so no model class is chosen here.
        Map<String, String> params = new HashMap<>();
        params.put("userID", userID);
        params.put("sectionID", sectionID);
        params.put("timeType", timetype);
        return HhNetRequests.postJsonRequest("trainstate", params, success, onFailure);
    }

    /**
     * 训练统计
     *
     * @param userId    学员id
     * @param times     日期
     * @param success   成功回调
     * @param onFailure 失败回调
     * @return 统计
     */
    public static Call<String> getTrainStatistics(String userId, String times, BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                                  BiConsumer<Call<String>, Throwable> onFailure) {
        // times is passed as an already formatted string, with no date parsing or range check.
        // TrainStatisticsInfo is the model class for postMultipartObject.
        Map<String, String> params = new HashMap<>();
        params.put("userID", userId);
        params.put("times", times);
        return HhNetRequests.postMultipartObject(TrainStatisticsInfo.class, "trainstatistics", params, success, onFailure);
    }

    /**
     * 训练贴士列表
     *
     * @param userID   学员id
     * @param success  成功回调
     * @param onFailure 失败回调
     * @return 训练贴士列表
     */
    public static Call<String> getTrainTipsList(String userID, BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        params.put("userID", userID);
        // Uses postObjectRequest with TrainTipInfo and sends only the user id.
        return HhNetRequests.postObjectRequest(TrainTipInfo.class, "traintipslist", params, success, onFailure);
    }

    /**
     * 添加地址
     *
     * @param userID        用户id
     * @param consignee     收货人
     * @param telphone      手机号
     * @param addressDetail 收货地址
     * @param isDefault     是否默认地址
     * @param provinceID    省id
     * @param cityID        城市id
     * @param cityName      城市名
     * @param districtID    地区id
     * @param success       成功
     * @param onFailure     失败
     * @return 增加地址
     */
    public static Call<String> addUserAddress(String userID, String consignee, String telphone, String addressDetail, String isDefault, String provinceID, String cityID,
                                              String cityName, String districtID, BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                              BiConsumer<Call<String>, Throwable> onFailure) {
        // This map carries userID where editUserAddress carries userAddressID; the other eight
        // keys are shared.
        Map<String, String> params = new HashMap<>();
        {
            // The braces around these puts form a plain block. params is declared outside it, so
            // the block changes nothing about scope or lifetime; exchangeMember and addMemberOrder
            // do the same work without it.
            params.put("userID", userID);
            params.put("consignee", consignee);
            // The key keeps the spelling telphone, matching the parameter name, and
            // editUserAddress uses the same key.
            params.put("telphone", telphone);
            params.put("addressDetail", addressDetail);
            // isDefault and the region ids are forwarded as strings with no check that they are
            // set or consistent with each other.
            params.put("isDefault", isDefault);
            params.put("provinceID", provinceID);
            params.put("cityID", cityID);
            params.put("cityName", cityName);
            params.put("districtID", districtID);
        }
        // Goes through postMultipartWithRetry with RequestType.PUT, the literal 1 and a null
        // argument before the callbacks. joinActivity, addExamineRecord and addUserSign use the
        // same call shape, while editUserAddress and deleteUserAddress use postMultipartObject
        // instead.
        return HhNetRequests.postMultipartWithRetry(HHSoftNetReqUtils.RequestType.PUT, 1, UserAddressInfo.class, "useraddressinfoaddasync", params, null, success, onFailure);
    }

    /**
     * 删除地址
     *
     * @param userAddressID 地址id
     * @param success       成功
     * @param onFailure     失败
     * @return 删除地址
     */
    public static Call<String> deleteUserAddress(String userAddressID, BiConsumer<Call<String>, HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        {
            params.put("userAddressID", userAddressID);
        }
        // Only the address id is sent, with no user id, and UserAddressInfo is still given as the
        // model class.
        return HhNetRequests.postMultipartObject(UserAddressInfo.class, "useraddressinfodeleteasync", params, success, onFailure);
    }

    /**
     * 编辑地址
     *
     * @param consignee     收货人
     * @param telphone      手机号
     * @param addressDetail 详细地址
     * @param isDefault     是否默认地址
     * @param provinceID    省id
     * @param cityID        城市id
     * @param cityName      城市名
     * @param districtID    地区id
     * @param success       成功
     * @param onFailure     失败
     * @return 地址编辑
     */
    public static Call<String> editUserAddress(String userAddressID, String consignee, String telphone, String addressDetail, String isDefault, String provinceID, String cityID,
                                               String cityName, String districtID, BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                               BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        {
            // The keys match addUserAddress except that userAddressID replaces userID, so this
            // request carries no user id.
            params.put("userAddressID", userAddressID);
            params.put("consignee", consignee);
            params.put("telphone", telphone);
            params.put("addressDetail", addressDetail);
            params.put("isDefault", isDefault);
            params.put("provinceID", provinceID);
            params.put("cityID", cityID);
            params.put("cityName", cityName);
            params.put("districtID", districtID);
        }
        // Edits go through postMultipartObject, not the PUT retry helper used when adding.
        return HhNetRequests.postMultipartObject(UserAddressInfo.class, "useraddressinfoeditasync", params, success, onFailure);
    }

    /**
     * 收货地址列表
     *
     * @param userID    用户id
     * @param page      第几页
     * @param pageSize  分页数
     * @param success   成功
     * @param onFailure 失败
     * @return 地址
     */
    public static Call<String> getUserAddressList(String userID, String page, String pageSize, BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                                  BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        {
            params.put("userID", userID);
            params.put("page", page);
            params.put("pageSize", pageSize);
        }
        // postListRequest with UserAddressInfo. getUserAddressModel fetches a single entry by
        // userAddressID through postObjectRequest with the same model.
        return HhNetRequests.postListRequest(UserAddressInfo.class, "useraddressinfolistasync", params, success, onFailure);
    }

    /**
     * 地址单个
     *
     * @param userAddressID 地址id
     * @return 地址信息
     */
    public static Call<String> getUserAddressModel(String userAddressID, BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                                   BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        {
            params.put("userAddressID", userAddressID);
        }
        // Single-record read: one key in, UserAddressInfo as the object model.
        return HhNetRequests.postObjectRequest(UserAddressInfo.class, "useraddressinfomodelasync", params, success, onFailure);
    }

    /**
     * 绑定用户
     *
     * @param loginName   手机号
     * @param verifyCode  验证码
     * @param openID      openID
     * @param nickName    用户昵称
     * @param deviceType  手机类型
     * @param sex         用户性别
     * @param deviceToken 令牌号
     * @param headIMG     头像路径
     * @param unionID     unionID
     * @param mark        第三方用户标识
     * @param success     成功回调
     * @param onFailure   失败回调
     * @return 绑定用户
     */
    public static Call<String> bindUser(String loginName, String verifyCode, String openID, String nickName, String deviceType, String sex, String deviceToken, String headIMG, String unionID,
                                        String mark, BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                        BiConsumer<Call<String>, Throwable> onFailure) {
        // All ten arguments are Strings mapped one to one, so a caller that swaps two positions
        // still compiles. Follow the order loginName, verifyCode, openID, nickName, deviceType,
        // sex, deviceToken, headIMG, unionID, mark.
        Map<String, String> params = new HashMap<>();
        {
            params.put("loginName", loginName);
            params.put("verifyCode", verifyCode);
            params.put("openID", openID);
            params.put("nickName", nickName);
            params.put("deviceType", deviceType);
            params.put("sex", sex);
            params.put("deviceToken", deviceToken);
            // The key is headImg even though the parameter is headIMG.
            params.put("headImg", headIMG);
            params.put("unionID", unionID);
            params.put("mark", mark);
        }
        return HhNetRequests.postMultipartObject(UserInfo.class, "userbind", params, success, onFailure);
    }

    /**
     * 个人中心
     *
     * @param userID    学员id
     * @return 个人中心
     */
    public static Call<String> getUserCenter(String userID, BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                             BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        {
            params.put("userID", userID);
        }
        // Only userID is sent, through postMultipartObject with UserInfo.
        return HhNetRequests.postMultipartObject(UserInfo.class, "userceter", params, success, onFailure);
    }

    /**
     * 修改密码
     *
     * @param oldPwd    旧密码
     * @param newPwd    新密码
     * @param userID    学员id
     * @return 修改密码
     */
    public static Call<String> editUserPassword(String oldPwd, String newPwd, String userID, BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                                BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        {
            // The value stored under oldPwd is the result of applying com.vector.update_app.b.c to
            // oldPwd, then applying it again to that output.
            params.put("oldPwd", com.vector.update_app.b.c(com.vector.update_app.b.c(oldPwd)));
            // newPwd gets the same two nested calls, so both password keys are produced in the
            // same way before the map is handed on.
            params.put("newPwd", com.vector.update_app.b.c(com.vector.update_app.b.c(newPwd)));
            // userID is put unchanged. Unlike most methods here, it comes last in the argument
            // list.
            params.put("userID", userID);
        }
        return HhNetRequests.postMultipartObject(UserInfo.class, "usereditpwd", params, success, onFailure);
    }

    /**
     * 用户邀请列表
     *
     * @param userID    用户id
     * @param page      第几页
     * @param pageSize  分页数量
     * @return 用户邀请列表
     */
    public static Call<String> getUserInviteList(String userID, String page, String pageSize, BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                                 BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        {
            params.put("userID", userID);
            params.put("page", page);
            params.put("pageSize", pageSize);
        }
        // Paged, but routed through postMultipartObject with UserInfo rather than a list helper.
        return HhNetRequests.postMultipartObject(UserInfo.class, "userinvitelist", params, success, onFailure);
    }


    /**
     * 删除训练心得
     *
     * @param experienceID 心得id
     * @return 删除
     */
    public static Call<String> deleteTrainExperience(String experienceID, BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                                     BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        {
            params.put("experienceID", experienceID);
        }
        // postJsonRequest with no model class. Only experienceID identifies the entry, and no user
        // id is sent.
        return HhNetRequests.postJsonRequest("TrainExperienceDel", params, success, onFailure);
    }

    /**
     * 用户参与活动
     */
    public static Call<String> joinActivity(String userID, String activityID, BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                            BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        {
            params.put("userID", userID);
            params.put("activityID", activityID);
        }
        // Same PUT retry shape as addUserAddress, with ActivityInfo as the model class.
        // getActivityInfo uses the same model through postObjectRequest.
        return HhNetRequests.postMultipartWithRetry(HHSoftNetReqUtils.RequestType.PUT, 1, ActivityInfo.class, "userjoinactivityadd", params, null, success, onFailure);
    }

    /**
     * 活动详情
     */
    public static Call<String> getActivityInfo(String userID, BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                               BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        {
            // Only userID is put in the map; no activity id is sent for this read.
            params.put("userID", userID);
        }
        return HhNetRequests.postObjectRequest(ActivityInfo.class, "activityinfo", params, success, onFailure);
    }

    /**
     * 测评记录
     */
    public static Call<String> getUserPcTestRecord(String userID, BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                                   BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        {
            params.put("userID", userID);
        }
        // Reads with UserPCTestRecord as the model. getUserPcTestRecordList pages through records
        // with UserInfo as its model, and addUserPcTestRecord sends a new duration.
        return HhNetRequests.postObjectRequest(UserPCTestRecord.class, "userpctestrecordmodel",
                params, success, onFailure);

    }

    /**
     * 添加检查记录
     */
    public static Call<String> addExamineRecord(String sourceID, String userID, String otherSource, BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                                BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        {
            params.put("sourceID", sourceID);
            params.put("userID", userID);
            // The parameter otherSource is sent under the plural key otherSources.
            params.put("otherSources", otherSource);
        }
        // PUT retry shape with UserInfo as the model class, matching the other calls that use
        // postMultipartWithRetry.
        return HhNetRequests.postMultipartWithRetry(HHSoftNetReqUtils.RequestType.PUT, 1, UserInfo.class, "addexaminerecord", params, null, success, onFailure);
    }

    /**
     * 测评记录添加
     */
    public static Call<String> addUserPcTestRecord(String userID, String duraTime, BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                                   BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        {
            params.put("userID", userID);
            // duraTime is forwarded as a string, with no unit conversion or range check here.
            params.put("duraTime", duraTime);
        }
        // postJsonRequest, so no model class is passed for this add.
        return HhNetRequests.postJsonRequest("userpctestrecordadd",
                params, success, onFailure);

    }

    /**
     * 科普文章列表
     */
    public static Call<String> getArticleList(String page, String pageSize, BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                              BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        {
            // No user id is sent, only page and pageSize. The list model ScienceArticleInfo
            // matches the one getScienceArticleInfo uses for a single article.
            params.put("page", page);
            params.put("pageSize", pageSize);
        }
        return HhNetRequests.postListRequest(ScienceArticleInfo.class, "articlelist",
                params, success, onFailure);

    }

    /**
     * 测评记录列表
     */
    public static Call<String> getUserPcTestRecordList(String userID, String page, String pageSize, BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                                       BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        {
            params.put("userID", userID);
            params.put("page", page);
            params.put("pageSize", pageSize);
        }
        // Takes list-style paging arguments, but the call is postObjectRequest with UserInfo
        // rather than UserPCTestRecord.
        return HhNetRequests.postObjectRequest(UserInfo.class, "userpctestrecordlist",
                params, success, onFailure);

    }

    /**
     * 背景音乐
     */

    public static Call<String> getBackMusicList(String userID, String page, String pageSize, BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                                BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        {
            // userID plus paging, listed through postListRequest with BackMusicInfo.
            params.put("userID", userID);
            params.put("page", page);
            params.put("pageSize", pageSize);
        }
        return HhNetRequests.postListRequest(BackMusicInfo.class, "backmusiclist",
                params, success, onFailure);

    }

    /**
     * 签到
     */
    public static Call<String> addUserSign(String userID, BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                           BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        {
            params.put("userID", userID);
        }
        // PUT retry shape with UserSignInfo. getUserSignList reads sign records for a userID and
        // timeStr with the same model.
        return HhNetRequests.postMultipartWithRetry(HHSoftNetReqUtils.RequestType.PUT, 1, UserSignInfo.class, "usersignadd",
                params, null, success, onFailure);

    }

    /**
     * 账号注销须知
     */
    public static Call<String> getCancellationExplainList(BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                                          BiConsumer<Call<String>, Throwable> onFailure) {
        // The map is created but left empty, so no parameters are added here. A map object, not
        // null, is still passed to the helper.
        Map<String, String> params = new HashMap<>();
        // CancelAccountInfo is the list model; getExplainSettingContent uses the same class for a
        // single entry.
        return HhNetRequests.postListRequest(CancelAccountInfo.class, "cancellationexplainlist",
                params, success, onFailure);

    }

    /**
     * 签到记录
     */
    public static Call<String> getUserSignList(String userID, String timeStr, BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                               BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        {
            params.put("userID", userID);
            // timeStr is a preformatted string. getUserTrainRecordList sends its startTimeStr
            // under this same key.
            params.put("timeStr", timeStr);
        }
        return HhNetRequests.postObjectRequest(UserSignInfo.class, "usersignlist",
                params, success, onFailure);

    }

    /**
     * 修改训练教练
     */
    public static Call<String> updateTrainTeach(String userID, String trainTeachID, BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                                BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        {
            params.put("userID", userID);
            params.put("trainTeachID", trainTeachID);
        }
        // postJsonRequest with no model class. The outcome reaches the caller only through the two
        // callbacks.
        return HhNetRequests.postJsonRequest("updatetrainteach",
                params, success, onFailure);

    }

    /**
     * 来源列表
     */
    public static Call<String> getUserSourceList(BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                                 BiConsumer<Call<String>, Throwable> onFailure) {
        // Empty map, as in getCancellationExplainList. The list model for this endpoint is
        // QuestionInfo.
        Map<String, String> params = new HashMap<>();
        return HhNetRequests.postListRequest(QuestionInfo.class, "usersourcelist",
                params, success, onFailure);

    }

    /**
     * 编辑小管家
     */
    public static Call<String> editUserButlerSet(String mark, String content, String userId, BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                                 BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        {
            // The keys mark, content and userID are the same three editUserInfo sends. Only the
            // endpoint and model class differ, and userId comes last in both signatures.
            params.put("mark", mark);
            params.put("content", content);
            params.put("userID", userId);
        }
        // getUserButlerSetInfo reads settings for a userID using postObjectRequest with the same
        // UserButlerSetInfo model.
        return HhNetRequests.postMultipartObject(UserButlerSetInfo.class, "edituserbutlerset", params, success, onFailure);

    }

    /**
     * 添加用户试听记录
     */
    public static Call<String> addUserTestTrainRecord(String userId, String questionOptionJson, BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                                      BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        {
            params.put("userID", userId);
            // questionOptionJson is put in as one ordinary string value, not parsed or checked
            // here, so the caller builds its whole content beforehand.
            params.put("questionOptionJson", questionOptionJson);
        }
        // The model class is TrainStageSectionInfo, the same one getTrainStageSection lists with.
        return HhNetRequests.postMultipartObject(TrainStageSectionInfo.class, "usertesttrainrecordadd", params, success, onFailure);

    }


    /**
     * 编辑用户
     */
    public static Call<String> editUserInfo(String mark, String content, String userId, BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                            BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        {
            params.put("mark", mark);
            params.put("content", content);
            params.put("userID", userId);
        }
        // Same mark, content and userID keys as editUserButlerSet, but posted to "edituserinfo"
        // with UserInfo.
        return HhNetRequests.postMultipartObject(UserInfo.class, "edituserinfo", params, success, onFailure);

    }

    /**
     * 开始训练
     */
    public static Call<String> addUserTrainRecord(String userId, String sectionId, String timeType, BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                                  BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        {
            params.put("userID", userId);
            params.put("sectionID", sectionId);
            params.put("timeType", timeType);
        }
        // Sends the same keys as getTrainState, but through postMultipartObject with
        // TrainBeginInfo as the model class.
        return HhNetRequests.postMultipartObject(TrainBeginInfo.class, "usertrainrecordadd", params, success, onFailure);

    }

    /**
     * 编辑用户是不是第一次使用
     */
    public static Call<String> editUserIsUse(String userId, String pUserId, BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                             BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        {
            params.put("userID", userId);
            // Sends pUserID under the same key spelling as addPraise, together with userID.
            params.put("pUserID", pUserId);
        }
        return HhNetRequests.postMultipartObject(UserInfo.class, "edituserisuse", params, success, onFailure);

    }

    /**
     * 编辑训练结束
     */
    public static Call<String> editUserTrainRecord(String userId, String logID, BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                                   BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        {
            params.put("userID", userId);
            params.put("logID", logID);
        }
        // Sends only userID and logID. TrainEndInfo is the model class here, while
        // addUserTrainRecord uses TrainBeginInfo.
        return HhNetRequests.postMultipartObject(TrainEndInfo.class, "usertrainrecordedit", params, success, onFailure);

    }

    /**
     * 删除训练标记
     */
    public static Call<String> emptyUserTrain(String userId, BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                              BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        {
            params.put("userID", userId);
        }
        // Only userID is sent, through postMultipartObject with UserInfo.
        return HhNetRequests.postMultipartObject(UserInfo.class, "emptyusertrain", params, success, onFailure);

    }

    /**
     * 训练记录
     */
    public static Call<String> getUserTrainRecordList(String userId, String monthTime, String startTimeStr,
                                                      BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                                      BiConsumer<Call<String>, Throwable> onFailure) {
        // The signature takes monthTime before startTimeStr, but the map is filled in the other
        // order. HashMap keys carry no order, yet positional callers must still follow the
        // signature.
        Map<String, String> params = new HashMap<>();
        {
            params.put("userID", userId);
            // startTimeStr goes under timeStr, the key getUserSignList uses for its own time
            // string.
            params.put("timeStr", startTimeStr);
            params.put("monthTime", monthTime);
        }
        return HhNetRequests.postObjectRequest(TrainRecordInfo.class, "usertrainrecordlist", params, success, onFailure);

    }

    /**
     * 获取观米改变记录表
     */
    public static Call<String> getExpChangeRecordList(String userId, String page, String pageSize, BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                                      BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        {
            params.put("userID", userId);
            params.put("page", page);
            params.put("pageSize", pageSize);
        }
        // postListRequest with ExpChangeRecordInfo. Paging values are strings formatted by the
        // caller, as in the other paged calls.
        return HhNetRequests.postListRequest(ExpChangeRecordInfo.class, "expchangerecordgetlistbypage", params, success, onFailure);

    }

    /**
     * 添加用户解锁视频记录
     */
    public static Call<String> addUserTrainUnlock(String userId, String keyId, String mark, BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                                  BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        {
            params.put("userID", userId);
            params.put("keyID", keyId);
            params.put("mark", mark);
        }
        // keyId goes under keyID, and mark is forwarded as given. postJsonRequest means no model
        // class.
        return HhNetRequests.postJsonRequest("usertrainunlockadd", params, success, onFailure);

    }

    /**
     * 说明设置内容
     */
    public static Call<String> getExplainSettingContent(String explainID, BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                                        BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        {
            params.put("explainID", explainID);
        }
        // Uses CancelAccountInfo as the model class, the same one getCancellationExplainList lists
        // with.
        return HhNetRequests.postMultipartObject(CancelAccountInfo.class, "explainsettingcontent", params, success, onFailure);

    }

    /**
     * 视频列表
     */
    public static Call<String> getVideoList(String sex, String page, String pageSize, BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                            BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        {
            // sex comes first in the signature and is passed as a string, as in getHomeIndex. No
            // user id is sent.
            params.put("sex", sex);
            params.put("page", page);
            params.put("pageSize", pageSize);
        }
        return HhNetRequests.postListRequest(ScienceVideoInfo.class, "videolist", params, success, onFailure);

    }

    /**
     * 小管家设置信息
     */
    public static Call<String> getUserButlerSetInfo(String userID, BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                                    BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        {
            params.put("userID", userID);
        }
        // Reads the settings that editUserButlerSet writes, by userID only.
        return HhNetRequests.postObjectRequest(UserButlerSetInfo.class, "getuserbutlersetinfo", params, success, onFailure);

    }

    /**
     * 粉丝列表
     */
    public static Call<String> getUserFansList(String userID, String mark, String page, String pageSize,
                                               BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                               BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        {
            params.put("userID", userID);
            params.put("mark", mark);
            params.put("page", page);
            params.put("pageSize", pageSize);
        }
        // mark is forwarded together with userID and paging, listed through postListRequest with
        // UserInfo.
        return HhNetRequests.postListRequest(UserInfo.class, "getuserfanslist", params, success, onFailure);

    }

    /**
     * 用户等级
     */
    public static Call<String> getUserLevel(String userID, BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                            BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        {
            params.put("userID", userID);
        }
        // Single read by userID through postObjectRequest with UserInfo.
        return HhNetRequests.postObjectRequest(UserInfo.class, "getuserlevel", params, success, onFailure);

    }

    /**
     * 勋章查询
     */
    public static Call<String> getUserMedalList(String userID, String page, String pageSize,
                                                BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                                BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        {
            params.put("userID", userID);
            params.put("page", page);
            params.put("pageSize", pageSize);
        }
        // Paged, but goes through postObjectRequest with MedalInfo rather than a list helper.
        return HhNetRequests.postObjectRequest(MedalInfo.class, "getusermedallist", params, success, onFailure);

    }

    /**
     * 會員開通價格
     */
    public static Call<String> getUserMemberPrice(String userID, String mark, BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                                  BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        {
            params.put("userID", userID);
            params.put("mark", mark);
        }
        // Sends userID and mark. exchangeMember sends the same two keys, to "memberexchange".
        return HhNetRequests.postMultipartObject(UserInfo.class, "getusermemberprice", params, success, onFailure);

    }

    /**
     * 封装用户支付方式
     */
    public static Call<String> getUserPay(String userId, String price,
                                          BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                          BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        {
            params.put("userID", userId);
            // price is a string sent as given, with no parsing or rounding here, so a value such
            // as "19.90" reaches the helper unchanged.
            params.put("price", price);
        }
        return HhNetRequests.postMultipartObject(UserInfo.class, "getuserpay", params, success, onFailure);

    }

    /**
     * 用户分享
     */
    public static Call<String> getUserShareInfo(String userId, BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                                BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        {
            params.put("userID", userId);
        }
        // Single read by userID through postObjectRequest with UserInfo.
        return HhNetRequests.postObjectRequest(UserInfo.class, "getusershareinfo", params, success, onFailure);

    }

    /**
     * 获取首页数据
     *
     * @param sex       性别
     */
    public static Call<String> getHomeIndex(String userID, String sex, BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                            BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        {
            params.put("userID", userID);
            params.put("sex", sex);
        }
        // MainIndexInfo is the model class, and both userID and sex are sent.
        return HhNetRequests.postObjectRequest(MainIndexInfo.class, "home", params, success, onFailure);


    }

    /**
     * 钱包记录
     */
    public static Call<String> getIncoinChangeRecordList(String userID, String page, String pageSize,
                                                         String isIncome,
                                                         BiConsumer<Call<String>, HHSoftBaseResponse> success,
                                                         BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        {
            params.put("userID", userID);
            params.put("page", page);
            params.put("pageSize", pageSize);
            // isIncome is a string flag forwarded unchecked alongside the paging values.
            params.put("isIncome", isIncome);
        }
        // Paged, but goes through postObjectRequest with MoneyInfo.
        return HhNetRequests.postObjectRequest(MoneyInfo.class, "incoinchangerecordlist", params, success, onFailure);


    }

    /**
     * 兑换会员
     *
     * @param userID 用户ID
     * @param mark   兑换类型
     */
    public static Call<String> exchangeMember(String userID, String mark, BiConsumer<Call<String>,
            HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> onFailure) {
        // Puts go straight into the map, without the extra brace block most methods use; the
        // behaviour is the same.
        Map<String, String> params = new HashMap<>();
        params.put("userID", userID);
        params.put("mark", mark);
        return HhNetRequests.postMultipartObject(UserInfo.class, "memberexchange", params, success, onFailure);
    }

    /**
     * 会员下单充值
     *
     * @param memberPriceID 会员价格id
     */
    public static Call<String> addMemberOrder(String userID, String memberPriceID, BiConsumer<Call<String>,
            HHSoftBaseResponse> success, BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        params.put("userID", userID);
        params.put("memberPriceID", memberPriceID);
        // Sends userID and memberPriceID to "memberorderadd" through postMultipartObject with
        // UserInfo.
        return HhNetRequests.postMultipartObject(UserInfo.class, "memberorderadd", params, success, onFailure);
    }

    /**
     * 消息通知列表
     */
    public static Call<String> getNoticeList(String page, String pageSize,
                                             BiConsumer<Call<String>,
                                                     HHSoftBaseResponse> success,
                                             BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        {
            params.put("page", page);
            params.put("pageSize", pageSize);
        }
        // No user id is sent, only paging, and postListRequest receives UserInfo as the model.
        return HhNetRequests.postListRequest(UserInfo.class, "noticelist", params, success, onFailure);


    }

    /**
     * 互启互動列表
     */
    public static Call<String> getPraiseRecordList(String userId, String page, String pageSize,
                                                   BiConsumer<Call<String>,
                                                           HHSoftBaseResponse> success,
                                                   BiConsumer<Call<String>, Throwable> onFailure) {
        Map<String, String> params = new HashMap<>();
        {
            params.put("userID", userId);
            params.put("page", page);
            params.put("pageSize", pageSize);
        }
        // userID plus paging, with PraiseRecordInfo as the list model for postListRequest.
        return HhNetRequests.postListRequest(PraiseRecordInfo.class, "praiserecordlist", params, success, onFailure);


    }

}
