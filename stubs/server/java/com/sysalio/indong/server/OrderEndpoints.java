// Stand-in for the app's backend: the endpoints behind the order jobs (orders by state, order detail and its actions,
// refund or return with photos, the return waybill, reviews of the goods bought), answered from BackendServer's stored state.
package com.sysalio.indong.server;

import static com.sysalio.indong.server.BackendServer.objects;
import static com.sysalio.indong.server.BackendServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

final class OrderEndpoints {
    /**
     * orderState: 1 unpaid, 2 paid (to ship), 3 shipped (to receive), 4 received (to review), 5 completed, 6 cancelled,
     * 7 refund applied, 8 return agreed (waiting for the return waybill), 9 goods on the way back, 10 refunded,
     * 11 refund refused (agreeing, refunding and refusing are the merchant's, outside the app).
     */
    private static final String[] STATE_NAMES = {"", "Unpaid", "To be shipped", "To be received", "To be reviewed",
            "Completed", "Cancelled", "Refund applied", "Return agreed", "Goods returning", "Refunded", "Refund refused"};
    /** The states each order tab (mark 0-5) lists: all, unpaid, to ship, to receive, to review, after-sales. */
    private static final List<List<String>> TABS = Arrays.asList(Arrays.asList(), Arrays.asList("1"), Arrays.asList("2"),
            Arrays.asList("3"), Arrays.asList("4"), Arrays.asList("7", "8", "9", "10", "11"));

    private OrderEndpoints() {
    }

    static void register(BackendServer s) {
        // mark: the tab; newest first
        s.on("orderlist", p -> {
            int mark = p.get("mark").matches("[0-5]") ? Integer.parseInt(p.get("mark")) : 0;
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject o : objects(s.array("orders"))) {
                if (p.get("userID").equals(str(o, "userID")) && (mark == 0 || TABS.get(mark).contains(str(o, "orderState")))) {
                    list.add(answer(o));
                }
            }
            list.sort(Comparator.comparing((JsonObject o) -> str(o, "addTime")).reversed());
            return s.page(list, p);
        });
        s.on("orderinfo", p -> {
            JsonObject o = s.find("orders", "orderID", p.get("orderID"));
            return o == null ? s.fail(101, "This order does not exist") : s.ok(answer(o));
        });
        // markType 1 cancels an unpaid order, 2 confirms receipt, 3 finishes (removes) a closed order
        s.on("editorder", p -> {
            JsonObject o = order(s, p);
            String[][] moves = {{"1", "1", "6"}, {"2", "3", "4"}};
            for (String[] m : moves) {
                if (o != null && m[0].equals(p.get("markType")) && m[1].equals(str(o, "orderState"))) {
                    return s.ok(state(o, m[2]));
                }
            }
            if (o != null && "3".equals(p.get("markType"))
                    && Arrays.asList("5", "6", "10", "11").contains(str(o, "orderState"))) {
                s.array("orders").remove(o);
                return s.ok("");
            }
            return s.fail(101, o == null ? "This order does not exist" : "This order cannot be changed now");
        });
        // refundType 1 refund only (paid, not shipped), 2 return goods or 3 return and refund (received goods that allow it)
        s.on("addorderapplyrefund", p -> {
            JsonObject o = order(s, p);
            String st = o == null ? "" : str(o, "orderState");
            boolean allowed = "1".equals(p.get("refundType")) ? "2".equals(st)
                    : p.get("refundType").matches("[23]") && "4".equals(st) && "1".equals(str(o, "isHaveRefund"));
            if (!allowed) {
                return s.fail(101, o == null ? "This order does not exist" : "This order cannot be refunded now");
            }
            if (p.get("applyReason").trim().isEmpty()) {
                return s.fail(101, "Please enter the reason");
            }
            if (p.get("tel").trim().length() < 11) {
                return s.fail(101, "Please enter a correct phone number");
            }
            JsonArray gallery = new JsonArray();
            JsonElement images = p.get("imgList").isEmpty() ? new JsonArray() : JsonParser.parseString(p.get("imgList"));
            for (JsonObject img : objects(images.getAsJsonArray())) {
                JsonObject g = new JsonObject();
                g.addProperty("galleryId", String.valueOf(gallery.size() + 1));
                g.addProperty("thumbImg", str(img, "ThumbImg"));
                g.addProperty("thumbImage", str(img, "ThumbImg"));
                g.addProperty("bigImage", str(img, "BigImg"));
                g.addProperty("sourceImage", str(img, "SourceImg"));
                gallery.add(g);
            }
            o.addProperty("refundType", p.get("refundType"));
            o.addProperty("refundTel", p.get("tel").trim());
            o.addProperty("applyReason", p.get("applyReason").trim());
            o.addProperty("refundTime", BackendServer.now());
            o.add("refundGalleryList", gallery);
            return s.ok(state(o, "7"));
        });
        // the waybill of the goods sent back, once the merchant has agreed to the return
        s.on("editorderapplyrefund", p -> {
            JsonObject o = order(s, p);
            if (o == null || !"8".equals(str(o, "orderState"))) {
                return s.fail(101, o == null ? "This order does not exist" : "This order is not waiting for a return waybill");
            }
            if (p.get("logisticsCompany").trim().isEmpty() || p.get("logisticsNumber").trim().isEmpty()) {
                return s.fail(101, "Please enter the logistics company and the tracking number");
            }
            o.addProperty("logisticsCompany", p.get("logisticsCompany").trim());
            o.addProperty("logisticsNumber", p.get("logisticsNumber").trim());
            o.addProperty("sendTime", BackendServer.now());
            return s.ok(state(o, "9"));
        });
        // goodsCommentJson: [{goods_id, order_goods_id, goods_quality, pack_complete, express_speed, comment}], one per goods
        // of a received order; the reviews go where the goods' review list reads them (goodsComments: GoodsComment's keys)
        s.on("goodscommentadd", p -> {
            JsonObject o = order(s, p);
            JsonObject u = s.find("users", "userID", p.get("userID"));
            if (o == null || u == null || !"4".equals(str(o, "orderState"))) {
                return s.fail(101, o == null ? "This order does not exist" : "This order cannot be reviewed now");
            }
            List<JsonObject> reviews = objects(JsonParser.parseString(p.get("goodsCommentJson")).getAsJsonArray());
            for (JsonObject r : reviews) {
                boolean bought = false;
                for (JsonObject line : objects(o.getAsJsonArray("goodsList"))) {
                    bought |= str(line, "goodsID").equals(str(r, "goods_id"));
                }
                if (!bought || str(r, "comment").trim().isEmpty()) {
                    return s.fail(101, bought ? "Please write a review for each goods" : "This goods is not in the order");
                }
            }
            for (JsonObject r : reviews) {
                JsonObject c = new JsonObject();
                c.addProperty("commentID", String.valueOf(s.nextId("goodsComments", "commentID")));
                c.addProperty("goodsID", str(r, "goods_id"));
                c.addProperty("userID", str(u, "userID"));
                c.addProperty("nickName", str(u, "nickName"));
                c.addProperty("headImg", str(u, "headImg"));
                c.addProperty("sex", str(u, "sex"));
                c.addProperty("comment", str(r, "comment").trim());
                c.addProperty("goodsQuality", rating(str(r, "goods_quality")));
                c.addProperty("packComplete", rating(str(r, "pack_complete")));
                c.addProperty("expressSpeed", rating(str(r, "express_speed")));
                c.addProperty("addTime", BackendServer.now());
                s.array("goodsComments").add(c);
            }
            return s.ok(state(o, "5"));
        });
    }

    /** The request's order when it is the requesting user's, else null. */
    private static JsonObject order(BackendServer s, Map<String, String> p) {
        JsonObject o = s.find("orders", "orderID", p.get("orderID"));
        return o != null && p.get("userID").equals(str(o, "userID")) ? o : null;
    }

    private static JsonObject state(JsonObject o, String state) {
        o.addProperty("orderState", state);
        o.addProperty("orderStateName", STATE_NAMES[Integer.parseInt(state)]);
        return o;
    }

    /** A rating the picker gave ("1", "2" ...), "" where none was picked. */
    private static String rating(String value) {
        return value.matches("\\d") ? value : "";
    }

    /** The order as GoodsOrderInfo reads it: the keys a stored order may lack get their empty values. */
    private static JsonObject answer(JsonObject o) {
        JsonObject r = o.deepCopy();
        String st = str(o, "orderState");
        String[][] defaults = {{"orderStateName", st.matches("\\d+") && Integer.parseInt(st) < STATE_NAMES.length
                ? STATE_NAMES[Integer.parseInt(st)] : ""}, {"paymentType", "0"}, {"paymentTime", ""}, {"sendTime", ""},
                {"logisticsCompany", ""}, {"logisticsNumber", ""}, {"memo", ""}, {"refundType", ""}, {"applyReason", ""},
                {"isHaveRefund", "0"}, {"cancleTimeDifference", "0"}, {"orderTotalFees", "0.00"}, {"goodsTotalFees", "0.00"},
                {"logisticsFees", "0.00"}, {"discountAmount", "0.00"}, {"payAmount", "0.00"}, {"useInCoin", "0"},
                {"inCoinMoneyRate", "1"}, {"orderGoodsCount", "0"}};
        for (String[] d : defaults) {
            if (!r.has(d[0])) {
                r.addProperty(d[0], d[1]);
            }
        }
        for (String k : new String[]{"goodsList", "orderGoodsList"}) {
            if (!r.has(k)) {
                r.add(k, new JsonArray());
            }
        }
        return r;
    }
}
