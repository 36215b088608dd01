// Backend stand-in: publishing sell offers, buy requests, lease offers, rent requests, logistics
// and repair orders, and the repair types.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Writes rows of the shared tables in the shape the app's models read: "device" and "buying"
 * (DeviceGoods), "lease" and "renting" (LeaseInfo), "logistics" (Logistics), "repair"
 * (RepairBean); each row has accountId, its publisher. A new or edited offer or request waits for
 * review (seller / leaseInfor state 0); a new repair or logistics order is open (state 2, see
 * ServiceApi) and every approved provider gets a message of it. Table "repairType" {id,
 * repairtype} is seeded. Uploaded images get a URL under /uploads/ that the server serves back.
 */
public class PublishApi implements Api {

    @Override
    public void register(Server server) {
        Store store = server.store;
        server.session("/sellingInfor/sell", c -> store.insert("device", sell(server, c)));
        server.session("/seth/updateSell", c -> edit(store, "device", c, "deviceID", sell(server, c)));
        server.session("/sellingInfor/buy", c -> store.insert("buying", buy(c)));
        server.session("/seth/updateBuy", c -> edit(store, "buying", c, "deviceID", buy(c)));
        server.session("/leaseInfor/lease", c -> record(store.insert("lease", lease(server, c))));
        server.session("/seth/updateLease", c -> record(edit(store, "lease", c, "leaseDeviceID", lease(server, c))));
        server.session("/leaseInfor/rent", c -> record(store.insert("renting", rent(c))));
        server.session("/seth/updateRent", c -> record(edit(store, "renting", c, "leaseDeviceID", rent(c))));
        server.session("/logistics/order", c -> {
            JsonObject row = common(c);
            row.addProperty("title", c.need("title"));
            row.addProperty("name", c.need("name"));
            row.addProperty("start", c.need("start"));
            row.addProperty("ending", c.need("ending"));
            row.addProperty("desc", c.param("describ"));
            row.addProperty("cost", number(c.param("price")));
            row.addProperty("state", 2);
            row.addProperty("tradingTime", now());
            row.add("images", images(server, c, "path"));
            row.add("busin", new JsonArray());
            return tell(store, "logistics", store.insert("logistics", row), "有新的物流订单：" + c.need("title"));
        });
        server.session("/repair/repair", c -> {
            JsonObject row = common(c);
            row.remove("type");
            row.addProperty("baseType", c.param("baseType"));
            row.addProperty("type", c.need("type"));
            row.addProperty("name", c.need("name"));
            row.addProperty("address", c.need("address"));
            row.addProperty("describ", c.param("describ"));
            row.addProperty("madeTime", now());
            row.addProperty("acceptState", 0);
            row.addProperty("state", 2);
            row.add("imgs", images(server, c, "imgpath"));
            row.add("busin", new JsonArray());
            return tell(store, "repair", store.insert("repair", row), "有新的维修订单：" + c.param("baseType") + "-"
                    + c.param("brand") + "-" + c.param("model"));
        });
        server.route("/repairtype/androidJson", c -> {
            JsonObject answer = new JsonObject();
            answer.add("rows", Server.GSON.toJsonTree(store.all("repairType")));
            return answer;
        });
    }

    /** Every approved repair (or logistics) provider is told of the new order (message type 5 or 6). */
    private static JsonObject tell(Store store, String table, JsonObject row, String text) {
        String approved = table.equals("repair") ? "maintainer" : "logistic";
        for (JsonObject account : store.all("account")) {
            if (account.has(approved) && account.get(approved).getAsInt() == 2) {
                long id = account.get("id").getAsLong();
                ServiceApi.message(store, id, table.equals("repair") ? 5 : 6, row, id, text);
            }
        }
        return row;
    }

    private static JsonObject sell(Server server, Call c) {
        JsonObject row = goods(server, c);
        row.addProperty("price", number(c.need("price")));
        row.addProperty("pay", (int) number(c.param("pay")));
        row.addProperty("ratio", number(c.param("ratio")));
        row.addProperty("desc", c.param("description"));
        row.add("seller", party(c, "name", c.need("sellName"), -1));
        return row;
    }

    private static JsonObject buy(Call c) {
        JsonObject row = common(c);
        row.addProperty("mini", number(c.need("mini")));
        row.addProperty("high", number(c.need("high")));
        row.addProperty("pay", (int) number(c.param("pay")));
        row.addProperty("ratio", number(c.param("ratio")));
        row.addProperty("desc", c.param("description"));
        row.add("seller", party(c, "name", c.need("sellName"), null));
        row.add("consignee", account(c));
        return row;
    }

    private static JsonObject lease(Server server, Call c) {
        JsonObject row = goods(server, c);
        row.addProperty("price", number(c.need("rent")));
        row.addProperty("sn", c.param("sn"));
        row.addProperty("desc", c.param("descri"));
        row.add("leaseInfor", party(c, "lessor", c.need("lessor"), -1));
        return row;
    }

    private static JsonObject rent(Call c) {
        JsonObject row = common(c);
        row.addProperty("beginTime", c.need("beginTime"));
        row.addProperty("desc", c.param("descri"));
        row.add("leaseInfor", party(c, "lessor", c.need("lessor"), null));
        return row;
    }

    /** The lease record of a LeaseInfo row carries the row's id (the app sends it as leaseInforID). */
    private static Object record(JsonObject row) {
        row.getAsJsonObject("leaseInfor").addProperty("id", row.get("id").getAsLong());
        return null;
    }

    /** A sell or lease offer: common fields plus title, place and images. */
    private static JsonObject goods(Server server, Call c) {
        JsonObject row = common(c);
        row.addProperty("title", c.need("title"));
        row.addProperty("address", c.need("address").replace("-", "") + c.need("area"));
        row.addProperty("address2", c.need("address") + "-" + c.need("area"));
        row.add("images", images(server, c, "path"));
        return row;
    }

    /** Machine, contact phone, attachments, publisher and time, shared by every kind. */
    private static JsonObject common(Call c) {
        JsonObject row = new JsonObject();
        row.addProperty("accountId", c.account());
        row.addProperty("type", c.param("baseType"));
        row.addProperty("brand", c.param("brand"));
        row.addProperty("model", c.param("model"));
        row.addProperty("tel", c.need("tel"));
        if (c.param("buyTime") != null) {
            row.addProperty("buyTime", c.param("buyTime"));
            row.addProperty("useTime", (int) number(c.param("useTime")));
        }
        row.addProperty("publishTime", now());
        row.addProperty("changeDate", now());
        String[] names = split(c.param("enclName"));
        String[] types = split(c.param("enclType"));
        String[] sizes = split(c.param("size"));
        JsonArray attachments = new JsonArray();
        for (int i = 0; i < names.length && i < types.length && i < sizes.length; i++) {
            JsonObject a = new JsonObject();
            a.addProperty("name", names[i]);
            a.addProperty("type", types[i]);
            a.addProperty("size", sizes[i]);
            attachments.add(a);
        }
        row.add("attachments", attachments);
        return row;
    }

    /** Seller or lease record: contact, review state 0 (waiting), sale state, owner. */
    private static JsonObject party(Call c, String nameKey, String name, Integer sold) {
        JsonObject party = new JsonObject();
        party.addProperty(nameKey, name);
        party.addProperty("tel", c.need("tel"));
        party.addProperty("state", 0);
        if (sold != null) {
            party.addProperty("sold", sold);
        }
        party.add("account", account(c));
        return party;
    }

    private static JsonObject account(Call c) {
        JsonObject me = c.me();
        JsonObject account = new JsonObject();
        for (String key : new String[]{"id", "name", "tel", "member"}) {
            account.add(key, me.get(key));
        }
        return account;
    }

    /** Updates the row if it belongs to this session's account; images only when new ones came. */
    private static JsonObject edit(Store store, String table, Call c, String key, JsonObject changes) {
        JsonObject row = store.find(table, (long) number(c.need(key)));
        if (row == null || !c.account().equals(row.get("accountId").getAsLong())) {
            throw new Server.Fail("没有这条信息");
        }
        if (changes.has("images") && changes.getAsJsonArray("images").size() == 0) {
            changes.remove("images");
        }
        return store.update(table, row.get("id").getAsLong(), changes);
    }

    private static JsonArray images(Server server, Call c, String key) {
        JsonArray images = new JsonArray();
        for (File file : c.files("mfile")) {
            JsonObject image = new JsonObject();
            image.addProperty(key, server.uploadUrl(file));
            images.add(image);
        }
        return images;
    }

    private static float number(String text) {
        try {
            return text == null || text.isEmpty() ? 0 : Float.parseFloat(text);
        } catch (NumberFormatException e) {
            throw new Server.Fail("数字格式不对：" + text);
        }
    }

    private static String[] split(String list) {
        return list == null || list.isEmpty() ? new String[0] : list.split(",");
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }
}
