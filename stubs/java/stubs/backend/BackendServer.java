// Stand-in for the app's REST backend, which can't be had here: a small local HTTP server that
// answers the paths and JSON shapes of the app's Retrofit interfaces from in-memory data.
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Local stand-in for the app's backend. All logical hosts (main api, ca-api with its
 * {@code /restaurant/} and {@code /grocery/} prefixes) are served from one base URL.
 *
 * <pre>
 *   BackendServer server = new BackendServer(0);   // 0 = any free port
 *   server.start();
 *   String base = server.baseUrl();                // http://127.0.0.1:PORT/
 *   server.setPaymentsApproved(true);              // card payment page then ends on success
 *   server.stop();
 * </pre>
 */
public final class BackendServer {

    /** Default seed file, relative to the working directory (the project directory). */
    public static final String DEFAULT_SEED = "stubs/backend/seed.json";

    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    private final int requestedPort;
    private final DataStore store;
    private final List<Route> routes = new ArrayList<>();
    private HttpServer http;

    public BackendServer(int port) {
        this(port, Path.of(DEFAULT_SEED));
    }

    public BackendServer(int port, Path seedFile) {
        this.requestedPort = port;
        this.store = DataStore.load(seedFile);
        UserHandlers.register(this, store);
        RestaurantHandlers.register(this, store);
        CartOrderHandlers.register(this, store);
        GroceryHandlers.register(this, store);
        SocialMoneyHandlers.register(this, store);
        LoyaltyHandlers.register(this, store);
        RetailHandlers.register(this, store);
        SocialHandlers.register(this, store);
        BrazeHandlers.register(this, store);
        DocumentHandlers.register(this, store);
        HelpCentreHandlers.register(this, store);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        Path seed = Path.of(args.length > 1 ? args[1] : DEFAULT_SEED);
        BackendServer server = new BackendServer(port, seed);
        server.start();
        System.out.println(server.baseUrl());
    }

    public synchronized void start() throws IOException {
        if (http != null) {
            return;
        }
        // Binds to loopback only; with port 0 the system picks a free port, so baseUrl() is only
        // meaningful after start() and reads port -1 before it.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", requestedPort), 0);
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "backend-stand-in");
            t.setDaemon(true);
            return t;
        }));
        http.createContext("/", this::handle);
        http.start();
        // Runs after http.start() so the store gets the bound port, which it uses for links such
        // as card image URLs.
        store.setBaseUrl(baseUrl());
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    public int port() {
        return http == null ? -1 : http.getAddress().getPort();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** The data the server holds; tests may read or change it. */
    public DataStore store() {
        return store;
    }

    /**
     * Like a billing service, card payments are declined until a test approves them here.
     */
    public void setPaymentsApproved(boolean approved) {
        store.setPaymentsApproved(approved);
    }

    /**
     * Shuts the app out, as the backend does when the service is down: every call then answers
     * 400 APP_SHUT_OUT with this title and message, until a call with null opens it again.
     */
    public void setShutOut(String title, String message) {
        shutOut = title == null ? null : new ApiError(400, "APP_SHUT_OUT", title, message, "App shut out");
    }

    private volatile ApiError shutOut;

    // ---------------------------------------------------------------- routing

    @FunctionalInterface
    interface Handler {
        Reply handle(Req req);
    }

    private record Route(String method, Pattern pattern, List<String> names, Handler handler) {
    }

    /**
     * Registers a route. {@code template} is a path whose {@code {name}} segments match one path
     * segment; a trailing slash is optional.
     */
    void route(String method, String template, Handler handler) {
        List<String> names = new ArrayList<>();
        Matcher m = Pattern.compile("\\{(\\w+)}").matcher(template);
        StringBuilder regex = new StringBuilder();
        int last = 0;
        // Example: "/users/{userId}/cards/" becomes quoted "/users/", then ([^/]+), then quoted
        // "/cards", then /?, so it matches both "/users/7/cards" and "/users/7/cards/".
        while (m.find()) {
            regex.append(Pattern.quote(template.substring(last, m.start())));
            regex.append("([^/]+)");
            names.add(m.group(1));
            last = m.end();
        }
        String tail = template.substring(last);
        if (tail.endsWith("/")) {
            tail = tail.substring(0, tail.length() - 1);
        }
        regex.append(Pattern.quote(tail)).append("/?");
        routes.add(new Route(method, Pattern.compile(regex.toString()), names, handler));
    }

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            if (shutOut != null) {
                // Checked before the body is read, so while shut out even a request with an
                // unreadable body gets the 400 shut-out answer.
                throw shutOut;
            }
            Req req = Req.read(ex, store);
            // Four pool threads accept connections, but every handler runs one at a time under the
            // store's lock.
            synchronized (store) {
                rememberClientTheme(req, ex.getRequestHeaders().getFirst("x-client-theme"));
                reply = dispatch(req);
            }
        } catch (ApiError e) {
            reply = Reply.json(e.status, e.toJson());
        } catch (RuntimeException e) {
            reply = Reply.json(500, new ApiError(500, "INTERNAL_ERROR", "Something went wrong",
                    "Something went wrong, please try again.", String.valueOf(e)).toJson());
        }
        send(ex, reply);
    }

    /** Keeps the theme a signed-in user's app last sent (x-client-theme) on the user, as client_theme. */
    private void rememberClientTheme(Req req, String theme) {
        String[] credentials = req.basicCredentials();
        JsonObject user = credentials == null ? null : store.findUserByEmail(credentials[0]);
        if (theme != null && user != null) {
            user.addProperty("client_theme", theme);
        }
    }

    private Reply dispatch(Req req) {
        // Routes are tried in registration order and the first match of path and method wins; a
        // path that matched only under other methods answers 405 instead of 404.
        boolean pathKnown = false;
        for (Route r : routes) {
            Matcher m = r.pattern.matcher(req.path);
            if (!m.matches()) {
                continue;
            }
            pathKnown = true;
            if (!r.method.equals(req.method)) {
                continue;
            }
            for (int i = 0; i < r.names.size(); i++) {
                req.params.put(r.names.get(i), URLDecoder.decode(m.group(i + 1), StandardCharsets.UTF_8));
            }
            return r.handler.handle(req);
        }
        if (pathKnown) {
            throw new ApiError(405, "METHOD_NOT_ALLOWED", "Not allowed",
                    "This action is not available.", req.method + " " + req.path);
        }
        throw ApiError.notFound("No endpoint " + req.method + " " + req.path);
    }

    private static void send(HttpExchange ex, Reply reply) throws IOException {
        if (reply.location != null) {
            ex.getResponseHeaders().set("Location", reply.location);
        }
        byte[] bytes = reply.body == null ? new byte[0] : reply.body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        // A length of -1 tells the JDK server that no body follows, which HEAD and 204 answers
        // need.
        if (bytes.length == 0 || "HEAD".equals(ex.getRequestMethod()) || reply.status == 204) {
            ex.sendResponseHeaders(reply.status, -1);
        } else {
            ex.sendResponseHeaders(reply.status, bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
        ex.close();
    }

    // ---------------------------------------------------------------- request and reply

    /** One request: method, path, query, headers, JSON body and the path parameters. */
    static final class Req {
        final String method;
        final String path;
        final Map<String, String> query = new LinkedHashMap<>();
        final Map<String, String> params = new LinkedHashMap<>();
        final String authorization;
        final JsonElement body;
        private final DataStore store;

        private Req(String method, String path, String rawQuery, String authorization, String body, DataStore store) {
            this.method = method;
            this.path = path;
            this.authorization = authorization;
            this.store = store;
            if (rawQuery != null) {
                for (String pair : rawQuery.split("&")) {
                    if (pair.isEmpty()) {
                        continue;
                    }
                    int eq = pair.indexOf('=');
                    String k = eq < 0 ? pair : pair.substring(0, eq);
                    String v = eq < 0 ? "" : pair.substring(eq + 1);
                    query.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
                }
            }
            JsonElement parsed = JsonNull.INSTANCE;
            if (body != null && !body.isBlank()) {
                try {
                    parsed = JsonParser.parseString(body);
                } catch (RuntimeException e) {
                    throw new ApiError(400, "INVALID_BODY", "Invalid request",
                            "The request could not be read.", "Body is not JSON: " + e.getMessage());
                }
            }
            this.body = parsed;
        }

        static Req read(HttpExchange ex, DataStore store) throws IOException {
            String body;
            try (InputStream in = ex.getRequestBody()) {
                body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            // A literal '+' is escaped first so that URLDecoder keeps it as a plus and does not
            // turn it into a space.
            Req req = new Req(ex.getRequestMethod(), ex.getRequestURI().getRawPath() == null ? "/"
                    : URLDecoder.decode(ex.getRequestURI().getRawPath().replace("+", "%2B"), StandardCharsets.UTF_8),
                    ex.getRequestURI().getRawQuery(), ex.getRequestHeaders().getFirst("Authorization"), body, store);
            req.headers = ex.getRequestHeaders();
            return req;
        }

        /** The request's headers (e.g. the sign-in verification ones). */
        com.sun.net.httpserver.Headers headers = new com.sun.net.httpserver.Headers();

        String header(String name) {
            return headers.getFirst(name);
        }

        String param(String name) {
            return params.get(name);
        }

        int intParam(String name) {
            try {
                return Integer.parseInt(params.get(name));
            } catch (NumberFormatException e) {
                // A non-numeric or missing parameter (parseInt of null also throws
                // NumberFormatException) answers 404, not 400.
                throw ApiError.notFound("Bad " + name + ": " + params.get(name));
            }
        }

        String queryOr(String name, String fallback) {
            String v = query.get(name);
            return v == null || v.isEmpty() ? fallback : v;
        }

        JsonObject bodyObject() {
            return body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        }

        /** email and password from a Basic header, or null. */
        String[] basicCredentials() {
            if (authorization == null || !authorization.regionMatches(true, 0, "Basic ", 0, 6)) {
                return null;
            }
            try {
                // A malformed Base64 value throws IllegalArgumentException and is treated as no
                // credentials.
                String decoded = new String(Base64.getDecoder().decode(authorization.substring(6).trim()), StandardCharsets.UTF_8);
                int colon = decoded.indexOf(':');
                return colon < 0 ? null : new String[]{decoded.substring(0, colon), decoded.substring(colon + 1)};
            } catch (IllegalArgumentException e) {
                return null;
            }
        }

        /** The user of the Basic credentials; 401 in the app's error shape otherwise. */
        JsonObject user() {
            String[] cred = basicCredentials();
            if (cred == null) {
                throw ApiError.unauthorized("Missing credentials");
            }
            return store.authenticate(cred[0], cred[1]);
        }

        /** As {@link #user()}, and the {userId} path parameter must be that user. */
        JsonObject userFromPath() {
            JsonObject user = user();
            String id = params.get("userId");
            if (id != null && !id.equals(user.get("id").getAsString())) {
                throw new ApiError(403, "FORBIDDEN", "Not allowed",
                        "You can't see another user's details.", "userId " + id + " is not the signed-in user");
            }
            return user;
        }

        /** The signed-in user when credentials are sent, else null (for endpoints open to guests). */
        JsonObject optionalUser() {
            return basicCredentials() == null ? null : user();
        }
    }

    /** One answer. */
    static final class Reply {
        final int status;
        final String contentType;
        final String body;
        final String location;

        private Reply(int status, String contentType, String body, String location) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
            this.location = location;
        }

        static Reply json(JsonElement body) {
            return json(200, body);
        }

        static Reply json(int status, JsonElement body) {
            return new Reply(status, "application/json; charset=utf-8", GSON.toJson(body), null);
        }

        static Reply empty() {
            return new Reply(200, "application/json; charset=utf-8", "{}", null);
        }

        static Reply noContent() {
            return new Reply(204, "application/json; charset=utf-8", null, null);
        }

        static Reply html(String html) {
            return new Reply(200, "text/html; charset=utf-8", html, null);
        }
    }

    /** An error answered as {@code {"error":{...}}}, the shape ErrorResponseDTO reads. */
    static final class ApiError extends RuntimeException {
        final int status;
        final String code;
        final String title;
        final String friendly;
        final String developer;

        ApiError(int status, String code, String title, String friendly, String developer) {
            super(code + ": " + developer);
            this.status = status;
            this.code = code;
            this.title = title;
            this.friendly = friendly;
            this.developer = developer;
        }

        static ApiError notFound(String developer) {
            return new ApiError(404, "NOT_FOUND", "Not found", "We couldn't find what you were looking for.", developer);
        }

        static ApiError unauthorized(String developer) {
            return new ApiError(401, "UNAUTHORIZED", "Login failed",
                    "The email address or password you entered is incorrect.", developer);
        }

        static ApiError badRequest(String code, String friendly, String developer) {
            return new ApiError(400, code, "Something's not right", friendly, developer);
        }

        JsonObject toJson() {
            JsonObject error = new JsonObject();
            error.addProperty("http_response_code", status);
            error.addProperty("error_code", code);
            error.addProperty("title", title);
            error.addProperty("friendly_message", friendly);
            error.addProperty("developer_message", developer);
            JsonObject wrapper = new JsonObject();
            wrapper.add("error", error);
            return wrapper;
        }
    }
}
