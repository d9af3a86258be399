// Stand-in for the app's backend: the endpoints behind the community jobs (topic lists, praise, topic detail, comments, reports, goods area), answered from BackendServer's stored state.
package com.sysalio.indong.server;

import static com.sysalio.indong.server.BackendServer.array;
import static com.sysalio.indong.server.BackendServer.num;
import static com.sysalio.indong.server.BackendServer.objects;
import static com.sysalio.indong.server.BackendServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Topics ("topics") carry the board they were posted to as mark (1 talk, 2 official, 3 goods area, 5 suggestions)
 * and the section as UserSex; comments ("topicComments") with postID "0" are first-level, replies carry the
 * first-level commentID as postID and the answered comment as pCommentID; praises ("praises") have praiseType
 * "1" topic or "2" comment.
 */
final class CommunityEndpoints {
    private CommunityEndpoints() {
    }

    static void register(BackendServer s) {
        // mark: a board (1, 2, 3, 5; of the section userSex when given), 6 the user's own topics, 7 the user's
        // collected topics; orderBy 2 hottest first, 3 featured only, else top then newest first
        s.on("topiclist", p -> {
            String mark = p.get("mark"), user = p.get("userID"), words = p.get("keyWords").toLowerCase();
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject t : objects(s.array("topics"))) {
                boolean wanted = mark.equals("6") ? user.equals(str(t, "userID"))
                        : mark.equals("7") ? collected(s, user, str(t, "topicID"))
                        : mark.equals(str(t, "mark")) && (p.get("userSex").isEmpty() || p.get("userSex").equals(str(t, "UserSex")));
                if (wanted && (!p.get("orderBy").equals("3") || "1".equals(str(t, "isEssence")))
                        && (str(t, "topicTitle") + str(t, "topicContent")).toLowerCase().contains(words)) {
                    list.add(topicFor(s, t, user));
                }
            }
            Comparator<JsonObject> by = p.get("orderBy").equals("2")
                    ? Comparator.comparingLong(t -> num(t, "praiseNum") + num(t, "commentNum"))
                    : Comparator.comparing((JsonObject t) -> str(t, "isTop")).thenComparing(t -> str(t, "addTime"));
            list.sort(by.reversed());
            return s.page(list, p);
        });

        // one topic as the viewer sees it; each call counts as a view
        s.on("gettopicinfo", p -> {
            JsonObject t = s.find("topics", "topicID", p.get("topicID"));
            if (t == null) {
                return s.fail(101, "This topic no longer exists");
            }
            t.addProperty("viewNum", String.valueOf(num(t, "viewNum") + 1));
            return s.ok(topicFor(s, t, p.get("userID")));
        });

        // mark 1 a topic, 2 a comment: praising again takes the praise back
        s.on("addpraiserecordinfo", p -> {
            JsonObject u = s.find("users", "userID", p.get("userID"));
            String mark = p.get("mark"), key = p.get("keyID");
            JsonObject target = mark.equals("1") ? s.find("topics", "topicID", key)
                    : mark.equals("2") ? s.find("topicComments", "commentID", key) : null;
            if (u == null) {
                return s.fail(101, "Please log in first");
            }
            if (target == null) {
                return s.fail(101, "This content no longer exists");
            }
            JsonObject old = praise(s, p.get("userID"), mark, key);
            if (old != null) {
                s.array("praises").remove(old);
            } else {
                JsonObject r = new JsonObject();
                r.addProperty("praiseID", String.valueOf(s.nextId("praises", "praiseID")));
                r.addProperty("userID", p.get("userID"));
                r.addProperty("praiseType", mark);
                r.addProperty("keyID", key);
                r.addProperty("topicID", str(target, "topicID"));
                r.addProperty("addTime", BackendServer.now());
                s.array("praises").add(r);
            }
            JsonObject r = new JsonObject();
            r.addProperty("isPraise", old == null ? "1" : "0");
            r.addProperty("praiseNum", String.valueOf(praiseNum(s, mark, key)));
            return withMsg(s.ok(r), old == null ? "Praised" : "Praise taken back");
        });

        // mark 1 a topic (with its comments), 2 a comment (with its replies)
        s.on("deletetopicinfo", p -> {
            String key = p.get("keyID");
            JsonObject target = p.get("mark").equals("1") ? s.find("topics", "topicID", key)
                    : p.get("mark").equals("2") ? s.find("topicComments", "commentID", key) : null;
            if (target == null) {
                return s.fail(101, "This content no longer exists");
            }
            if (p.get("mark").equals("1")) {
                s.array("topics").remove(target);
            }
            for (JsonObject c : objects(s.array("topicComments"))) {
                if (c == target || (p.get("mark").equals("1") ? key.equals(str(c, "topicID")) : key.equals(str(c, "postID")))) {
                    s.array("topicComments").remove(c);
                }
            }
            JsonObject r = new JsonObject();
            r.addProperty("keyID", key);
            return withMsg(s.ok(r), "Deleted");
        });

        // collecting again takes the collection back
        s.on("addtopiccollectrecord", p -> {
            if (s.find("users", "userID", p.get("userID")) == null) {
                return s.fail(101, "Please log in first");
            }
            if (s.find("topics", "topicID", p.get("topicID")) == null) {
                return s.fail(101, "This topic no longer exists");
            }
            for (JsonObject c : objects(s.array("topicCollects"))) {
                if (p.get("userID").equals(str(c, "userID")) && p.get("topicID").equals(str(c, "topicID"))) {
                    s.array("topicCollects").remove(c);
                    return withMsg(s.ok(""), "Collection cancelled");
                }
            }
            JsonObject c = new JsonObject();
            c.addProperty("collectID", String.valueOf(s.nextId("topicCollects", "collectID")));
            c.addProperty("userID", p.get("userID"));
            c.addProperty("topicID", p.get("topicID"));
            c.addProperty("addTime", BackendServer.now());
            s.array("topicCollects").add(c);
            return withMsg(s.ok(""), "Collected");
        });

        // mark the board (1 talk, 2 official, 3 goods area with a goods, 5 suggestions); topicGallery as gallery() reads it
        s.on("addtopicinfo", p -> {
            JsonObject u = s.find("users", "userID", p.get("userID"));
            if (u == null) {
                return s.fail(101, "Please log in first");
            }
            if (p.get("topicTitle").trim().isEmpty() || p.get("topicContent").trim().isEmpty()) {
                return s.fail(101, "Please enter the title and the content");
            }
            if (p.get("mark").equals("3") && s.find("goods", "goodsID", p.get("goodsID")) == null) {
                return s.fail(101, "Please choose the goods to share");
            }
            JsonObject t = new JsonObject();
            t.addProperty("topicID", String.valueOf(s.nextId("topics", "topicID")));
            for (String k : new String[]{"userID", "mark", "topicTitle", "topicContent"}) {
                t.addProperty(k, p.get(k).trim());
            }
            t.addProperty("UserSex", str(u, "sex"));
            t.addProperty("topicType", p.get("mark"));
            t.addProperty("goodsID", p.get("goodsID").isEmpty() ? "0" : p.get("goodsID"));
            t.add("galleryList", gallery(p.get("topicGallery")));
            t.addProperty("addTime", BackendServer.now());
            s.array("topics").add(t);
            return withMsg(s.ok(""), "Published");
        });

        // first-level comments of a topic with their replies; mark 2 only the topic author's, order 1 newest first
        s.on("topiccommentlist", p -> {
            JsonObject t = s.find("topics", "topicID", p.get("topicID"));
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : objects(s.array("topicComments"))) {
                if (t != null && p.get("topicID").equals(str(c, "topicID")) && "0".equals(str(c, "postID"))
                        && (!p.get("mark").equals("2") || str(t, "userID").equals(str(c, "userID")))) {
                    JsonObject item = commentFor(s, c, p.get("userID"));
                    item.addProperty("isLandlord", str(t, "userID").equals(str(c, "userID")) ? "1" : "0");
                    JsonArray replies = new JsonArray();
                    for (JsonObject r : objects(s.array("topicComments"))) {
                        if (str(c, "commentID").equals(str(r, "postID"))) {
                            replies.add(commentFor(s, r, p.get("userID")));
                        }
                    }
                    item.add("lsPostComment", replies);
                    item.addProperty("commentNum", String.valueOf(replies.size()));
                    list.add(item);
                }
            }
            Comparator<JsonObject> by = Comparator.comparing(c -> str(c, "commentTime"));
            list.sort(p.get("order").equals("1") ? by.reversed() : by);
            return s.page(list, p);
        });

        // a comment (pCommentID and postID "0") or a reply (postID the first-level comment, pCommentID the one answered)
        s.on("addtopiccommentinfo", p -> {
            JsonObject t = s.find("topics", "topicID", p.get("topicID"));
            if (s.find("users", "userID", p.get("userID")) == null) {
                return s.fail(101, "Please log in first");
            }
            if (t == null) {
                return s.fail(101, "This topic no longer exists");
            }
            if (p.get("commentContent").trim().isEmpty() && p.get("imgStr").isEmpty()) {
                return s.fail(101, "Please enter a comment");
            }
            String post = p.get("postID").isEmpty() ? "0" : p.get("postID");
            if (!post.equals("0") && s.find("topicComments", "commentID", post) == null) {
                return s.fail(101, "This comment no longer exists");
            }
            JsonObject c = new JsonObject();
            c.addProperty("commentID", String.valueOf(s.nextId("topicComments", "commentID")));
            c.addProperty("topicID", p.get("topicID"));
            c.addProperty("userID", p.get("userID"));
            c.addProperty("pCommentID", p.get("pCommentID").isEmpty() ? "0" : p.get("pCommentID"));
            c.addProperty("postID", post);
            c.addProperty("commentContent", p.get("commentContent").trim());
            c.addProperty("goodsID", p.get("goodsID").isEmpty() ? "0" : p.get("goodsID"));
            c.add("commentGalleryList", gallery(p.get("imgStr")));
            c.addProperty("commentTime", BackendServer.now());
            s.array("topicComments").add(c);
            return withMsg(s.ok(""), "Comment sent");
        });

        // the user's comment lists, newest first: mark 1 others' comments on the user's topics, 2 others' replies to
        // the user's comments, 3 the user's own comments; each with its topic and the comment it answers
        s.on("topiccommentmelist", p -> {
            String user = p.get("userID"), mark = p.get("mark");
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : objects(s.array("topicComments"))) {
                JsonObject t = s.find("topics", "topicID", str(c, "topicID"));
                JsonObject answered = s.find("topicComments", "commentID", str(c, "pCommentID"));
                boolean own = user.equals(str(c, "userID"));
                if (t != null && (mark.equals("1") ? !own && user.equals(str(t, "userID"))
                        : mark.equals("2") ? !own && answered != null && user.equals(str(answered, "userID"))
                        : mark.equals("3") && own)) {
                    JsonObject item = commentFor(s, c, user);
                    JsonObject author = withAuthor(s, new JsonObject(), str(t, "userID"));
                    for (String k : new String[]{"topicTitle", "topicContent", "topicType"}) {
                        item.addProperty(k, str(t, k));
                    }
                    item.addProperty("topicUserID", str(t, "userID"));
                    item.addProperty("topicHeadImg", str(author, "headImg"));
                    item.addProperty("topicNickName", str(author, "nickName"));
                    item.addProperty("topicLevelName", str(author, "levelName"));
                    item.add("topicCommedGalleryList", c.get("commentGalleryList"));
                    item.addProperty("pNickName", answered == null ? "" : str(withAuthor(s, new JsonObject(), str(answered, "userID")), "nickName"));
                    item.addProperty("pCommentContent", answered == null ? "" : str(answered, "commentContent"));
                    item.add("pCommedGalleryList", answered == null ? new JsonArray() : answered.get("commentGalleryList"));
                    list.add(item);
                }
            }
            list.sort(Comparator.comparing((JsonObject c) -> str(c, "commentTime")).reversed());
            JsonObject page = s.page(list, p);
            if (!page.has("result")) {
                return page;
            }
            JsonObject r = new JsonObject();
            r.add("commentList", page.get("result"));
            return s.ok(r);
        });

        // a member's home page as loginUserID sees it: counts, medals reached, whether followed, and the member's topics
        s.on("topicuserinfo", p -> {
            JsonObject u = s.find("users", "userID", p.get("userID"));
            if (u == null) {
                return s.fail(101, "No data");
            }
            String id = str(u, "userID");
            JsonObject r = withAuthor(s, new JsonObject(), id);
            for (String k : new String[]{"userID", "sex", "age", "isPublic", "cumulativeExerciseDuration"}) {
                r.addProperty(k, str(u, k));
            }
            r.addProperty("fanceNum", String.valueOf(num(u, "empiricalValue")));
            r.addProperty("fansNum", String.valueOf(s.count("follows", "followUserID", id)));
            r.addProperty("followNum", String.valueOf(s.count("follows", "userID", id)));
            boolean followed = false;
            for (JsonObject f : objects(s.array("follows"))) {
                followed |= p.get("loginUserID").equals(str(f, "userID")) && id.equals(str(f, "followUserID"));
            }
            r.addProperty("isFollow", followed ? "1" : "0");
            r.addProperty("cumulativeCompletionTimes", String.valueOf(objects(s.array("trainRecords")).stream()
                    .filter(t -> id.equals(str(t, "userID")) && "1".equals(str(t, "isFinish"))).count()));
            List<JsonObject> medals = new ArrayList<>();
            for (JsonObject m : objects(s.array("medals"))) {
                if (num(u, "empiricalValue") >= num(m, "minExp")) {
                    medals.add(m);
                }
            }
            medals.sort(Comparator.comparingLong(m -> num(m, "orderWeight")));
            r.add("medalList", array(medals));
            r.addProperty("medalNum", String.valueOf(medals.size()));
            List<JsonObject> topics = new ArrayList<>();
            for (JsonObject t : objects(s.array("topics"))) {
                if (id.equals(str(t, "userID"))) {
                    topics.add(topicFor(s, t, p.get("loginUserID")));
                }
            }
            topics.sort(Comparator.comparing((JsonObject t) -> str(t, "addTime")).reversed());
            r.add("topicList", array(topics));
            r.addProperty("topicCount", String.valueOf(topics.size()));
            return s.ok(r);
        });

        s.on("getreportclasslist", p -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : objects(s.array("reportClasses"))) {
                if ("1".equals(str(c, "isShow"))) {
                    list.add(c);
                }
            }
            list.sort(Comparator.comparingLong(c -> num(c, "orderWeight")));
            return list.isEmpty() ? s.fail(101, "No data") : s.ok(array(list));
        });

        // reportType 1 a topic, 2 a comment; imgStr the uploaded images joined with "|"
        s.on("addreportrecordinfo", p -> {
            String type = p.get("reportType");
            JsonObject target = type.equals("1") ? s.find("topics", "topicID", p.get("keyID"))
                    : type.equals("2") ? s.find("topicComments", "commentID", p.get("keyID")) : null;
            if (s.find("users", "userID", p.get("userID")) == null) {
                return s.fail(101, "Please log in first");
            }
            if (s.find("reportClasses", "reportClassID", p.get("reportClassID")) == null) {
                return s.fail(101, "Please choose a reason");
            }
            if (p.get("reportContent").trim().isEmpty()) {
                return s.fail(101, "Please enter the content");
            }
            if (target == null) {
                return s.fail(101, "This content no longer exists");
            }
            JsonObject r = new JsonObject();
            r.addProperty("reportID", String.valueOf(s.nextId("reportRecords", "reportID")));
            for (String k : new String[]{"userID", "reportType", "keyID", "reportClassID", "reportContent", "imgStr"}) {
                r.addProperty(k, p.get(k));
            }
            r.addProperty("addTime", BackendServer.now());
            r.addProperty("dealState", "0");
            r.addProperty("dealTime", "");
            s.array("reportRecords").add(r);
            return withMsg(s.ok(""), "Report sent");
        });

        // goods on shelf matching keyWords: mark 1 with how often members evaluated them, 2 to link to a topic
        s.on("memberevaluationlist", p -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject g : objects(s.array("goods"))) {
                if ("1".equals(str(g, "isShelves")) && !"1".equals(str(g, "isDel"))
                        && str(g, "goodsName").toLowerCase().contains(p.get("keyWords").toLowerCase())) {
                    JsonObject item = g.deepCopy();
                    item.addProperty("evaluatedCount", String.valueOf(s.count("topicGoodsComments", "goodsID", str(g, "goodsID"))));
                    list.add(item);
                }
            }
            list.sort(Comparator.comparingLong(g -> num(g, "orderWeight")));
            return s.page(list, p);
        });

        // a goods with a page of members' evaluations; isComment "1" while the user has not evaluated it yet
        s.on("topicgoodscommentlist", p -> {
            JsonObject g = s.find("goods", "goodsID", p.get("goodsID"));
            if (g == null) {
                return s.fail(101, "No data");
            }
            List<JsonObject> list = new ArrayList<>();
            boolean done = false;
            for (JsonObject c : objects(s.array("topicGoodsComments"))) {
                if (p.get("goodsID").equals(str(c, "goodsID"))) {
                    done |= p.get("userID").equals(str(c, "userID"));
                    list.add(withAuthor(s, c.deepCopy(), str(c, "userID")));
                }
            }
            list.sort(Comparator.comparing((JsonObject c) -> str(c, "addTime")).reversed());
            JsonObject r = new JsonObject();
            for (String k : new String[]{"goodsID", "goodsName", "goodsImg", "memberPrice", "marketPrice"}) {
                r.addProperty(k, str(g, k));
            }
            r.addProperty("testCount", String.valueOf(list.size()));
            r.addProperty("isComment", !done && s.find("users", "userID", p.get("userID")) != null ? "1" : "0");
            JsonObject page = s.page(list, p);
            r.add("commentList", page.has("result") ? page.get("result") : new JsonArray());
            return s.ok(r);
        });

        // goodsQuality 1-4, packComplete 1-3, expressSpeed 1-3 as the app's pickers number them
        s.on("addtopicgoodscommentinfo", p -> {
            if (s.find("users", "userID", p.get("userID")) == null) {
                return s.fail(101, "Please log in first");
            }
            if (s.find("goods", "goodsID", p.get("goodsID")) == null) {
                return s.fail(101, "This goods no longer exists");
            }
            if (p.get("comment").trim().isEmpty()) {
                return s.fail(101, "Please enter your evaluation");
            }
            JsonObject c = new JsonObject();
            c.addProperty("commentID", String.valueOf(s.nextId("topicGoodsComments", "commentID")));
            for (String k : new String[]{"userID", "goodsID", "goodsQuality", "packComplete", "expressSpeed"}) {
                c.addProperty(k, p.get(k));
            }
            c.addProperty("comment", p.get("comment").trim());
            c.addProperty("addTime", BackendServer.now());
            s.array("topicGoodsComments").add(c);
            return withMsg(s.ok(""), "Evaluation published");
        });

        // the page a shared topic links to
        s.htmlPage("topicpage", "topics", "topicID", "topicTitle", "topicContent");
    }

    /** A topic with its author, counts, the viewer's praise and collect, linked goods and share fields. */
    private static JsonObject topicFor(BackendServer s, JsonObject t, String viewer) {
        String id = str(t, "topicID");
        JsonObject r = withAuthor(s, t.deepCopy(), str(t, "userID"));
        for (String k : new String[]{"isEssence", "isTop", "viewNum", "isFrist"}) {
            r.addProperty(k, str(t, k).isEmpty() ? "0" : str(t, k));
        }
        if (!r.has("galleryList")) {
            r.add("galleryList", new JsonArray());
        }
        r.addProperty("praiseNum", String.valueOf(praiseNum(s, "1", id)));
        r.addProperty("isPraise", praise(s, viewer, "1", id) == null ? "0" : "1");
        r.addProperty("commentNum", String.valueOf(s.count("topicComments", "topicID", id)));
        r.addProperty("isCollect", collected(s, viewer, id) ? "1" : "0");
        JsonObject g = s.find("goods", "goodsID", str(t, "goodsID"));
        for (String k : new String[]{"goodsName", "goodsImg", "memberPrice", "marketPrice"}) {
            r.addProperty(k, g == null ? "" : str(g, k));
        }
        r.addProperty("shareTitle", str(t, "topicTitle"));
        r.addProperty("shareContent", str(t, "topicContent"));
        r.addProperty("topicShareUrl", s.baseUrl() + "topicpage?topicID=" + id);
        return r;
    }

    /** A comment or reply with its author and the viewer's praise. */
    private static JsonObject commentFor(BackendServer s, JsonObject c, String viewer) {
        JsonObject r = withAuthor(s, c.deepCopy(), str(c, "userID"));
        r.addProperty("praiseNum", String.valueOf(praiseNum(s, "2", str(c, "commentID"))));
        r.addProperty("isPraise", praise(s, viewer, "2", str(c, "commentID")) == null ? "0" : "1");
        return r;
    }

    private static JsonObject withAuthor(BackendServer s, JsonObject r, String userID) {
        JsonObject u = s.find("users", "userID", userID);
        JsonObject level = u == null ? null : s.find("levels", "inDongLevelID", str(u, "inDongLevelID"));
        r.addProperty("nickName", u == null ? "" : str(u, "nickName"));
        r.addProperty("headImg", u == null ? "" : str(u, "headImg"));
        r.addProperty("inDongLevelID", u == null ? "" : str(u, "inDongLevelID"));
        r.addProperty("levelName", level == null ? "" : str(level, "levelName"));
        return r;
    }

    private static JsonObject praise(BackendServer s, String userID, String mark, String keyID) {
        for (JsonObject r : objects(s.array("praises"))) {
            if (userID.equals(str(r, "userID")) && mark.equals(str(r, "praiseType")) && keyID.equals(str(r, "keyID"))) {
                return r;
            }
        }
        return null;
    }

    private static int praiseNum(BackendServer s, String mark, String keyID) {
        int n = 0;
        for (JsonObject r : objects(s.array("praises"))) {
            n += mark.equals(str(r, "praiseType")) && keyID.equals(str(r, "keyID")) ? 1 : 0;
        }
        return n;
    }

    private static boolean collected(BackendServer s, String userID, String topicID) {
        for (JsonObject c : objects(s.array("topicCollects"))) {
            if (userID.equals(str(c, "userID")) && topicID.equals(str(c, "topicID"))) {
                return true;
            }
        }
        return false;
    }

    /** Images as the app sends them ("thumb,big,source" joined with "|"), as gallery rows. */
    static JsonArray gallery(String imgStr) {
        JsonArray list = new JsonArray();
        for (String image : imgStr.split("\\|")) {
            if (!image.isEmpty()) {
                String[] urls = (image + ",,").split(",", -1);
                JsonObject img = new JsonObject();
                img.addProperty("galleryID", String.valueOf(list.size() + 1));
                img.addProperty("thumbImg", urls[0]);
                img.addProperty("bigImg", urls[1].isEmpty() ? urls[0] : urls[1]);
                img.addProperty("sourceImg", urls[2].isEmpty() ? urls[0] : urls[2]);
                list.add(img);
            }
        }
        return list;
    }

    private static JsonObject withMsg(JsonObject reply, String msg) {
        reply.addProperty("msg", msg);
        return reply;
    }
}
