// Backend stand-in: staff groups and staff, invitations, a device's site manager, and messages.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * Tables (all per owner account "accountId"):
 * "staffGroup" {id, accountId, name}; "staff" {id, accountId (the employer), employee (the staff
 * member's account id), name, phone, addTime, sign (1 group leader), zu (the group's id)};
 * "message" {id, box (1 announcement, for everyone; 2 message, to accountId), accountId, title,
 * content, editTime, checks, checkTime, state (2 looked at), type (1 staff invitation: inviter,
 * group; 3-7 repair order messages: orderid, logistic), orderid, logistic}.
 * A device's site manager is kept on its "device" or "lease" row: manager (staff id), manageTime,
 * isEmp (6 while a manager is bound); the lessee's on their current "leaseOrder" of the lease
 * (isEmp 5).
 */
public class StaffApi implements Api {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    @Override
    public void register(Server server) {
        Store store = server.store;
        server.session("/employee/findGroup", c -> {
            JsonArray groups = new JsonArray();
            for (JsonObject group : mine(store, "staffGroup", c)) {
                JsonObject row = group.deepCopy();
                row.addProperty("count", members(store, c, group.get("id").getAsString()).size());
                groups.add(row);
            }
            return groups;
        });
        server.session("/employee/addGroup", c -> {
            String name = c.need("zuname");
            if (group(store, c, name) != null) {
                throw new Server.Fail("分组已存在");
            }
            JsonObject row = new JsonObject();
            row.addProperty("accountId", c.account());
            row.addProperty("name", name);
            return store.insert("staffGroup", row);
        });
        server.session("/employee/deleteGroup", c -> {
            JsonObject group = group(store, c, c.need("name"));
            if (group == null) {
                throw new Server.Fail("没有该分组");
            }
            if (!members(store, c, group.get("id").getAsString()).isEmpty()) {
                throw new Server.Fail("请先删除分组内的员工");
            }
            store.delete("staffGroup", group.get("id").getAsLong());
            return null;
        });
        server.session("/employee/myEmployee", c -> members(store, c, c.need("id")));
        server.session("/employee/findEmp", c -> {
            JsonObject account = store.findBy("account", "tel", c.need("tel"));
            if (account == null) {
                return null;
            }
            JsonObject staff = new JsonObject();
            staff.add("id", account.get("id"));
            staff.addProperty("name", name(account));
            staff.add("phone", account.get("tel"));
            return staff;
        });
        server.session("/employee/invitation", c -> {
            JsonObject account = store.findBy("account", "tel", c.need("tel"));
            JsonObject group = store.find("staffGroup", Long.parseLong(c.need("group")));
            if (account == null || group == null || group.get("accountId").getAsLong() != c.account()) {
                throw new Server.Fail("没有该员工或分组");
            }
            if (account.get("id").getAsLong() == c.account() || staffOf(store, c.account(), account) != null) {
                throw new Server.Fail("该用户已是您的员工");
            }
            JsonObject message = new JsonObject();
            message.addProperty("box", 2);
            message.add("accountId", account.get("id"));
            message.addProperty("type", 1);
            message.addProperty("state", 1);
            message.addProperty("checks", name(c.me()) + "邀请您加入员工分组“" + group.get("name").getAsString()
                    + "”" + (isEmpty(c.param("remarks")) ? "" : "（" + c.param("remarks") + "）"));
            message.addProperty("checkTime", now());
            message.addProperty("inviter", c.account());
            message.add("group", group.get("id"));
            store.insert("message", message);
            return "已发送邀请";
        });
        server.session("/employee/isagree", c -> {
            JsonObject message = store.find("message", Long.parseLong(c.need("id")));
            if (message == null || !message.has("inviter") || message.get("accountId").getAsLong() != c.account()
                    || message.get("type").getAsInt() != 1) {
                throw new Server.Fail("该邀请已处理");
            }
            boolean agree = "1".equals(c.need("isagree"));
            JsonObject me = c.me();
            long inviter = message.get("inviter").getAsLong();
            if (agree && staffOf(store, inviter, me) == null) {
                JsonObject staff = new JsonObject();
                staff.addProperty("accountId", inviter);
                staff.add("employee", me.get("id"));
                staff.addProperty("name", name(me));
                staff.add("phone", me.get("tel"));
                staff.addProperty("addTime", now());
                staff.addProperty("sign", 0);
                staff.addProperty("zu", message.get("group").getAsString());
                store.insert("staff", staff);
            }
            JsonObject change = new JsonObject();
            change.addProperty("type", 2);
            change.addProperty("state", 2);
            change.addProperty("checks", message.get("checks").getAsString() + (agree ? "：已同意" : "：已拒绝"));
            store.update("message", message.get("id").getAsLong(), change);
            return null;
        });
        server.session("/employee/sign", c -> {
            JsonObject staff = myStaff(store, c);
            for (JsonObject other : members(store, c, staff.get("zu").getAsString())) {
                setSign(store, other, 0);
            }
            setSign(store, staff, 1);
            return null;
        });
        server.session("/employee/deleteEmp", c -> {
            JsonObject staff = myStaff(store, c);
            if ("1".equals(c.need("state"))) {
                setSign(store, staff, 0);
            } else if (staff.get("sign").getAsInt() == 1) {
                throw new Server.Fail("请先解除组长");
            } else {
                store.delete("staff", staff.get("id").getAsLong());
            }
            return null;
        });
        for (String table : new String[]{"device", "lease"}) {
            String prefix = table.equals("device") ? "/device" : "/leaseDevice";
            server.session(prefix + "/findManage", c -> {
                JsonObject holder = goods(store, table, c);
                JsonObject staff = holder.has("manager") ? store.find("staff", holder.get("manager").getAsLong()) : null;
                if (staff == null) {
                    throw new Server.Fail("未找到数据");
                }
                JsonObject goods = store.find(table, Long.parseLong(c.need("deviceId")));
                JsonObject scene = new JsonObject();
                scene.add("name", staff.get("name"));
                scene.add("tel", staff.get("phone"));
                scene.add("joinTime", holder.get("manageTime"));
                scene.add("basetype", goods.get("type"));
                scene.add("brand", goods.get("brand"));
                scene.add("model", goods.get("model"));
                JsonArray list = new JsonArray();
                list.add(scene);
                return list;
            });
            server.session(prefix + "/addManage", c -> {
                JsonObject goods = goods(store, table, c);
                JsonObject change = new JsonObject();
                if ("1".equals(c.need("state"))) {
                    JsonObject staff = store.find("staff", Long.parseLong(c.need("employeeId")));
                    if (staff == null || staff.get("accountId").getAsLong() != c.account()) {
                        throw new Server.Fail("没有该员工");
                    }
                    change.add("manager", staff.get("id"));
                    change.addProperty("manageTime", now());
                    change.addProperty("isEmp", goods.has("leaseId") ? 5 : 6);
                } else {
                    goods.remove("manager");
                    change.addProperty("isEmp", 0);
                }
                store.update(goods.has("leaseId") ? "leaseOrder" : table, goods.get("id").getAsLong(), change);
                return null;
            });
        }
        server.session("/msg/obtain", c -> {
            String box = c.need("type");
            JsonArray list = new JsonArray();
            for (JsonObject message : store.all("message")) {
                if (message.get("box").getAsString().equals(box) && (box.equals("1")
                        || message.get("accountId").getAsLong() == c.account())) {
                    list.add(message);
                }
            }
            return list;
        });
        server.session("/msg/look", c -> {
            JsonObject message = store.find("message", Long.parseLong(c.need("id")));
            if (message == null || message.get("accountId").getAsLong() != c.account()) {
                throw new Server.Fail("没有该消息");
            }
            JsonObject change = new JsonObject();
            change.addProperty("state", 2);
            store.update("message", message.get("id").getAsLong(), change);
            return null;
        });
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }

    private static String name(JsonObject account) {
        String real = account.has("realName") ? account.get("realName").getAsString() : "";
        return real.isEmpty() ? account.get("name").getAsString() : real;
    }

    private static java.util.List<JsonObject> mine(Store store, String table, Call c) {
        java.util.List<JsonObject> rows = new java.util.ArrayList<>();
        for (JsonObject row : store.all(table)) {
            if (row.get("accountId").getAsLong() == c.account()) {
                rows.add(row);
            }
        }
        return rows;
    }

    private static JsonObject group(Store store, Call c, String name) {
        for (JsonObject group : mine(store, "staffGroup", c)) {
            if (group.get("name").getAsString().equals(name)) {
                return group;
            }
        }
        return null;
    }

    /** My staff in the group with this id. */
    private static java.util.List<JsonObject> members(Store store, Call c, String groupId) {
        java.util.List<JsonObject> rows = mine(store, "staff", c);
        rows.removeIf(row -> !row.get("zu").getAsString().equals(groupId));
        return rows;
    }

    /** The staff row that makes this account staff of the employer, or null. */
    private static JsonObject staffOf(Store store, long employer, JsonObject account) {
        for (JsonObject row : store.all("staff")) {
            if (row.get("accountId").getAsLong() == employer && row.get("employee").equals(account.get("id"))) {
                return row;
            }
        }
        return null;
    }

    private static JsonObject myStaff(Store store, Call c) {
        JsonObject staff = store.find("staff", Long.parseLong(c.need("id")));
        if (staff == null || staff.get("accountId").getAsLong() != c.account()) {
            throw new Server.Fail("没有该员工");
        }
        return staff;
    }

    private static void setSign(Store store, JsonObject staff, int sign) {
        JsonObject change = new JsonObject();
        change.addProperty("sign", sign);
        store.update("staff", staff.get("id").getAsLong(), change);
    }

    /**
     * The row that keeps my site manager of the request's deviceId: my device (or lease) row, or
     * my current lease order (sold 1) of the lease as its lessee.
     */
    private static JsonObject goods(Store store, String table, Call c) {
        long id = Long.parseLong(c.need("deviceId"));
        JsonObject goods = store.find(table, id);
        if (goods != null && goods.has("accountId") && goods.get("accountId").getAsLong() == c.account()) {
            return goods;
        }
        for (JsonObject order : store.all("leaseOrder")) {
            if (table.equals("lease") && order.get("leaseId").getAsLong() == id
                    && order.get("accountId").getAsLong() == c.account() && order.get("sold").getAsInt() == 1) {
                return order;
            }
        }
        throw new Server.Fail("没有该设备");
    }
}
