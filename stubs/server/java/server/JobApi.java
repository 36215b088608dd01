// Backend stand-in: operator jobs — recruitment posts and resumes, their details, publishing, my
// posts and pausing them.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Tables "recruit" (rows as job.Recruit: title, address, experience, releaseTime, minsalary,
 * maxsalary, sex, age, education, baseType, model, examine, susp) and "resume" (rows as job.Job:
 * title, tel, position, salary, years, entryTime, state, examine, susp, manipulator {name, sex,
 * age, education, major, address}, skills [{skill}], experiences [{experience}]), each with the
 * owner's accountId. A post is public once reviewed (examine 1) and while not paused (susp 1);
 * publishing or editing sends it back to review.
 */
public class JobApi implements Api {

    @Override
    public void register(Server server) {
        Store store = server.store;
        server.route("/recruitment/all", c -> page(c, store, "recruit", "recruitList"));
        server.route("/resume/all", c -> page(c, store, "resume", "jobList"));
        server.route("/recruitment/get", c -> shown(store, "recruit", c.need("id")));
        // the app reads a list of one
        server.route("/resume/get", c -> List.of(shown(store, "resume", c.need("id"))));
        server.session("/recruitment/myRecruitment", c -> mine(c, store, "recruit"));
        server.session("/resume/myResume", c -> mine(c, store, "resume"));
        server.session("/recruitment/susp", c -> susp(c, store, "recruit"));
        server.session("/resume/susp", c -> susp(c, store, "resume"));
        server.session("/recruitment/recruitment", c -> {
            JsonObject row = new JsonObject();
            for (String key : new String[]{"title", "address", "experience", "sex", "age", "education", "baseType", "model"}) {
                row.addProperty(key, c.need(key));
            }
            row.addProperty("minsalary", Float.parseFloat(c.need("minsalary")));
            row.addProperty("maxsalary", Float.parseFloat(c.need("maxsalary")));
            row.addProperty("releaseTime", now());
            return save(c, store, "recruit", row);
        });
        server.session("/resume/resume", c -> {
            JsonObject row = new JsonObject();
            for (String key : new String[]{"title", "tel", "position", "salary"}) {
                row.addProperty(key, c.need(key));
            }
            row.addProperty("years", Integer.parseInt(c.need("years")));
            row.addProperty("state", Integer.parseInt(c.need("state")));
            row.addProperty("entryTime", now());
            JsonObject manipulator = new JsonObject();
            for (String key : new String[]{"name", "sex", "education", "major", "address"}) {
                manipulator.addProperty(key, c.need(key));
            }
            manipulator.addProperty("age", Integer.parseInt(c.need("age")));
            row.add("manipulator", manipulator);
            row.add("skills", split(c.need("skill"), ",", "skill"));
            row.add("experiences", split(c.need("experience"), "</$>", "experience"));
            return save(c, store, "resume", row);
        });
    }

    /** Reviewed, running posts, newest first, paged by page (from 1) and rows. */
    private static JsonObject page(Call c, Store store, String table, String key) {
        List<JsonObject> shown = new ArrayList<>();
        for (JsonObject row : store.all(table)) {
            if (MarketApi.shown(table, row)) {
                shown.add(0, withAccount(store, row));
            }
        }
        JsonObject answer = new JsonObject();
        answer.add(key, Server.GSON.toJsonTree(c.page(shown)));
        return answer;
    }

    private static JsonObject shown(Store store, String table, String id) {
        JsonObject row = store.find(table, Long.parseLong(id));
        if (row == null || row.get("examine").getAsInt() != 1) {
            throw new Server.Fail("信息不存在或未通过审核");
        }
        return withAccount(store, row);
    }

    private static List<JsonObject> mine(Call c, Store store, String table) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject row : store.all(table)) {
            if (row.get("accountId").getAsLong() == c.account()) {
                list.add(0, withAccount(store, row));
            }
        }
        return list;
    }

    /** state 1 pauses, 2 restarts; stored as susp. */
    private static Object susp(Call c, Store store, String table) {
        String state = c.need("state");
        if (!state.equals("1") && !state.equals("2")) {
            throw new Server.Fail("状态错误");
        }
        JsonObject changes = new JsonObject();
        changes.addProperty("susp", Integer.parseInt(state));
        store.update(table, own(c, store, table, c.need("id")).get("id").getAsLong(), changes);
        return null;
    }

    /** Adds the row (id empty) or replaces the session account's post of that id; it waits for review. */
    private static Object save(Call c, Store store, String table, JsonObject row) {
        row.addProperty("examine", 0);
        row.addProperty("susp", 0);
        row.addProperty("accountId", c.account());
        String id = c.param("id");
        if (id == null || id.isEmpty()) {
            store.insert(table, row);
        } else {
            store.update(table, own(c, store, table, id).get("id").getAsLong(), row);
        }
        return null;
    }

    private static JsonObject own(Call c, Store store, String table, String id) {
        JsonObject row = store.find(table, Long.parseLong(id));
        if (row == null || row.get("accountId").getAsLong() != c.account()) {
            throw new Server.Fail("信息不存在");
        }
        return row;
    }

    /** A copy with the owner's account (no password; its head image's path as img.imgpath) where the app reads it. */
    private static JsonObject withAccount(Store store, JsonObject row) {
        JsonObject copy = row.deepCopy();
        JsonObject account = store.find("account", row.get("accountId").getAsLong()).deepCopy();
        account.remove("password");
        if (account.has("imgPath")) { // the job screens put their API address before it
            account.addProperty("imgPath", account.get("imgPath").getAsString().replaceFirst("^https?://[^/]+/", ""));
        }
        JsonObject img = new JsonObject();
        img.add("imgpath", account.get("imgPath"));
        account.add("img", img);
        (copy.has("manipulator") ? copy.getAsJsonObject("manipulator") : copy).add("account", account);
        return copy;
    }

    private static JsonArray split(String text, String separator, String key) {
        JsonArray list = new JsonArray();
        for (String part : text.split(java.util.regex.Pattern.quote(separator))) {
            JsonObject bean = new JsonObject();
            bean.addProperty(key, part);
            list.add(bean);
        }
        return list;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }
}
