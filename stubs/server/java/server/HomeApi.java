// Backend stand-in: the Home feed (newest listings, recruits and resumes), its banners and ads, and
// the news categories.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.List;

/**
 * Reads "device", "lease", "recruit" and "resume" (other areas' tables); owns "banner" {id, kind:
 * "banner" or "ad", path, link} and "newsCategory" {id, name}, both seeded.
 */
public class HomeApi implements Api {

    private static final int ROWS = 4;

    @Override
    public void register(Server server) {
        Store store = server.store;
        server.route("/search/home", c -> {
            JsonArray devices = newest(store, "device", 1, ROWS * 2);
            JsonArray leases = newest(store, "lease", 2, ROWS * 2);
            JsonArray recruits = newest(store, "recruit", 0, ROWS * 2);
            JsonArray resumes = newest(store, "resume", 0, ROWS * 2);
            JsonArray recommend = new JsonArray();
            for (int i = 0; recommend.size() < 3 && i < Math.max(devices.size(), leases.size()); i++) {
                for (JsonArray list : new JsonArray[]{devices, leases}) {
                    if (i < list.size() && recommend.size() < 3) {
                        recommend.add(list.get(i));
                    }
                }
            }
            JsonObject like = new JsonObject();
            like.add("deviceLike", devices);
            like.add("leaseLike", leases);
            like.add("recruitmentLike", recruits);
            like.add("resumeLike", resumes);
            JsonObject home = new JsonObject();
            home.add("adList", recommend);
            home.add("goodsList", first(devices));
            home.add("leaseList", first(leases));
            home.add("recruitList", first(recruits));
            home.add("jobList", first(resumes));
            home.add("like", like);
            return home;
        });
        server.route("/search/banner", c -> {
            JsonObject answer = new JsonObject();
            answer.add("banner", new JsonArray());
            answer.add("boxImg", new JsonArray());
            for (JsonObject row : store.all("banner")) {
                answer.getAsJsonArray("ad".equals(row.get("kind").getAsString()) ? "boxImg" : "banner").add(row);
            }
            return answer;
        });
        server.route("/informationClassify/all", c -> {
            JsonObject answer = new JsonObject();
            answer.add("list", Server.GSON.toJsonTree(store.all("newsCategory")));
            return answer;
        });
    }

    /** The newest public rows (highest id first), copied, with the goods flag set when flag is not 0. */
    private static JsonArray newest(Store store, String table, int flag, int max) {
        List<JsonObject> rows = store.all(table);
        rows.removeIf(row -> !MarketApi.shown(table, row));
        Collections.reverse(rows);
        JsonArray answer = new JsonArray();
        for (JsonObject row : rows.subList(0, Math.min(max, rows.size()))) {
            JsonObject copy = row.deepCopy();
            if (flag != 0) {
                copy.addProperty("flag", flag);
            }
            answer.add(copy);
        }
        return answer;
    }

    private static JsonArray first(JsonArray list) {
        JsonArray answer = new JsonArray();
        for (int i = 0; i < Math.min(ROWS, list.size()); i++) {
            answer.add(list.get(i));
        }
        return answer;
    }
}
