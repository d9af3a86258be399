// Stand-in for the app's backend: the endpoints behind the account jobs (log in by WeChat, bind, cancel the account ...), answered from BackendServer's stored state.
package com.sysalio.indong.server;

import static com.sysalio.indong.server.BackendServer.str;

import com.google.gson.JsonObject;

import java.util.Map;

final class AccountEndpoints {
    private AccountEndpoints() {
    }

    static void register(BackendServer s) {
        // mark 1 WeChat: the user bound to the unionID (the openID when there is none); 103 while none is bound
        s.on("thirdpartylogin", p -> {
            JsonObject u = boundUser(s, p);
            if (u == null) {
                return s.fail(103, "Please bind your phone number");
            }
            return s.ok(s.signedIn(u, p.get("deviceToken")));
        });
        // binds the WeChat account to the phone the SMS code was sent to; an unknown phone gets a new account
        s.on("userbind", p -> {
            String tel = p.get("loginName");
            if (p.get("openID").isEmpty() && p.get("unionID").isEmpty()) {
                return s.fail(101, "Please log in with WeChat first");
            }
            if (boundUser(s, p) != null) {
                return s.fail(101, "This WeChat account is already bound");
            }
            if (!s.useVerifyCode(tel, p.get("verifyCode"))) {
                return s.fail(101, "Wrong verification code");
            }
            JsonObject u = s.find("users", "loginName", tel);
            if (u == null) {
                u = s.newUser(tel, "", p.get("sex"), "0");
                if (!p.get("nickName").isEmpty()) {
                    u.addProperty("nickName", p.get("nickName"));
                }
                u.addProperty("headImg", p.get("headImg"));
            }
            u.addProperty("openID", p.get("openID"));
            u.addProperty("unionID", p.get("unionID"));
            return s.ok(s.signedIn(u, p.get("deviceToken")));
        });
        s.on("cancellationexplainlist", p -> s.array("cancelExplains").size() == 0 ? s.fail(101, "No data") : s.ok(s.array("cancelExplains")));
    }

    private static JsonObject boundUser(BackendServer s, Map<String, String> p) {
        String key = p.get("unionID").isEmpty() ? "openID" : "unionID";
        return p.get(key).isEmpty() ? null : s.find("users", key, p.get(key));
    }
}
