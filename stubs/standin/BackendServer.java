// Stand-in for the app's backend and account server (neither can be had here): a small HTTP
// server on 127.0.0.1 with real state. It answers the access paths the app calls
// ("<base>/v1.3.1/api/<Controller>/<Action>", "/oauth2/..."), keeps what the app adds, edits and
// sends, stores uploaded files and serves them back. Data the app never creates itself comes from
// seed.json beside this file; each picture it names is served from a plain placeholder of its kind
// (pictures/<kind>.png). Start: BackendServer.main [port] (0 or none: a free port).
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class BackendServer {
    /** The API base path the app puts before "api/...". */
    public static final String API = "/v1.3.1/";
    static final Gson GSON = new GsonBuilder().serializeNulls().create();

    /** Answers one request: the JSON to send back, or an HttpError. */
    public interface Route {
        Object handle(Request request);
    }

    /** Sent as a bare HTTP status with an optional JSON body. */
    public static class HttpError extends RuntimeException {
        final int status;
        final Object body;

        public HttpError(int status, Object body) {
            super("HTTP " + status);
            this.status = status;
            this.body = body;
        }
    }

    private final Map<String, Route> routes = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    public final Data data;
    private HttpServer server;

    public BackendServer(Data data) {
        this.data = data;
        new AccountApi(this);
        new ManageApi(this);
        new CustomerApi(this);
        new SupplierApi(this);
        new SupplierProductApi(this, new ProductApi(this));
        new RecommendApi(this);
        new StockApi(this);
        new BalanceApi(this);
        new ReportApi(this);
        new PreSaleApi(this);
        new MyApi(this);
        new UpdateSite(this);
        new MessagesApi(this);
        new SalesApi(this);
        new ProfileApi(this);
        new FinanceApi(this);
        new SearchApi(this);
        new RemindApi(this);
        new ReceiptApi(this);
        files.putAll(PICTURES);
    }

    /** Each picture path seed.json names, "/defaults/<kind>/..." or "/receipts/...", with its kind's placeholder; read once. */
    private static final Map<String, byte[]> PICTURES = seedPictures();

    private static Map<String, byte[]> seedPictures() {
        Map<String, byte[]> kinds = new HashMap<>();
        Map<String, byte[]> pictures = new HashMap<>();
        try {
            String seed = new String(readAll(Data.class.getResourceAsStream("seed.json")), StandardCharsets.UTF_8);
            Matcher picture = Pattern.compile("/(?:defaults/(\\w+)|(receipt)s)/[^\",]+\\.png").matcher(seed);
            while (picture.find()) {
                String kind = picture.group(1) != null ? picture.group(1) : picture.group(2);
                if (!kinds.containsKey(kind)) {
                    kinds.put(kind, readAll(BackendServer.class.getResourceAsStream("pictures/" + kind + ".png")));
                }
                pictures.put(picture.group(), kinds.get(kind));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return pictures;
    }

    /** Registers an API action, e.g. "api/Account/ExistAccount", or a full path starting with "/". */
    void route(String path, Route route) {
        routes.put(path.startsWith("/") ? path : API + path, route);
    }

    public int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The base URL to give the app's "ytb.server" setting. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = readAll(exchange.getRequestBody());
        int status = 200;
        byte[] answer;
        String type = "application/json; charset=utf-8";
        try {
            synchronized (data) {
                Route route = routes.get(path);
                if (path.startsWith("/upload/") && "POST".equals(exchange.getRequestMethod())) {
                    String stored = path.substring("/upload".length());
                    files.put(stored, body);
                    Map<String, Object> result = new LinkedHashMap<>();
                    result.put("code", 200);
                    result.put("message", "ok");
                    result.put("url", stored);
                    answer = GSON.toJson(result).getBytes(StandardCharsets.UTF_8);
                } else if (route != null) {
                    Request request = new Request(this, exchange, body);
                    answer = GSON.toJson(route.handle(request)).getBytes(StandardCharsets.UTF_8);
                } else if (files.containsKey(path)) {
                    answer = files.get(path);
                    type = "application/octet-stream";
                } else {
                    throw new HttpError(404, null);
                }
            }
        } catch (HttpError e) {
            status = e.status;
            answer = e.body == null ? new byte[0] : GSON.toJson(e.body).getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            answer = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, answer.length == 0 ? -1 : answer.length);
        OutputStream out = exchange.getResponseBody();
        out.write(answer);
        out.close();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** The envelope the app reads: {state, isSucceeded, content}. */
    static Map<String, Object> envelope(boolean succeeded, Object content) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("state", succeeded ? 0 : 1);
        result.put("isSucceeded", succeeded);
        result.put("content", content);
        return result;
    }

    static Map<String, Object> ok(Object content) {
        return envelope(true, content);
    }

    /** A small JSON object from key/value pairs. */
    static Map<String, Object> map(Object... pairs) {
        Map<String, Object> result = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            result.put((String) pairs[i], pairs[i + 1]);
        }
        return result;
    }

    /** One request: its JSON body, query and form parameters, and the signed-in account. */
    public static class Request {
        public final JsonObject json;
        public final Map<String, String> params = new HashMap<>();
        private final String authorization;
        private final BackendServer server;

        Request(BackendServer server, HttpExchange exchange, byte[] body) {
            this.server = server;
            String text = new String(body, StandardCharsets.UTF_8).trim();
            String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
            JsonObject parsed = new JsonObject();
            if (text.startsWith("{")) {
                JsonElement element = JsonParser.parseString(text);
                parsed = element.getAsJsonObject();
            } else if (contentType != null && contentType.contains("x-www-form-urlencoded")) {
                parseQuery(text);
            }
            json = parsed;
            parseQuery(exchange.getRequestURI().getRawQuery());
            authorization = exchange.getRequestHeaders().getFirst("Authorization");
        }

        private void parseQuery(String query) {
            if (query == null || query.isEmpty()) {
                return;
            }
            for (String pair : query.split("&")) {
                int eq = pair.indexOf('=');
                try {
                    params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                            eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (IOException e) {
                    throw new IllegalArgumentException(e);
                }
            }
        }

        /** A value from the JSON body, else from the query or form; null when absent. */
        public String str(String key) {
            JsonElement value = json.get(key);
            if (value != null && !value.isJsonNull()) {
                return value.isJsonPrimitive() ? value.getAsString() : value.toString();
            }
            return params.get(key);
        }

        public int integer(String key, int otherwise) {
            String value = str(key);
            return value == null || value.isEmpty() ? otherwise : Integer.parseInt(value);
        }

        /** The account that the Authorization token belongs to, or null. */
        public Data.Account account() {
            return server.data.accountOfToken(authorization);
        }

        /** The signed-in account; a 401 when the token is unknown. */
        public Data.Account signedIn() {
            Data.Account account = account();
            if (account == null) {
                throw new HttpError(401, null);
            }
            return account;
        }

        /** The company the signed-in account works in (null for none); a 401 when the token is unknown. */
        public String corpId() {
            return server.data.corpIdOf(signedIn().aid);
        }
    }

    public static void main(String[] args) throws IOException {
        BackendServer server = new BackendServer(Data.seeded());
        int port = server.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("stand-in server on http://127.0.0.1:" + port);
    }
}
