// Stand-in for the app's backend: the endpoints behind the coin history, invitation, sign-in, health reminder,
// offline event and membership jobs, answered from BackendServer's stored state.
package com.sysalio.indong.server;

import static com.sysalio.indong.server.BackendServer.num;
import static com.sysalio.indong.server.BackendServer.objects;
import static com.sysalio.indong.server.BackendServer.str;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class CoinEndpoints {
    /** The user's membership days per stage (male stages, then the female one). */
    static final String[] STAGE_DAYS = {"basicStageDay", "promotionStageDay", "strengtheningStageDay", "girlsDay"};

    private CoinEndpoints() {
    }

    static void register(BackendServer s) {
        // the user's coin changes, newest first; isIncome "1" income, "0" spending, "-1" all
        s.on("incoinchangerecordlist", p -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject log : objects(s.array("coinRecords"))) {
                if (p.get("userID").equals(str(log, "userID"))
                        && ("-1".equals(p.get("isIncome")) || p.get("isIncome").equals(str(log, "isIncome")))) {
                    list.add(log);
                }
            }
            list.sort(Comparator.comparing((JsonObject log) -> str(log, "addTime")).reversed());
            JsonObject page = s.page(list, p);
            if (page.has("result")) {
                JsonObject r = new JsonObject();
                r.add("changeList", page.get("result"));
                page.add("result", r);
            }
            return page;
        });
        invitations(s);
    }

    // ---- invitations: users whose pUserID is the inviter; coins (coinRecords) and experience (expRecords) that
    // an invitee earned the inviter are the inviter's rows whose sourceUserID is the invitee ----

    private static void invitations(BackendServer s) {
        s.on("userinvitelist", p -> {
            JsonObject u = s.find("users", "userID", p.get("userID"));
            if (u == null) {
                return s.fail(101, "Please log in first");
            }
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject invitee : objects(s.array("users"))) {
                if (str(u, "userID").equals(str(invitee, "pUserID"))) {
                    JsonObject row = new JsonObject();
                    for (String k : new String[]{"userID", "nickName", "headImg"}) {
                        row.addProperty(k, str(invitee, k));
                    }
                    row.addProperty("registTime", str(invitee, "addTime"));
                    row.addProperty("inCoinCount", earned(s, "coinRecords", "accountChangeFees", u, str(invitee, "userID")));
                    row.addProperty("expCount", earned(s, "expRecords", "changeExp", u, str(invitee, "userID")));
                    boolean member = false;
                    for (String k : STAGE_DAYS) {
                        member |= num(invitee, k) > 0;
                    }
                    row.addProperty("isOpen", member ? "1" : "0");
                    boolean ordered = false;
                    for (JsonObject o : objects(s.array("orders"))) {
                        ordered |= str(invitee, "userID").equals(str(o, "userID")) && !"1".equals(str(o, "orderState"));
                    }
                    row.addProperty("isOrder", ordered ? "1" : "0");
                    list.add(row);
                }
            }
            JsonObject page = s.page(list, p);
            if (page.has("result")) {
                JsonObject r = new JsonObject();
                r.addProperty("inviteCount", String.valueOf(list.size()));
                r.addProperty("accountChangeFees", earned(s, "coinRecords", "accountChangeFees", u, null));
                r.add("userList", page.get("result"));
                page.add("result", r);
            }
            return page;
        });
        // the poster: the user's card and the invitation link (registering through it makes the user the referrer)
        s.on("getusershareinfo", p -> {
            JsonObject u = s.find("users", "userID", p.get("userID"));
            if (u == null) {
                return s.fail(101, "Please log in first");
            }
            JsonObject r = new JsonObject();
            for (String k : new String[]{"userID", "nickName", "headImg", "backImg", "accountID"}) {
                r.addProperty(k, str(u, k));
            }
            JsonObject set = s.data.getAsJsonObject("shareSet");
            r.addProperty("shareTitle", str(set, "shareTitle"));
            r.addProperty("shareContent", str(set, "shareContent"));
            r.addProperty("shareUrl", s.baseUrl() + "invite?puserID=" + str(u, "userID"));
            r.addProperty("qrCode", "");
            return s.ok(r);
        });
    }

    /** The sum of key over user's rows of array from the invitee (any invitee when null: coin changeType "4"). */
    private static String earned(BackendServer s, String array, String key, JsonObject user, String invitee) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonObject log : objects(s.array(array))) {
            if (str(user, "userID").equals(str(log, "userID"))
                    && (invitee == null ? "4".equals(str(log, "changeType")) : invitee.equals(str(log, "sourceUserID")))) {
                sum = sum.add(new BigDecimal(str(log, key).isEmpty() ? "0" : str(log, key)));
            }
        }
        return sum.stripTrailingZeros().toPlainString();
    }
}
