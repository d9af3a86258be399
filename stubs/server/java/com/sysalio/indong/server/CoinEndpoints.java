// Stand-in for the app's backend: the endpoints behind the coin history, invitation, sign-in, health reminder,
// offline event and membership jobs, answered from BackendServer's stored state.
package com.sysalio.indong.server;

import static com.sysalio.indong.server.BackendServer.array;
import static com.sysalio.indong.server.BackendServer.num;
import static com.sysalio.indong.server.BackendServer.objects;
import static com.sysalio.indong.server.BackendServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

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
        signIn(s);
        healthReminders(s);
        events(s);
        membership(s);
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
                    JsonObject row = copy(invitee, "userID", "nickName", "headImg");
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
            JsonObject r = share(s, u, "invite?puserID=");
            for (String k : new String[]{"userID", "nickName", "headImg", "backImg", "accountID"}) {
                r.addProperty(k, str(u, k));
            }
            r.addProperty("qrCode", "");
            return s.ok(r);
        });
    }

    /** The share texts (shareSet) and the link to page, which names the user as the referrer. */
    private static JsonObject share(BackendServer s, JsonObject u, String page) {
        JsonObject set = s.data.getAsJsonObject("shareSet");
        JsonObject r = new JsonObject();
        r.addProperty("shareTitle", str(set, "shareTitle"));
        r.addProperty("shareContent", str(set, "shareContent"));
        r.addProperty("shareUrl", s.baseUrl() + page + str(u, "userID"));
        return r;
    }

    /** A new object holding these keys of from (as strings). */
    private static JsonObject copy(JsonObject from, String... keys) {
        JsonObject r = new JsonObject();
        for (String k : keys) {
            r.addProperty(k, str(from, k));
        }
        return r;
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

    // ---- daily sign-in (userSigns: userSignID, userID, signTime); each awards signSet.daySendExp experience ----

    private static void signIn(BackendServer s) {
        // the month of timeStr ("yyyy-MM..."): its sign-ins, and the user's counts
        s.on("usersignlist", p -> {
            JsonObject u = s.find("users", "userID", p.get("userID"));
            if (u == null) {
                return s.fail(101, "Please log in first");
            }
            String month = p.get("timeStr").length() < 7 ? "" : p.get("timeStr").substring(0, 7);
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject sign : signs(s, u)) {
                if (str(sign, "signTime").startsWith(month)) {
                    list.add(sign);
                }
            }
            JsonObject r = signInfo(s, u);
            r.add("signList", array(list));
            return s.ok(r);
        });
        s.on("usersignadd", p -> {
            JsonObject u = s.find("users", "userID", p.get("userID"));
            if (u == null) {
                return s.fail(101, "Please log in first");
            }
            if ("1".equals(str(signInfo(s, u), "isSign"))) {
                return s.fail(101, "You have already signed in today");
            }
            JsonObject sign = new JsonObject();
            sign.addProperty("userSignID", String.valueOf(s.nextId("userSigns", "userSignID")));
            sign.addProperty("userID", str(u, "userID"));
            sign.addProperty("signTime", BackendServer.now());
            s.array("userSigns").add(sign);
            String exp = str(s.data.getAsJsonObject("signSet"), "daySendExp");
            u.addProperty("empiricalValue", String.valueOf(num(u, "empiricalValue") + Long.parseLong(exp)));
            JsonObject log = new JsonObject();
            log.addProperty("recordID", String.valueOf(s.nextId("expRecords", "recordID")));
            log.addProperty("userID", str(u, "userID"));
            log.addProperty("changeTitle", "Daily sign-in");
            log.addProperty("changeDesc", "Signed in");
            log.addProperty("changeType", "3");
            log.addProperty("changeExp", exp);
            log.addProperty("totalExp", str(u, "empiricalValue"));
            log.addProperty("isInCome", "1");
            log.addProperty("memo", "");
            log.addProperty("sourceUserID", "0");
            log.addProperty("addTime", str(sign, "signTime"));
            s.array("expRecords").add(log);
            JsonObject r = signInfo(s, u);
            r.add("signTime", sign.get("signTime"));
            return s.ok(r);
        });
        // sharing the app: the share texts and the download link
        s.on("softshare", p -> {
            JsonObject u = s.find("users", "userID", p.get("userID"));
            return u == null ? s.fail(101, "Please log in first") : s.ok(share(s, u, "download?puserID="));
        });
    }

    private static List<JsonObject> signs(BackendServer s, JsonObject u) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject sign : objects(s.array("userSigns"))) {
            if (str(u, "userID").equals(str(sign, "userID"))) {
                list.add(sign);
            }
        }
        list.sort(Comparator.comparing((JsonObject sign) -> str(sign, "signTime")));
        return list;
    }

    /** The user's sign-in counts: signed today, total, consecutive days up to today, experience and the daily award. */
    private static JsonObject signInfo(BackendServer s, JsonObject u) {
        LocalDate day = LocalDate.now();
        List<String> days = new ArrayList<>();
        for (JsonObject sign : signs(s, u)) {
            days.add(str(sign, "signTime").substring(0, 10));
        }
        int continuous = 0;
        for (LocalDate d = days.contains(day.toString()) ? day : day.minusDays(1); days.contains(d.toString()); d = d.minusDays(1)) {
            continuous++;
        }
        JsonObject r = new JsonObject();
        r.addProperty("userID", str(u, "userID"));
        r.addProperty("isSign", days.contains(day.toString()) ? "1" : "0");
        r.addProperty("signNum", String.valueOf(days.size()));
        r.addProperty("continuousSignDay", String.valueOf(continuous));
        r.addProperty("empiricalValue", str(u, "empiricalValue"));
        r.addProperty("daySendExp", str(s.data.getAsJsonObject("signSet"), "daySendExp"));
        return r;
    }

    // ---- health reminders (butlerSets: the keys of UserButlerSetInfo, one row per user, made from butlerSetDefault) ----

    /** The settings edituserbutlerset's marks 1-10 change. */
    private static final String[] BUTLER_KEYS = {"isOpenTrainRemind", "morningRemindTime", "noonRemindTime", "nightRemindTime",
            "isOpenSedentaryRemind", "sedentarySpaceTime", "isOpenDrink", "drinkSpaceTime", "isOpenSleep", "sleepRemindTime"};

    private static void healthReminders(BackendServer s) {
        s.on("getuserbutlersetinfo", p -> {
            JsonObject set = butlerSet(s, p.get("userID"));
            return set == null ? s.fail(101, "Please log in first") : s.ok(set);
        });
        s.on("edituserbutlerset", p -> {
            JsonObject set = butlerSet(s, p.get("userID"));
            int mark = p.get("mark").matches("[1-9]|10") ? Integer.parseInt(p.get("mark")) : 0;
            if (set == null) {
                return s.fail(101, "Please log in first");
            }
            if (mark == 0 || p.get("content").isEmpty()) {
                return s.fail(101, "Nothing to change");
            }
            set.addProperty(BUTLER_KEYS[mark - 1], p.get("content"));
            return s.ok(set);
        });
    }

    /** The user's reminder settings (made from the defaults on first use), or null for no user. */
    private static JsonObject butlerSet(BackendServer s, String userID) {
        if (s.find("users", "userID", userID) == null) {
            return null;
        }
        JsonObject set = s.find("butlerSets", "userID", userID);
        if (set == null) {
            set = s.data.getAsJsonObject("butlerSetDefault").deepCopy();
            set.addProperty("setID", String.valueOf(s.nextId("butlerSets", "setID")));
            set.addProperty("userID", userID);
            s.array("butlerSets").add(set);
        }
        return set;
    }

    // ---- offline events (activities) and joining them (activityJoins: joinID, userID, activityID, orderSN,
    // joinPrice, payState "0" unpaid / "1" paid, addTime); a join counts once it is paid ----

    private static void events(BackendServer s) {
        // the latest event whose sign-up has opened, with the user's join and the counts
        s.on("activityinfo", p -> {
            JsonObject a = currentEvent(s);
            if (a == null) {
                return s.fail(101, "No data");
            }
            JsonObject r = a.deepCopy();
            JsonObject paid = join(s, a, p.get("userID"), "1");
            r.addProperty("isJoin", paid == null ? "0" : "1");
            r.addProperty("orderSN", paid == null ? "" : str(paid, "orderSN"));
            r.addProperty("activityState", eventState(s, a));
            r.addProperty("alreadySignNum", String.valueOf(paidJoins(s, a)));
            r.addProperty("alreadyFinishNum", String.valueOf(BackendServer.now().compareTo(str(a, "endTime")) > 0 ? paidJoins(s, a) : 0));
            r.addProperty("activityDescUrl", s.baseUrl() + "activitypage?activityID=" + str(a, "activityID"));
            if (!r.has("galleryList")) {
                r.add("galleryList", new JsonArray());
            }
            return s.ok(r);
        });
        s.htmlPage("activitypage", "activities", "activityID", "activityTitle", "activityDesc");
        // a join waits for payment under its own order number; joining again while unpaid gives the same order
        s.on("userjoinactivityadd", p -> {
            JsonObject a = s.find("activities", "activityID", p.get("activityID"));
            if (s.find("users", "userID", p.get("userID")) == null) {
                return s.fail(101, "Please log in first");
            }
            if (a == null) {
                return s.fail(101, "This event does not exist");
            }
            if (join(s, a, p.get("userID"), "1") != null) {
                return s.fail(101, "You have already joined this event");
            }
            if (!"0".equals(eventState(s, a))) {
                return s.fail(101, "1".equals(eventState(s, a)) ? "Sign-up for this event is closed" : "This event is full");
            }
            JsonObject j = join(s, a, p.get("userID"), "0");
            if (j == null) {
                j = new JsonObject();
                j.addProperty("joinID", String.valueOf(s.nextId("activityJoins", "joinID")));
                j.addProperty("userID", p.get("userID"));
                j.addProperty("activityID", str(a, "activityID"));
                j.addProperty("orderSN", "A" + BackendServer.now().replaceAll("\\D", "") + j.get("joinID").getAsString());
                j.addProperty("joinPrice", str(a, "joinPrice"));
                j.addProperty("payState", "0");
                j.addProperty("addTime", BackendServer.now());
                s.array("activityJoins").add(j);
            }
            return s.ok(copy(j, "activityID", "orderSN", "joinPrice"));
        });
        // payType 1 WeChat, 2 Alipay: the host is asked to collect the price; the join stays unpaid until it says so
        s.on("activityPay", p -> {
            JsonObject j = s.find("activityJoins", "orderSN", p.get("orderSN"));
            if (j == null || p.get("orderSN").isEmpty()) {
                return s.fail(101, "This order does not exist");
            }
            if ("1".equals(str(j, "payState"))) {
                return s.fail(101, "This order has been paid");
            }
            if (!"1".equals(p.get("payType")) && !"2".equals(p.get("payType"))) {
                return s.fail(101, "Please choose a payment method");
            }
            return s.ok(CartEndpoints.hostOrder("1".equals(p.get("payType")), str(j, "orderSN"), str(j, "joinPrice")));
        });
    }

    private static JsonObject currentEvent(BackendServer s) {
        JsonObject current = null;
        for (JsonObject a : objects(s.array("activities"))) {
            if (BackendServer.now().compareTo(str(a, "signUpStartTime")) >= 0
                    && (current == null || str(a, "signUpStartTime").compareTo(str(current, "signUpStartTime")) > 0)) {
                current = a;
            }
        }
        return current;
    }

    /** The user's join of event a in payState, or null. */
    private static JsonObject join(BackendServer s, JsonObject a, String userID, String payState) {
        for (JsonObject j : objects(s.array("activityJoins"))) {
            if (userID.equals(str(j, "userID")) && str(a, "activityID").equals(str(j, "activityID")) && payState.equals(str(j, "payState"))) {
                return j;
            }
        }
        return null;
    }

    private static int paidJoins(BackendServer s, JsonObject a) {
        int n = 0;
        for (JsonObject j : objects(s.array("activityJoins"))) {
            n += str(a, "activityID").equals(str(j, "activityID")) && "1".equals(str(j, "payState")) ? 1 : 0;
        }
        return n;
    }

    /** "0" open for sign-up, "1" sign-up over, "2" full (limitNum paid joins). */
    private static String eventState(BackendServer s, JsonObject a) {
        if (BackendServer.now().compareTo(str(a, "signUpEndTime")) > 0) {
            return "1";
        }
        return paidJoins(s, a) >= num(a, "limitNum") ? "2" : "0";
    }

    // ---- membership: prices per stage (memberPrices, memberType "1"-"3" the male stages, "4" the female one),
    // orders (memberOrders: the keys of MemberOrderInfo with orderSN and memberType), exchanging a stage's days
    // into the next stage at memberSet's rates (base: basic to promotion, promotion: promotion to strengthening) ----

    private static void membership(BackendServer s) {
        s.on("getusermemberprice", p -> {
            JsonObject u = s.find("users", "userID", p.get("userID"));
            if (u == null) {
                return s.fail(101, "Please log in first");
            }
            JsonObject r = s.data.getAsJsonObject("memberSet").deepCopy();
            for (String k : new String[]{"userID", "nickName", "headImg", "inCoin", STAGE_DAYS[0], STAGE_DAYS[1], STAGE_DAYS[2], STAGE_DAYS[3]}) {
                r.addProperty(k, str(u, k));
            }
            JsonArray prices = new JsonArray();
            for (JsonObject price : objects(s.array("memberPrices"))) {
                if (str(price, "memberType").equals(p.get("mark"))) {
                    JsonObject row = price.deepCopy();
                    row.addProperty("isUnlock", unlocked(u, str(price, "memberType")) ? "1" : "0");
                    prices.add(row);
                }
            }
            r.add("memberPriceList", prices);
            return s.ok(r);
        });
        s.on("memberorderadd", p -> {
            JsonObject u = s.find("users", "userID", p.get("userID"));
            JsonObject price = s.find("memberPrices", "memberPriceID", p.get("memberPriceID"));
            if (u == null) {
                return s.fail(101, "Please log in first");
            }
            if (price == null || p.get("memberPriceID").isEmpty()) {
                return s.fail(101, "Please choose a package");
            }
            if (!unlocked(u, str(price, "memberType"))) {
                return s.fail(101, "Please finish the previous stage first");
            }
            JsonObject o = new JsonObject();
            o.addProperty("memberOrderID", String.valueOf(s.nextId("memberOrders", "memberOrderID")));
            o.addProperty("orderSN", "M" + BackendServer.now().replaceAll("\\D", "") + o.get("memberOrderID").getAsString());
            o.addProperty("userID", str(u, "userID"));
            for (String k : new String[]{"memberPriceID", "memberType", "effectiveDays", "rmbNum", "inCoinNum"}) {
                o.addProperty(k, str(price, k));
            }
            o.addProperty("payType", "0");
            o.addProperty("payState", "0");
            o.addProperty("payTime", "");
            o.addProperty("addTime", BackendServer.now());
            s.array("memberOrders").add(o);
            return s.ok(copy(o, "orderSN", "memberOrderID"));
        });
        // mark 1: basic days into promotion days, 2: promotion days into strengthening days
        s.on("memberexchange", p -> {
            JsonObject u = s.find("users", "userID", p.get("userID"));
            if (u == null) {
                return s.fail(101, "Please log in first");
            }
            if (!"1".equals(p.get("mark")) && !"2".equals(p.get("mark"))) {
                return s.fail(101, "This stage cannot be exchanged");
            }
            int from = Integer.parseInt(p.get("mark")) - 1;
            if (num(u, STAGE_DAYS[from]) <= 0) {
                return s.fail(101, "You have no days of this stage to exchange");
            }
            String rate = str(s.data.getAsJsonObject("memberSet"), from == 0 ? "base" : "promotion");
            long days = Math.round(num(u, STAGE_DAYS[from]) * Double.parseDouble(rate));
            u.addProperty(STAGE_DAYS[from + 1], String.valueOf(num(u, STAGE_DAYS[from + 1]) + days));
            u.addProperty(STAGE_DAYS[from], "0");
            return s.ok(copy(u, STAGE_DAYS));
        });
        // the user's coins and how much of price they can pay (coins count one to one against the price)
        s.on("getuserpay", p -> {
            JsonObject u = s.find("users", "userID", p.get("userID"));
            if (u == null) {
                return s.fail(101, "Please log in first");
            }
            JsonObject r = copy(u, "userID", "inCoin");
            r.addProperty("deductible", CartEndpoints.money(str(u, "inCoin")).min(CartEndpoints.money(p.get("price"))).toPlainString());
            return s.ok(r);
        });
    }

    /** A male stage after the first opens once the user holds days of it or of the stage before; the first and the female stage are open. */
    private static boolean unlocked(JsonObject u, String memberType) {
        int stage = memberType.matches("[1-4]") ? Integer.parseInt(memberType) : 0;
        return stage == 1 || stage == 4 || stage > 1 && (num(u, STAGE_DAYS[stage - 2]) > 0 || num(u, STAGE_DAYS[stage - 1]) > 0);
    }

    /** hybridpaycashier for a membership order (payMark 2): coins pay at once and add the package's days; WeChat/Alipay go to the host. */
    static JsonObject payMemberOrder(BackendServer s, Map<String, String> p) {
        JsonObject o = s.find("memberOrders", "orderSN", p.get("orderSN"));
        JsonObject u = o == null ? null : s.find("users", "userID", str(o, "userID"));
        if (u == null || p.get("orderSN").isEmpty()) {
            return s.fail(101, "This order does not exist");
        }
        if ("1".equals(str(o, "payState"))) {
            return s.fail(101, "This order has been paid");
        }
        BigDecimal total = CartEndpoints.money(str(o, "rmbNum"));
        String type = p.get("payType");
        if ("1".equals(type)) {
            if (!CartEndpoints.spendCoins(s, u, total, "3", "Membership", "Paid membership order " + str(o, "orderSN"))) {
                return s.fail(101, "Please choose another payment method");
            }
            String days = STAGE_DAYS[Integer.parseInt(str(o, "memberType")) - 1];
            u.addProperty(days, String.valueOf(num(u, days) + num(o, "effectiveDays")));
            o.addProperty("payType", "1");
            o.addProperty("payState", "1");
            o.addProperty("payTime", BackendServer.now());
            return s.ok("");
        }
        if (!type.matches("[2-5]")) {
            return s.fail(101, "Please choose a payment method");
        }
        // the host is asked to collect the rest (4/5: after the coins); the order stays unpaid until it says so
        BigDecimal coins = "4".equals(type) || "5".equals(type) ? CartEndpoints.money(str(u, "inCoin")).min(total) : BigDecimal.ZERO;
        return s.ok(CartEndpoints.hostOrder("2".equals(type) || "4".equals(type), str(o, "orderSN"), total.subtract(coins).toPlainString()));
    }
}
