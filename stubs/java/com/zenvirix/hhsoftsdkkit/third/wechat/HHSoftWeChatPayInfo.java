// Stand-in for the vendor SDK's WeChat pay-request bean (not available), filled by Gson from the server's pay result.
package com.zenvirix.hhsoftsdkkit.third.wechat;

import com.google.gson.annotations.SerializedName;

public class HHSoftWeChatPayInfo {
    public String appid, partnerid, prepayid, noncestr, timestamp, sign;
    @SerializedName("package")
    public String packageValue;
}
