// Backend stand-in: the look-up lists the publish and filter screens offer (types, brands, models,
// attachments) and the freight price table.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Tables "brand" {id, baseType, brand, models: [..]} (one row a brand of a machine type),
 * "enclosure" {id, enclName, types: [..]} and "freight" {id, min, max, price} (km in [min, max)
 * costs price 元 a km), all seeded.
 */
public class LookupApi implements Api {

    @Override
    public void register(Server server) {
        Store store = server.store;
        server.route("/baseInfor/brand", c -> {
            JsonObject answer = new JsonObject();
            answer.add("type", distinct(store, "brand", "baseType", "baseType"));
            answer.add("brand", distinct(store, "brand", "brand", "brand"));
            JsonArray models = new JsonArray();
            for (JsonObject row : store.all("brand")) {
                for (JsonElement model : row.getAsJsonArray("models")) {
                    JsonObject bean = new JsonObject();
                    bean.add("model", model);
                    models.add(bean);
                }
            }
            answer.add("model", models);
            return answer;
        });
        server.route("/baseInfor/findType", c -> {
            JsonObject brand = store.findBy("brand", "brand", c.need("brand"));
            JsonObject answer = new JsonObject();
            answer.add("model", brand == null ? new JsonArray() : brand.getAsJsonArray("models"));
            return answer;
        });
        server.route("/enclosure/encl", c -> {
            JsonArray names = new JsonArray();
            for (JsonObject row : store.all("enclosure")) {
                names.add(row.get("enclName"));
            }
            JsonObject answer = new JsonObject();
            answer.add("enclName", names);
            return answer;
        });
        server.route("/enclosure/findType", c -> {
            JsonObject enclosure = store.findBy("enclosure", "enclName", c.need("enclName"));
            JsonObject answer = new JsonObject();
            answer.add("type", enclosure == null ? new JsonArray() : enclosure.getAsJsonArray("types"));
            return answer;
        });
        server.route("/freight/all", c -> store.all("freight"));
    }

    /** The distinct values of a field, each as {key: value} (the app's StringBean). */
    private static JsonArray distinct(Store store, String table, String field, String key) {
        Set<String> values = new LinkedHashSet<>();
        for (JsonObject row : store.all(table)) {
            values.add(row.get(field).getAsString());
        }
        JsonArray list = new JsonArray();
        for (String value : values) {
            JsonObject bean = new JsonObject();
            bean.addProperty(key, value);
            list.add(bean);
        }
        return list;
    }
}
