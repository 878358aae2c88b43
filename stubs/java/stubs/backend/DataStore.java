// Stand-in for the app's REST backend, which can't be had here: the in-memory data the local
// server reads and changes, seeded from stubs/backend/seed.json.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import stubs.backend.BackendServer.ApiError;

/**
 * Everything the stand-in knows: users and their passwords, addresses, wallets and cards;
 * restaurants with menus and reviews; restaurant and grocery carts and orders; grocery stores and
 * products; coupons, vouchers, gifts, friends and invites. Handlers use it under its own lock.
 */
public final class DataStore {

    static final DateTimeFormatter ISO = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss").withZone(ZoneOffset.UTC);

    final JsonObject seed;
    final Map<Integer, JsonObject> users = new LinkedHashMap<>();
    final Map<Integer, JsonObject> restaurants = new LinkedHashMap<>();
    final Map<Integer, JsonObject> menus = new LinkedHashMap<>();
    final List<JsonObject> reviews = new ArrayList<>();
    final Map<String, JsonObject> restaurantCarts = new LinkedHashMap<>();
    final Map<Integer, JsonObject> restaurantOrders = new LinkedHashMap<>();
    final Map<String, JsonObject> groceryStores = new LinkedHashMap<>();
    final Map<String, JsonObject> products = new LinkedHashMap<>();
    final Map<String, JsonObject> groceryCarts = new LinkedHashMap<>();
    final Map<Integer, JsonObject> groceryOrders = new LinkedHashMap<>();
    final Map<String, JsonObject> coupons = new LinkedHashMap<>();
    final Map<String, JsonObject> vouchers = new LinkedHashMap<>();
    final Map<Integer, JsonObject> giftDefinitions = new LinkedHashMap<>();
    final Map<Integer, JsonObject> gifts = new LinkedHashMap<>();
    final Map<Integer, JsonObject> invites = new LinkedHashMap<>();
    final List<JsonObject> areaVotes = new ArrayList<>();
    final Map<Integer, List<String>> savedGroceryItems = new LinkedHashMap<>();
    /** The one-time PIN last sent to each user (by id) who must verify their sign-in. */
    final Map<Integer, String> sentPins = new java.util.concurrent.ConcurrentHashMap<>();
    /** eBucks sessions: token to {member_id, user_id, otp, validated}. */
    final Map<String, JsonObject> ebucksSessions = new java.util.concurrent.ConcurrentHashMap<>();

    private int nextId = 20000;
    private long clockOffsetMillis;
    /** The wall-clock time server time was held at (holdClock), or 0 while it runs. */
    private long heldAtMillis;
    private boolean paymentsApproved;
    private String baseUrl = "http://127.0.0.1/";

    private DataStore(JsonObject seed) {
        this.seed = seed;
        for (JsonElement e : arr(seed, "users")) {
            // Copied, so that changes the handlers make never reach the seed, which stays as
            // loaded for records read directly, such as braze and service_area.
            JsonObject u = e.getAsJsonObject().deepCopy();
            users.put(u.get("id").getAsInt(), u);
            if (u.has("_saved_grocery_items")) {
                List<String> saved = new ArrayList<>();
                u.getAsJsonArray("_saved_grocery_items").forEach(k -> saved.add(k.getAsString()));
                savedGroceryItems.put(u.get("id").getAsInt(), saved);
            }
        }
        for (JsonElement e : arr(seed, "restaurants")) {
            JsonObject r = e.getAsJsonObject().deepCopy();
            // The menu is taken out of the restaurant record and kept under its own id.
            JsonObject menu = r.has("menu") ? r.remove("menu").getAsJsonObject() : null;
            restaurants.put(r.get("id").getAsInt(), r);
            if (menu != null) {
                menus.put(menu.get("id").getAsInt(), menu);
            }
        }
        arr(seed, "reviews").forEach(e -> reviews.add(e.getAsJsonObject().deepCopy()));
        for (JsonElement e : arr(seed, "grocery_stores")) {
            JsonObject s = e.getAsJsonObject().deepCopy();
            groceryStores.put(s.get("id").getAsString(), s);
        }
        for (JsonElement e : arr(seed, "products")) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            products.put(p.get("catalogue_key").getAsString(), p);
        }
        for (JsonElement e : arr(seed, "coupons")) {
            JsonObject c = e.getAsJsonObject().deepCopy();
            // Codes are stored upper-cased, so a lookup finds them only if it upper-cases the code
            // as well.
            coupons.put(c.get("code").getAsString().toUpperCase(), c);
        }
        for (JsonElement e : arr(seed, "vouchers")) {
            JsonObject v = e.getAsJsonObject().deepCopy();
            vouchers.put(v.get("code").getAsString().toUpperCase(), v);
        }
        for (JsonElement e : arr(seed, "gift_definitions")) {
            JsonObject g = e.getAsJsonObject().deepCopy();
            giftDefinitions.put(g.get("id").getAsInt(), g);
        }
        for (JsonElement e : arr(seed, "gifts")) {
            JsonObject g = e.getAsJsonObject().deepCopy();
            gifts.put(g.get("id").getAsInt(), g);
        }
        for (JsonElement e : arr(seed, "restaurant_orders")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            restaurantOrders.put(o.get("id").getAsInt(), o);
        }
        for (JsonElement e : arr(seed, "grocery_orders")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            // Seeded grocery orders count as paid at load time, by server time.
            o.addProperty("_paid_ms", now());
            groceryOrders.put(o.get("id").getAsInt(), o);
        }
    }

    /** Reads the seed file; a missing or broken file is an error, not an empty store. */
    static DataStore load(Path seedFile) {
        try {
            String text = Files.readString(seedFile, StandardCharsets.UTF_8);
            return new DataStore(JsonParser.parseString(text).getAsJsonObject());
        } catch (IOException e) {
            throw new IllegalStateException("Backend seed not readable: " + seedFile.toAbsolutePath(), e);
        }
    }

    // ---------------------------------------------------------------- helpers

    static JsonArray arr(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    static String str(JsonObject o, String key, String fallback) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : fallback;
    }

    static double num(JsonObject o, String key, double fallback) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsDouble() : fallback;
    }

    static int integer(JsonObject o, String key, int fallback) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : fallback;
    }

    static boolean bool(JsonObject o, String key, boolean fallback) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsBoolean() : fallback;
    }

    static JsonObject obj(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonObject() ? o.getAsJsonObject(key) : null;
    }

    static float money(double value) {
        // Rounds to cents, for example 12.345 becomes round(1234.5) = 1235, and that gives 12.35.
        return Math.round(value * 100) / 100f;
    }

    synchronized int nextId() {
        return nextId++;
    }

    static String newUuid() {
        return UUID.randomUUID().toString();
    }

    /** Server time; tests may move it on with {@link #advanceClock(long)} and hold it with {@link #holdClock(boolean)}. */
    public synchronized long now() {
        // With the clock held at T, advanceClock(60) makes now() return T + 60000 until the clock
        // is released.
        return (heldAtMillis != 0 ? heldAtMillis : System.currentTimeMillis()) + clockOffsetMillis;
    }

    /**
     * Holds server time where it stands (true), so that orders move on along the seed's timeline
     * only as advanceClock moves them, however fast a test runs; false lets it run with the wall clock again.
     */
    public synchronized void holdClock(boolean held) {
        heldAtMillis = held ? System.currentTimeMillis() : 0;
    }

    public synchronized void advanceClock(long seconds) {
        clockOffsetMillis += seconds * 1000;
    }

    /** The votes for areas not served yet (POST /vote_for_area), oldest first. */
    public synchronized List<JsonObject> areaVotes() {
        return new ArrayList<>(areaVotes);
    }

    private final List<JsonObject> invoiceEvents = new ArrayList<>();

    synchronized void recordInvoiceEvent(JsonObject event) {
        invoiceEvents.add(event);
    }

    /** The invoices sent again (POST /orders/{orderId}/invoice-event): order id, event type, recipients; oldest first. */
    public synchronized List<JsonObject> invoiceEvents() {
        return new ArrayList<>(invoiceEvents);
    }

    /** The device push token this user's chat signup (POST /courier-chat/signup) holds, or null. */
    public synchronized String chatPushToken(int userId) {
        JsonObject chat = users.get(userId).getAsJsonObject("_chat");
        return chat == null || !chat.has("push_token") || chat.get("push_token").isJsonNull() ? null : chat.get("push_token").getAsString();
    }

    String isoNow() {
        return ISO.format(Instant.ofEpochMilli(now()));
    }

    static String iso(long millis) {
        return ISO.format(Instant.ofEpochMilli(millis));
    }

    synchronized void setPaymentsApproved(boolean approved) {
        paymentsApproved = approved;
    }

    synchronized boolean paymentsApproved() {
        return paymentsApproved;
    }

    synchronized void setBaseUrl(String url) {
        baseUrl = url;
    }

    synchronized String baseUrl() {
        return baseUrl;
    }

    // ---------------------------------------------------------------- users

    private static final List<String> PRIVATE_USER_KEYS = List.of("password", "wallet", "saved_cards", "friends", "contacts");

    /** The user as UserDTO reads it, without the password and the store's own bookkeeping. */
    JsonObject userView(JsonObject user) {
        JsonObject view = user.deepCopy();
        PRIVATE_USER_KEYS.forEach(view::remove);
        JsonObject stats = new JsonObject();
        int uid = user.get("id").getAsInt();
        stats.addProperty("sum_no_of_orders", (int) restaurantOrders.values().stream()
                .filter(o -> integer(o, "_user_id", -1) == uid).count());
        stats.addProperty("total_friends", arr(user, "friends").size());
        stats.addProperty("total_gifts_purchased", (int) gifts.values().stream()
                .filter(g -> integer(g, "_sender_id", -1) == uid).count());
        stats.addProperty("total_gifts_received", (int) gifts.values().stream()
                .filter(g -> integer(g, "_recipient_id", -1) == uid).count());
        view.add("statistics", stats);
        return view;
    }

    JsonObject findUserByEmail(String email) {
        if (email == null) {
            return null;
        }
        for (JsonObject u : users.values()) {
            if (email.equalsIgnoreCase(str(obj(u, "profile"), "email", ""))) {
                return u;
            }
        }
        return null;
    }

    JsonObject authenticate(String email, String password) {
        JsonObject user = findUserByEmail(email);
        if (user == null || !str(user, "password", "").equals(password)) {
            throw ApiError.unauthorized(user == null ? "Unknown user " + email : "Wrong password for " + email);
        }
        return user;
    }

    JsonObject user(int id) {
        JsonObject u = users.get(id);
        if (u == null) {
            throw ApiError.notFound("No user " + id);
        }
        return u;
    }

    // ---------------------------------------------------------------- restaurants

    JsonObject restaurant(int id) {
        JsonObject r = restaurants.get(id);
        if (r == null) {
            throw ApiError.notFound("No restaurant " + id);
        }
        return r;
    }

    JsonObject restaurantForMenu(int menuId) {
        for (JsonObject r : restaurants.values()) {
            if (integer(r, "menu_id", -1) == menuId) {
                return r;
            }
        }
        return null;
    }

    JsonObject menu(int id) {
        JsonObject m = menus.get(id);
        if (m == null) {
            throw ApiError.notFound("No menu " + id);
        }
        return m;
    }

    /** Distance in km between two points (haversine). */
    static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        // 6371 is the Earth's mean radius in km.
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Whether a point lies inside the seed's service area. */
    boolean inServiceArea(double lat, double lon) {
        JsonObject area = obj(seed, "service_area");
        if (area == null) {
            // Without a service_area in the seed every point is served; missing lat, lon or
            // radius_km default to 0.
            return true;
        }
        return distanceKm(lat, lon, num(area, "lat", 0), num(area, "lon", 0)) <= num(area, "radius_km", 0);
    }

    // ---------------------------------------------------------------- groceries

    JsonObject groceryStore(String id) {
        JsonObject s = groceryStores.get(id);
        if (s == null) {
            throw ApiError.notFound("No grocery store " + id);
        }
        return s;
    }

    JsonObject product(String key) {
        JsonObject p = products.get(key);
        if (p == null) {
            throw ApiError.notFound("No product " + key);
        }
        return p;
    }
}
