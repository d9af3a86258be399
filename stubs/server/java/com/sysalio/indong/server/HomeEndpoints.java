// Stand-in for the app's backend: the endpoints behind the four tabs' first screens (training home, mall home,
// community home, user centre), answered from BackendServer's stored state.
package com.sysalio.indong.server;

import static com.sysalio.indong.server.BackendServer.array;
import static com.sysalio.indong.server.BackendServer.num;
import static com.sysalio.indong.server.BackendServer.objects;
import static com.sysalio.indong.server.BackendServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

final class HomeEndpoints {
    private HomeEndpoints() {
    }

    static void register(BackendServer s) {
        // training home: duration and ranking, module tiles, notices, the stages of the sex asked for, videos
        s.on("home", p -> {
            JsonObject u = s.find("users", "userID", p.get("userID"));
            JsonObject r = new JsonObject();
            long seconds = u == null ? 0 : num(u, "cumulativeExerciseDuration");
            int rank = 1;
            for (JsonElement e : s.array("users")) {
                rank += num(e.getAsJsonObject(), "cumulativeExerciseDuration") > seconds ? 1 : 0;
            }
            r.addProperty("userID", p.get("userID"));
            r.addProperty("cumulativeExerciseDuration", String.valueOf(seconds));
            r.addProperty("ranking", seconds == 0 ? "0" : String.valueOf(rank));
            // here "1" is an account in use; a user record (as login gives it) has isUse "0" for that
            r.addProperty("isUse", u == null ? "" : "0".equals(str(u, "isUse")) ? "1" : "0");
            r.add("moduleList", s.array("homeModules"));
            List<JsonObject> notices = objects(s.array("notices"));
            notices.sort(Comparator.comparing((JsonObject n) -> str(n, "addTime")).reversed());
            r.add("noticeList", array(notices));
            String sex = p.get("sex").isEmpty() ? "0" : p.get("sex");
            JsonArray stages = new JsonArray();
            boolean tried = u != null && TrainEndpoints.tried(s, str(u, "userID"));
            for (JsonObject st : objects(s.array("trainStages"))) {
                if (!sex.equals(str(st, "sex"))) {
                    continue;
                }
                // the first stage is free; the others need membership days for them or an unlock
                boolean open = TrainEndpoints.stageOpen(s, u, st);
                JsonObject item = st.deepCopy();
                item.addProperty("helpDescUrl", s.baseUrl() + str(st, "helpDescUrl"));
                item.addProperty("isUnlock", open ? "1" : "0");
                // a trial unlock is offered once per user
                item.addProperty("isCanUnLock", !open && u != null && !tried ? "1" : "0");
                stages.add(item);
            }
            r.add("trainStageList", stages);
            r.add("videoList", array(RecordEndpoints.videos(s, sex)));
            return s.ok(r);
        });

        // mall home: adverts of the mall, first-level classes, service code, the user's cart count
        s.on("goodshomeindex", p -> {
            JsonObject r = new JsonObject();
            // by orderNum, each link as the app can open it
            List<JsonObject> adverts = objects(adverts(s, "1"));
            adverts.sort(Comparator.comparingLong(a -> num(a, "orderNum")));
            adverts.replaceAll(a -> {
                JsonObject item = a.deepCopy();
                item.addProperty("linkUrl", MallEndpoints.url(s, str(a, "linkUrl")));
                return item;
            });
            r.add("advertList", array(adverts));
            JsonArray classes = new JsonArray();
            for (JsonObject c : objects(s.array("goodsClasses"))) {
                if ("1".equals(str(c, "layerID")) && "1".equals(str(c, "isShow"))) {
                    classes.add(c);
                }
            }
            r.add("classList", classes);
            r.addProperty("serviceCode", MallEndpoints.url(s, str(s.data, "mallServiceCode")));
            r.addProperty("shopCartNum", String.valueOf(s.count("carts", "userID", p.get("userID"))));
            return s.ok(r);
        });

        // goods on shelf; orderType 0 by weight, 1/2 price up/down, 3/4 sales up/down
        s.on("goodslist", p -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject g : objects(s.array("goods"))) {
                if ("1".equals(str(g, "isShelves")) && !"1".equals(str(g, "isDel"))
                        && (!"1".equals(p.get("isRecommend")) || "1".equals(str(g, "isRecommend")))
                        && matches(p.get("firstClassID"), str(g, "classID"))
                        && matches(p.get("secondClassID"), str(g, "secondClassID"))
                        && str(g, "goodsName").toLowerCase().contains(p.get("keyWords").toLowerCase())) {
                    list.add(g);
                }
            }
            String order = p.get("orderType");
            String key = order.equals("1") || order.equals("2") ? "memberPrice" : order.equals("3") || order.equals("4") ? "saleNum" : "orderWeight";
            Comparator<JsonObject> by = Comparator.comparingDouble(g -> Double.parseDouble(str(g, key).isEmpty() ? "0" : str(g, key)));
            list.sort(order.equals("2") || order.equals("4") ? by.reversed() : by);
            return s.page(list, p);
        });

        // the user's cart: goods on shelf and in stock, and the others (invalid)
        s.on("shopcartlist", p -> {
            JsonArray valid = new JsonArray(), invalid = new JsonArray();
            for (JsonObject c : objects(s.array("carts"))) {
                JsonObject g = s.find("goods", "goodsID", str(c, "goodsID"));
                if (g == null || !p.get("userID").equals(str(c, "userID"))) {
                    continue;
                }
                JsonObject item = g.deepCopy();
                for (String k : c.keySet()) {
                    item.add(k, c.get(k));
                }
                (CartEndpoints.onSale(g) ? valid : invalid).add(item);
            }
            if (valid.size() + invalid.size() == 0) {
                return s.fail(101, "Your cart is empty");
            }
            JsonObject r = new JsonObject();
            r.add("noInvalidList", valid);
            r.add("invalidList", invalid);
            r.addProperty("invalidNum", String.valueOf(invalid.size()));
            return s.ok(r);
        });

        // community home: adverts of the community and what the user may do there (by experience)
        s.on("topicsetgetlist", p -> {
            JsonObject u = s.find("users", "userID", p.get("userID"));
            JsonObject set = s.data.getAsJsonObject("topicSet");
            JsonObject r = new JsonObject();
            // topicSet holds the experience needed for each permission, or "1"/"0" for plain switches
            for (String k : set.keySet()) {
                boolean allowed = u != null && (k.startsWith("is") && !k.endsWith("Empirical")
                        ? "1".equals(str(set, k)) : num(u, "empiricalValue") >= num(set, k));
                r.addProperty(k, allowed ? "1" : "0");
            }
            r.addProperty("isFrist", u == null || s.count("topics", "userID", str(u, "userID")) == 0 ? "1" : "0");
            r.add("advertList", adverts(s, "2"));
            return s.ok(r);
        });

        // user centre: the user's record with counts of messages, orders by state, topics, follows, collects
        s.on("userceter", p -> {
            JsonObject u = s.find("users", "userID", p.get("userID"));
            if (u == null) {
                return s.fail(101, "Please log in first");
            }
            String id = str(u, "userID");
            JsonObject r = u.deepCopy();
            r.remove("loginPwd");
            r.remove("accessToken");
            r.remove("refreshToken");
            int unread = 0;
            for (JsonObject i : objects(s.array("infos"))) {
                unread += id.equals(str(i, "userID")) && !"1".equals(str(i, "isRead")) ? 1 : 0;
            }
            r.addProperty("infoNum", String.valueOf(unread));
            String[][] states = {{"noPayNum", "1"}, {"noReciveNum", "3"}, {"noCommentNum", "4"}, {"refundNum", "8"}};
            for (String[] st : states) {
                int n = 0;
                for (JsonObject o : objects(s.array("orders"))) {
                    n += id.equals(str(o, "userID")) && st[1].equals(str(o, "orderState")) ? 1 : 0;
                }
                r.addProperty(st[0], String.valueOf(n));
            }
            r.addProperty("topicNum", String.valueOf(s.count("topics", "userID", id)));
            r.addProperty("concernsNum", String.valueOf(s.count("follows", "userID", id)));
            r.addProperty("fansNum", String.valueOf(s.count("follows", "followUserID", id)));
            r.addProperty("collectNum", String.valueOf(s.count("goodsCollects", "userID", id)));
            // days on which the user finished a training
            r.addProperty("trainDays", String.valueOf(objects(s.array("trainRecords")).stream()
                    .filter(t -> id.equals(str(t, "userID")) && "1".equals(str(t, "isFinish")))
                    .map(t -> str(t, "addTime").split(" ")[0]).distinct().count()));
            JsonObject level = s.find("levels", "inDongLevelID", str(u, "inDongLevelID"));
            r.addProperty("levelName", level == null ? "" : str(level, "levelName"));
            return s.ok(r);
        });
    }

    private static JsonArray adverts(BackendServer s, String moduleID) {
        JsonArray list = new JsonArray();
        for (JsonObject a : objects(s.array("adverts"))) {
            if (moduleID.equals(str(a, "moduleID")) && "1".equals(str(a, "isShow"))) {
                list.add(a);
            }
        }
        return list;
    }

    /** "0" or "" asks for any value. */
    private static boolean matches(String wanted, String value) {
        return wanted.isEmpty() || wanted.equals("0") || wanted.equals(value);
    }
}
