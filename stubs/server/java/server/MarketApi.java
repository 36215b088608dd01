// Backend stand-in: the Home marketplace — used-device and lease listings with their filters,
// search, details, spec sheets, bargain offers and industry news.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Tables "device" (rows as DeviceGoods, reviewed when seller.state is 1) and "lease" (rows as
 * LeaseInfo, reviewed when leaseInfor.state is 1), both with the owner's accountId; "hotSearch"
 * {id, name}; "spec" (the spec sheet of a brand/baseType/model); "bargain" {goodsId, type, price,
 * accountId} (offers made); "news" {id, categoryId, title, content, time}.
 */
public class MarketApi implements Api {

    @Override
    public void register(Server server) {
        Store store = server.store;
        server.route("/device/all", c -> {
            JsonObject answer = new JsonObject();
            answer.add("rows", list(store, "device", c));
            return answer;
        });
        server.route("/leaseDevice/all", c -> {
            JsonObject answer = new JsonObject();
            answer.add("infoList", list(store, "lease", c));
            return answer;
        });
        server.route("/device/get", c -> found(store.find("device", Long.parseLong(c.need("id")))));
        server.route("/leaseDevice/get", c -> found(store.find("lease", Long.parseLong(c.need("id")))));
        server.route("/search/searchAll", c -> {
            JsonObject answer = new JsonObject();
            answer.add("hots", Server.GSON.toJsonTree(store.all("hotSearch")));
            return answer;
        });
        server.route("/search/homeSearch", c -> {
            String search = c.need("search");
            JsonObject answer = new JsonObject();
            answer.add("device", search(store, "device", search));
            answer.add("leaseDevice", search(store, "lease", search));
            answer.add("recruitment", search(store, "recruit", search));
            answer.add("resume", search(store, "resume", search));
            return answer;
        });
        server.route("/deviceInfor/getInfor", c -> {
            for (JsonObject row : store.all("spec")) {
                if (text(row, "brand").equals(c.param("brand")) && text(row, "baseType").equals(c.param("baseType"))
                        && text(row, "model").equals(c.param("model"))) {
                    return row;
                }
            }
            throw new Server.Fail("暂无该机型的参数");
        });
        server.session("/device/bargain", c -> {
            String type = c.need("type");
            found(store.find("2".equals(type) ? "lease" : "device", Long.parseLong(c.need("id"))));
            JsonObject offer = new JsonObject();
            offer.addProperty("goodsId", Long.parseLong(c.need("id")));
            offer.addProperty("type", Integer.parseInt(type));
            offer.addProperty("price", Double.parseDouble(c.need("price")));
            offer.addProperty("accountId", c.account());
            return store.insert("bargain", offer);
        });
        server.route("/news/all", c -> c.page(store.all("news").stream()
                .filter(row -> c.param("categoryId") == null || text(row, "categoryId").equals(c.param("categoryId")))
                .sorted(Comparator.comparing((JsonObject row) -> text(row, "time")).reversed())
                .collect(Collectors.toList())));
    }

    /**
     * Public rows filtered by title (contains), brand, model, baseType, address "省-市" (contains
     * both) and days (a lease whose minimum term fits), sorted by type 1–5, one page of them.
     */
    private static JsonElement list(Store store, String table, Call c) {
        String address = c.param("address");
        String days = c.param("days");
        Comparator<JsonObject> sort;
        switch (String.valueOf(c.param("type"))) {
            case "1": sort = Comparator.comparingDouble((JsonObject row) -> -number(row, "id")); break;
            case "2": sort = Comparator.comparingDouble(row -> number(row, "price")); break;
            case "3": sort = Comparator.comparingDouble((JsonObject row) -> -number(row, "price")); break;
            case "4": sort = Comparator.comparingDouble((JsonObject row) -> -number(row, "buyTime")); break;
            case "5": sort = Comparator.comparingDouble(row -> number(row, "useTime")); break;
            default: sort = Comparator.comparingDouble(row -> number(row, "id"));
        }
        List<JsonObject> rows = store.all(table).stream()
                .filter(row -> shown(table, row))
                .filter(row -> empty(c.param("title")) || text(row, "title").contains(c.param("title")))
                .filter(row -> empty(c.param("brand")) || text(row, "brand").equals(c.param("brand")))
                .filter(row -> empty(c.param("model")) || text(row, "model").equals(c.param("model")))
                .filter(row -> empty(c.param("baseType")) || text(row, "type").equals(c.param("baseType")))
                .filter(row -> empty(address) || contains(text(row, "address"), address.split("-")))
                .filter(row -> empty(days) || "0".equals(days) || number(row, "day") <= Double.parseDouble(days))
                .sorted(sort)
                .collect(Collectors.toList());
        return Server.GSON.toJsonTree(c.page(rows));
    }

    /** Public rows whose title holds the word (or whose brand or model is it). */
    private static JsonArray search(Store store, String table, String word) {
        JsonArray answer = new JsonArray();
        for (JsonObject row : store.all(table)) {
            if (shown(table, row) && (text(row, "title").contains(word)
                    || text(row, "brand").equals(word) || text(row, "model").equals(word))) {
                answer.add(row);
            }
        }
        return answer;
    }

    private static JsonObject found(JsonObject row) {
        if (row == null) {
            throw new Server.Fail("信息不存在或已下架");
        }
        return row;
    }

    /**
     * Whether a row is public (market, search, Home): goods reviewed (state 1) and neither sold nor
     * leased (sold -1); recruits and resumes reviewed (examine 1) and not paused (susp 1).
     */
    static boolean shown(String table, JsonObject row) {
        if (!table.equals("device") && !table.equals("lease")) {
            return number(row, "examine") == 1 && number(row, "susp") != 1;
        }
        JsonElement record = row.get(table.equals("device") ? "seller" : "leaseInfor");
        return record != null && record.isJsonObject() && number(record.getAsJsonObject(), "state") == 1
                && number(record.getAsJsonObject(), "sold") < 1;
    }

    private static boolean contains(String text, String[] parts) {
        for (String part : parts) {
            if (!text.contains(part)) {
                return false;
            }
        }
        return true;
    }

    private static boolean empty(String value) {
        return value == null || value.isEmpty();
    }

    /** A field as text ("" when absent); a goods' type may be stored under baseType. */
    private static String text(JsonObject row, String field) {
        JsonElement e = row.has(field) || !"type".equals(field) ? row.get(field) : row.get("baseType");
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static double number(JsonObject row, String field) {
        String text = text(row, field);
        return text.isEmpty() ? 0 : Double.parseDouble(text);
    }
}
