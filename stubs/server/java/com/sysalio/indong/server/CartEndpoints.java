// Stand-in for the app's backend: the endpoints behind the cart, checkout, delivery address and payment jobs, answered from BackendServer's stored state.
package com.sysalio.indong.server;

import static com.sysalio.indong.server.BackendServer.num;
import static com.sysalio.indong.server.BackendServer.objects;
import static com.sysalio.indong.server.BackendServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;

final class CartEndpoints {
    /** Keys of a goods row that an order line (ShopCartInfo) carries. */
    private static final String[] LINE_KEYS = {"goodsID", "goodsName", "goodsImg", "goodsPrice", "memberPrice",
            "firstSpecificationValueID", "secondSpecificationValueID", "firstSpecificationName", "firstSpecificationValueName",
            "secondSpecificationName", "secondSpecificationValueName"};
    private static final String[] ADDRESS_KEYS = {"consignee", "telphone", "addressDetail", "isDefault", "provinceID",
            "cityID", "cityName", "districtID"};

    private CartEndpoints() {
    }

    /** Goods that can be bought: on shelf, not deleted and in stock (the others show as invalid in the cart). */
    static boolean onSale(JsonObject g) {
        return "1".equals(str(g, "isShelves")) && !"1".equals(str(g, "isDel")) && num(g, "stockNum") > 0;
    }

    static void register(BackendServer s) {
        cart(s);
        checkout(s);
        addresses(s);
        // payMark 1 (goods order, 2 membership order); payType 1 coins, 2/4 WeChat, 3/5 Alipay (4/5 coins first); orderSN may be a batch number
        s.on("hybridpaycashier", p -> {
            if ("2".equals(p.get("payMark"))) {
                return CoinEndpoints.payMemberOrder(s, p);
            }
            List<JsonObject> orders = new ArrayList<>();
            for (JsonObject o : objects(s.array("orders"))) {
                if ("1".equals(p.get("payMark")) && !p.get("orderSN").isEmpty()
                        && (p.get("orderSN").equals(str(o, "orderNo")) || p.get("orderSN").equals(str(o, "batchOrderSN")))) {
                    orders.add(o);
                }
            }
            if (orders.isEmpty()) {
                return s.fail(101, "This order does not exist");
            }
            BigDecimal total = BigDecimal.ZERO;
            for (JsonObject o : orders) {
                if (!"1".equals(str(o, "orderState"))) {
                    return s.fail(101, "This order is not waiting for payment");
                }
                total = total.add(money(str(o, "orderTotalFees")));
                for (JsonObject line : objects(o.getAsJsonArray("goodsList"))) {
                    JsonObject g = s.find("goods", "goodsID", str(line, "goodsID"));
                    if (g == null || !onSale(g) || num(g, "stockNum") < num(line, "buyNum")) {
                        return s.fail(104, "Not enough stock");
                    }
                }
            }
            String type = p.get("payType");
            JsonObject u = s.find("users", "userID", str(orders.get(0), "userID"));
            if (u == null) {
                return s.fail(101, "Please log in first");
            }
            if ("1".equals(type)) {
                if (!spendCoins(s, u, total, "8", "Mall order", "Paid order " + p.get("orderSN"))) {
                    return s.fail(101, "Please choose another payment method");
                }
                for (JsonObject o : orders) {
                    o.addProperty("orderState", "2");
                    o.addProperty("orderStateName", "To be shipped");
                    o.addProperty("paymentType", "1");
                    o.addProperty("paymentTime", BackendServer.now());
                    o.addProperty("useInCoin", str(o, "orderTotalFees"));
                    o.addProperty("payAmount", "0.00");
                    for (JsonObject line : objects(o.getAsJsonArray("goodsList"))) {
                        JsonObject g = s.find("goods", "goodsID", str(line, "goodsID"));
                        g.addProperty("stockNum", String.valueOf(num(g, "stockNum") - num(line, "buyNum")));
                        g.addProperty("saleNum", String.valueOf(num(g, "saleNum") + num(line, "buyNum")));
                    }
                }
                return s.ok("");
            }
            // WeChat and Alipay: the host is asked to collect the rest; the order stays unpaid until it says so
            BigDecimal coins = "4".equals(type) || "5".equals(type) ? money(str(u, "inCoin")).min(total) : BigDecimal.ZERO;
            String rest = money(total.subtract(coins).toPlainString()).toPlainString();
            if ("2".equals(type) || "4".equals(type) || "3".equals(type) || "5".equals(type)) {
                return s.ok(hostOrder("2".equals(type) || "4".equals(type), p.get("orderSN"), rest));
            }
            return s.fail(101, "Please choose a payment method");
        });
    }

    /** Takes total from the user's coins and records it (changeType, title, desc); false when the balance is short. */
    static boolean spendCoins(BackendServer s, JsonObject u, BigDecimal total, String changeType, String title, String desc) {
        BigDecimal balance = money(str(u, "inCoin"));
        if (balance.compareTo(total) < 0) {
            return false;
        }
        u.addProperty("inCoin", balance.subtract(total).stripTrailingZeros().toPlainString());
        JsonObject log = new JsonObject();
        log.addProperty("logID", String.valueOf(s.nextId("coinRecords", "logID")));
        log.addProperty("userID", str(u, "userID"));
        log.addProperty("inCoin", total.toPlainString());
        log.addProperty("accountChangeFees", "-" + total.toPlainString());
        log.addProperty("accountBalance", str(u, "inCoin"));
        log.addProperty("changeType", changeType);
        log.addProperty("isIncome", "0");
        log.addProperty("logTitle", title);
        log.addProperty("logDesc", desc);
        log.addProperty("memo", "");
        log.addProperty("addTime", BackendServer.now());
        s.array("coinRecords").add(log);
        return true;
    }

    /** What the app hands the pay host to collect amount for orderSN: WeChat's pay info, else Alipay's Base64 order. */
    static JsonObject hostOrder(boolean wechat, String orderSN, String amount) {
        JsonObject r = new JsonObject();
        // The WeChat fields here carry an empty sign and a prepayid made from the order number and
        // amount. A real WeChat Pay app request needs a prepayid issued by WeChat's unified order
        // API and a sign computed over these fields, so the WeChat SDK on the device will not open
        // a payment from this answer.
        if (wechat) {
            r.addProperty("appid", "wx-stand-in");
            r.addProperty("partnerid", "stand-in");
            r.addProperty("prepayid", orderSN + "-" + amount);
            r.addProperty("noncestr", orderSN);
            r.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
            r.addProperty("package", "Sign=WXPay");
            r.addProperty("sign", "");
        } else {
            // Alipay's app SDK expects a signed order string that holds the app id, method, biz
            // content and sign. This stub only Base64-encodes the trade number and amount, so
            // Alipay itself cannot take it as a payment order.
            String order = "out_trade_no=" + orderSN + "&total_amount=" + amount;
            r.addProperty("alipay_result", Base64.getEncoder().encodeToString(order.getBytes(StandardCharsets.UTF_8)));
        }
        return r;
    }

    // ---- cart rows (carts: cartID, userID, goodsID, buyNum and the spec value ids) ----

    private static void cart(BackendServer s) {
        s.on("editshopcart", p -> {
            JsonObject c = row(s, p.get("userID"), p.get("cartID"));
            JsonObject g = c == null ? null : s.find("goods", "goodsID", str(c, "goodsID"));
            if (g == null) {
                return s.fail(101, "This goods is no longer in your cart");
            }
            long buyNum = p.get("buyNum").matches("\\d{1,9}") ? Long.parseLong(p.get("buyNum")) : 0;
            if (buyNum < 1) {
                return s.fail(101, "Please enter a quantity");
            }
            if (buyNum > num(g, "stockNum")) {
                return s.fail(101, "Not enough stock");
            }
            c.addProperty("buyNum", String.valueOf(buyNum));
            return s.ok("");
        });
        s.on("deletebatchshopcart", p -> {
            int removed = 0;
            for (String id : p.get("cartIDStr").split(",")) {
                removed += s.array("carts").remove(row(s, p.get("userID"), id.trim())) ? 1 : 0;
            }
            return removed == 0 ? s.fail(101, "Select goods") : s.ok("");
        });
        // clears the invalid goods (off shelf or out of stock) from the user's cart
        s.on("emptyshopcart", p -> {
            for (JsonObject c : objects(s.array("carts"))) {
                JsonObject g = s.find("goods", "goodsID", str(c, "goodsID"));
                if (p.get("userID").equals(str(c, "userID")) && (g == null || !onSale(g))) {
                    s.array("carts").remove(c);
                }
            }
            return s.ok("");
        });
    }

    private static JsonObject row(BackendServer s, String userID, String cartID) {
        JsonObject c = s.find("carts", "cartID", cartID);
        return c != null && userID.equals(str(c, "userID")) ? c : null;
    }

    // ---- checkout from the cart: confirm (goods, default address, totals), then the order ----

    private static void checkout(BackendServer s) {
        s.on("orderconfirmshopcart", p -> {
            List<JsonObject> lines = lines(s, p.get("userID"), p.get("cartIDStr"));
            return lines == null ? s.fail(101, "Select goods") : s.ok(confirm(s, p.get("userID"), lines, new JsonObject()));
        });
        // buy now from the goods detail: the goods in the chosen specification and quantity, the default address and totals
        s.on("orderconfirm", p -> {
            List<JsonObject> lines = new ArrayList<>();
            JsonObject refused = buyNow(s, p, lines);
            return refused != null ? refused : s.ok(confirm(s, p.get("userID"), lines, lines.get(0).deepCopy()));
        });
        s.on("addorder", p -> {
            List<JsonObject> lines = new ArrayList<>();
            JsonObject refused = buyNow(s, p, lines);
            if (refused != null) {
                return refused;
            }
            JsonObject a = s.find("userAddresses", "userAddressID", p.get("addressID"));
            if (a == null || !p.get("userID").equals(str(a, "userID"))) {
                return s.fail(101, "Please choose an address");
            }
            List<JsonObject> orders = new ArrayList<>();
            orders.add(order(lines, a, p.get("memo")));
            return s.ok(place(s, s.find("users", "userID", p.get("userID")), orders));
        });
        // shopCarIDStr: one group per goods kind, "cartIDs&addressID&memo", groups joined by "|"; one order per group
        s.on("addordershopcart", p -> {
            JsonObject u = s.find("users", "userID", p.get("userID"));
            if (u == null) {
                return s.fail(101, "Please log in first");
            }
            List<JsonObject> orders = new ArrayList<>();
            List<String> cartIDs = new ArrayList<>();
            for (String group : p.get("shopCarIDStr").split("\\|")) {
                String[] part = Arrays.copyOf(group.split("&", 3), 3);
                List<JsonObject> lines = lines(s, p.get("userID"), part[0]);
                JsonObject a = s.find("userAddresses", "userAddressID", String.valueOf(part[1]));
                if (lines == null) {
                    return s.fail(101, "Select goods");
                }
                if (a == null || !p.get("userID").equals(str(a, "userID"))) {
                    return s.fail(101, "Please choose an address");
                }
                for (JsonObject line : lines) {
                    if (num(line, "buyNum") > num(s.find("goods", "goodsID", str(line, "goodsID")), "stockNum")) {
                        return s.fail(101, "Not enough stock");
                    }
                    cartIDs.add(str(line, "cartID"));
                }
                orders.add(order(lines, a, part[2] == null ? "" : part[2]));
            }
            for (String id : cartIDs) {
                s.array("carts").remove(s.find("carts", "cartID", id));
            }
            return s.ok(place(s, u, orders));
        });
    }

    /** Into r: the user's default address, the lines grouped by refund and the totals. */
    private static JsonObject confirm(BackendServer s, String userID, List<JsonObject> lines, JsonObject r) {
        JsonObject a = null;
        for (JsonObject ad : objects(s.array("userAddresses"))) {
            a = a == null && userID.equals(str(ad, "userID")) && "1".equals(str(ad, "isDefault")) ? ad : a;
        }
        r.addProperty("userAddressID", a == null ? "0" : str(a, "userAddressID"));
        r.addProperty("consignee", a == null ? "" : str(a, "consignee"));
        r.addProperty("telphone", a == null ? "" : str(a, "telphone"));
        r.addProperty("addressDetail", a == null ? "" : str(a, "cityName") + str(a, "addressDetail"));
        JsonArray refund = new JsonArray(), notRefund = new JsonArray();
        for (JsonObject line : lines) {
            ("1".equals(str(line, "isHaveRefund")) ? refund : notRefund).add(line);
        }
        r.addProperty("isHaveRefund", refund.size() > 0 ? "1" : "0");
        r.add("goodsRefundList", refund);
        r.add("goodsNotRefundList", notRefund);
        String total = sum(lines, "goodsPrice").toPlainString();
        r.addProperty("totalGoodsPrice", total);
        r.addProperty("orderAmount", total);
        r.addProperty("logisticsFees", "0.00");
        r.addProperty("totalLogisticsFees", "0.00");
        r.addProperty("discountAmount", "0.00");
        r.addProperty("totalGiveExp", sum(lines, "giveExp").stripTrailingZeros().toPlainString());
        r.addProperty("totalGiveInCoin", sum(lines, "giveInCoin").stripTrailingZeros().toPlainString());
        r.addProperty("totalGiveTrainingDays", sum(lines, "giveTrainingDays").stripTrailingZeros().toPlainString());
        return r;
    }

    /** Stores the user's new orders under one batch number; answers what the pay screen needs. */
    private static JsonObject place(BackendServer s, JsonObject u, List<JsonObject> orders) {
        String batch = BackendServer.now().replaceAll("\\D", "") + s.nextId("orders", "orderID");
        BigDecimal total = BigDecimal.ZERO;
        for (JsonObject o : orders) {
            String id = String.valueOf(s.nextId("orders", "orderID"));
            o.addProperty("orderID", id);
            o.addProperty("orderNo", orders.size() == 1 ? batch : batch + "-" + id);
            o.addProperty("batchOrderSN", batch);
            o.addProperty("userID", str(u, "userID"));
            o.addProperty("userInCoin", str(u, "inCoin"));
            o.addProperty("useInCoin", money(str(u, "inCoin")).min(money(str(o, "orderTotalFees"))).toPlainString());
            s.array("orders").add(o);
            total = total.add(money(str(o, "orderTotalFees")));
        }
        // coins count one to one against the price
        JsonObject r = new JsonObject();
        r.addProperty("orderID", str(orders.get(0), "orderID"));
        r.addProperty("orderNo", orders.size() == 1 ? str(orders.get(0), "orderNo") : batch);
        r.addProperty("needPayPrice", total.toPlainString());
        r.addProperty("userInCoin", str(u, "inCoin"));
        r.addProperty("inCoinMoneyRate", "1");
        r.addProperty("mostInCoinFees", total.toPlainString());
        r.addProperty("useInCoin", money(str(u, "inCoin")).min(total).toPlainString());
        r.addProperty("inCoinFees", money(str(u, "inCoin")).min(total).toPlainString());
        return r;
    }

    /** Adds to lines the goods bought now in the chosen specification and quantity; the refusal when that can't be bought, else null. */
    private static JsonObject buyNow(BackendServer s, Map<String, String> p, List<JsonObject> lines) {
        if (s.find("users", "userID", p.get("userID")) == null) {
            return s.fail(101, "Please log in first");
        }
        JsonObject g = s.find("goods", "goodsID", p.get("goodsID"));
        if (g == null || !onSale(g)) {
            return s.fail(101, "The goods are no longer on sale");
        }
        long buyNum = p.get("buyNum").matches("\\d{1,9}") ? Long.parseLong(p.get("buyNum")) : 0;
        if (buyNum < 1) {
            return s.fail(101, "Please enter the amount");
        }
        List<JsonObject> stock = MallEndpoints.stockPrices(s, str(g, "goodsID"));
        JsonObject spec = MallEndpoints.spec(stock, MallEndpoints.orZero(p.get("firstSpecificationValueID")),
                MallEndpoints.orZero(p.get("secondSpecificationValueID")));
        if (!stock.isEmpty() && spec == null) {
            return s.fail(101, "Please choose a specification");
        }
        if (buyNum > num(spec == null ? g : spec, spec == null ? "stockNum" : "goodsStock")) {
            return s.fail(101, "Not enough stock");
        }
        JsonObject c = MallEndpoints.choice(g, spec);
        c.addProperty("buyNum", String.valueOf(buyNum));
        lines.add(line(g, c));
        return null;
    }

    /** The user's cart rows of cartIDs (comma separated) as order lines, or null when one is missing or not for sale. */
    private static List<JsonObject> lines(BackendServer s, String userID, String cartIDs) {
        List<JsonObject> lines = new ArrayList<>();
        for (String id : cartIDs == null ? new String[0] : cartIDs.split(",")) {
            JsonObject c = row(s, userID, id.trim());
            JsonObject g = c == null ? null : s.find("goods", "goodsID", str(c, "goodsID"));
            if (g == null || !onSale(g)) {
                return null;
            }
            lines.add(line(g, c));
        }
        return lines.isEmpty() ? null : lines;
    }

    /** Goods g as an order line with the keys of cart row c (buyNum, the chosen specification...). */
    private static JsonObject line(JsonObject g, JsonObject c) {
        JsonObject line = new JsonObject();
        for (String k : LINE_KEYS) {
            line.addProperty(k, str(g, k));
        }
        for (String k : c.keySet()) {
            line.add(k, c.get(k));
        }
        for (String k : new String[]{"isHaveRefund", "giveExp", "giveInCoin", "giveTrainingDays"}) {
            line.addProperty(k, str(g, k).isEmpty() ? "0" : str(g, k));
        }
        return line;
    }

    private static JsonObject order(List<JsonObject> lines, JsonObject address, String memo) {
        JsonObject o = new JsonObject();
        JsonArray goods = new JsonArray();
        lines.forEach(goods::add);
        String total = sum(lines, "goodsPrice").toPlainString();
        o.addProperty("orderState", "1");
        o.addProperty("orderStateName", "Unpaid");
        o.addProperty("addTime", BackendServer.now());
        o.addProperty("consignee", str(address, "consignee"));
        o.addProperty("telphone", str(address, "telphone"));
        o.addProperty("address", str(address, "cityName") + str(address, "addressDetail"));
        o.addProperty("memo", memo);
        o.addProperty("goodsTotalFees", total);
        o.addProperty("logisticsFees", "0.00");
        o.addProperty("discountAmount", "0.00");
        o.addProperty("orderTotalFees", total);
        o.addProperty("payAmount", total);
        o.addProperty("orderGoodsCount", String.valueOf((long) sum(lines, "").doubleValue()));
        o.addProperty("giveExp", sum(lines, "giveExp").stripTrailingZeros().toPlainString());
        o.addProperty("giveInCoin", sum(lines, "giveInCoin").stripTrailingZeros().toPlainString());
        o.addProperty("giveTrainingDays", sum(lines, "giveTrainingDays").stripTrailingZeros().toPlainString());
        o.addProperty("isHaveRefund", str(lines.get(0), "isHaveRefund"));
        o.addProperty("paymentType", "0");
        o.addProperty("mostInCoinFees", total);
        o.addProperty("inCoinMoneyRate", "1");
        o.add("goodsList", goods);
        o.add("orderGoodsList", goods);
        return o;
    }

    /** Sum over the lines of buyNum x key (key "" sums buyNum alone), to two places. */
    private static BigDecimal sum(List<JsonObject> lines, String key) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonObject line : lines) {
            sum = sum.add(money(key.isEmpty() ? "1" : str(line, key)).multiply(BigDecimal.valueOf(num(line, "buyNum"))));
        }
        return sum.setScale(2, RoundingMode.HALF_UP);
    }

    static BigDecimal money(String value) {
        try {
            return new BigDecimal(value).setScale(2, RoundingMode.HALF_UP);
        } catch (NumberFormatException e) {
            return BigDecimal.ZERO.setScale(2);
        }
    }

    // ---- delivery addresses (userAddresses: the keys of UserAddressInfo) ----

    private static void addresses(BackendServer s) {
        s.on("useraddressinfolistasync", p -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject a : objects(s.array("userAddresses"))) {
                if (p.get("userID").equals(str(a, "userID"))) {
                    list.add("1".equals(str(a, "isDefault")) ? 0 : list.size(), a);
                }
            }
            return s.page(list, p);
        });
        s.on("useraddressinfomodelasync", p -> {
            JsonObject a = s.find("userAddresses", "userAddressID", p.get("userAddressID"));
            return a == null ? s.fail(101, "This address does not exist") : s.ok(a);
        });
        s.on("useraddressinfoaddasync", p -> {
            if (s.find("users", "userID", p.get("userID")) == null) {
                return s.fail(101, "Please log in first");
            }
            JsonObject a = new JsonObject();
            a.addProperty("userAddressID", String.valueOf(s.nextId("userAddresses", "userAddressID")));
            a.addProperty("userID", p.get("userID"));
            s.array("userAddresses").add(a);
            return s.ok(saveAddress(s, a, p));
        });
        s.on("useraddressinfoeditasync", p -> {
            JsonObject a = s.find("userAddresses", "userAddressID", p.get("userAddressID"));
            return a == null ? s.fail(101, "This address does not exist") : s.ok(saveAddress(s, a, p));
        });
        s.on("useraddressinfodeleteasync", p -> {
            JsonObject a = s.find("userAddresses", "userAddressID", p.get("userAddressID"));
            if (a == null) {
                return s.fail(101, "This address does not exist");
            }
            if ("1".equals(str(a, "isDefault"))) {
                return s.fail(101, "The default address cannot be deleted");
            }
            s.array("userAddresses").remove(a);
            return s.ok(a);
        });
    }

    /** Stores the request's fields on address a; a new default address takes the mark from the user's others. */
    private static JsonObject saveAddress(BackendServer s, JsonObject a, Map<String, String> p) {
        for (String k : ADDRESS_KEYS) {
            a.addProperty(k, p.get(k));
        }
        a.addProperty("isFaraway", "0");
        if ("1".equals(p.get("isDefault"))) {
            for (JsonObject other : objects(s.array("userAddresses"))) {
                if (other != a && str(a, "userID").equals(str(other, "userID"))) {
                    other.addProperty("isDefault", "0");
                }
            }
        }
        return a;
    }
}
