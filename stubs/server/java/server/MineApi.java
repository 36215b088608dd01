// Backend stand-in: the account's own listings and trade orders — sell offers and purchases, buy
// and rent requests, rentals and leases, an order's details and contract, SN, expected re-listing,
// republish, and an order's logistics.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the market's "device" (DeviceGoods, owner accountId, seller.sold -1 published / 1 sold,
 * seller.state 1 approved) and "lease" (LeaseInfo, owner accountId, leaseInfor.sold -1 published /
 * 1 leased / 2 returned, leaseInfor.state 1 approved). Own tables: "secondhandOrder" {id, num,
 * deviceId, accountId (buyer), price, updateTime, contract: [image paths]}; "leaseOrder" {id, num,
 * leaseId, accountId (lessee), rent, tenancy, address, updateTime, endTime, sold (1 renting, 2
 * returned), isEmp (5: the lessee's site manager is bound), contract}. Reads "buying" {id,
 * accountId, type, brand, model, buyTime, useTime, mini, high, pay, desc, publishTime, seller:
 * {name, tel, state}, attachments: [{name, type, size}]} and "renting" {id, accountId, type, brand,
 * model, buyTime, useTime, desc, beginTime, changeDate, leaseInfor: {id, lessor, tel, state},
 * attachments}, as published. "logistics" rows name the goods they carry by "device" or "lease" id.
 */
public class MineApi implements Api {

    @Override
    public void register(Server server) {
        Store store = server.store;
        server.session("/sellingInfor/mySold", c -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject row : mine(store, "device", c)) {
                if (row.getAsJsonObject("seller").get("sold").getAsInt() == Integer.parseInt(c.need("sold"))) {
                    rows.add(row);
                }
            }
            return rows;
        });
        server.session("/secondhandOrder/mybuy", c -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject order : mine(store, "secondhandOrder", c)) {
                JsonObject device = store.find("device", order.get("deviceId").getAsLong());
                JsonObject buy = order.deepCopy();
                buy.add("sn", device.get("sn"));
                buy.add("device", device);
                buy.add("business", account(store, device.get("accountId").getAsLong()));
                rows.add(buy);
            }
            return rows;
        });
        server.session("/sellingInfor/myBuy", c -> mine(store, "buying", c));
        server.session("/leaseInfor/myRent", c -> mine(store, "renting", c));
        // As lessee: the leased goods, with the rental's own end time and site-manager state.
        server.session("/leaseInfor/myLease", c -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject order : mine(store, "leaseOrder", c)) {
                if (order.get("sold").getAsString().equals(c.need("sold"))) {
                    JsonObject lease = store.find("lease", order.get("leaseId").getAsLong()).deepCopy();
                    lease.add("endTime", order.get("endTime"));
                    lease.add("isEmp", order.get("isEmp"));
                    rows.add(lease);
                }
            }
            return rows;
        });
        // As lessor: the own leases in one state, with the lessor's and the last lessee's accounts.
        server.session("/leaseInfor/mySellDevice", c -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject lease : mine(store, "lease", c)) {
                if (lease.getAsJsonObject("leaseInfor").get("sold").getAsString().equals(c.need("sold"))) {
                    JsonObject row = lease.deepCopy();
                    row.getAsJsonObject("leaseInfor").add("account", account(store, c.account()));
                    JsonObject order = last(store, "leaseOrder", "leaseId", lease.get("id").getAsLong());
                    JsonArray lessee = new JsonArray();
                    if (order != null) {
                        lessee.add(account(store, order.get("accountId").getAsLong()));
                    }
                    row.add("account", lessee);
                    rows.add(row);
                }
            }
            return rows;
        });
        // An order of a goods seen from one side: type 1 the seller or lessor, 2 the buyer or
        // lessee; the account shown is the other side.
        server.session("/device/myOrder", c -> {
            JsonObject device = store.find("device", Long.parseLong(c.need("id")));
            JsonObject order = device == null ? null : last(store, "secondhandOrder", "deviceId", device.get("id").getAsLong());
            return orderInfo(store, c, order, device, "price");
        });
        server.session("/leaseDevice/myOrder", c -> {
            JsonObject lease = store.find("lease", Long.parseLong(c.need("id")));
            JsonObject order = null;
            for (JsonObject row : store.all("leaseOrder")) {
                if (lease != null && row.get("leaseId").getAsLong() == lease.get("id").getAsLong()
                        && row.get("sold").getAsString().equals(c.need("sold"))) {
                    order = row;
                }
            }
            return orderInfo(store, c, order, lease, "rent");
        });
        server.session("/secondhandOrder/getContract", c -> contract(store, c, "secondhandOrder", "deviceId", "device"));
        server.session("/leaseOrder/getContract", c -> contract(store, c, "leaseOrder", "leaseId", "lease"));
        server.session("/leaseInfor/buyOne", c -> {
            JsonObject row = store.find("buying", Long.parseLong(c.need("id")));
            if (row == null) {
                throw new Server.Fail("求购信息不存在");
            }
            JsonObject seller = row.getAsJsonObject("seller");
            JsonObject buy = new JsonObject();
            buy.add("id", row.get("id"));
            buy.add("account", row.get("accountId"));
            for (String key : new String[]{"brand", "model", "mini", "high", "pay", "publishTime"}) {
                buy.add(key, row.get(key));
            }
            buy.add("baseType", row.get("type"));
            buy.add("description", row.get("desc"));
            buy.add("buytime", row.get("buyTime"));
            buy.add("usetime", row.get("useTime"));
            buy.add("sellname", seller.get("name"));
            buy.add("setel", seller.get("tel"));
            buy.add("sestate", seller.get("state"));
            return detail(row, "buy", buy);
        });
        server.session("/leaseInfor/release", c -> {
            JsonObject row = store.find("renting", Long.parseLong(c.need("id")));
            if (row == null) {
                throw new Server.Fail("求租信息不存在");
            }
            JsonObject lease = row.getAsJsonObject("leaseInfor");
            JsonObject release = new JsonObject();
            for (String key : new String[]{"id", "brand", "model", "buyTime", "useTime", "beginTime", "changeDate"}) {
                release.add(key, row.get(key));
            }
            release.add("baseType", row.get("type"));
            release.add("descri", row.get("desc"));
            release.add("llessor", lease.get("lessor"));
            release.add("ltel", lease.get("tel"));
            release.add("lstate", lease.get("state"));
            return detail(row, "release", release);
        });
        server.session("/leaseInfor/deleteBuy", c -> delete(store, c, "buying"));
        server.session("/leaseInfor/deleteRelease", c -> delete(store, c, "renting"));
        server.session("/device/addSN", c -> {
            JsonObject device = store.find("device", Long.parseLong(c.need("id")));
            if (device == null || !(isOwner(device, c) || isBuyer(store, device, c))) {
                throw new Server.Fail("设备不存在");
            }
            device.addProperty("sn", c.need("SN"));
            return null;
        });
        server.session("/leaseDevice/addSN", c -> {
            ownLease(store, c).addProperty("sn", c.need("SN"));
            return null;
        });
        server.session("/leaseInfor/bespeak", c -> {
            JsonObject lease = ownLease(store, c);
            int days = Integer.parseInt(c.need("days"));
            if (days < 1) {
                throw new Server.Fail("请选择预计发布的天数");
            }
            lease.addProperty("day", days);
            return null;
        });
        server.session("/leaseInfor/againRelease", c -> {
            JsonObject state = ownLease(store, c).getAsJsonObject("leaseInfor");
            if (state.get("sold").getAsInt() != 2) {
                throw new Server.Fail("设备未归还，不能重新发布");
            }
            state.addProperty("sold", -1);
            return null;
        });
        server.session("/logistics/myReceipt", c -> {
            String key = c.param("device") != null ? "device" : "lease";
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject row : store.all("logistics")) {
                if (row.has(key) && row.get(key).getAsString().equals(c.need(key))) {
                    rows.add(row);
                }
            }
            return rows;
        });
    }

    /** The rows of a table that belong to the session's account. */
    private static List<JsonObject> mine(Store store, String table, Call c) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject row : store.all(table)) {
            if (row.get("accountId").getAsLong() == c.account()) {
                rows.add(row);
            }
        }
        return rows;
    }

    /** The last row of a table whose field holds this id, or null. */
    private static JsonObject last(Store store, String table, String field, long id) {
        JsonObject found = null;
        for (JsonObject row : store.all(table)) {
            if (row.get(field).getAsLong() == id) {
                found = row;
            }
        }
        return found;
    }

    private static JsonObject account(Store store, long id) {
        JsonObject account = store.find("account", id).deepCopy();
        account.remove("password");
        return account;
    }

    private static boolean isOwner(JsonObject goods, Call c) {
        return goods.get("accountId").getAsLong() == c.account();
    }

    private static boolean isBuyer(Store store, JsonObject device, Call c) {
        JsonObject order = last(store, "secondhandOrder", "deviceId", device.get("id").getAsLong());
        return order != null && order.get("accountId").getAsLong() == c.account();
    }

    private static JsonObject ownLease(Store store, Call c) {
        JsonObject lease = store.find("lease", Long.parseLong(c.need("id")));
        if (lease == null || !isOwner(lease, c)) {
            throw new Server.Fail("租赁信息不存在");
        }
        return lease;
    }

    /** The order as OrderInfo, listed alone, when the session is on the side the type names. */
    private static List<JsonObject> orderInfo(Store store, Call c, JsonObject order, JsonObject goods, String price) {
        List<JsonObject> list = new ArrayList<>();
        if (order == null) {
            return list;
        }
        long owner = goods.get("accountId").getAsLong();
        long customer = order.get("accountId").getAsLong();
        boolean selling = "1".equals(c.need("type"));
        if ((selling ? owner : customer) != c.account()) {
            return list;
        }
        JsonObject other = store.find("account", selling ? customer : owner);
        JsonObject id = new JsonObject();
        id.add("realName", other.get("realName"));
        id.add("iDNum", other.get("iDNum"));
        JsonObject info = new JsonObject();
        info.add("id", order.get("id"));
        info.add("num", order.get("num"));
        info.add("tradingTime", order.get("updateTime"));
        info.add("price", order.get(price));
        info.add("tenancy", order.get("tenancy"));
        info.add("address", order.get("address"));
        info.add("account", id);
        list.add(info);
        return list;
    }

    /** The contract images of the last order of a goods, for its buyer or lessee and its owner. */
    private static JsonElement contract(Store store, Call c, String table, String field, String goodsTable) {
        long id = Long.parseLong(c.need("id"));
        JsonObject order = last(store, table, field, id);
        JsonObject goods = store.find(goodsTable, id);
        if (order == null || order.get("accountId").getAsLong() != c.account() && !isOwner(goods, c)) {
            return new JsonArray();
        }
        return order.has("contract") ? order.get("contract") : new JsonArray();
    }

    /** A request's detail as BuyOrRent: the one bean under key, and its attachments. */
    private static JsonObject detail(JsonObject row, String key, JsonObject bean) {
        JsonArray beans = new JsonArray();
        beans.add(bean);
        JsonArray enclosure = new JsonArray();
        if (row.has("attachments")) {
            for (JsonElement e : row.getAsJsonArray("attachments")) {
                JsonObject a = e.getAsJsonObject();
                JsonObject encl = new JsonObject();
                encl.add("enclname", a.get("name"));
                encl.add("encltype", a.get("type"));
                encl.add("size", a.get("size"));
                enclosure.add(encl);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add(key, beans);
        answer.add("enclosure", enclosure);
        return answer;
    }

    private static String delete(Store store, Call c, String table) {
        JsonObject row = store.find(table, Long.parseLong(c.need("id")));
        if (row == null || !isOwner(row, c)) {
            throw new Server.Fail("记录不存在");
        }
        store.delete(table, row.get("id").getAsLong());
        return "删除成功";
    }
}
