/*
 * Builds request parameters for the community endpoints and hands each request to HhNetRequests,
 * returning the Call it gives back. These cover topic collection, posting, comments, praise,
 * reports, topic and review lists, and multi-image upload. Each method builds a HashMap of string
 * parameters keyed by the server's field names and passes the caller's success and failure
 * BiConsumers through. The exception is uploadImages, which wraps the success callback so the
 * returned JSON array becomes GalleryUploadImageInfo objects before it is forwarded. Write
 * operations use the generic request with RequestType.PUT. The others use requestList, requestInfo
 * or requestObject with the model class the response is parsed into.
 */
package com.sysalio.indong.api;

import com.zenvirix.hhsoftsdkkit.model.HHSoftBaseResponse;
import com.zenvirix.hhsoftsdkkit.utils.HHSoftNetReqUtils.RequestType;
import com.zenvirix.view.image.GalleryUploadImageInfo;
import com.sysalio.indong.model.GoodsInfo;
import com.sysalio.indong.model.ReportClassInfo;
import com.sysalio.indong.model.TopicInfo;
import com.sysalio.indong.model.UserInfo;
import com.sysalio.indong.model.viewmodel.CommentFirstInfo;
import com.sysalio.indong.model.viewmodel.CommunityInfo;

import app.data.download.HhNetRequests;

import io.reactivex.functions.BiConsumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

import retrofit2.Call;

/**
 * 社区相关接口
 */
public class TopicApi {

	/*************用户收藏相关*************/
	/**
	 * 收藏话题接口
	 */
	public static Call<String> addTopicCollectRecord(String user_id, String topic_id, BiConsumer<Call<String>, HHSoftBaseResponse> successListener, BiConsumer<Call<String>, Throwable> failureListener) {
		Map<String, String> params = new HashMap<>();
		params.put("userID", user_id);
		params.put("topicID", topic_id);

		// The 0, null and empty LinkedHashMap arguments are the same in every PUT call of this
		// class; only the endpoint path and the parameter map change.
		return HhNetRequests.request(RequestType.PUT, 0, null, "/addtopiccollectrecord ", params, new LinkedHashMap<>(), successListener, failureListener);
	}


	/**
	 * 会员点评添加
	 *
	 * @param userId            用户ID
	 * @param goodsId           商品ID
	 * @param comment           点评内容
	 * @param goodsQuality      商品质量评级
	 * @param packComplete      包装完整度评级
	 * @param expressSpeed      物流速度评分
	 * @param successListener   成功响应
	 * @param failureListener   失败响应
	 * @return request
	 */
	public static Call<String> addGoodsComment(String userId, String goodsId, String comment, String goodsQuality, String packComplete,
	                                           String expressSpeed, BiConsumer<Call<String>, HHSoftBaseResponse> successListener, BiConsumer<Call<String>, Throwable> failureListener) {
		// The three rating values are sent as strings exactly as the caller supplies them; nothing
		// here checks their range or format.
		Map<String, String> params = new HashMap<>();
		params.put("userID", userId);
		params.put("goodsID", goodsId);
		params.put("comment", comment);
		params.put("goodsQuality", goodsQuality);
		params.put("packComplete", packComplete);
		params.put("expressSpeed", expressSpeed);
		return HhNetRequests.request(RequestType.PUT, 0, null, "addtopicgoodscommentinfo ", params, new LinkedHashMap<>(), successListener, failureListener);
	}

	/**
	 * 发布话题接口
	 *
	 * @param mark         (apply 管理申请权限编号 ,guanxin 关心类, realstory 真实故事类, feel 随笔感悟类, goods 商品评价,
	 *                     service 服务评价, other 其他类)
	 */
	public static Call<String> addTopic(String topicTitle, String topicContent, String mark, String userId, String goodsId,
	                                    String topicGallery, BiConsumer<Call<String>, HHSoftBaseResponse> successListener, BiConsumer<Call<String>, Throwable> failureListener) {
		// Every field is sent whatever the mark is; no parameter is dropped when a goods ID or
		// gallery does not apply to the topic type.
		Map<String, String> params = new HashMap<>();
		params.put("topicTitle", topicTitle);
		params.put("topicContent", topicContent);
		params.put("mark", mark);
		params.put("userID", userId);
		params.put("goodsID", goodsId);
		params.put("topicGallery", topicGallery);
		return HhNetRequests.request(RequestType.PUT, 0, null, "addtopicinfo ", params, new LinkedHashMap<>(), successListener, failureListener);
	}

	public static Call<String> getTopicUserInfo(String loginUserId, String topicUserId, BiConsumer<Call<String>, HHSoftBaseResponse> successListener, BiConsumer<Call<String>, Throwable> failureListener) {
		// The viewer's ID and the profile owner's ID go under separate keys, loginUserID and
		// userID, and the reply is parsed as one UserInfo.
		Map<String, String> params = new HashMap<>();
		params.put("loginUserID", loginUserId);
		params.put("userID", topicUserId);
		return HhNetRequests.requestInfo(UserInfo.class, "topicuserinfo", params, successListener, failureListener);
	}

	/**
	 * 删除话题评论、话题、商品评论
	 *
	 * @param mark("topic"   删除话题表)
	 *             ("comment" 删除评论表)
	 *             ("goods" 删除商品评论表)
	 * @param keyID 主键ID
	 */
	public static Call<String> deleteTopic(String mark, String keyID, BiConsumer<Call<String>, HHSoftBaseResponse> successListener, BiConsumer<Call<String>, Throwable> failureListener) {
		Map<String, String> params = new HashMap<>();
		params.put("mark", mark);
		params.put("keyID", keyID);
		// The mark value decides which table keyID refers to. The reply is parsed into GoodsInfo
		// through requestObject.
		return HhNetRequests.requestObject(GoodsInfo.class, "deletetopicinfo", params, successListener, failureListener);
	}

	/**
	 * 获取话题评论列表接口
	 */
	public static Call<String> getTopicCommentList(int page, int pageSize, String topicId, String mark, String talking_id, String order, BiConsumer<Call<String>, HHSoftBaseResponse> successListener, BiConsumer<Call<String>, Throwable> failureListener) {
		// page and pageSize become decimal strings, so page 2 with pageSize 20 sends "2" and "20".
		// talking_id is sent under the key userID.
		Map<String, String> params = new HashMap<>();
		params.put("page", page + "");
		params.put("pageSize", pageSize + "");
		params.put("userID", talking_id);
		params.put("topicID", topicId);
		params.put("mark", mark);
		params.put("order", order);

		// Results are parsed as a list of CommentFirstInfo.
		return HhNetRequests.requestList(CommentFirstInfo.class, "topiccommentlist", params, successListener, failureListener);
	}

	/**
	 * 获取社区话题分类
	 *
	 * @param userId:no_login :未登录
	 */
	public static Call<String> getTopicSetList(String userId, BiConsumer<Call<String>, HHSoftBaseResponse> successListener, BiConsumer<Call<String>, Throwable> failureListener) {
		Map<String, String> params = new HashMap<>();
		params.put("userID", userId);
		// The category set comes back as a single CommunityInfo through requestInfo, not as a
		// list.
		return HhNetRequests.requestInfo(CommunityInfo.class, "topicsetgetlist", params, successListener, failureListener);
	}

	/**
	 * 社区话题列表接口
	 *
	 * @param page         :页码
	 * @param mark         ('all'   分类：全部、'guanxin'  分类：关心类 、 'ift'  分类：生活体悟小课堂 、
	 *                     'realstory'  分类：真实故事类 、'feeling' 分类：随笔心语类 、
	 *                     'healthmoney' 分类：健康空钱袋 、'junk' 分类：垃圾站)
	 * @param orderBy:最新新发布 ：createTime、最后评论 ：lastPostTime、访问量：browseCount
	 * @param keyWords:关键字搜索
	 */
	public static Call<String> getTopicList(int page, String mark, String orderBy, String userId, String userSex, String keyWords, BiConsumer<Call<String>, HHSoftBaseResponse> successListener, BiConsumer<Call<String>, Throwable> failureListener) {
		Map<String, String> params = new HashMap<>();
		params.put("page", page + "");
		// The page size is fixed at 15 here, unlike getTopicCommentList, where the caller chooses
		// it.
		params.put("pageSize", "15");
		params.put("mark", mark);
		params.put("orderBy", orderBy);
		params.put("userID", userId);
		params.put("userSex", userSex);
		params.put("keyWords", keyWords);

		// Results are parsed as a list of CommunityInfo, the same model that getTopicSetList and
		// getTopicInfo read as a single object.
		return HhNetRequests.requestList(CommunityInfo.class, "topiclist", params, successListener, failureListener);
	}


	/**
	 * 会员点评
	 *
	 * @param page    :页码
	 * @param userId  用户ID
	 * @param goodsId 商品ID
	 */
	public static Call<String> getGoodsCommentList(int page, String userId, String goodsId, BiConsumer<Call<String>, HHSoftBaseResponse> successListener, BiConsumer<Call<String>, Throwable> failureListener) {
		Map<String, String> params = new HashMap<>();
		params.put("page", page + "");
		params.put("pageSize", "15");
		params.put("userID", userId);
		params.put("goodsID", goodsId);

		// Although this call is paged, requestInfo parses it into a single TopicInfo rather than
		// through requestList.
		return HhNetRequests.requestInfo(TopicInfo.class, "topicgoodscommentlist", params, successListener, failureListener);
	}


	/**
	 * 社区详情接口
	 */
	public static Call<String> getTopicInfo(String topicId, String userId, BiConsumer<Call<String>, HHSoftBaseResponse> successListener, BiConsumer<Call<String>, Throwable> failureListener) {
		Map<String, String> params = new HashMap<>();
		params.put("topicID", topicId);
		params.put("userID", userId);

		// Sends the viewer's userID with the topic ID and parses the reply as one CommunityInfo.
		return HhNetRequests.requestInfo(CommunityInfo.class, "gettopicinfo", params, successListener, failureListener);
	}


	/**
	 * 会员评价列表
	 */
	public static Call<String> getMemberEvaluationList(int page, String userId, String mark, String userSex, String keyWords, BiConsumer<Call<String>, HHSoftBaseResponse> successListener, BiConsumer<Call<String>, Throwable> failureListener) {
		Map<String, String> params = new HashMap<>();
		params.put("page", page + "");
		params.put("pageSize", "15");
		params.put("userID", userId);
		params.put("mark", mark);
		params.put("userSex", userSex);
		params.put("keyWords", keyWords);

		// Parsed as a list of GoodsInfo, with the same fixed page size of 15 as getTopicList.
		return HhNetRequests.requestList(GoodsInfo.class, "memberevaluationlist", params, successListener, failureListener);

	}


	/**
	 * 给商品，话题 评论点赞
	 *
	 * @param keyID  主键id
	 * @param mark   operate(操作表点赞) 、comment(评论表点赞)、topic(话题表)、goods（商品点评点赞）
	 */
	public static Call<String> addPraiseRecord(String keyID, String mark, String userID, BiConsumer<Call<String>, HHSoftBaseResponse> successListener, BiConsumer<Call<String>, Throwable> failureListener) {
		// keyID is read according to mark, so the same ID value can point at records in different
		// tables for different marks.
		Map<String, String> params = new HashMap<>();
		params.put("keyID", keyID);
		params.put("mark", mark);
		params.put("userID", userID);

		return HhNetRequests.request(RequestType.PUT, 0, null, "addpraiserecordinfo ", params, new LinkedHashMap<>(), successListener, failureListener);

	}

	/**
	 * 增加话题评论
	 *
	 * @param topicID        主题ID
	 * @param userID         用户id
	 * @param pCommentID     父评论ID，一级充0
	 * @param postID         被回复主题评论ID、被回复人用户ID
	 * @param commentContent 留言内容
	 * @param imgStr         图片地址 用 "|" 号拼接
	 */
	public static Call<String> addTopicComment(String topicID, String userID, String pCommentID, String postID,
	                                           String commentContent, String imgStr, String goodsID, BiConsumer<Call<String>, HHSoftBaseResponse> successListener, BiConsumer<Call<String>, Throwable> failureListener) {
		Map<String, String> params = new HashMap<>();
		params.put("topicID", topicID);
		params.put("userID", userID);
		params.put("pCommentID", pCommentID);
		params.put("postID", postID);
		params.put("commentContent", commentContent);
		// imgStr is passed as one string; this method does no joining or encoding of it.
		params.put("imgStr", imgStr);
		params.put("goodsID", goodsID);
		return HhNetRequests.request(RequestType.PUT, 0, null, "addtopiccommentinfo ", params, new LinkedHashMap<>(), successListener, failureListener);
	}


	/**
	 * 增加举报记录
	 *
	 * @param reportClassID  举报类型
	 * @param reportContent  举报内容
	 * @param imgStr         图片用"|"拼接接口不用转码第一张为封面
	 * @param userID         用户ID
	 * @param keyID          被举报信息ID
	 * @param reportType     : store(商家)、service(服务) 、topic(话题)、comment(评论)、other(其他)
	 */
	public static Call<String> addReportRecord(String reportClassID, String reportContent, String imgStr,
	                                           String userID, String keyID, String reportType, BiConsumer<Call<String>, HHSoftBaseResponse> successListener, BiConsumer<Call<String>, Throwable> failureListener) {
		Map<String, String> params = new HashMap<>();
		params.put("reportClassID", reportClassID);
		params.put("reportContent", reportContent);
		params.put("imgStr", imgStr);
		params.put("userID", userID);
		params.put("keyID", keyID);
		params.put("reportType", reportType);
		// All six parameters are sent unchanged; reportType decides what kind of record keyID
		// identifies.
		return HhNetRequests.request(RequestType.PUT, 0, null, "addreportrecordinfo ", params, new LinkedHashMap<>(), successListener, failureListener);
	}

	/**
	 * 举报分类的列表
	 */
	public static Call<String> getReportClassList(BiConsumer<Call<String>, HHSoftBaseResponse> successListener, BiConsumer<Call<String>, Throwable> failureListener) {
		// No parameters are needed, but an empty map is still passed so requestList receives a
		// parameter map.
		Map<String, String> params = new HashMap<>();
		return HhNetRequests.requestList(ReportClassInfo.class, "getreportclasslist ", params, successListener, failureListener);
	}

	/**
	 * 上传多张图片
	 *
	 * @param sourceType      上传类型（如个人形象照：selfie、封面照：cover、家庭照：family、
	 *                        宣传单图片：leaflet、验证资料：verify、封面图:cover 、实体营业执照：license、机构图：agency 、
	 *                        形象墙：wall、微信群二维码：codeQr、个人微信二维码：friendsQr、授权证书：authorize、
	 *                        非遗技能：skill、不知如何用药：howtouse、活动图片：activity、项目图片：project、课程图片：course、特长（课程）：special、
	 *                        促销信息：promotion、报名须知：joinknown、 社区类（随笔心语：feel 关心类：guanxin 心理学小课堂：psy
	 *                        真实故事：realstory 健康空钱袋：healthmoney 垃圾站：junk 后台管理审核：examine 商品点评：goods 服务点评：service）
	 * @param img             图片资源 需要和后台约定固定的参数 img_1 ...img_n
	 */
	public static Call<String> uploadImages(String sourceType, List<GalleryUploadImageInfo> img,
	                                        BiConsumer<Call<String>, HHSoftBaseResponse<List<GalleryUploadImageInfo>>> successListener,
	                                        BiConsumer<Call<String>, Throwable> failureListener) {
		Map<String, String> params = new HashMap<>();
		// sourceType is the only plain parameter; the images go in a separate file map.
		params.put("sourceType", sourceType);

		// A LinkedHashMap keeps the img_N keys in list order for the upload.
		Map<String, String> files = new LinkedHashMap<>();
		for (int i = 0; i < img.size(); i++) {
			// Entries whose thumbImage is the literal "add" are skipped, but the index still
			// advances, so numbering follows list position. For [a, add, b] the keys are img_1 and
			// img_3, each mapped to that entry's thumbImage.
			if (!"add".equals(img.get(i).thumbImage())) {
				files.put("img_" + (i + 1), img.get(i).thumbImage());
			}
		}

		// The success callback is wrapped: the raw response is decoded here, and the caller
		// receives the same response object with object replaced by the parsed list.
		return HhNetRequests.uploadFiles("useruploadimgmultiplesheets", params, files, (call, response) -> {
			List<GalleryUploadImageInfo> list = new ArrayList<>();
			// 100 表示上传成功
			if (100 == response.code) {
				// result is read as a JSON array of objects; each element becomes one
				// GalleryUploadImageInfo, in array order.
				JSONArray jsonArray = new JSONArray(response.result);
				for (int i = 0; i < jsonArray.length(); i++) {
					GalleryUploadImageInfo galleryUploadImageInfo = new GalleryUploadImageInfo();
					// Each parsed entry gets gallery ID "1". optString yields an empty string for
					// any URL field that is absent.
					galleryUploadImageInfo.setGalleryId("1");
					galleryUploadImageInfo.setThumbImage(jsonArray.optJSONObject(i).optString("thumbImgUrl"));
					galleryUploadImageInfo.setBigImage(jsonArray.optJSONObject(i).optString("bigImgUrl"));
					galleryUploadImageInfo.setSourceImage(jsonArray.optJSONObject(i).optString("sourceImgUrl"));
					list.add(galleryUploadImageInfo);
				}
			}
			// For any code other than 100 the list stays empty, so the caller still gets a
			// non-null list and must check response.code to tell the cases apart.
			response.object = list;
			successListener.accept(call, response);
		}, failureListener);
	}

}
