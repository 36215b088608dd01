// Backend stand-in: the in-memory data, seeded from seed.json.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Named tables of JSON rows. seed.json is {"table": [row, ...], ...}; a table that is not there
 * starts empty. Every row has a numeric "id"; insert gives the next one of its table.
 */
public class Store {

    private final Map<String, List<JsonObject>> mTables = new HashMap<>();
    private final Map<String, Long> mLastIds = new HashMap<>();
    private final File mSeed;

    Store(File seed) throws IOException {
        mSeed = seed;
        reset();
    }

    /** Back to the seed data alone (each test starts from it). */
    public synchronized void reset() throws IOException {
        mTables.clear();
        mLastIds.clear();
        try (Reader in = Files.newBufferedReader(mSeed.toPath(), StandardCharsets.UTF_8)) {
            JsonObject tables = new JsonParser().parse(in).getAsJsonObject();
            for (Map.Entry<String, JsonElement> table : tables.entrySet()) {
                for (JsonElement row : table.getValue().getAsJsonArray()) {
                    insert(table.getKey(), row.getAsJsonObject());
                }
            }
        }
    }

    /** A copy of the table's row list (the rows themselves are live). */
    public synchronized List<JsonObject> all(String table) {
        return new ArrayList<>(table(table));
    }

    public synchronized JsonObject find(String table, long id) {
        for (JsonObject row : table(table)) {
            if (row.get("id").getAsLong() == id) {
                return row;
            }
        }
        return null;
    }

    /** The first row whose field, read as text, equals value. */
    public synchronized JsonObject findBy(String table, String field, String value) {
        for (JsonObject row : table(table)) {
            JsonElement e = row.get(field);
            if (e != null && e.isJsonPrimitive() && e.getAsString().equals(value)) {
                return row;
            }
        }
        return null;
    }

    /** Adds the row, giving it an id unless it has one, and returns it. */
    public synchronized JsonObject insert(String table, JsonObject row) {
        long last = mLastIds.getOrDefault(table, 0L);
        if (!row.has("id")) {
            row.addProperty("id", last + 1);
        }
        mLastIds.put(table, Math.max(last, row.get("id").getAsLong()));
        table(table).add(row);
        return row;
    }

    /** Copies every member of changes into the row with this id; returns the row, or null. */
    public synchronized JsonObject update(String table, long id, JsonObject changes) {
        JsonObject row = find(table, id);
        if (row != null) {
            for (Map.Entry<String, JsonElement> e : changes.entrySet()) {
                row.add(e.getKey(), e.getValue());
            }
        }
        return row;
    }

    public synchronized boolean delete(String table, long id) {
        return table(table).remove(find(table, id));
    }

    private List<JsonObject> table(String name) {
        return mTables.computeIfAbsent(name, k -> new ArrayList<>());
    }
}
