// Stand-in for the app's backend: the endpoints behind the mall browsing jobs (goods classes, lists, detail, collect, reviews, add to cart), answered from BackendServer's stored state.
package com.sysalio.indong.server;

import static com.sysalio.indong.server.BackendServer.array;
import static com.sysalio.indong.server.BackendServer.num;
import static com.sysalio.indong.server.BackendServer.objects;
import static com.sysalio.indong.server.BackendServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

final class MallEndpoints {
    /** Where the service desk's QR picture is served (seed paths are relative to the server's base URL). */
    static final String SERVICE_CODE = "img/service_code.jpg";

    private MallEndpoints() {
    }

    static void register(BackendServer s) throws IOException {
        s.uploads.put(SERVICE_CODE, serviceCodeImage());

        // the classes under pID on level layerID; the app marks the chosen class by isShow, so they come unmarked
        s.on("goodsclasslist", p -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : objects(s.array("goodsClasses"))) {
                if (p.get("pID").equals(str(c, "pid")) && p.get("layerID").equals(str(c, "layerID")) && "1".equals(str(c, "isShow"))) {
                    JsonObject item = c.deepCopy();
                    item.addProperty("isShow", "0");
                    list.add(item);
                }
            }
            list.sort(Comparator.comparingLong(c -> num(c, "orderWeight")));
            return list.isEmpty() ? s.fail(101, "No data") : s.ok(array(list));
        });

        // one goods on shelf with its photos, specifications, stock per specification and latest reviews
        s.on("goodsdetail", p -> {
            JsonObject g = onShelf(s, p.get("goodsID"));
            if (g == null) {
                return s.fail(101, "The goods are no longer on sale");
            }
            String id = str(g, "goodsID");
            JsonObject r = g.deepCopy();
            r.addProperty("serviceCode", url(s, str(g, "serviceCode")));
            r.addProperty("goodsDetailUrl", s.baseUrl() + "goodsdetailpage?goodsID=" + id);
            r.addProperty("goodsShareUrl", s.baseUrl() + "goodsdetailpage?goodsID=" + id);
            r.addProperty("isCollect", collect(s, p.get("userID"), id) == null ? "0" : "1");
            JsonArray photos = new JsonArray();
            for (JsonObject ph : objects(s.array("goodsPhotos"))) {
                if (id.equals(str(ph, "goodsID"))) {
                    JsonObject item = ph.deepCopy();
                    for (String k : new String[]{"thumbImg", "bigImg", "sourceImg"}) {
                        item.addProperty(k, url(s, str(ph, k)));
                    }
                    photos.add(item);
                }
            }
            r.add("goodsGalleryList", photos);
            List<JsonObject> stock = stockPrices(s, id);
            r.add("stockPriceList", array(stock));
            r.add("specificationList", specifications(stock));
            List<JsonObject> comments = comments(s, id);
            r.add("goodsCommentList", array(comments.subList(0, Math.min(2, comments.size()))));
            return s.ok(r);
        });

        // the page behind goodsDetailUrl
        s.htmlPage("goodsdetailpage", "goods", "goodsID", "goodsName", "goodsDetail");

        // markType 1 collects the goods, 2 removes them from the user's collection
        s.on("addordelgoodscollect", p -> {
            JsonObject u = s.find("users", "userID", p.get("userID"));
            if (u == null) {
                return s.fail(101, "Please log in first");
            }
            JsonObject c = collect(s, p.get("userID"), p.get("goodsID"));
            if ("2".equals(p.get("markType"))) {
                if (c != null) {
                    s.array("goodsCollects").remove(c);
                }
                return s.ok("");
            }
            if (!"1".equals(p.get("markType")) || s.find("goods", "goodsID", p.get("goodsID")) == null) {
                return s.fail(101, "Nothing to collect");
            }
            if (c == null) {
                c = new JsonObject();
                c.addProperty("collectID", String.valueOf(s.nextId("goodsCollects", "collectID")));
                c.addProperty("userID", p.get("userID"));
                c.addProperty("goodsID", p.get("goodsID"));
                c.addProperty("addTime", BackendServer.now());
                s.array("goodsCollects").add(c);
            }
            return s.ok("");
        });

        // the user's collected goods, latest first
        s.on("goodscollectlist", p -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject c : objects(s.array("goodsCollects"))) {
                JsonObject g = s.find("goods", "goodsID", str(c, "goodsID"));
                if (g != null && p.get("userID").equals(str(c, "userID"))) {
                    JsonObject item = g.deepCopy();
                    item.addProperty("collectID", str(c, "collectID"));
                    item.addProperty("addTime", str(c, "addTime"));
                    list.add(item);
                }
            }
            list.sort(Comparator.comparing((JsonObject c) -> str(c, "addTime")).thenComparingLong(c -> num(c, "collectID")).reversed());
            return s.page(list, p);
        });

        s.on("goodscommentlist", p -> s.page(comments(s, p.get("goodsID")), p));

        // adds buyNum of the goods in the chosen specification to the user's cart, within the stock
        s.on("addshopcart", p -> {
            if (s.find("users", "userID", p.get("userID")) == null) {
                return s.fail(101, "Please log in first");
            }
            JsonObject g = onShelf(s, p.get("goodsID"));
            if (g == null) {
                return s.fail(101, "The goods are no longer on sale");
            }
            long buyNum = parse(p.get("buyNum"));
            if (buyNum <= 0) {
                return s.fail(101, "Please enter the amount");
            }
            String first = orZero(p.get("firstSpecificationValueID"));
            String second = orZero(p.get("secondSpecificationValueID"));
            List<JsonObject> stock = stockPrices(s, str(g, "goodsID"));
            JsonObject spec = spec(stock, first, second);
            if (!stock.isEmpty() && spec == null) {
                return s.fail(101, "Please choose a specification");
            }
            JsonObject cart = null;
            for (JsonObject c : objects(s.array("carts"))) {
                if (p.get("userID").equals(str(c, "userID")) && str(g, "goodsID").equals(str(c, "goodsID"))
                        && first.equals(orZero(str(c, "firstSpecificationValueID"))) && second.equals(orZero(str(c, "secondSpecificationValueID")))) {
                    cart = c;
                }
            }
            long inCart = cart == null ? 0 : num(cart, "buyNum");
            if (inCart + buyNum > num(spec == null ? g : spec, spec == null ? "stockNum" : "goodsStock")) {
                return s.fail(101, "Not enough stock");
            }
            if (cart == null) {
                cart = choice(g, spec);
                cart.addProperty("cartID", String.valueOf(s.nextId("carts", "cartID")));
                cart.addProperty("userID", p.get("userID"));
                cart.addProperty("addTime", BackendServer.now());
                s.array("carts").add(cart);
            }
            cart.addProperty("buyNum", String.valueOf(inCart + buyNum));
            return s.ok("");
        });
    }

    /** The goods if they exist, are on shelf and not deleted, else null. */
    private static JsonObject onShelf(BackendServer s, String goodsID) {
        JsonObject g = s.find("goods", "goodsID", goodsID);
        return g != null && "1".equals(str(g, "isShelves")) && !"1".equals(str(g, "isDel")) ? g : null;
    }

    private static JsonObject collect(BackendServer s, String userID, String goodsID) {
        for (JsonObject c : objects(s.array("goodsCollects"))) {
            if (userID.equals(str(c, "userID")) && goodsID.equals(str(c, "goodsID"))) {
                return c;
            }
        }
        return null;
    }

    /** The stock row of the chosen specification values ("0" for none), or null. */
    static JsonObject spec(List<JsonObject> stock, String first, String second) {
        JsonObject spec = null;
        for (JsonObject sp : stock) {
            if (first.equals(str(sp, "firstSpecificationValueID")) && second.equals(str(sp, "secondSpecificationValueID"))) {
                spec = sp;
            }
        }
        return spec;
    }

    /** The goods in the chosen specification: its ids, names and prices; goods without specifications have "0" ids and their own prices. */
    static JsonObject choice(JsonObject g, JsonObject spec) {
        JsonObject c = new JsonObject();
        c.addProperty("goodsID", str(g, "goodsID"));
        String[] keys = {"firstSpecificationID", "firstSpecificationName", "firstSpecificationValueID", "firstSpecificationValueName",
                "secondSpecificationID", "secondSpecificationName", "secondSpecificationValueID", "secondSpecificationValueName",
                "goodsPrice", "memberPrice"};
        for (String k : keys) {
            c.addProperty(k, spec != null ? str(spec, k) : k.endsWith("ID") ? "0" : k.endsWith("Price") ? str(g, k) : "");
        }
        return c;
    }

    static List<JsonObject> stockPrices(BackendServer s, String goodsID) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject sp : objects(s.array("goodsStockPrices"))) {
            if (goodsID.equals(str(sp, "goodsID"))) {
                list.add(sp);
            }
        }
        return list;
    }

    /** The goods' one or two specifications with their values, each value with its total stock, as the rows name them. */
    private static JsonArray specifications(List<JsonObject> stock) {
        JsonArray list = new JsonArray();
        for (String side : new String[]{"first", "second"}) {
            Map<String, JsonObject> values = new LinkedHashMap<>();
            for (JsonObject sp : stock) {
                String valueID = str(sp, side + "SpecificationValueID");
                if (valueID.isEmpty() || valueID.equals("0")) {
                    continue;
                }
                JsonObject v = values.get(valueID);
                if (v == null) {
                    v = new JsonObject();
                    v.addProperty("specificationValueID", valueID);
                    v.addProperty("specificationID", str(sp, side + "SpecificationID"));
                    v.addProperty("specificationValueName", str(sp, side + "SpecificationValueName"));
                    v.addProperty("goodID", str(sp, "goodsID"));
                    v.addProperty("thumbImg", "");
                    v.addProperty("isShow", "1");
                    v.addProperty("totalStock", "0");
                    values.put(valueID, v);
                }
                v.addProperty("totalStock", String.valueOf(num(v, "totalStock") + num(sp, "goodsStock")));
            }
            if (!values.isEmpty()) {
                JsonObject first = stock.get(0);
                JsonObject spec = new JsonObject();
                spec.addProperty("specificationID", str(first, side + "SpecificationID"));
                spec.addProperty("specificationName", str(first, side + "SpecificationName"));
                spec.addProperty("isShow", "1");
                JsonArray vs = new JsonArray();
                values.values().forEach(vs::add);
                spec.add("specificationValueList", vs);
                list.add(spec);
            }
        }
        return list;
    }

    /** The goods' reviews, latest first, with the writer's nickname, head image and sex. */
    private static List<JsonObject> comments(BackendServer s, String goodsID) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject c : objects(s.array("goodsComments"))) {
            if (goodsID.equals(str(c, "goodsID"))) {
                JsonObject item = c.deepCopy();
                JsonObject u = s.find("users", "userID", str(c, "userID"));
                for (String k : new String[]{"nickName", "headImg", "sex"}) {
                    item.addProperty(k, u == null ? "" : str(u, k));
                }
                list.add(item);
            }
        }
        list.sort(Comparator.comparing((JsonObject c) -> str(c, "addTime")).reversed());
        return list;
    }

    /** A path kept in the seed as the URL the app can load it from. */
    static String url(BackendServer s, String path) {
        return path.isEmpty() || path.startsWith("http") ? path : s.baseUrl() + path;
    }

    private static long parse(String n) {
        try {
            return Long.parseLong(n.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String orZero(String id) {
        return id.isEmpty() ? "0" : id;
    }

    /** A small black-on-white square pattern standing for the service desk's QR code. */
    private static byte[] serviceCodeImage() throws IOException {
        BufferedImage img = new BufferedImage(84, 84, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 84, 84);
        g.setColor(Color.BLACK);
        for (int i = 0; i < 49; i++) {
            if ((i * 7 + i / 7) % 3 == 0) {
                g.fillRect(7 + i % 7 * 10, 7 + i / 7 * 10, 10, 10);
            }
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "jpg", out);
        return out.toByteArray();
    }
}
