// Stand-in for the app's backend server (which can't be had): the JDK's HTTP server on a free
// loopback port, answering the API classes' paths through BackendEngine and its route table.
package backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMUserFullInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * {@code new BackendServer().start()} listens on 127.0.0.1 at a port the system picks and returns
 * the base URL ("http://127.0.0.1:PORT/") to hand to AppConfig.setHostUrl. Every request path
 * (without the leading slash) is looked up in the route table; its parameters are the query
 * string plus, for POST, the form (JSON or multipart) body; the token is the "token" header, else
 * the "token" parameter. Files sent in a multipart form are kept in memory and served back under
 * files/; the route sees their URLs as the parameter's value. The realtime socket (BackendSocket)
 * starts with it on another free port: {@link #getSocketUrl()} is the kgc.socket setting to hand
 * to AppConfig.setSocketUrl. The base URL is also the upload host (AppConfig.setUploadUrl): the
 * Qiniu SDK's form upload (a multipart POST to the root with token, key, file and crc32) is kept
 * under its key, answered with {"key", "hash"} and served back at that key. Routes of kind "page" answer
 * HTML (text/html) for the app's web views.
 */
public final class BackendServer {

    /** System property naming the folder that holds routes.json and data/ (default stubs/backend). */
    public static final String DATA_DIR_PROPERTY = "kgc.backend.dir";

    private final BackendEngine engine;
    private HttpServer server;
    private ExecutorService executor;
    private String baseUrl;
    private BackendSocket socket;
    private String socketUrl;

    /** A server over the route table and seed data in stubs/backend (or the folder the property names). */
    /** Path under which uploaded files are served back. */
    private static final String FILES = "files/";
    /** Uploaded files by id. */
    private final Map<String, byte[]> files = new java.util.concurrent.ConcurrentHashMap<>();
    /** Files sent by the upload SDK, by key. */
    private final Map<String, byte[]> uploads = new java.util.concurrent.ConcurrentHashMap<>();

    public BackendServer() {
        this(new File(System.getProperty(DATA_DIR_PROPERTY, "stubs/backend")));
    }

    public BackendServer(File dir) {
        this.engine = BackendEngine.load(dir);
    }

    public synchronized String start() throws IOException {
        if (server != null) {
            return baseUrl;
        }
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        server = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
        executor = Executors.newFixedThreadPool(4, r -> {
            Thread thread = new Thread(r, "backend-stand-in");
            thread.setDaemon(true);
            return thread;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        engine.setBaseUrl(baseUrl);
        socket = new BackendSocket(loopback);
        try {
            socketUrl = socket.startAndWait();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IOException("Socket stand-in interrupted", e);
        }
        engine.setPusher(socket);
        V2TIMManager.getInstance().setAccountSource(this::imProfile);
        return baseUrl;
    }

    /** The IM service's profile of a user: the nickname and avatar of the user's record here, or null for none. */
    private V2TIMUserFullInfo imProfile(String userId) {
        for (JsonObject user : engine.records("users")) {
            if (userId.equals(BackendEngine.text(user.get("userId")))) {
                V2TIMUserFullInfo profile = new V2TIMUserFullInfo();
                profile.setNickname(BackendEngine.text(user.get("nickname")));
                profile.setFaceUrl(BackendEngine.text(user.get("avatar")));
                return profile;
            }
        }
        return null;
    }

    public synchronized void stop() {
        V2TIMManager.getInstance().setAccountSource(null);
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
            executor = null;
        }
        if (socket != null) {
            engine.setPusher(null);
            try {
                socket.stop(1000);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            socket = null;
        }
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    /** The realtime socket's base URL ("ws://127.0.0.1:PORT/"), for AppConfig.setSocketUrl. */
    public String getSocketUrl() {
        return socketUrl;
    }

    public BackendEngine getEngine() {
        return engine;
    }

    /** The code last "sent by SMS" to this phone for this purpose (see routes.json), or null. */
    public String sentCode(String purpose, String phone) {
        return engine.sentCode(purpose, phone);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String answer;
        int status = 200;
        try {
            String path = exchange.getRequestURI().getPath();
            while (path.startsWith("/")) {
                path = path.substring(1);
            }
            byte[] stored = path.startsWith(FILES) ? files.get(path.substring(FILES.length())) : uploads.get(path);
            if (stored != null) {
                exchange.sendResponseHeaders(200, stored.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(stored);
                }
                return;
            }
            Map<String, String> params = new LinkedHashMap<>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            byte[] body = readAll(exchange.getRequestBody());
            if (body.length > 0) {
                String type = exchange.getRequestHeaders().getFirst("Content-Type");
                String text = new String(body, StandardCharsets.UTF_8);
                if (type != null && type.startsWith("application/json")) {
                    engine.parseJsonParams(text, params);
                } else if (type == null || type.startsWith("application/x-www-form-urlencoded")) {
                    parseForm(text, params);
                } else if (type.startsWith("multipart/form-data") && type.contains("boundary=")) {
                    parseMultipart(body, type.substring(type.indexOf("boundary=") + 9).replace("\"", ""), params);
                }
            }
            if (path.isEmpty() && params.containsKey("file") && params.containsKey("token")) {
                com.google.gson.JsonObject uploaded = upload(params);
                status = uploaded.has("error") ? 400 : 200;
                answer = uploaded.toString();
            } else {
                String token = exchange.getRequestHeaders().getFirst("token");
                if (token == null || token.isEmpty()) {
                    token = params.get("token");
                }
                answer = engine.handle(path, params, token);
            }
        } catch (RuntimeException e) {
            answer = engine.error(500, "服务器内部错误: " + e);
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", answer.startsWith("<!DOCTYPE html>")
                ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
        exchange.getResponseHeaders().set("X-Reqid", Long.toHexString(System.nanoTime()));
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * The upload SDK's form upload: keeps the file under "key" (else its hash) after checking the
     * "crc32" sent with it. Answers {"key", "hash"}, else {"error"}.
     */
    private com.google.gson.JsonObject upload(Map<String, String> params) {
        String url = params.get("file");
        byte[] data = url != null && url.startsWith(baseUrl + FILES)
                ? files.get(url.substring((baseUrl + FILES).length())) : null;
        com.google.gson.JsonObject answer = new com.google.gson.JsonObject();
        if (data == null) {
            answer.addProperty("error", "file not specified");
            return answer;
        }
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        crc.update(data);
        String sent = params.get("crc32");
        if (sent != null && !sent.isEmpty() && !sent.equals(String.valueOf(crc.getValue()))) {
            answer.addProperty("error", "crc32 not match");
            return answer;
        }
        String hash = Long.toHexString(crc.getValue()) + "-" + data.length;
        String key = params.get("key");
        if (key == null || key.isEmpty()) {
            key = hash;
        }
        uploads.put(key, data);
        answer.addProperty("key", key);
        answer.addProperty("hash", hash);
        return answer;
    }

    /** The bytes the upload SDK sent under this key, or null. */
    public byte[] uploaded(String key) {
        return uploads.get(key);
    }

    private static void parseForm(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /**
     * A multipart form: text parts become parameters; each file part is kept (served back under
     * files/) and its parameter is the file's URL, several files of one name joined by commas.
     */
    private void parseMultipart(byte[] body, String boundary, Map<String, String> into) {
        String text = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : text.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String head = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) {
                continue;
            }
            java.util.regex.Matcher fileName = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            String value;
            if (fileName.find()) {
                String id = files.size() + 1 + "-" + fileName.group(1).replaceAll("[^A-Za-z0-9._-]", "_");
                files.put(id, content.getBytes(StandardCharsets.ISO_8859_1));
                value = baseUrl + FILES + id;
                String before = into.get(name.group(1));
                if (before != null && !before.isEmpty()) {
                    value = before + "," + value;
                }
            } else {
                value = new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            }
            into.put(name.group(1), value);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toByteArray();
    }

    /** Runs the stand-in alone and prints its base URL (stops with the process). */
    public static void main(String[] args) throws Exception {
        BackendServer server = new BackendServer();
        System.out.println(server.start());
        System.out.println(server.getSocketUrl());
        Thread.currentThread().join();
    }
}
