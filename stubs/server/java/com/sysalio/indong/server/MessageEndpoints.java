// Stand-in for the app's backend: the endpoints behind the message centre and the fans and following jobs (system
// messages, praise records, fans, following), answered from BackendServer's stored state.
package com.sysalio.indong.server;

import static com.sysalio.indong.server.BackendServer.objects;
import static com.sysalio.indong.server.BackendServer.str;

import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Follows ("follows": userID follows followUserID); system messages ("infos", one user's each; type 4 tells of a new
 * fan); praise records are the community's praises ("praises": praiseType "1" of a topic, "2" of a comment in
 * "topicComments") given by others to the user's topics and comments.
 */
final class MessageEndpoints {
    private MessageEndpoints() {
    }

    static void register(BackendServer s) {
        // mark 1 the user's fans, 2 the users the user follows; newest first
        s.on("getuserfanslist", p -> {
            String id = p.get("userID"), mark = p.get("mark");
            List<JsonObject> follows = objects(s.array("follows"));
            follows.sort(Comparator.comparing((JsonObject f) -> str(f, "addTime")).reversed());
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject f : follows) {
                String other = "1".equals(mark) && id.equals(str(f, "followUserID")) ? str(f, "userID")
                        : "2".equals(mark) && id.equals(str(f, "userID")) ? str(f, "followUserID") : null;
                JsonObject u = other == null ? null : s.find("users", "userID", other);
                if (u != null) {
                    list.add(listed(s, u, follow(s, id, other) == null ? "0" : "1"));
                }
            }
            return s.page(list, p);
        });
        // follows pUserID, or unfollows when already following; a new fan gets a system message (type 4)
        s.on("edituserisuse", p -> {
            JsonObject u = s.find("users", "userID", p.get("userID"));
            JsonObject other = s.find("users", "userID", p.get("pUserID"));
            if (u == null) {
                return s.fail(101, "Please log in first");
            }
            if (other == null) {
                return s.fail(101, "This user does not exist");
            }
            JsonObject old = follow(s, p.get("userID"), p.get("pUserID"));
            if (old != null) {
                s.array("follows").remove(old);
                return withMsg(s.ok(listed(s, other, "0")), "Unfollowed");
            }
            JsonObject f = new JsonObject();
            f.addProperty("userID", p.get("userID"));
            f.addProperty("followUserID", p.get("pUserID"));
            f.addProperty("addTime", BackendServer.now());
            s.array("follows").add(f);
            JsonObject info = new JsonObject();
            info.addProperty("infoID", String.valueOf(s.nextId("infos", "infoID")));
            info.addProperty("userID", p.get("pUserID"));
            info.addProperty("type", "4");
            info.addProperty("title", "New fan");
            info.addProperty("content", str(u, "nickName") + " followed you");
            info.addProperty("isRead", "0");
            info.addProperty("addTime", BackendServer.now());
            s.array("infos").add(info);
            return withMsg(s.ok(listed(s, other, "1")), "Followed");
        });
        // the user's system messages, newest first; a message without its own page links to infopage
        s.on("systemlist", p -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject i : objects(s.array("infos"))) {
                if (p.get("userID").equals(str(i, "userID"))) {
                    JsonObject r = i.deepCopy();
                    if (str(i, "infoUrl").isEmpty()) {
                        r.addProperty("infoUrl", s.baseUrl() + "infopage?infoID=" + str(i, "infoID"));
                    }
                    list.add(r);
                }
            }
            list.sort(Comparator.comparing((JsonObject i) -> str(i, "addTime")).reversed());
            return s.page(list, p);
        });
        // infoID "0" marks all the user's messages read
        s.on("editsystemread", p -> {
            if (s.find("users", "userID", p.get("userID")) == null) {
                return s.fail(101, "Please log in first");
            }
            JsonObject found = null;
            for (JsonObject i : objects(s.array("infos"))) {
                if (p.get("userID").equals(str(i, "userID")) && ("0".equals(p.get("infoID")) || p.get("infoID").equals(str(i, "infoID")))) {
                    i.addProperty("isRead", "1");
                    found = i;
                }
            }
            if (found == null && !"0".equals(p.get("infoID"))) {
                return s.fail(101, "This message no longer exists");
            }
            return withMsg(s.ok(found == null ? new JsonObject() : found), "Marked as read");
        });
        s.on("delsinglesystemusermsg", p -> {
            JsonObject info = s.find("infos", "infoID", p.get("infoID"));
            if (info == null || !p.get("userID").equals(str(info, "userID"))) {
                return s.fail(101, "This message no longer exists");
            }
            s.array("infos").remove(info);
            return withMsg(s.ok(info), "Deleted");
        });
        // the page behind a system message's infoUrl
        s.htmlPage("infopage", "infos", "infoID", "title", "content");
        // praises that others gave the user's topics (praiseType 1) and comments (2), newest first
        s.on("praiserecordlist", p -> {
            String id = p.get("userID");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject pr : objects(s.array("praises"))) {
                JsonObject comment = "2".equals(str(pr, "praiseType")) ? s.find("topicComments", "commentID", str(pr, "keyID")) : null;
                JsonObject topic = s.find("topics", "topicID", comment == null ? str(pr, "keyID") : str(comment, "topicID"));
                JsonObject owner = comment != null ? comment : "1".equals(str(pr, "praiseType")) ? topic : null;
                JsonObject by = s.find("users", "userID", str(pr, "userID"));
                if (owner != null && topic != null && by != null && id.equals(str(owner, "userID")) && !id.equals(str(by, "userID"))) {
                    JsonObject r = pr.deepCopy();
                    r.addProperty("topicID", str(topic, "topicID"));
                    r.addProperty("topicTitle", str(topic, "topicTitle"));
                    r.addProperty("topicContent", str(topic, "topicContent"));
                    r.addProperty("commentContent", comment == null ? "" : str(comment, "commentContent"));
                    r.addProperty("nickName", str(by, "nickName"));
                    r.addProperty("headImg", str(by, "headImg"));
                    r.addProperty("levelName", levelName(s, by));
                    list.add(r);
                }
            }
            list.sort(Comparator.comparing((JsonObject r) -> str(r, "addTime")).reversed());
            return s.page(list, p);
        });
    }

    private static JsonObject follow(BackendServer s, String userID, String followUserID) {
        for (JsonObject f : objects(s.array("follows"))) {
            if (userID.equals(str(f, "userID")) && followUserID.equals(str(f, "followUserID"))) {
                return f;
            }
        }
        return null;
    }

    /** A user as the fans and following lists show one: name, avatar, sex, age, level and whether the viewer follows. */
    private static JsonObject listed(BackendServer s, JsonObject u, String isFollow) {
        JsonObject r = new JsonObject();
        for (String key : new String[]{"userID", "nickName", "headImg", "sex"}) {
            r.addProperty(key, str(u, key));
        }
        String birthday = str(u, "birthday");
        r.addProperty("age", birthday.length() < 10 ? "" : String.valueOf(Period.between(LocalDate.parse(birthday.substring(0, 10)), LocalDate.now()).getYears()));
        r.addProperty("levelName", levelName(s, u));
        r.addProperty("isFollow", isFollow);
        return r;
    }

    private static String levelName(BackendServer s, JsonObject u) {
        JsonObject level = s.find("levels", "inDongLevelID", str(u, "inDongLevelID"));
        return level == null ? "" : str(level, "levelName");
    }

    private static JsonObject withMsg(JsonObject reply, String msg) {
        reply.addProperty("msg", msg);
        return reply;
    }
}
