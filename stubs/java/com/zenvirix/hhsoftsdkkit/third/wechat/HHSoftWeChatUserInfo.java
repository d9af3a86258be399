// Stand-in for the vendor SDK's WeChat user-info bean (not available); only the members the app calls.
package com.zenvirix.hhsoftsdkkit.third.wechat;

public class HHSoftWeChatUserInfo {
    private String openid, unionid, nickname, headimgurl, sex;

    public HHSoftWeChatUserInfo(String openid, String unionid, String nickname, String headimgurl, String sex) {
        this.openid = openid;
        this.unionid = unionid;
        this.nickname = nickname;
        this.headimgurl = headimgurl;
        this.sex = sex;
    }

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getSex() {
        return sex;
    }
}
