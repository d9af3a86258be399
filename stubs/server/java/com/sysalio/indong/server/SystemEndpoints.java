// Stand-in for the app's backend: the endpoints behind the system jobs (token renewal, app update download), answered from BackendServer's stored state.
package com.sysalio.indong.server;

import static com.sysalio.indong.server.BackendServer.str;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

final class SystemEndpoints {
    private SystemEndpoints() {
    }

    static void register(BackendServer s) {
        // the installation package of the version held for the category (checksoftversion's itunesUrl points here):
        // a text head naming the version, filled up to the row's packageSize
        s.on("appdownload", p -> {
            JsonObject held = s.find("versions", "category", p.get("category"));
            if (held == null || !str(held, "versionName").equals(p.get("versionName"))) {
                return s.fail(101, "No such version");
            }
            byte[] head = ("indong " + str(held, "versionName") + " (" + str(held, "versionNum") + ")\n").getBytes(StandardCharsets.UTF_8);
            byte[] apk = new byte[Math.max(head.length, Integer.parseInt(str(held, "packageSize")))];
            System.arraycopy(head, 0, apk, 0, head.length);
            return apk;
        });
    }

    /** Where an update is fetched: the row's own itunesUrl, or this stand-in's appdownload when it has none. */
    static String packageUrl(BackendServer s, JsonObject held) {
        return !str(held, "itunesUrl").isEmpty() ? str(held, "itunesUrl") : s.baseUrl() + "appdownload?category="
                + str(held, "category") + "&versionName=" + str(held, "versionName");
    }

    /** Whether the call was expired (BackendServer.expireToken) for a user whose access token has not been renewed since. */
    static boolean tokenExpired(BackendServer s, String call) {
        synchronized (s) {
            String[] expired = s.expiredTokens.get(call);
            JsonObject u = expired == null ? null : s.find("users", "loginName", expired[0]);
            return u != null && str(u, "accessToken").equals(expired[1]);
        }
    }
}
