// Stand-in for the app's backend: the endpoints behind the user centre jobs (level, medals, settings, questionnaire), answered from BackendServer's stored state.
package com.sysalio.indong.server;

import static com.sysalio.indong.server.BackendServer.num;
import static com.sysalio.indong.server.BackendServer.objects;
import static com.sysalio.indong.server.BackendServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class UserCentreEndpoints {
    private UserCentreEndpoints() {
    }

    static void register(BackendServer s) {
        // the user's level, the next one (by the experience it needs) and how many other users have less experience
        s.on("getuserlevel", p -> {
            JsonObject u = s.find("users", "userID", p.get("userID"));
            if (u == null) {
                return s.fail(101, "Please log in first");
            }
            JsonObject level = s.find("levels", "inDongLevelID", str(u, "inDongLevelID"));
            JsonObject next = null;
            for (JsonObject l : objects(s.array("levels"))) {
                if (num(l, "minEmpirical") > (level == null ? -1 : num(level, "minEmpirical"))
                        && (next == null || num(l, "minEmpirical") < num(next, "minEmpirical"))) {
                    next = l;
                }
            }
            long exp = num(u, "empiricalValue");
            int others = s.array("users").size() - 1, behind = 0;
            for (JsonObject o : objects(s.array("users"))) {
                behind += num(o, "empiricalValue") < exp ? 1 : 0;
            }
            JsonObject r = new JsonObject();
            r.addProperty("userID", str(u, "userID"));
            r.addProperty("empiricalValue", String.valueOf(exp));
            r.addProperty("levelName", level == null ? "" : str(level, "levelName"));
            // at the top level there is nothing more to earn: the bar stands full
            r.addProperty("nextLevelName", next == null ? r.get("levelName").getAsString() : str(next, "levelName"));
            r.addProperty("nextExp", String.valueOf(next == null ? exp : num(next, "minEmpirical")));
            r.addProperty("needExp", String.valueOf(next == null ? 0 : Math.max(0, num(next, "minEmpirical") - exp)));
            r.addProperty("failCount", String.valueOf(others == 0 ? 0 : behind * 100.0 / others));
            return s.ok(r);
        });

        // the user's experience changes (training, sign-in ...), newest first
        s.on("expchangerecordgetlistbypage", p -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject r : objects(s.array("expRecords"))) {
                if (p.get("userID").equals(str(r, "userID"))) {
                    list.add(r);
                }
            }
            list.sort(Comparator.comparing((JsonObject r) -> str(r, "addTime")).reversed());
            return s.page(list, p);
        });

        // all medals, each marked got when the user's experience reaches it; medalCount is how many are got
        s.on("getusermedallist", p -> {
            JsonObject u = s.find("users", "userID", p.get("userID"));
            if (u == null) {
                return s.fail(101, "Please log in first");
            }
            List<JsonObject> list = new ArrayList<>();
            int got = 0;
            for (JsonObject m : objects(s.array("medals"))) {
                JsonObject item = m.deepCopy();
                boolean isGet = num(u, "empiricalValue") >= num(m, "minExp");
                item.addProperty("isGet", isGet ? "1" : "0");
                got += isGet ? 1 : 0;
                list.add(item);
            }
            list.sort(Comparator.comparingLong(m -> num(m, "orderWeight")));
            JsonObject page = s.page(list, p);
            if (page.get("code").getAsInt() != 100) {
                return page;
            }
            JsonObject r = new JsonObject();
            r.addProperty("medalCount", String.valueOf(got));
            r.add("medalList", page.get("result"));
            return s.ok(r);
        });

        // questionnaire: where the user heard of the app
        s.on("usersourcelist", p -> {
            JsonArray list = s.array("userSources");
            return list.size() == 0 ? s.fail(101, "No data") : s.ok(list);
        });

        // a listed source, or "0" with the user's own words
        s.on("addexaminerecord", p -> {
            JsonObject u = s.find("users", "userID", p.get("userID"));
            if (u == null) {
                return s.fail(101, "Please log in first");
            }
            String source = p.get("sourceID");
            if (source.isEmpty() || source.equals("0") ? p.get("otherSources").isEmpty() : s.find("userSources", "sourceID", source) == null) {
                return s.fail(101, "Please choose where you heard of us");
            }
            JsonObject r = new JsonObject();
            r.addProperty("recordID", String.valueOf(s.nextId("examineRecords", "recordID")));
            r.addProperty("userID", str(u, "userID"));
            r.addProperty("sourceID", source);
            r.addProperty("otherSources", p.get("otherSources"));
            r.addProperty("addTime", BackendServer.now());
            s.array("examineRecords").add(r);
            u.addProperty("isExamine", "1");
            return s.ok(r);
        });
    }
}
