/*
 * Stand-in for the app's backend server, which is not available. It answers, on this machine, the
 * endpoints the app calls, with the app's envelope {"code":1,"msg":"...","data":...} (code 1 is
 * success; an error is code 0 with a message; wechat_login answers -31 for an unknown union_id).
 * All state lives in memory, loaded fresh from /backend-data.json at each start(); the text
 * "{base}" in that file becomes this server's base URL. It does the real work: login codes are
 * printed ("[backend] verify code for <mobile>: <code>") and checked, tokens (header or form field
 * "token") name users, addresses, coupons and orders are kept per user, freight is quoted from the
 * distance and weight, orders change state, pay calls answer pay parameters (the payment itself
 * happens outside), uploads are stored by key, and the web pages and files the app opens are served.
 * It also plays WeChat's sign-in web service (GET sns/..., see Api.wechat) for the data file's one WeChat account.
 * Order lists take state (or status) -1 for all states. API calls are POST (form-encoded, UTF-8);
 * pages, files and uploads take any method; other paths answer 404. See Api for each endpoint.
 * Start: BackendServer.start(port) (0 picks a free port), or main with the port as args[0] (8080).
 */
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.ConcurrentHashMap;

public class BackendServer {
    /** The last code sent to each mobile, for login and for binding. */
    static final Map<String, String> CODES = new ConcurrentHashMap<>();

    private final HttpServer http;
    private final Api api;

    private BackendServer(HttpServer http) {
        this.http = http;
        this.api = new Api(loadData(baseUrl()), baseUrl());
    }

    public static BackendServer start(int port) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(port), 0);
            final BackendServer server = new BackendServer(http);
            http.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    server.handle(exchange);
                }
            });
            http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String baseUrl() {
        return "http://localhost:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** The last code printed for this mobile, or null. */
    public static String codeFor(String mobile) {
        return CODES.get(mobile);
    }

    /** The live data (seeded from the file); a test may change it to take another branch. */
    public JsonObject data() {
        return api.data;
    }

    public static void main(String[] args) {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println(server.baseUrl());
    }

    private static JsonObject loadData(String baseUrl) {
        InputStream in = BackendServer.class.getResourceAsStream("/backend-data.json");
        if (in == null) {
            throw new IllegalStateException("backend-data.json is not on the class path");
        }
        Scanner scanner = new Scanner(new InputStreamReader(in, StandardCharsets.UTF_8)).useDelimiter("\\A");
        String text = scanner.hasNext() ? scanner.next() : "{}";
        return new JsonParser().parse(text.replace("{base}", baseUrl)).getAsJsonObject();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().replaceAll("^/+", "");
            byte[] body = readAll(ex.getRequestBody());
            Map<String, String> params = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), params);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/x-www-form-urlencoded")) {
                parseForm(new String(body, StandardCharsets.UTF_8), params);
            }
            synchronized (api) {
                if (path.equals("upload")) {
                    JsonObject answer = api.upload(params.get("ticket"), params.get("key"), body);
                    send(ex, answer == null ? 401 : 200, "application/json", answer == null
                            ? "{\"error\":\"bad token\"}" : answer.toString());
                } else if (path.startsWith("files/")) {
                    sendFile(ex, path.substring("files/".length()));
                } else if (path.startsWith("sns/")) {
                    JsonObject answer = api.wechat(path, params);
                    send(ex, answer == null ? 404 : 200, "application/json", answer == null ? "not found" : answer.toString());
                } else if (Api.PAGES.containsKey(path)) {
                    send(ex, 200, "text/html", Api.PAGES.get(path));
                } else if (!ex.getRequestMethod().equals("POST")) {
                    boolean api = path.matches("(user|business)/.*");
                    send(ex, api ? 405 : 404, "text/plain", api ? "POST only" : "not found");
                } else {
                    String token = ex.getRequestHeaders().getFirst("token");
                    if (token == null || token.isEmpty()) {
                        token = params.get("token");
                    }
                    sendApi(ex, path, params, token);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e));
        }
    }

    private void sendApi(HttpExchange ex, String path, Map<String, String> params, String token) throws IOException {
        JsonObject envelope = new JsonObject();
        try {
            JsonElement data = api.call(path, params, token);
            if (data == Api.NOT_FOUND) {
                send(ex, 404, "text/plain", "not found");
                return;
            }
            envelope.addProperty("code", 1);
            envelope.addProperty("msg", "成功");
            envelope.add("data", data == null ? JsonNull.INSTANCE : data);
        } catch (Api.Fail fail) {
            envelope.addProperty("code", fail.code);
            envelope.addProperty("msg", fail.getMessage());
        }
        send(ex, 200, "application/json", envelope.toString());
    }

    private void sendFile(HttpExchange ex, String name) throws IOException {
        byte[] bytes = api.uploads.get(name);
        String type = "application/octet-stream";
        if (bytes == null && name.equals("app-update.apk")) {
            bytes = "stand-in update package\n".getBytes(StandardCharsets.UTF_8);
            type = "application/vnd.android.package-archive";
        } else if (bytes == null && name.endsWith(".png")) {
            // A picture the data names: one solid colour, told apart by the name.
            BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
            int rgb = 0x404040 | (name.hashCode() & 0xBFBFBF);
            for (int x = 0; x < 16; x++) {
                for (int y = 0; y < 16; y++) {
                    image.setRGB(x, y, rgb);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            bytes = out.toByteArray();
            type = "image/png";
        }
        if (bytes == null) {
            send(ex, 404, "text/plain", "not found");
        } else {
            send(ex, 200, type, bytes);
        }
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        send(ex, status, type + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String text, Map<String, String> into) throws IOException {
        if (text == null || text.isEmpty()) {
            return;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            into.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
    }
}
