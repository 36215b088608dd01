// Backend stand-in: cloud machines — boxed machines on the map, their box list, status permission,
// man-hours, fuel, gauges, work periods, GPS track, work photos and videos.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.IntBinaryOperator;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

/**
 * Table "yunDevice" (rows as cloud.Device with id = deviceId: deviceSn, deviceState,
 * machineModule, fuelPosition, latitude, longitude; the gauges engineRpm, oilTemperature,
 * waterTemperature; the owner accountId and the drivers [account ids] who see it on their map).
 * Its dated tables say how many days before today a row is (daysAgo), so the seed stays recent:
 * "yunDaily" {deviceId, daysAgo, loadHour, idleHourToday (minutes), loadFuel, idleFuelToday
 * (litres)}, "yunGps" {deviceId, daysAgo, clock, gpsLatitude, gpsLongitude, azimuth}, "yunPic"
 * {deviceId, daysAgo, clock, color} and "yunVideo" {deviceId, daysAgo, clock, name, liveUrl,
 * uploaded}; "yunWork" {deviceId, minTime, maxTime} are today's work records. A machine's member
 * is its owner: only he sees its status, photos and videos.
 */
public class CloudApi implements Api {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    @Override
    public void register(Server server) {
        Store store = server.store;
        server.session("/yunMachines/getAll", c -> {
            if (c.param("SN") != null) {
                JsonObject row = store.findBy("yunDevice", "deviceSn", c.param("SN"));
                return row == null ? null : device(store, row);
            }
            return devices(store, row -> row.get("accountId").getAsLong() == c.account()
                    || row.getAsJsonArray("drivers").contains(new JsonPrimitive(c.account())));
        });
        server.session("/box/getSn", c -> devices(store, row -> row.get("accountId").getAsLong() == c.account()));
        server.session("/yunMachines/getMachines", c -> device(store, machine(store, c)));
        server.session("/yun/myYun", c -> {
            JsonObject row = store.findBy("yunDevice", "deviceSn", c.need("deviceSn"));
            return row != null && row.get("accountId").getAsLong() == c.account();
        });
        server.route("/yunBase/getBase", c -> base(machine(store, c), "fuelPosition", "engineRpm", "oilTemperature", "waterTemperature"));
        server.route("/yunBase/getFuel", c -> base(machine(store, c), "fuelPosition"));
        server.route("/yunaDaily/getWorkHour", c -> daily(store, c, false));
        server.route("/yunaDaily/getFuel", c -> daily(store, c, true));
        server.route("/yunWork/getWork", c -> rows(store, "yunWork", machine(store, c), row -> true));
        server.route("/yunGps/getGpsToday", c -> rows(store, "yunGps", machine(store, c), row -> daysAgo(row) == 0));
        server.route("/yunGps/getGpsHistory", c -> {
            String from = c.need("startTime");
            String to = c.need("endTime");
            return rows(store, "yunGps", machine(store, c),
                    row -> day(row).compareTo(from) >= 0 && day(row).compareTo(to) <= 0);
        });
        server.session("/yunDevice/listPic", c -> {
            List<JsonObject> list = new ArrayList<>();
            for (JsonObject row : rows(store, "yunPic", own(store, c), row -> true)) {
                JsonObject pic = new JsonObject();
                pic.addProperty("time", time(row));
                pic.addProperty("path", "http://www.machine-cloud.example/api/yunDevice/pic?id=" + row.get("id").getAsLong());
                list.add(0, pic);
            }
            return list;
        });
        server.raw("/yunDevice/pic", c -> png(640, 480, Integer.parseInt(
                store.find("yunPic", Long.parseLong(c.need("id"))).get("color").getAsString(), 16)));
        // the next three answer {success, message, result} without the envelope
        server.raw("/yunDevice/getMemberIdByDeviceId", c -> {
            JsonObject row = store.find("yunDevice", Long.parseLong(c.need("deviceId")));
            JsonObject result = new JsonObject();
            result.add("memberId", row == null ? null : row.get("accountId"));
            return answer(row != null, row == null ? "设备不存在" : null, result);
        });
        server.raw("/yunDevice/videoList", c -> {
            JsonObject row = member(store, c);
            if (row == null) {
                return answer(false, "无查看权限", null);
            }
            String from = c.need("startTime");
            String to = c.need("endTime");
            JsonArray videos = new JsonArray();
            for (JsonObject video : rows(store, "yunVideo", row, v -> time(v).compareTo(from) >= 0 && time(v).compareTo(to) <= 0)) {
                JsonObject bean = new JsonObject();
                bean.add("id", video.get("id"));
                bean.add("name", video.get("name"));
                bean.addProperty("time", time(video));
                bean.add("liveUrl", video.get("liveUrl"));
                videos.add(bean);
            }
            JsonObject result = new JsonObject();
            result.add("videoList", videos);
            return answer(true, null, result);
        });
        server.raw("/yunDevice/uploadVideo", c -> {
            JsonObject row = member(store, c);
            JsonObject video = store.find("yunVideo", Long.parseLong(c.need("id")));
            if (row == null || video == null || video.get("deviceId").getAsLong() != row.get("id").getAsLong()) {
                return answer(false, "视频不存在", null);
            }
            video.addProperty("uploaded", true);
            return answer(true, "视频已上传", null);
        });
    }

    /** A machine as the app reads it, with today's work minutes. */
    private static JsonObject device(Store store, JsonObject row) {
        JsonObject device = new JsonObject();
        for (String key : new String[]{"deviceId", "deviceSn", "deviceState", "machineModule", "fuelPosition", "latitude", "longitude"}) {
            device.add(key, row.get(key));
        }
        long minutes = 0;
        for (JsonObject day : rows(store, "yunDaily", row, d -> daysAgo(d) == 0)) {
            minutes += day.get("loadHour").getAsLong() + day.get("idleHourToday").getAsLong();
        }
        device.addProperty("workHourToday", String.valueOf(minutes));
        return device;
    }

    private static List<JsonObject> devices(Store store, Predicate<JsonObject> shown) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject row : store.all("yunDevice")) {
            if (shown.test(row)) {
                list.add(device(store, row));
            }
        }
        return list;
    }

    private static JsonObject machine(Store store, Call c) {
        JsonObject row = store.find("yunDevice", Long.parseLong(c.need("deviceId")));
        if (row == null) {
            throw new Server.Fail("设备不存在");
        }
        return row;
    }

    private static JsonObject own(Store store, Call c) {
        JsonObject row = machine(store, c);
        if (row.get("accountId").getAsLong() != c.account()) {
            throw new Server.Fail("无查看权限");
        }
        return row;
    }

    /** The machine whose owner is the memberId sent, or null. */
    private static JsonObject member(Store store, Call c) {
        JsonObject row = store.find("yunDevice", Long.parseLong(c.need("deviceId")));
        return row != null && row.get("accountId").getAsString().equals(c.param("memberId")) ? row : null;
    }

    private static JsonObject base(JsonObject row, String... keys) {
        JsonObject base = new JsonObject();
        for (String key : keys) {
            base.add(key, row.get(key));
        }
        return base;
    }

    /**
     * Type 0: each of the last 7 days, today last (uploadDate); type 1: each of the last 7 months
     * (month). Hours in minutes; fuel in litres, with the litres per working hour.
     */
    private static List<JsonObject> daily(Store store, Call c, boolean fuel) {
        JsonObject row = machine(store, c);
        boolean months = "1".equals(c.need("type"));
        List<JsonObject> list = new ArrayList<>();
        for (int i = 6; i >= 0; i--) {
            LocalDate from = months ? LocalDate.now().withDayOfMonth(1).minusMonths(i) : LocalDate.now().minusDays(i);
            LocalDate to = months ? from.plusMonths(1) : from.plusDays(1);
            float load = 0, idle = 0, loadFuel = 0, idleFuel = 0;
            for (JsonObject day : rows(store, "yunDaily", row, d -> !date(d).isBefore(from) && date(d).isBefore(to))) {
                load += day.get("loadHour").getAsFloat();
                idle += day.get("idleHourToday").getAsFloat();
                loadFuel += day.get("loadFuel").getAsFloat();
                idleFuel += day.get("idleFuelToday").getAsFloat();
            }
            JsonObject bean = new JsonObject();
            bean.addProperty("uploadDate", from.format(DAY));
            bean.addProperty("month", String.valueOf(from.getMonthValue()));
            if (fuel) {
                bean.addProperty("loadFuel", loadFuel);
                bean.addProperty("idleFuelToday", idleFuel);
                bean.addProperty("workFuelToday", loadFuel + idleFuel);
                bean.addProperty("workFuelHour", load + idle == 0 ? 0 : Math.round((loadFuel + idleFuel) * 6000 / (load + idle)) / 100f);
            } else {
                bean.addProperty("loadHour", (long) load);
                bean.addProperty("idleHourToday", (long) idle);
                bean.addProperty("workHourToday", (long) (load + idle));
            }
            list.add(bean);
        }
        return list;
    }

    /** The machine's rows of a table that pass the filter, oldest first. */
    private static List<JsonObject> rows(Store store, String table, JsonObject machine, Predicate<JsonObject> filter) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject row : store.all(table)) {
            if (row.get("deviceId").getAsLong() == machine.get("id").getAsLong() && filter.test(row)) {
                list.add(row);
            }
        }
        if (!list.isEmpty() && list.get(0).has("clock")) {
            list.sort(Comparator.comparing(CloudApi::time));
        }
        return list;
    }

    private static int daysAgo(JsonObject row) {
        return row.get("daysAgo").getAsInt();
    }

    private static LocalDate date(JsonObject row) {
        return LocalDate.now().minusDays(daysAgo(row));
    }

    private static String day(JsonObject row) {
        return date(row).format(DAY);
    }

    /** "yyyy-MM-dd HH:mm:ss" of a dated row. */
    private static String time(JsonObject row) {
        return day(row) + " " + row.get("clock").getAsString();
    }

    private static JsonObject answer(boolean success, String message, JsonObject result) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", success);
        answer.addProperty("message", message);
        answer.add("result", result);
        return answer;
    }

    /** A plain PNG of one colour. */
    static byte[] png(int width, int height, int rgb) throws Exception {
        return png(width, height, (x, y) -> rgb);
    }

    /** A PNG whose pixel at (x, y) has the colour the function gives. */
    static byte[] png(int width, int height, IntBinaryOperator rgb) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                image.setRGB(x, y, rgb.applyAsInt(x, y));
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
