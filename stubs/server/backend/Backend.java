/*
 * Stand-in for the company's HTTP API (the paths CommonApiService declares) and the face-verification
 * API that face/APIService calls. JDK com.sun.net.httpserver on 127.0.0.1; state in memory, seeded from
 * the seed*.json files beside this file; every reply is the JSON envelope the app's beans parse
 * ({"code":200,"msg":..,"data":..}), except a Raw one (pictures, the face API, replies whose beans
 * read fields beside "data"), which is sent as it is.
 * Endpoints live in the Api* classes of this package.
 */
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executors;

public class Backend {
    /** One endpoint: answers the "data" of a reply, or throws Refused. */
    public interface Endpoint {
        Object handle(Request request) throws Refused;
    }

    /** Ends a call with a code other than 200 and a message for the driver. */
    public static class Refused extends Exception {
        final int code;

        public Refused(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A call's parameters (query, form or multipart fields) and uploaded files. */
    public static class Request {
        public final String path;
        public final Map<String, String> params = new LinkedHashMap<>();
        public final Map<String, List<Upload>> files = new LinkedHashMap<>();
        public JsonElement body;

        Request(String path) {
            this.path = path;
        }

        public String param(String name) {
            String value = params.get(name);
            return value == null ? "" : value;
        }

        public int intParam(String name, int fallback) {
            try {
                return Integer.parseInt(param(name).trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }
    }

    public static class Upload {
        public final String fileName;
        public final byte[] content;

        Upload(String fileName, byte[] content) {
            this.fileName = fileName;
            this.content = content;
        }
    }

    /** A reply sent as it is, without the envelope (pictures; the geocoder stand-in's and the face API's answers). */
    public static class Raw {
        final int status;
        final String type;
        final byte[] body;

        public Raw(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }
    }

    /** A text message the stand-in sent; there is no phone here, so it is kept in Backend.sms. */
    public static class Sms {
        public final String phone;
        public final String text;

        Sms(String phone, String text) {
            this.phone = phone;
            this.text = text;
        }
    }

    public static final Gson GSON = new Gson();

    private final HttpServer server;
    private final Map<String, Endpoint> endpoints = new HashMap<>();
    /** The stored uploads, by the name they are served under (Ids.URL_PIC + name). */
    public final Map<String, byte[]> stored = new HashMap<>();
    public JsonObject state;
    /** token -> driver phone */
    public final Map<String, String> tokens = new HashMap<>();
    /** The SMS sent since the last reset, oldest first. */
    public final List<Sms> sms = new ArrayList<>();

    private Backend(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newCachedThreadPool());
        reset();
        ApiAccount.register(this);
        ApiMain.register(this);
        ApiRegistration.register(this);
        ApiWaybill.register(this);
        ApiWaybillRecords.register(this);
        ApiGrab.register(this);
        ApiGpsUpload.register(this);
    }

    /** Starts on the given port (0: a free one). */
    public static Backend start(int port) throws IOException {
        Backend backend = new Backend(port);
        backend.server.start();
        return backend;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The address the app is pointed at. */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The seed data files beside this class; their top-level keys together make the state. */
    private static final String[] SEEDS = {"seed.json", "seed-main.json", "seed-registration.json",
            "seed-waybills.json", "seed-waybill-records.json", "seed-grabbing.json"};

    /** Back to the seed data: no stored uploads, no tokens, no SMS. */
    public synchronized void reset() {
        state = new JsonObject();
        for (String seed : SEEDS) {
            try (InputStream in = Backend.class.getResourceAsStream(seed)) {
                if (in != null) {
                    JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject()
                            .entrySet().forEach(entry -> state.add(entry.getKey(), entry.getValue()));
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        stored.clear();
        tokens.clear();
        sms.clear();
    }

    public void on(String path, Endpoint endpoint) {
        endpoints.put(path, endpoint);
    }

    /** The driver whose token the call brings; 401 for a token this server doesn't know. */
    public JsonObject driver(String token) throws Refused {
        String phone = tokens.get(token);
        if (phone == null) {
            throw new Refused(401, "登录已失效，请重新登录");
        }
        return driverByPhone(phone);
    }

    public JsonObject driverByPhone(String phone) {
        for (JsonElement driver : state.getAsJsonArray("drivers")) {
            if (driver.getAsJsonObject().get("phone").getAsString().equals(phone)) {
                return driver.getAsJsonObject();
            }
        }
        return null;
    }

    public String newToken(String phone) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, phone);
        return token;
    }

    /** Keeps an upload and answers the name it is served under. */
    public String store(Upload upload) {
        String name = UUID.randomUUID().toString().replace("-", "").substring(0, 12) + "_" + upload.fileName;
        stored.put(name, upload.content);
        return name;
    }

    /** A field as text; "" where it is missing or null. */
    public static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    public static JsonArray page(JsonArray all, int pageNum, int pageSize) {
        JsonArray page = new JsonArray();
        int from = Math.max(pageNum - 1, 0) * pageSize;
        for (int i = from; i < all.size() && i < from + pageSize; i++) {
            page.add(all.get(i));
        }
        return page;
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        try {
            if (path.startsWith("file/")) {
                byte[] content = stored.get(path.substring("file/".length()));
                send(exchange, content == null ? 404 : 200, "image/jpeg", content == null ? new byte[0] : content);
                return;
            }
            Endpoint endpoint = endpoints.get(path);
            if (endpoint == null) {
                send(exchange, 404, "text/plain", ("no endpoint " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Request request = read(exchange, path);
            JsonObject reply = new JsonObject();
            synchronized (this) {
                try {
                    Object data = endpoint.handle(request);
                    if (data instanceof Raw) {
                        send(exchange, ((Raw) data).status, ((Raw) data).type, ((Raw) data).body);
                        return;
                    }
                    reply.addProperty("code", 200);
                    reply.addProperty("msg", "成功");
                    if (data != null) {
                        reply.add("data", data instanceof JsonElement ? (JsonElement) data : GSON.toJsonTree(data));
                    }
                } catch (Refused refused) {
                    reply.addProperty("code", refused.code);
                    reply.addProperty("msg", refused.getMessage());
                    reply.addProperty("desc", refused.getMessage());
                }
            }
            send(exchange, 200, "application/json; charset=utf-8", reply.toString().getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static Request read(HttpExchange exchange, String path) throws IOException {
        Request request = new Request(path);
        String query = exchange.getRequestURI().getRawQuery();
        if (query != null) {
            parseForm(query, request.params);
        }
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null || body.length == 0) {
            return request;
        }
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(body, StandardCharsets.UTF_8), request.params);
        } else if (type.startsWith("multipart/form-data")) {
            parseMultipart(body, type.substring(type.indexOf("boundary=") + "boundary=".length()), request);
        } else if (type.startsWith("application/json")) {
            request.body = JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
        }
        return request;
    }

    private static void parseForm(String form, Map<String, String> params) {
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static void parseMultipart(byte[] body, String boundary, Request request) {
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        List<Integer> starts = new ArrayList<>();
        for (int i = indexOf(body, delimiter, 0); i >= 0; i = indexOf(body, delimiter, i + delimiter.length)) {
            starts.add(i);
        }
        for (int p = 0; p + 1 < starts.size(); p++) {
            int partStart = starts.get(p) + delimiter.length + 2;
            int partEnd = starts.get(p + 1) - 2;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), partStart);
            String headers = new String(body, partStart, headerEnd - partStart, StandardCharsets.UTF_8);
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            content.write(body, headerEnd + 4, partEnd - headerEnd - 4);
            if (fileName == null) {
                request.params.put(name, content.toString(StandardCharsets.UTF_8));
            } else {
                request.files.computeIfAbsent(name, k -> new ArrayList<>()).add(new Upload(fileName, content.toByteArray()));
            }
        }
    }

    private static String attribute(String headers, String name) {
        int at = headers.indexOf(" " + name + "=\"");
        if (at < 0) at = headers.indexOf(";" + name + "=\"");
        if (at < 0) return null;
        int start = at + name.length() + 3;
        return headers.substring(start, headers.indexOf('"', start));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }
}
