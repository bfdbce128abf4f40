// Stand-in for the app's web service, which can't be had here: a small working copy written from the app's callers.
package stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import stub.Req.Refusal;

/**
 * The web service as the app calls it: every call is
 * POST /Controller/Action with a form field {@code request} holding JSON, and a {@code token} header;
 * every answer is HTTP 200 with {OperationStatus, ReturnValue, Messages, ExtraData}.
 * GET /files/get/&lt;ref&gt;?token=... serves a floor plan as SVG.
 *
 * Tests: {@code HiveService s = HiveService.start(0); ... s.url() ... s.records("assets") ... s.stop();}
 * Table names for {@link #records}: see {@link Store}.
 */
public final class HiveService {
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final Pattern NEXT_FIELD = Pattern.compile("&[A-Za-z_][A-Za-z0-9_]*=");

    private final Store store;
    private final Map<String, Integer> tokens = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private HttpServer server;

    /** Loads stubs/data.json (relative to the working directory). */
    public HiveService() { this(Store.DEFAULT_DATA); }

    /** Loads the given data file; call {@link #listen} to serve. */
    public HiveService(String dataFile) { store = new Store(Path.of(dataFile)); }

    /** Serves the default data on 127.0.0.1:port (0 picks a free port). */
    public static HiveService start(int port) { return new HiveService().listen(port); }

    public HiveService listen(int port) {
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public String url() { return "http://127.0.0.1:" + server.getAddress().getPort() + "/"; }

    public void stop() { if (server != null) server.stop(0); }

    /** The live records of one table, e.g. "assets", "rooms", "stockItems", "categories", "types", "attributes", "users". */
    public List<Map<String, Object>> records(String table) { return store.table(table); }

    public static void main(String[] args) throws InterruptedException {
        HiveService s = new HiveService(args.length > 1 ? args[1] : Store.DEFAULT_DATA)
                .listen(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Service at " + s.url());
        Thread.currentThread().join();
    }

    // ---- HTTP --------------------------------------------------------------------------------

    private void handle(HttpExchange ex) throws IOException {
        try (ex) {
            // Hive.baseURl + "/files/get/" doubles the slash when the endpoint ends with "/"; the URI
            // would read "//files" as a host, so the path is taken from the request target as sent.
            String path = ex.getRequestURI().toString().split("\\?")[0].trim().replaceAll("/{2,}", "/");
            if (ex.getRequestMethod().equals("GET") && path.toLowerCase(Locale.ROOT).startsWith("/files/get/")) {
                serveFile(ex, path.substring("/files/get/".length()));
                return;
            }
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Object answer;
            synchronized (store) {
                answer = ex.getRequestMethod().equals("POST")
                        ? call(path, ex.getRequestHeaders().getFirst("token"), requestField(body))
                        : envelope(false, null, "Use POST for " + path + ".", null);
            }
            send(ex, 200, "application/json; charset=utf-8", GSON.toJson(answer));
        }
    }

    private void serveFile(HttpExchange ex, String ref) throws IOException {
        String token = ex.getRequestHeaders().getFirst("token");
        String query = ex.getRequestURI().getRawQuery();
        if (query != null) for (String pair : query.split("&"))
            if (pair.startsWith("token=")) token = decode(pair.substring(6));
        String svg;
        synchronized (store) { svg = store.svg(ref); }
        if (token == null || !tokens.containsKey(token)) send(ex, 403, "text/plain; charset=utf-8", "Unknown token");
        else if (svg == null) send(ex, 404, "text/plain; charset=utf-8", "No file " + ref);
        else send(ex, 200, "image/svg+xml", svg);
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
    }

    /** The `request` form field (the whole body if it is bare JSON). */
    static String requestField(String body) {
        if (body.trim().startsWith("{")) return body;
        int at = body.startsWith("request=") ? 0 : body.indexOf("&request=") + 1;
        if (at == 0 && !body.startsWith("request=")) return null;
        String value = body.substring(at + "request=".length());
        Matcher next = NEXT_FIELD.matcher(value);
        return decode(next.find() ? value.substring(0, next.start()) : value);
    }

    /**
     * The app sends the field with encoded=true, so '+' is a real plus and a '%' may arrive raw:
     * only %XX with two hex digits is decoded, everything else is kept as it is.
     */
    static String decode(String s) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); ) {
            if (s.charAt(i) == '%' && i + 2 < s.length() && isHex(s.charAt(i + 1)) && isHex(s.charAt(i + 2))) {
                out.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 3;
            } else {
                int end = i + Character.charCount(s.codePointAt(i));
                out.writeBytes(s.substring(i, end).getBytes(StandardCharsets.UTF_8));
                i = end;
            }
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    private static boolean isHex(char c) { return Character.digit(c, 16) >= 0; }

    // ---- calls -------------------------------------------------------------------------------

    /** Controller -> table for the Search/Add/Get/Update/Delete(/Assign) calls. */
    private static final Map<String, String> CONTROLLERS = Map.of(
            "officeasset", "assets", "officeroom", "rooms", "inventorystockitem", "stockItems",
            "inventorystockitemcategory", "categories", "inventorystockitemtype", "types",
            "inventorystockitemattribute", "attributes");

    private Map<String, Object> call(String path, String token, String request) {
        String[] parts = path.replaceAll("^/+|/+$", "").split("/");
        String controller = parts.length >= 2 ? parts[parts.length - 2].toLowerCase(Locale.ROOT) : "";
        String action = parts[parts.length - 1].toLowerCase(Locale.ROOT);
        String name = controller + "/" + action;
        try {
            Req r = Req.parse(request);
            if (name.equals("security/login")) return login(r);
            if (name.equals("settings/checkupdate")) return envelope(true, Map.of("NeedUpdate", store.needUpdate(r)), null, null);
            Integer userId = token == null ? null : tokens.get(token);
            if (userId == null) return envelope(false, null, "Your session is not valid (unknown token). Please sign in again.", null);
            Object value = switch (name) {
                case "security/logout" -> { tokens.remove(token); yield null; }
                case "settings/get" -> store.profile(store.need("users", userId));
                case "inventory/getdashboard" -> store.dashboard();
                case "lookups/getmobile" -> store.lookups(r);
                case "autocomplete/get" -> store.autoComplete(r);
                case "officefloor/get" -> store.floorPlan(r);
                default -> {
                    String table = CONTROLLERS.get(controller);
                    if (table == null) throw new Refusal("Unknown service call " + path + ".");
                    yield store.crud(table, action, r);
                }
            };
            return envelope(true, value, null, null);
        } catch (Refusal e) {
            return envelope(false, null, e.getMessage(), null);
        } catch (RuntimeException e) {
            return envelope(false, null, "Service error: " + e, null);
        }
    }

    private Map<String, Object> login(Req r) {
        Map<String, Object> user = store.user(r.str("UserName"), r.str("Password"));
        if (user == null) return envelope(false, null, "Invalid user name or password.", null);
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        String token = HexFormat.of().formatHex(bytes);
        tokens.put(token, Store.num(user, "Id"));
        return envelope(true, store.profile(user), null, Map.of("token", token));
    }

    private static Map<String, Object> envelope(boolean ok, Object value, String message, Map<String, Object> extra) {
        Map<String, Object> e = new LinkedHashMap<>();
        e.put("OperationStatus", ok ? "Success" : "Failed");
        e.put("ReturnValue", value);
        Map<String, Object> m = new LinkedHashMap<>();
        if (message != null) {
            m.put("Text", message);
            m.put("Message", message);
            m.put("Type", 3);
            m.put("Title", "Error");
        }
        e.put("Messages", message == null ? List.of() : List.of(m));
        e.put("ExtraData", extra == null ? Map.of() : extra);
        return e;
    }
}
