/*
 * Holds the key names for SharedPreferences entries, grouped by feature. The groups are background
 * music and effect toggles, cached training course data, login session and profile fields, and
 * one-time flags.
 */
package com.sysalio.indong.config;

/**
 * 本地所有SharePreference的key
 */
public class PreferenceKeys {
	public static String bgMusicUrl = "bgMusicUrl";
	public static String isOpenDanMuKu = "isOpenDanMuKu";
	public static String isOpenShock = "isOpenShock";

	public static String trainSectionData = "trainSectionData";//课程内容json
	public static String trainSectionDanMuKu = "trainSectionDanMuKu";//课程内容弹幕数据

	/**
	 * Several keys use snake_case strings while the field names are camelCase. The stored name is
	 * the string value, so renaming a field does no harm, but changing a string strands any value
	 * already saved under the old key.
	 */
	public static String trainSectionId = "train_section_id";//训练营栏目id
	public static String trainTimeType = "train_time_type";
	/**
	 * Stored under "is_Use" with mixed case. Preference keys are case-sensitive, so lookups must
	 * use this exact string.
	 */
	public static String isUse = "is_Use";

	public static String trainInfoLoginId = "train_info_login_id";
	public static String trainInfoSectionId = "train_info_section_id";

	public static String isAgreePrivacyProtect = "is_agree_privacy_protect";
	public static String userId = "user_id";
	public static String clientId = "client_id";
	public static String headImg = "head_img";
	public static String loginName = "login_name";
	public static String nickName = "nick_name";
	public static String accessToken = "access_token";
	public static String isCreateUnion = "is_create_union";
	public static String followNum = "follow_num";
	public static String fansNum = "fans_num";
	public static String allMoney = "all_money";
	public static String rewardMoney = "reward_money";
	public static String rechargeMoney = "recharge_money";
	public static String reputationNum = "reputation_num";
	public static String refreshToken = "refresh_token";
	public static String isAuth = "is_auth";
	public static String hasFirstLoginTip = "has_first_login_tip";

	/**
	 * The string differs from the field name, so existing data is found through the string
	 * is_addMin_empirical.
	 */
	public static String isAddMinEmpirical = "is_addMin_empirical";
	public static String isMeReplaceMinEmpirical = "isMeReplaceMinEmpirical";
	public static String offReplaceMinEmpirical = "offReplaceMinEmpirical";
	public static String topicReplaceMinEmpirical = "topicReplaceMinEmpirical";
	public static String isOfficePublish = "isOfficePublish";

	public static String isFirst = "isFirst";
	public static String isMemberPush = "isMemberPush";
	public static String isOpenBgMusic = "isOpenBgMusic";
	/**
	 * The string ends in a capital ID while the field ends in Id; the string is what must match
	 * saved data.
	 */
	public static String openBgMusicId = "openBgMusicID";
}
