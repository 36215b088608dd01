// Backend stand-in: AMap's geocoding web service (restapi.amap.com), which the served search SDK's
// GeocodeSearch posts to; answered in the plain JSON (no envelope) that the SDK parses.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Comparator;

/**
 * Table "place" {id, name, province, city, district, lat, lng}, seeded with a row per city and per
 * district of the app's cities.json (district "" on a city's row). An address geocodes to the place
 * with the longest name it contains (a district before its city); a point ("lng,lat") to the nearest
 * place.
 */
public class AmapApi implements Api {

    @Override
    public void register(Server server) {
        Store store = server.store;
        server.raw("/v3/geocode/geo", c -> {
            String address = c.need("address");
            JsonArray geocodes = new JsonArray();
            store.all("place").stream()
                    .filter(p -> address.contains(p.get("name").getAsString()))
                    .max(Comparator.comparingInt((JsonObject p) -> 2 * p.get("name").getAsString().length()
                            + (p.get("district").getAsString().isEmpty() ? 0 : 1)))
                    .ifPresent(p -> {
                        JsonObject geocode = component(p);
                        geocode.addProperty("formatted_address", formatted(p));
                        geocode.addProperty("location", p.get("lng").getAsString() + "," + p.get("lat").getAsString());
                        geocode.addProperty("level", p.get("district").getAsString().isEmpty() ? "市" : "区县");
                        geocodes.add(geocode);
                    });
            JsonObject answer = ok();
            answer.addProperty("count", String.valueOf(geocodes.size()));
            answer.add("geocodes", geocodes);
            return answer;
        });
        server.raw("/v3/geocode/regeo", c -> {
            String[] point = c.need("location").split(",");
            double lng = Double.parseDouble(point[0]);
            double lat = Double.parseDouble(point[1]);
            JsonObject p = store.all("place").stream()
                    .min(Comparator.comparingDouble((JsonObject row) -> Math.hypot(row.get("lat").getAsDouble() - lat,
                            (row.get("lng").getAsDouble() - lng) * Math.cos(Math.toRadians(lat)))))
                    .get();
            JsonObject regeocode = new JsonObject();
            regeocode.addProperty("formatted_address", formatted(p));
            regeocode.add("addressComponent", component(p));
            JsonObject answer = ok();
            answer.add("regeocode", regeocode);
            return answer;
        });
    }

    private static JsonObject ok() {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", "1");
        answer.addProperty("info", "OK");
        answer.addProperty("infocode", "10000");
        return answer;
    }

    private static JsonObject component(JsonObject place) {
        JsonObject component = new JsonObject();
        component.addProperty("country", "中国");
        for (String key : new String[]{"province", "city", "district"}) {
            component.add(key, place.get(key));
        }
        return component;
    }

    /** Province, city and district in one string, a municipality named once. */
    private static String formatted(JsonObject place) {
        String province = place.get("province").getAsString();
        String city = place.get("city").getAsString();
        return (city.startsWith(province) ? "" : province) + city + place.get("district").getAsString();
    }
}
