// Backend stand-in: repair and logistics service orders (quotes, acceptance, master, completion,
// refund, cancel), repair records, and the payment orders for them and for cloud boxes.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.UUID;

/**
 * Tables "repair" (RepairBean) and "logistics" (Logistics) rows of the customer accountId, with
 * "busin" quotes {logistic (the provider's account id), name, tel, ename, etel (the master), date,
 * price, pricestate (3 waiting, 1 accepted, 2 refused), userok (2 the customer confirmed)}. Order
 * state: 2 open, 12 quoted, 4 a quote accepted, 5 the provider finished, 6 refund asked, 8
 * cancelled; price is what was paid through the platform once a quote is accepted (0 offline),
 * and in a provider's view (/get with logistic) his quoted price.
 * "repairRecord" {id, lease | device, accountId, title, name, createtime, descrip}. "boxOrder"
 * (cloud.Order, state 1 unpaid, 2 paid); "payOrder" {id, accountId, table, orderId, logistic,
 * payment, state 1 unpaid, 2 paid}: payment never completes here, only {@link #markPaid} pays.
 * Messages (table "message", box 2) tell the other side: 3/4 a quote came, 5/6 it was accepted
 * (or, from PublishApi, a new order is open), 7 a repair record was added.
 */
public class ServiceApi implements Api {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    @Override
    public void register(Server server) {
        Store store = server.store;
        for (String table : new String[]{"repair", "logistics"}) {
            server.session(table.equals("repair") ? "/repair/myRepair" : "/logistics/myLogis", c -> {
                JsonArray list = new JsonArray();
                for (JsonObject row : store.all(table)) {
                    if (row.get("accountId").getAsLong() == c.account()) {
                        list.add(row);
                    }
                }
                return list;
            });
            server.session("/" + table + "/get", c -> {
                JsonObject row = order(store, table, c.need("id")).deepCopy();
                String logistic = c.param("logistic");
                if (logistic != null) {
                    // a provider sees his own quote, and its price as the order's
                    JsonArray mine = new JsonArray();
                    row.remove("price");
                    for (JsonElement b : row.getAsJsonArray("busin")) {
                        if (b.getAsJsonObject().get("logistic").getAsString().equals(logistic)) {
                            mine.add(b);
                            row.add("price", b.getAsJsonObject().get("price"));
                        }
                    }
                    row.add("busin", mine);
                }
                return row;
            });
            server.session("/" + table + "/dealQuote", c -> {
                JsonObject row = own(store, table, c);
                waiting(row, c.need("logistic")).addProperty("pricestate", Integer.parseInt(c.need("state")));
                return null;
            });
            server.session("/" + table + "/backEnter", c -> {
                JsonObject row = order(store, table, c.need("id"));
                JsonObject busin = busin(row, c.need("logistic"));
                String sign = c.need("sign");
                if (sign.equals("2")) {
                    if (busin.get("logistic").getAsLong() != c.account() || row.get("state").getAsInt() != 4
                            || busin.get("ename").getAsString().isEmpty()) {
                        throw new Server.Fail("请先指派师傅");
                    }
                    set(row, "state", 5);
                    set(row, "acceptState", 2);
                    return "已确认完成";
                }
                own(store, table, c);
                if (row.get("state").getAsInt() != 5) {
                    throw new Server.Fail("服务商尚未完成");
                }
                if (sign.equals("1")) {
                    set(row, "state", 6);
                    return "已申请退款";
                }
                busin.addProperty("userok", 2);
                return "已确认完成";
            });
            server.session("/" + table + "/pay", c -> {
                JsonObject row = own(store, table, c);
                JsonObject busin = waiting(row, c.need("logistic"));
                return pay(store, c, table, row.get("id").getAsLong(), busin.get("logistic").getAsLong(),
                        busin.get("price").getAsDouble() / 2);
            });
        }
        server.session("/repair/quote", c -> {
            String table = c.need("state").equals("1") ? "repair" : "logistics";
            JsonObject me = c.me();
            JsonObject row = order(store, table, c.need("id"));
            if (!me.get(table.equals("repair") ? "maintainer" : "logistic").getAsString().equals("2")) {
                throw new Server.Fail(table.equals("repair") ? "您还不是认证维修商" : "您还不是认证物流商");
            }
            int state = row.get("state").getAsInt();
            if (state != 2 && state != 12) {
                throw new Server.Fail("该订单已不能报价");
            }
            JsonArray busins = row.getAsJsonArray("busin");
            for (int i = busins.size() - 1; i >= 0; i--) {
                if (busins.get(i).getAsJsonObject().get("logistic").getAsLong() == c.account()) {
                    busins.remove(i);
                }
            }
            JsonObject busin = new JsonObject();
            busin.add("logistic", me.get("id"));
            busin.add("name", me.get("name"));
            busin.add("tel", me.get("tel"));
            busin.addProperty("ename", "");
            busin.addProperty("etel", "");
            busin.addProperty("date", now());
            busin.addProperty("price", Double.parseDouble(c.need("price")));
            busin.addProperty("pricestate", 3);
            busin.addProperty("userok", 0);
            busins.add(busin);
            set(row, "state", 12);
            message(store, row.get("accountId").getAsLong(), table.equals("repair") ? 3 : 4, row, c.account(),
                    me.get("name").getAsString() + "对您的订单报价" + c.need("price") + "元");
            return null;
        });
        server.session("/repair/onLine", c -> {
            String table = c.need("is").equals("1") ? "repair" : "logistics";
            JsonObject row = own(store, table, c);
            accept(store, table, row, waiting(row, c.need("logistic")), 0);
            return null;
        });
        server.session("/repair/addEmp", c -> {
            JsonObject row = order(store, c.need("state").equals("1") ? "repair" : "logistics", c.need("id"));
            JsonObject busin = busin(row, c.need("logistic"));
            if (busin.get("logistic").getAsLong() != c.account() || busin.get("pricestate").getAsInt() != 1) {
                throw new Server.Fail("报价尚未被接受");
            }
            busin.addProperty("ename", c.need("name"));
            busin.addProperty("etel", c.need("tel"));
            return null;
        });
        server.session("/repair/cancel", c -> {
            JsonObject row = own(store, c.need("type").equals("1") ? "repair" : "logistics", c);
            if (row.has("price") && row.get("price").getAsDouble() > 0) {
                throw new Server.Fail("已在线付款，请申请退款");
            }
            set(row, "state", 8);
            return "订单已取消";
        });
        server.session("/repair/recordList", c -> {
            String key = c.param("lease") != null ? "lease" : "device";
            JsonArray list = new JsonArray();
            for (JsonObject row : store.all("repairRecord")) {
                if (row.has(key) && row.get(key).getAsString().equals(c.need(key))) {
                    list.add(row);
                }
            }
            return list;
        });
        server.session("/repair/getRecord", c -> {
            JsonArray list = new JsonArray();
            list.add(order(store, "repairRecord", c.need("id")));
            return list;
        });
        server.session("/repair/addRecord", c -> {
            String key = c.param("lease") != null ? "lease" : "device";
            JsonObject row = new JsonObject();
            row.addProperty(key, Long.parseLong(c.need(key)));
            row.addProperty("accountId", c.account());
            row.addProperty("title", c.need("title"));
            row.add("name", c.me().get("name"));
            row.addProperty("createtime", now());
            row.addProperty("descrip", c.need("descrip"));
            store.insert("repairRecord", row);
            JsonObject machine = store.find(key, row.get(key).getAsLong());
            if (machine != null && machine.has("accountId") && machine.get("accountId").getAsLong() != c.account()) {
                message(store, machine.get("accountId").getAsLong(), 7, row, 0, "您的设备新增了维修记录：" + c.need("title"));
            }
            return null;
        });
        server.session("/box/member", c -> {
            JsonObject goods = order(store, "goods", c.need("id"));
            int year = Integer.parseInt(c.need("year"));
            if (year < 1) {
                throw new Server.Fail("请选择开通年限");
            }
            JsonObject me = c.me();
            JsonObject order = new JsonObject();
            order.addProperty("accountId", c.account());
            order.addProperty("num", "BX" + System.currentTimeMillis());
            order.add("product", goods.get("name"));
            order.add("consignee", me.get("name"));
            order.add("tel", me.get("tel"));
            order.add("address", me.get("address"));
            order.addProperty("pay", "微信支付");
            order.add("price", goods.get("cost"));
            order.addProperty("payment", goods.get("cost").getAsDouble() * year);
            order.addProperty("total", 1);
            order.addProperty("year", year);
            order.addProperty("state", 1);
            order.addProperty("timeStam", System.currentTimeMillis());
            order.add("boxs", goods);
            order.add("imgs", goods.get("imgs"));
            store.insert("boxOrder", order);
            return pay(store, c, "boxOrder", order.get("id").getAsLong(), 0, order.get("payment").getAsDouble());
        });
        server.session("/box/pay", c -> {
            JsonObject order = own(store, "boxOrder", c);
            if (order.get("state").getAsInt() != 1) {
                throw new Server.Fail("该订单已支付");
            }
            return pay(store, c, "boxOrder", order.get("id").getAsLong(), 0, order.get("payment").getAsDouble());
        });
    }

    /**
     * What the payment service's notice would do once it took the money: a test's own call (payment
     * cannot complete here). A repair or logistics quote is accepted with the paid price.
     */
    public static void markPaid(Store store, long payOrderId) {
        JsonObject pay = store.find("payOrder", payOrderId);
        set(pay, "state", 2);
        String table = pay.get("table").getAsString();
        JsonObject row = store.find(table, pay.get("orderId").getAsLong());
        if (table.equals("boxOrder")) {
            set(row, "state", 2);
        } else {
            accept(store, table, row, busin(row, pay.get("logistic").getAsString()), pay.get("payment").getAsDouble());
        }
    }

    /** Creates the unpaid payment order and answers the parameters the WeChat SDK is handed. */
    private static JsonObject pay(Store store, Call c, String table, long orderId, long logistic, double payment) {
        JsonObject pay = new JsonObject();
        pay.addProperty("accountId", c.account());
        pay.addProperty("table", table);
        pay.addProperty("orderId", orderId);
        pay.addProperty("logistic", logistic);
        pay.addProperty("payment", payment);
        pay.addProperty("state", 1);
        store.insert("payOrder", pay);
        JsonObject wx = new JsonObject();
        wx.addProperty("appid", "wx0000000000000000");
        wx.addProperty("partnerid", "1900000000");
        // WeChat Pay gives out the prepayid from its unified-order API, and the app pays against
        // that id. Here the prepayid is only built from the pay order id and the amount in cents,
        // so id 7 with 12.5 gives wx7_1250, and no request goes to WeChat.
        wx.addProperty("prepayid", "wx" + pay.get("id").getAsString() + "_" + Math.round(payment * 100));
        wx.addProperty("noncestr", UUID.randomUUID().toString().replace("-", ""));
        wx.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        wx.addProperty("package", "Sign=WXPay");
        wx.addProperty("sign", "STANDIN"); // nothing checks it
        return wx;
    }

    /** The quote is taken, the others waiting are refused; the provider is told. */
    private static void accept(Store store, String table, JsonObject row, JsonObject busin, double paid) {
        for (JsonElement b : row.getAsJsonArray("busin")) {
            if (b.getAsJsonObject().get("pricestate").getAsInt() == 3) {
                set(b.getAsJsonObject(), "pricestate", 2);
            }
        }
        set(busin, "pricestate", 1);
        set(row, "state", 4);
        set(row, "acceptState", 1);
        row.addProperty("price", paid);
        message(store, busin.get("logistic").getAsLong(), table.equals("repair") ? 5 : 6, row,
                busin.get("logistic").getAsLong(), "您的报价已被接受，请指派师傅");
    }

    private static JsonObject order(Store store, String table, String id) {
        JsonObject row = store.find(table, Long.parseLong(id));
        if (row == null) {
            throw new Server.Fail("订单不存在");
        }
        return row;
    }

    private static JsonObject own(Store store, String table, Call c) {
        JsonObject row = order(store, table, c.need("id"));
        if (row.get("accountId").getAsLong() != c.account()) {
            throw new Server.Fail("不是您的订单");
        }
        return row;
    }

    private static JsonObject busin(JsonObject row, String logistic) {
        for (JsonElement b : row.getAsJsonArray("busin")) {
            if (b.getAsJsonObject().get("logistic").getAsString().equals(logistic)) {
                return b.getAsJsonObject();
            }
        }
        throw new Server.Fail("没有该报价");
    }

    private static JsonObject waiting(JsonObject row, String logistic) {
        JsonObject busin = busin(row, logistic);
        if (busin.get("pricestate").getAsInt() != 3 || row.get("state").getAsInt() != 12) {
            throw new Server.Fail("该报价已处理");
        }
        return busin;
    }

    static void message(Store store, long to, int type, JsonObject row, long logistic, String text) {
        JsonObject message = new JsonObject();
        message.addProperty("box", 2);
        message.addProperty("accountId", to);
        message.addProperty("type", type);
        message.addProperty("state", 1);
        message.add("orderid", row.get("id"));
        message.addProperty("logistic", logistic);
        message.addProperty("checks", text);
        message.addProperty("checkTime", now());
        store.insert("message", message);
    }

    private static void set(JsonObject row, String key, int value) {
        row.addProperty(key, value);
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }
}
