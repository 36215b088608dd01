// Backend stand-in: one request as a handler sees it.
package server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The query, a form-urlencoded body and a multipart body all land in one parameter map; multipart
 * files are saved under the server's upload folder with their names kept.
 */
public class Call {

    private static final String SESSION = "SESSION";
    private static final Pattern NAME = Pattern.compile(";\\s*name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile(";\\s*filename=\"([^\"]*)\"");

    private final Server mServer;
    private final HttpExchange mExchange;
    private final Map<String, List<String>> mParams = new LinkedHashMap<>();
    private final Map<String, List<File>> mFiles = new LinkedHashMap<>();

    Call(Server server, HttpExchange exchange) throws IOException {
        mServer = server;
        mExchange = exchange;
        readForm(exchange.getRequestURI().getRawQuery());
        byte[] body;
        try (InputStream in = exchange.getRequestBody()) {
            body = in.readAllBytes();
        }
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        if (type.startsWith("application/x-www-form-urlencoded")) {
            readForm(new String(body, StandardCharsets.UTF_8));
        } else if (type.startsWith("multipart/form-data")) {
            readMultipart(body, type.substring(type.indexOf("boundary=") + 9));
        }
    }

    /** The first value of a parameter, or null. */
    public String param(String key) {
        List<String> values = mParams.get(key);
        return values == null ? null : values.get(0);
    }

    /** The first value of a parameter that must be there and not be empty. */
    public String need(String key) {
        String value = param(key);
        if (value == null || value.isEmpty()) {
            throw new Server.Fail("缺少参数 " + key);
        }
        return value;
    }

    /** One page of the rows, by the parameters page (from 1) and rows (20 when not sent). */
    public <T> List<T> page(List<T> rows) {
        int page = empty(param("page")) ? 1 : Integer.parseInt(param("page"));
        int size = empty(param("rows")) ? 20 : Integer.parseInt(param("rows"));
        return rows.subList(Math.min(rows.size(), (page - 1) * size), Math.min(rows.size(), page * size));
    }

    private static boolean empty(String value) {
        return value == null || value.isEmpty();
    }

    public List<File> files(String key) {
        return mFiles.getOrDefault(key, new ArrayList<>());
    }

    /** The account id of this request's session, or null. */
    public Long account() {
        String token = cookie(SESSION);
        return token == null ? null : mServer.sessions.get(token);
    }

    /** The account row of this request's session, or null. */
    public JsonObject me() {
        Long id = account();
        return id == null ? null : mServer.store.find("account", id);
    }

    /** Starts a session for this account and sets its cookie. */
    public void login(long accountId) {
        String token = UUID.randomUUID().toString();
        mServer.sessions.put(token, accountId);
        mExchange.getResponseHeaders().add("Set-Cookie", SESSION + "=" + token + "; Path=/");
    }

    /** Ends this request's session, if any, and expires its cookie. */
    public void logout() {
        String token = cookie(SESSION);
        if (token != null) {
            mServer.sessions.remove(token);
        }
        mExchange.getResponseHeaders().add("Set-Cookie", SESSION + "=; Path=/; Max-Age=0");
    }

    private String cookie(String name) {
        for (String header : mExchange.getRequestHeaders().getOrDefault("Cookie", Collections.emptyList())) {
            for (String pair : header.split(";")) {
                String[] kv = pair.trim().split("=", 2);
                if (kv.length == 2 && kv[0].equals(name)) {
                    return kv[1];
                }
            }
        }
        return null;
    }

    private void readForm(String form) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            String[] kv = pair.split("=", 2);
            add(mParams, URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length == 2 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
    }

    private void readMultipart(byte[] body, String boundary) throws IOException {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int at = indexOf(body, delimiter, 0);
        while (at >= 0) {
            int start = at + delimiter.length + 2; // past "\r\n" (or "--" at the end)
            int next = indexOf(body, delimiter, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(body, blank, start);
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            byte[] data = Arrays.copyOfRange(body, headEnd + blank.length, next - 2);
            Matcher name = NAME.matcher(head);
            Matcher filename = FILENAME.matcher(head);
            if (!name.find()) {
                at = next;
                continue;
            }
            if (filename.find()) {
                File dir = Files.createTempDirectory(mServer.uploads.toPath(), "f").toFile();
                File file = new File(dir, new File(filename.group(1)).getName());
                Files.write(file.toPath(), data);
                add(mFiles, name.group(1), file);
            } else {
                add(mParams, name.group(1), new String(data, StandardCharsets.UTF_8));
            }
            at = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static <V> void add(Map<String, List<V>> map, String key, V value) {
        map.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
    }
}
