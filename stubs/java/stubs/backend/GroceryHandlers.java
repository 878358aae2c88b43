// Stand-in for the app's REST backend, which can't be had here: grocery stores and their layout,
// the product catalogue, search, the grocery cart (v5/cart) and grocery orders (v5/orders).
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import stubs.backend.BackendServer.ApiError;
import stubs.backend.BackendServer.Reply;
import stubs.backend.BackendServer.Req;

import static stubs.backend.DataStore.arr;
import static stubs.backend.DataStore.bool;
import static stubs.backend.DataStore.integer;
import static stubs.backend.DataStore.money;
import static stubs.backend.DataStore.num;
import static stubs.backend.DataStore.obj;
import static stubs.backend.DataStore.str;

/**
 * Groceries under {@code /grocery/}: stores, landing layout and its parts, aisles, fill_layout,
 * catalogue, alternatives, buy again and saved items, search, the v5 (and older) cart and orders,
 * and the grocery settings.
 */
final class GroceryHandlers {

    /**
     * Delivery order stages after payment; collection orders stop at ready for collection. A paid
     * order waits for the store as "user_confirmed_payment", the status the app keeps active and
     * opens on its acceptance screen (isAwaitingFeedback).
     */
    static final List<String> STAGES = List.of("user_confirmed_payment", "picking_instruction_received", "picking_in_progress",
            "awaiting_driver_collection", "en_route_to_delivery", "delivered");
    private static final List<String> COLLECT_STAGES = List.of("user_confirmed_payment", "picking_instruction_received",
            "picking_in_progress", "food_ready_for_collection", "collected");

    private final DataStore store;

    private GroceryHandlers(DataStore store) {
        this.store = store;
    }

    static void register(BackendServer server, DataStore store) {
        GroceryHandlers h = new GroceryHandlers(store);
        for (String p : List.of("/grocery/landing-items/v2/stores", "/grocery/landing-items/stores")) {
            server.route("GET", p, h::stores);
            server.route("GET", p + "/{storeId}/v2/layout", h::layout);
            server.route("GET", p + "/{storeId}", h::layout);
            server.route("GET", p + "/{storeId}/aisles", h::aisles);
            server.route("GET", p + "/{storeId}/aisles/{aisleId}", h::aisleLayout);
            server.route("GET", p + "/{storeId}/deals", h::dealsAisle);
            server.route("GET", p + "/{storeId}/large_banners", h::banners);
            server.route("GET", p + "/{storeId}/occasions", h::occasions);
            server.route("GET", p + "/{storeId}/buy_again", h::buyAgainLayout);
            server.route("GET", p + "/{storeId}/saved_items", h::savedItemsLayout);
            server.route("GET", p + "/{storeId}/swimlanes/{name}", h::swimlane);
        }
        server.route("GET", "/grocery/products/deals/{storeId}", h::dealsForYou);
        server.route("POST", "/grocery/products/fill_layout", h::fillLayout);
        server.route("GET", "/grocery/products/buy_again", h::buyAgain);
        server.route("GET", "/grocery/products/catalogue/{key}", h::catalogueItem);
        server.route("GET", "/grocery/products/catalogue/{key}/product_info", h::productInfo);
        server.route("GET", "/grocery/products/recall_backup", h::recallBackup);
        server.route("POST", "/grocery/products/saved-items", h::savedItems);
        server.route("GET", "/grocery/alternatives/{key}", h::alternatives);
        server.route("POST", "/grocery/search/", h::search);
        for (String p : List.of("/grocery/v5/cart", "/grocery/cart", "/grocery/v4/cart")) {
            server.route("POST", p, h::createCart);
            server.route("GET", p, h::userCart);
            server.route("GET", p + "/{uuid}", h::getCart);
            server.route("PUT", p + "/{uuid}", h::replaceCart);
            server.route("PATCH", p + "/{uuid}", h::patchCart);
            server.route("DELETE", p + "/{uuid}", h::deleteCart);
            server.route("POST", p + "/{uuid}/items", h::addItem);
            server.route("PATCH", p + "/{uuid}/items/{key}", h::updateItem);
            server.route("DELETE", p + "/{uuid}/items/{key}", h::removeItem);
            server.route("PUT", p + "/{uuid}/items/{key}/alternative", h::setAlternative);
            server.route("DELETE", p + "/{uuid}/items/{key}/alternative", h::removeAlternative);
            server.route("POST", p + "/{uuid}/migrate", h::migrateCart);
            server.route("POST", p + "/{uuid}/checkout", h::checkout);
        }
        server.route("GET", "/grocery/suggestions/{uuid}", h::upSell);
        for (String p : List.of("/grocery/v5/orders", "/grocery/v4/orders")) {
            server.route("GET", p, h::orderHistory);
            server.route("GET", p + "/{orderId}", h::getOrder);
            server.route("PATCH", p + "/{orderId}", h::continueToPayment);
            server.route("PATCH", p + "/{orderId}/cancellation", h::cancelOrder);
            server.route("PATCH", p + "/{orderId}/delivery", h::setTip);
            server.route("POST", p + "/{orderId}/payment_methods", h::orderPaymentMethods);
            server.route("PATCH", p + "/{orderId}/discounts/coupon", h::applyCoupon);
            server.route("PATCH", p + "/{orderId}/discounts/voucher", h::redeemVoucher);
            server.route("PATCH", p + "/{orderId}/payment", h::setPaymentType);
            server.route("PATCH", p + "/{orderId}/loyalty_programs/pnp", h::setSmartShopper);
            server.route("PATCH", p + "/{orderId}/loyalty_programs/ebucks", h::setEbucks);
            server.route("PATCH", p + "/{orderId}/customer/address", h::setAddress);
            server.route("POST", p + "/{orderId}/ensure_picking_slot_valid", h::pickingSlotValid);
        }
        server.route("POST", "/exposure/preview/deeplink/grocery/aisles/{aisleId}", h::aisleDeepLink);
        server.route("POST", "/exposure/preview/deeplink/grocery/product_detail/{productId}", h::productDeepLink);
        server.route("GET", "/grocery/settings/tips", h::tips);
        server.route("GET", "/grocery/settings/payment_methods", h::settingsPaymentMethods);
        server.route("GET", "/grocery/settings/cancellation_reasons_list", h::cancellationReasons);
    }

    // ---------------------------------------------------------------- shared views

    private JsonObject image(String name) {
        JsonObject i = new JsonObject();
        i.addProperty("filename", name);
        i.addProperty("provider", "local");
        i.addProperty("base_url", store.baseUrl() + "img/");
        i.addProperty("raw_image", store.baseUrl() + "img/" + name);
        return i;
    }

    private static String storeOf(String key) {
        int us = key.lastIndexOf('_');
        return us < 0 ? "" : key.substring(us + 1);
    }

    /** The same article's key in another store ("129009_EA_1_WC27" to "..._WC43"). */
    private static String keyIn(String key, String storeId) {
        int us = key.lastIndexOf('_');
        return (us < 0 ? key + "_" : key.substring(0, us + 1)) + storeId;
    }

    private List<JsonObject> productsOf(String storeId) {
        return store.products.values().stream().filter(p -> storeId.equals(str(p, "store_code", ""))).toList();
    }

    private JsonObject defaultStore() {
        for (JsonObject s : store.groceryStores.values()) {
            if (bool(s, "default", false)) {
                return s;
            }
        }
        return store.groceryStores.values().iterator().next();
    }

    private JsonObject aisleOf(JsonObject s, int aisleId) {
        for (JsonElement a : arr(s, "aisles")) {
            if (integer(a.getAsJsonObject(), "id", -1) == aisleId) {
                return a.getAsJsonObject();
            }
        }
        return null;
    }

    private String alcoholMessage(JsonObject s) {
        JsonObject hours = obj(s, "alcohol_hours");
        if (!"available".equals(str(s, "liquor_availability", ""))) {
            return str(s, "name", "This store") + " can't deliver liquor.";
        }
        return "Liquor can only be delivered between " + str(hours, "start", "09:00") + " and " + str(hours, "end", "18:00") + ".";
    }

    /** Keys the user bought in grocery orders, newest first, with the time of the last purchase. */
    private List<String[]> boughtKeys(int userId) {
        List<String[]> out = new ArrayList<>();
        Set<String> seen = new LinkedHashSet<>();
        store.groceryOrders.values().stream()
                .filter(o -> integer(o, "_user_id", -1) == userId && o.has("_paid_ms"))
                .sorted(Comparator.comparingInt((JsonObject o) -> o.get("id").getAsInt()).reversed())
                .forEach(o -> {
                    for (JsonElement i : arr(o, "_items")) {
                        String key = str(i.getAsJsonObject(), "catalogue_key", "");
                        if (seen.add(keyIn(key, "*"))) {
                            out.add(new String[]{key, str(o, "_created_at", "")});
                        }
                    }
                });
        return out;
    }

    private List<String> savedKeys(JsonObject user) {
        if (user == null) {
            return List.of();
        }
        return store.savedGroceryItems.computeIfAbsent(user.get("id").getAsInt(), k -> new ArrayList<>());
    }

    private JsonObject openCartOf(JsonObject user) {
        if (user == null) {
            return null;
        }
        for (JsonObject c : store.groceryCarts.values()) {
            if (integer(c, "_user_id", -1) == user.get("id").getAsInt() && "open".equals(str(c, "status", ""))) {
                return c;
            }
        }
        return null;
    }

    /** ProductDTO: the seed product with its image, stock text and what this user did with it. */
    JsonObject productView(JsonObject p, JsonObject user) {
        JsonObject v = new JsonObject();
        String key = str(p, "catalogue_key", "");
        JsonObject s = store.groceryStores.get(str(p, "store_code", ""));
        v.addProperty("catalogue_key", key);
        v.addProperty("product_code", key.split("_")[0]);
        v.addProperty("article_id", key.split("_")[0]);
        v.addProperty("store_code", str(p, "store_code", ""));
        v.addProperty("label", str(p, "label", ""));
        v.addProperty("description", str(p, "description", ""));
        v.addProperty("price_now", money(num(p, "price_now", 0)));
        if (p.has("price_was")) {
            v.addProperty("price_was", money(num(p, "price_was", 0)));
        }
        v.addProperty("amount_saved", money(num(p, "amount_saved", Math.max(0, num(p, "price_was", 0) - num(p, "price_now", 0)))));
        v.addProperty("unit_of_measure", str(p, "unit_of_measure", "EA"));
        v.addProperty("numerator", integer(p, "numerator", 1));
        String imageName = key + ".jpg";
        v.addProperty("url", store.baseUrl() + "img/" + imageName);
        v.add("image_url", image(imageName));
        JsonArray images = new JsonArray();
        images.add(image(imageName));
        v.add("images", images);
        boolean inStock = bool(p, "in_stock", true);
        v.addProperty("in_stock", inStock);
        v.addProperty("low_stock", bool(p, "low_stock", false));
        v.addProperty("stock_status_message", !inStock ? "Out of stock" : bool(p, "low_stock", false) ? "Low stock" : null);
        boolean alcohol = bool(p, "is_alcohol", false);
        v.addProperty("is_alcohol", alcohol);
        v.addProperty("alcohol_delivery_message", alcohol && s != null ? alcoholMessage(s) : null);
        v.addProperty("maximum_order_quantity", integer(p, "maximum_order_quantity", 10));
        v.addProperty("aisle_id", integer(p, "aisle_id", 0));
        v.addProperty("subaisle_id", integer(p, "subaisle_id", 0));
        v.addProperty("variable_weight", false);
        v.addProperty("product_type", str(p, "product_type", "single"));
        v.addProperty("vitality_flag", bool(p, "vitality_flag", false));
        v.addProperty("disable_backup", false);
        v.add("auto_backup", com.google.gson.JsonNull.INSTANCE);
        v.add("linked_products", new JsonArray());
        v.add("linked_combos", new JsonArray());
        v.add("badge_groups", new JsonArray());
        v.add("badge_group_collection", new JsonArray());
        v.addProperty("sponsored", false);
        int quantity = 0;
        JsonObject userSpecific = new JsonObject();
        if (user != null) {
            JsonObject cart = openCartOf(user);
            if (cart != null) {
                for (JsonElement i : arr(cart, "items")) {
                    if (key.equals(str(i.getAsJsonObject(), "catalogue_key", ""))) {
                        quantity = integer(i.getAsJsonObject(), "quantity", 0);
                    }
                }
            }
            userSpecific.addProperty("saved_list", savedKeys(user).contains(keyIn(key, "*")));
            String last = null;
            for (String[] b : boughtKeys(user.get("id").getAsInt())) {
                if (keyIn(b[0], "*").equals(keyIn(key, "*"))) {
                    last = b[1];
                    break;
                }
            }
            userSpecific.addProperty("last_bought", last);
        }
        v.add("user_specific", userSpecific);
        v.addProperty("quantity", quantity);
        return v;
    }

    private JsonObject productView(String key, JsonObject user) {
        return productView(store.product(key), user);
    }

    /** StoreDTO with the distance from the given point (metres) and whether it delivers there. */
    private JsonObject storeView(JsonObject s, double[] at) {
        JsonObject v = new JsonObject();
        for (String k : List.of("id", "name", "description", "open", "end_to_end_open", "deliverability",
                "liquor_availability", "operating_hours", "default", "picking_slot_code")) {
            if (s.has(k)) {
                v.add(k, s.get(k).deepCopy());
            }
        }
        v.add("address", obj(s, "address").deepCopy());
        JsonObject geo = obj(obj(s, "address"), "geo_location");
        if (at != null) {
            double km = DataStore.distanceKm(at[0], at[1], num(geo, "lat", 0), num(geo, "lon", 0));
            v.addProperty("distance", (int) Math.round(km * 1000));
            v.addProperty("distance_str", String.format(Locale.ROOT, "%.1f km", km));
            if (!store.inServiceArea(at[0], at[1])) {
                v.addProperty("deliverability", "undeliverable");
                v.addProperty("unavailable_reason", "We don't deliver groceries to this address yet.");
            }
        }
        if (!bool(s, "open", false)) {
            v.addProperty("unavailable_reason", str(s, "name", "") + " is closed. Opening hours " + str(s, "operating_hours", "") + ".");
        }
        v.addProperty("delivery_time", 45);
        String[] hours = str(s, "operating_hours", "08:00 - 20:00").split("\\s*-\\s*");
        v.addProperty("store_opening_time", hours[0]);
        v.addProperty("store_closing_time", hours.length > 1 ? hours[1] : null);
        v.add("landing_notifications", null);
        return v;
    }

    private static double[] point(Req req) {
        try {
            return new double[]{Double.parseDouble(req.query.get("lat")), Double.parseDouble(req.query.get("lon"))};
        } catch (RuntimeException e) {
            return null;
        }
    }

    // ---------------------------------------------------------------- stores and landing

    /** Stores nearest first; the nearest open one is the default. */
    private Reply stores(Req req) {
        double[] at = point(req);
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject s : store.groceryStores.values()) {
            views.add(storeView(s, at));
        }
        if (at != null) {
            views.sort(Comparator.comparingInt(v -> integer(v, "distance", 0)));
            boolean chosen = false;
            for (JsonObject v : views) {
                boolean isDefault = !chosen && bool(v, "open", false) && !"undeliverable".equals(str(v, "deliverability", ""));
                v.addProperty("default", isDefault);
                chosen |= isDefault;
            }
        }
        JsonArray out = new JsonArray();
        views.forEach(out::add);
        return Reply.json(out);
    }

    private static JsonObject layoutEntry(String type, String title, String endpoint, int sort, String storeId) {
        JsonObject e = new JsonObject();
        e.addProperty("type", type);
        e.addProperty("layoutType", type);
        e.addProperty("title", title);
        e.addProperty("endpoint", endpoint);
        e.addProperty("sort", sort);
        e.add("product_selection", null);
        e.addProperty("store_code", storeId);
        return e;
    }

    private List<String> specials(String storeId) {
        return productsOf(storeId).stream().filter(p -> p.has("price_was"))
                .map(p -> str(p, "catalogue_key", "")).toList();
    }

    /** LayoutResponseDTO: the home sections of one store, each with an endpoint for its data. */
    private Reply layout(Req req) {
        JsonObject s = store.groceryStore(req.param("storeId"));
        String id = str(s, "id", "");
        JsonArray layout = new JsonArray();
        int sort = 0;
        layout.add(layoutEntry("large_banners", null, "/" + id + "/large_banners", sort++, id));
        layout.add(layoutEntry("aisles", "Shop by aisle", "/" + id + "/aisles", sort++, id));
        if (!specials(id).isEmpty()) {
            layout.add(layoutEntry("deals_for_you", "Deals for you", "/products/deals/" + id, sort++, id));
        }
        layout.add(layoutEntry("buy_again", "Buy again", "/" + id + "/buy_again", sort++, id));
        layout.add(layoutEntry("saved_items", "Saved items", "/" + id + "/saved_items", sort++, id));
        layout.add(layoutEntry("occasions", "Shop by occasion", "/" + id + "/occasions", sort++, id));
        for (JsonElement a : arr(s, "aisles")) {
            JsonObject aisle = a.getAsJsonObject();
            JsonObject e = layoutEntry("swimlane", str(aisle, "name", ""), "/" + id + "/swimlanes/" + aisle.get("id").getAsInt(), sort++, id);
            JsonObject sel = new JsonObject();
            sel.addProperty("aisle_id", aisle.get("id").getAsInt());
            e.add("product_selection", sel);
            layout.add(e);
        }
        JsonObject promo = layoutEntry("large_banners", "Free delivery on orders over R" + (int) num(s, "free_delivery_over", 500), null, 0, id);
        JsonObject out = new JsonObject();
        out.add("layout", layout);
        out.add("promotion_banner", promo);
        return Reply.json(out);
    }

    private JsonObject aisleDto(JsonObject s, JsonObject aisle) {
        int aid = aisle.get("id").getAsInt();
        JsonObject a = new JsonObject();
        a.addProperty("id", aid);
        a.addProperty("title", str(aisle, "name", ""));
        a.addProperty("endpoint", "/" + str(s, "id", "") + "/aisles/" + aid);
        a.add("icon", image("aisle" + aid + ".png"));
        a.add("hero_image", image("aisle" + aid + "_hero.jpg"));
        return a;
    }

    /** Liquor aisles are hidden where the store sells no liquor. */
    private boolean aisleVisible(JsonObject s, JsonObject aisle) {
        boolean liquor = productsOf(str(s, "id", "")).stream()
                .anyMatch(p -> integer(p, "aisle_id", -1) == aisle.get("id").getAsInt() && bool(p, "is_alcohol", false));
        return !liquor || "available".equals(str(s, "liquor_availability", ""));
    }

    /** List of AisleDTO; liquor aisles are left out where the store sells no liquor. */
    private Reply aisles(Req req) {
        JsonObject s = store.groceryStore(req.param("storeId"));
        JsonArray out = new JsonArray();
        for (JsonElement a : arr(s, "aisles")) {
            JsonObject aisle = a.getAsJsonObject();
            if (!aisleVisible(s, aisle)) {
                continue;
            }
            out.add(aisleDto(s, aisle));
        }
        return Reply.json(out);
    }

    /** AisleLayoutResponseDTO: one swimlane per sub-aisle, to be filled by fill_layout. */
    private Reply aisleLayout(Req req) {
        JsonObject s = store.groceryStore(req.param("storeId"));
        JsonObject aisle = aisleOf(s, req.intParam("aisleId"));
        if (aisle == null) {
            throw ApiError.notFound("No aisle " + req.param("aisleId") + " in " + req.param("storeId"));
        }
        JsonObject out = aisleDto(s, aisle);
        JsonArray layout = new JsonArray();
        int sort = 0;
        for (JsonElement sa : arr(aisle, "sub_aisles")) {
            JsonObject sub = sa.getAsJsonObject();
            JsonObject e = layoutEntry("swimlane", str(sub, "name", ""), null, sort++, str(s, "id", ""));
            JsonObject sel = new JsonObject();
            sel.addProperty("aisle_id", aisle.get("id").getAsInt());
            sel.addProperty("subaisle_id", sub.get("id").getAsInt());
            e.add("product_selection", sel);
            e.addProperty("id", sub.get("id").getAsInt());
            layout.add(e);
        }
        out.add("layout", layout);
        return Reply.json(out);
    }

    /** The deals aisle ("all" of deals_for_you): one swimlane of the store's specials. */
    private Reply dealsAisle(Req req) {
        JsonObject s = store.groceryStore(req.param("storeId"));
        String id = str(s, "id", "");
        JsonObject out = new JsonObject();
        out.addProperty("id", 0);
        out.addProperty("title", "Deals");
        out.addProperty("endpoint", "/" + id + "/deals");
        out.add("hero_image", image("deals_hero.jpg"));
        JsonArray layout = new JsonArray();
        JsonObject e = layoutEntry("swimlane", "All deals", null, 0, id);
        JsonObject sel = new JsonObject();
        JsonArray keys = new JsonArray();
        specials(id).forEach(keys::add);
        sel.add("catalogue_keys", keys);
        e.add("product_selection", sel);
        layout.add(e);
        out.add("layout", layout);
        return Reply.json(out);
    }

    /** SwimlaneProductsResponseDTO: the store's products on special. */
    private Reply dealsForYou(Req req) {
        JsonObject s = store.groceryStore(req.param("storeId"));
        JsonObject user = req.optionalUser();
        JsonArray products = new JsonArray();
        specials(str(s, "id", "")).forEach(k -> products.add(productView(k, user)));
        JsonObject out = new JsonObject();
        out.addProperty("type", "deals_for_you");
        out.add("products", products);
        out.addProperty("all", "/" + str(s, "id", "") + "/deals");
        return Reply.json(out);
    }

    private JsonObject banner(int sort, String uuid, String title, String subTitle, String type, JsonObject view) {
        JsonObject b = new JsonObject();
        b.addProperty("sort", sort);
        b.addProperty("uuid", uuid);
        b.addProperty("title", title);
        b.addProperty("sub_title", subTitle);
        b.addProperty("type", type);
        b.addProperty("call_to_action", "Shop now");
        b.add("image", image(uuid + ".jpg"));
        b.addProperty("portrait", false);
        b.addProperty("cropped", false);
        b.addProperty("image_only", false);
        b.addProperty("analytics_id", uuid);
        b.add("view", view);
        return b;
    }

    private static JsonObject gridView(String title, JsonArray keys, Integer aisleId) {
        JsonObject view = new JsonObject();
        view.addProperty("type", "grid");
        view.addProperty("title", title);
        JsonObject sel = new JsonObject();
        if (keys != null) {
            sel.add("catalogue_keys", keys);
        }
        if (aisleId != null) {
            sel.addProperty("aisle_id", aisleId);
        }
        JsonArray sels = new JsonArray();
        sels.add(sel);
        view.add("product_selections", sels);
        return view;
    }

    /** Large banners: the specials and the free-delivery threshold of the store. */
    private Reply banners(Req req) {
        JsonObject s = store.groceryStore(req.param("storeId"));
        String id = str(s, "id", "");
        JsonArray out = new JsonArray();
        JsonArray keys = new JsonArray();
        specials(id).forEach(keys::add);
        if (!keys.isEmpty()) {
            out.add(banner(0, "groc-specials-" + id, "Specials at " + str(s, "name", ""), keys.size() + " products on special",
                    "large_banner", gridView("Specials", keys, null)));
        }
        JsonObject info = new JsonObject();
        info.addProperty("type", "info");
        info.addProperty("title", "Free delivery");
        info.addProperty("description", "Orders over R" + (int) num(s, "free_delivery_over", 500) + " are delivered free.");
        info.add("product_selections", new JsonArray());
        out.add(banner(1, "groc-free-delivery-" + id, "Free delivery over R" + (int) num(s, "free_delivery_over", 500),
                "Delivery fee R" + (int) num(s, "delivery_fee", 35) + " otherwise", "large_banner", info));
        return Reply.json(out);
    }

    /** Occasions: one per aisle that has products in this store. */
    private Reply occasions(Req req) {
        JsonObject s = store.groceryStore(req.param("storeId"));
        String id = str(s, "id", "");
        JsonArray out = new JsonArray();
        int sort = 0;
        for (JsonElement a : arr(s, "aisles")) {
            JsonObject aisle = a.getAsJsonObject();
            int aid = aisle.get("id").getAsInt();
            long n = productsOf(id).stream().filter(p -> integer(p, "aisle_id", -1) == aid && bool(p, "in_stock", true)).count();
            if (n > 0) {
                out.add(banner(sort++, "groc-occasion-" + id + "-" + aid, str(aisle, "name", ""), n + " products",
                        "occasion_banner", gridView(str(aisle, "name", ""), null, aid)));
            }
        }
        return Reply.json(out);
    }

    private static final String[] SORTS = {"Most recent", "Price: low to high", "Name"};
    /** The buy-again filter option that lists the user's saved items instead of past purchases. */
    private static final int SAVED_FILTER = -2;

    /** GroceryFiltersDetailDTO over some keys: filter is an aisle id (0 = all), sort an index of SORTS. */
    private JsonObject filtersDetail(JsonObject s, List<String> keys, String title, String designation, Req req) {
        int filter = parseInt(req.query.get("filter"), 0);
        int sort = parseInt(req.query.get("sort"), 0);
        boolean excludeSoldOut = "true".equals(req.query.get("exclude_sold_out"));
        List<JsonObject> list = new ArrayList<>();
        for (String k : keys) {
            JsonObject p = store.products.get(keyIn(k, str(s, "id", "")));
            if (p != null && (filter == 0 || filter == SAVED_FILTER || integer(p, "aisle_id", -1) == filter) && (!excludeSoldOut || bool(p, "in_stock", true))) {
                list.add(p);
            }
        }
        if (sort == 1) {
            list.sort(Comparator.comparingDouble(p -> num(p, "price_now", 0)));
        } else if (sort == 2) {
            list.sort(Comparator.comparing(p -> str(p, "label", "")));
        }
        JsonObject out = new JsonObject();
        JsonArray ks = new JsonArray();
        list.forEach(p -> ks.add(str(p, "catalogue_key", "")));
        out.add("catalogue_keys", ks);
        out.addProperty("title", title);
        out.addProperty("selected_filter", filter);
        out.addProperty("selected_sort", sort);
        out.addProperty("designation", designation);
        JsonArray filters = new JsonArray();
        filters.add(option("All", 0));
        if ("buy_again".equals(designation)) {
            filters.add(option("Saved", SAVED_FILTER));
        }
        for (JsonElement a : arr(s, "aisles")) {
            filters.add(option(str(a.getAsJsonObject(), "name", ""), a.getAsJsonObject().get("id").getAsInt()));
        }
        out.add("filter_options", filters);
        JsonArray sorts = new JsonArray();
        for (int i = 0; i < SORTS.length; i++) {
            sorts.add(option(SORTS[i], i));
        }
        out.add("sort_options", sorts);
        out.addProperty("exclude_sold_out", excludeSoldOut);
        return out;
    }

    private static JsonObject option(String title, int id) {
        JsonObject o = new JsonObject();
        o.addProperty("title", title);
        o.addProperty("id", id);
        return o;
    }

    private static int parseInt(String s, int fallback) {
        try {
            return s == null || s.isEmpty() ? fallback : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    private List<String> boughtKeyList(JsonObject user) {
        return user == null ? List.of() : boughtKeys(user.get("id").getAsInt()).stream().map(b -> b[0]).toList();
    }

    private Reply buyAgainLayout(Req req) {
        JsonObject s = store.groceryStore(req.param("storeId"));
        return Reply.json(filtersDetail(s, boughtKeyList(req.optionalUser()), "Buy again", "buy_again", req));
    }

    private Reply savedItemsLayout(Req req) {
        JsonObject s = store.groceryStore(req.param("storeId"));
        return Reply.json(filtersDetail(s, savedKeys(req.optionalUser()), "Saved items", "saved_items", req));
    }

    /** CatalogueKeysDTO of what the user bought before in the given store, or of the saved items (filter -2). */
    private Reply buyAgain(Req req) {
        JsonObject user = req.user();
        JsonObject s = req.query.containsKey("store_id") && !req.query.get("store_id").isEmpty()
                ? store.groceryStore(req.query.get("store_id")) : defaultStore();
        List<String> keys = parseInt(req.query.get("filter"), 0) == SAVED_FILTER ? savedKeys(user) : boughtKeyList(user);
        JsonObject detail = filtersDetail(s, keys, "Buy again", "buy_again", req);
        JsonObject out = new JsonObject();
        out.add("catalogue_keys", detail.get("catalogue_keys"));
        return Reply.json(out);
    }

    /** A home swimlane with its products (for the swimlane endpoint). */
    private Reply swimlane(Req req) {
        JsonObject s = store.groceryStore(req.param("storeId"));
        int aid = parseInt(req.param("name"), -1);
        JsonObject aisle = aisleOf(s, aid);
        if (aisle == null) {
            throw ApiError.notFound("No swimlane " + req.param("name"));
        }
        JsonObject e = layoutEntry("swimlane", str(aisle, "name", ""), null, 0, str(s, "id", ""));
        JsonObject sel = new JsonObject();
        sel.addProperty("aisle_id", aid);
        e.add("product_selection", sel);
        e.add("products", select(e, false, req.optionalUser()));
        return Reply.json(e);
    }

    /** Products for one layout's product_selection: listed keys, or an aisle and sub-aisle. */
    private JsonArray select(JsonObject layout, boolean excludeSoldOut, JsonObject user) {
        JsonObject sel = obj(layout, "product_selection");
        String storeId = str(layout, "store_code", null);
        if (storeId == null || !store.groceryStores.containsKey(storeId)) {
            storeId = str(defaultStore(), "id", "");
        }
        List<JsonObject> found = new ArrayList<>();
        JsonArray keys = arr(sel, "catalogue_keys");
        if (keys.isEmpty()) {
            // A buy-again or saved-items shelf carries its keys in its data (GroceryFiltersDetailDTO).
            keys = arr(obj(layout, "data"), "catalogue_keys");
        }
        if (!keys.isEmpty()) {
            for (JsonElement k : keys) {
                JsonObject p = store.products.get(keyIn(k.getAsString(), storeId));
                if (p != null) {
                    found.add(p);
                }
            }
        } else if (sel != null) {
            int aisle = integer(sel, "aisle_id", -1);
            int sub = integer(sel, "subaisle_id", -1);
            for (JsonObject p : productsOf(storeId)) {
                if ((aisle < 0 || integer(p, "aisle_id", -2) == aisle) && (sub < 0 || integer(p, "subaisle_id", -2) == sub)) {
                    found.add(p);
                }
            }
        }
        JsonArray out = new JsonArray();
        for (JsonObject p : found) {
            if (!excludeSoldOut || bool(p, "in_stock", true)) {
                out.add(productView(p, user));
            }
        }
        return out;
    }

    /** ProductsResponseDTO: each posted layout back with its products. */
    private Reply fillLayout(Req req) {
        if (!req.body.isJsonArray()) {
            throw ApiError.badRequest("INVALID_LAYOUT", "We couldn't load these products.", "Body must be a list of layouts");
        }
        boolean excludeSoldOut = "true".equals(req.query.get("exclude_sold_out"));
        JsonObject user = req.optionalUser();
        JsonArray items = new JsonArray();
        for (JsonElement e : req.body.getAsJsonArray()) {
            JsonObject layout = e.getAsJsonObject().deepCopy();
            layout.add("products", select(layout, excludeSoldOut, user));
            items.add(layout);
        }
        JsonObject out = new JsonObject();
        out.add("layout_items", items);
        return Reply.json(out);
    }

    // ---------------------------------------------------------------- products

    private Reply catalogueItem(Req req) {
        return Reply.json(productView(req.param("key"), req.optionalUser()));
    }

    private static JsonObject tile(String label, String viewType, List<String> data) {
        JsonObject t = new JsonObject();
        t.addProperty("label", label);
        t.addProperty("view_type", viewType);
        JsonArray d = new JsonArray();
        data.forEach(d::add);
        t.add("data", d);
        return t;
    }

    /** ProductInfoResponseDTO: description, where it is shelved, ingredients and nutrition. */
    private Reply productInfo(Req req) {
        JsonObject p = store.product(req.param("key"));
        JsonObject s = store.groceryStore(str(p, "store_code", ""));
        JsonObject aisle = aisleOf(s, integer(p, "aisle_id", -1));
        String subName = null;
        for (JsonElement sa : arr(aisle, "sub_aisles")) {
            if (integer(sa.getAsJsonObject(), "id", -1) == integer(p, "subaisle_id", -2)) {
                subName = str(sa.getAsJsonObject(), "name", null);
            }
        }
        JsonArray info = new JsonArray();
        info.add(tile("Description", "string", List.of(str(p, "description", str(p, "label", "")))));
        List<String> details = new ArrayList<>();
        details.add("Aisle: " + str(aisle, "name", "-") + (subName == null ? "" : " / " + subName));
        details.add(bool(p, "in_stock", true) ? "In stock at " + str(s, "name", "") : "Out of stock at " + str(s, "name", ""));
        if (bool(p, "is_alcohol", false)) {
            details.add("Not for sale to persons under the age of 18.");
        }
        info.add(tile("Details", "list", details));
        JsonArray ingredients = new JsonArray();
        List<String> ing = arr(p, "ingredients").asList().stream().map(JsonElement::getAsString).toList();
        if (!ing.isEmpty()) {
            ingredients.add(tile("Ingredients", "list", ing));
        }
        JsonArray nutrition = new JsonArray();
        for (JsonElement n : arr(p, "nutrition")) {
            JsonObject row = n.getAsJsonObject().deepCopy();
            row.add("sub_level", new JsonArray());
            nutrition.add(row);
        }
        JsonObject out = new JsonObject();
        out.addProperty("catalogue_key", str(p, "catalogue_key", ""));
        out.add("info", info);
        out.add("ingredients", ingredients);
        out.add("nutrition", nutrition);
        return Reply.json(out);
    }

    /** In-stock products of the same sub-aisle (else aisle), closest in price first. */
    private List<JsonObject> alternativesOf(JsonObject p, String storeId, Integer subAisle) {
        int sub = subAisle != null ? subAisle : integer(p, "subaisle_id", -1);
        String key = str(p, "catalogue_key", "");
        double price = num(p, "price_now", 0);
        List<JsonObject> same = new ArrayList<>();
        List<JsonObject> aisle = new ArrayList<>();
        for (JsonObject o : productsOf(storeId)) {
            if (keyIn(str(o, "catalogue_key", ""), "*").equals(keyIn(key, "*")) || !bool(o, "in_stock", true)) {
                continue;
            }
            if (integer(o, "subaisle_id", -2) == sub) {
                same.add(o);
            } else if (integer(o, "aisle_id", -2) == integer(p, "aisle_id", -1)) {
                aisle.add(o);
            }
        }
        List<JsonObject> out = same.isEmpty() ? aisle : same;
        out.sort(Comparator.comparingDouble(o -> Math.abs(num(o, "price_now", 0) - price)));
        return out;
    }

    private Reply alternatives(Req req) {
        JsonObject p = store.product(req.param("key"));
        String storeId = req.queryOr("store_code", str(p, "store_code", ""));
        store.groceryStore(storeId);
        String sub = req.query.get("subaisle_id");
        JsonObject user = req.optionalUser();
        JsonArray out = new JsonArray();
        alternativesOf(p, storeId, sub == null || sub.isEmpty() ? null : parseInt(sub, -1)).forEach(o -> out.add(productView(o, user)));
        return Reply.json(out);
    }

    /** ProductBackupResponseDTO: the substitute the store would pick. */
    private Reply recallBackup(Req req) {
        JsonObject p = store.product(req.queryOr("catalogue_key", ""));
        String storeId = req.queryOr("store_code", str(p, "store_code", ""));
        List<JsonObject> alts = alternativesOf(p, storeId, null);
        JsonObject out = new JsonObject();
        out.add("display_details", alts.isEmpty() ? null : productView(alts.get(0), req.optionalUser()));
        return Reply.json(out);
    }

    /** Adds products_to_add and removes products_to_remove from the user's saved list. */
    private Reply savedItems(Req req) {
        JsonObject user = req.user();
        JsonObject body = req.bodyObject();
        List<String> saved = savedKeys(user);
        for (JsonElement k : arr(body, "products_to_add")) {
            store.product(k.getAsString());
            String generic = keyIn(k.getAsString(), "*");
            if (!saved.contains(generic)) {
                saved.add(generic);
            }
        }
        for (JsonElement k : arr(body, "products_to_remove")) {
            saved.remove(keyIn(k.getAsString(), "*"));
        }
        JsonObject out = new JsonObject();
        JsonArray list = new JsonArray();
        saved.forEach(list::add);
        out.add("saved_items", list);
        return Reply.json(out);
    }

    /** GrocerySearchResponseDTO: products and aisles whose names hold the text. */
    private Reply search(Req req) {
        JsonObject body = req.bodyObject();
        String storeId = str(body, "store_code", str(defaultStore(), "id", ""));
        JsonObject s = store.groceryStore(storeId);
        String text = str(body, "text", "").trim().toLowerCase(Locale.ROOT);
        JsonObject user = req.optionalUser();
        JsonObject out = new JsonObject();
        JsonArray aisles = new JsonArray();
        JsonArray groceries = new JsonArray();
        if (text.isEmpty()) {
            out.addProperty("view", "no_search_term");
            out.addProperty("title", "What are you looking for?");
            out.add("aisles", aisles);
            out.add("groceries", groceries);
            return Reply.json(out);
        }
        Set<Integer> aisleIds = new LinkedHashSet<>();
        for (JsonElement a : arr(s, "aisles")) {
            if (str(a.getAsJsonObject(), "name", "").toLowerCase(Locale.ROOT).contains(text)) {
                aisleIds.add(a.getAsJsonObject().get("id").getAsInt());
            }
        }
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject p : productsOf(storeId)) {
            if ((str(p, "label", "") + " " + str(p, "description", "")).toLowerCase(Locale.ROOT).contains(text)
                    || aisleIds.contains(integer(p, "aisle_id", -1))) {
                hits.add(p);
            }
        }
        String view = "matching_search_result";
        String title = hits.size() + " results for \"" + str(body, "text", "").trim() + "\"";
        if (hits.isEmpty()) {
            // Suggestions: any product sharing a word of three letters or more with the text.
            for (JsonObject p : productsOf(storeId)) {
                String label = str(p, "label", "").toLowerCase(Locale.ROOT);
                for (String w : text.split("\\s+")) {
                    if (w.length() >= 3 && (label.contains(w.substring(0, 3)))) {
                        hits.add(p);
                        break;
                    }
                }
            }
            view = hits.isEmpty() ? "no_search_result" : "matching_suggestions";
            title = hits.isEmpty() ? "No results for \"" + str(body, "text", "").trim() + "\"" : "You might be looking for";
        }
        for (JsonObject p : hits) {
            groceries.add(productView(p, user));
            aisleIds.add(integer(p, "aisle_id", -1));
        }
        for (int id : aisleIds) {
            JsonObject a = aisleOf(s, id);
            if (a != null) {
                aisles.add(aisleDto(s, a));
            }
        }
        out.addProperty("view", view);
        out.addProperty("title", title);
        out.add("aisles", aisles);
        out.add("groceries", groceries);
        return Reply.json(out);
    }

    // ---------------------------------------------------------------- cart

    private JsonObject ownCart(Req req) {
        JsonObject user = req.user();
        JsonObject cart = store.groceryCarts.get(req.param("uuid"));
        if (cart == null || integer(cart, "_user_id", -1) != user.get("id").getAsInt() || !"open".equals(str(cart, "status", ""))) {
            throw ApiError.notFound("No grocery cart " + req.param("uuid"));
        }
        return cart;
    }

    private JsonObject customer(JsonObject user, JsonObject given) {
        JsonObject profile = obj(user, "profile");
        JsonObject c = new JsonObject();
        c.addProperty("id", user.get("id").getAsInt());
        c.addProperty("first_name", str(profile, "first_name", ""));
        c.addProperty("last_name", str(profile, "last_name", ""));
        c.addProperty("phone_1", str(profile, "phone_1", ""));
        c.addProperty("email", str(profile, "email", ""));
        JsonObject address = obj(given, "address");
        if (address == null && !arr(user, "saved_addresses").isEmpty()) {
            address = arr(user, "saved_addresses").get(0).getAsJsonObject();
        }
        c.add("address", address == null ? null : address.deepCopy());
        return c;
    }

    private void checkAddress(JsonObject customer) {
        JsonObject address = obj(customer, "address");
        JsonObject geo = obj(address, "geo_location");
        if (geo != null && !store.inServiceArea(num(geo, "lat", 0), num(geo, "lon", 0))) {
            throw ApiError.badRequest("ADDRESS_NOT_SERVICED", "We don't deliver groceries to this address yet.", "Outside service area");
        }
    }

    /** LorroNoCreateDTO {store{id}, customer{address}, cart_ttl_seconds}: replaces any open cart. */
    private Reply createCart(Req req) {
        JsonObject user = req.user();
        JsonObject body = req.bodyObject();
        JsonObject s = store.groceryStore(str(obj(body, "store"), "id", str(defaultStore(), "id", "")));
        JsonObject cart = new JsonObject();
        cart.addProperty("uuid", DataStore.newUuid());
        cart.addProperty("_user_id", user.get("id").getAsInt());
        cart.addProperty("_store_id", str(s, "id", ""));
        cart.addProperty("status", "open");
        cart.addProperty("type", "delivery");
        cart.addProperty("cart_type", "delivery");
        cart.addProperty("order_notes", "");
        cart.addProperty("created_at_ts", store.now() / 1000);
        cart.addProperty("cart_ttl_seconds", integer(body, "cart_ttl_seconds", 86400));
        JsonObject customer = customer(user, obj(body, "customer"));
        checkAddress(customer);
        cart.add("customer", customer);
        cart.add("items", new JsonArray());
        store.groceryCarts.values().removeIf(c -> integer(c, "_user_id", -1) == user.get("id").getAsInt() && "open".equals(str(c, "status", "")));
        store.groceryCarts.put(str(cart, "uuid", ""), cart);
        return Reply.json(view(cart));
    }

    private Reply userCart(Req req) {
        JsonObject cart = openCartOf(req.user());
        if (cart == null) {
            throw ApiError.notFound("No open grocery cart");
        }
        return Reply.json(view(cart));
    }

    private Reply getCart(Req req) {
        return Reply.json(view(ownCart(req)));
    }

    /** {order_notes} and/or {type}: delivery or collect. */
    private Reply patchCart(Req req) {
        JsonObject cart = ownCart(req);
        JsonObject body = req.bodyObject();
        if (body.has("order_notes")) {
            String notes = str(body, "order_notes", "");
            if (notes.length() > 250) {
                throw ApiError.badRequest("NOTES_TOO_LONG", "Notes can be at most 250 characters.", "length " + notes.length());
            }
            cart.addProperty("order_notes", notes);
        }
        if (body.has("type")) {
            String type = str(body, "type", "delivery");
            if (!type.equals("delivery") && !type.equals("collect") && !type.equals("collection")) {
                throw ApiError.badRequest("CART_TYPE_UNAVAILABLE", "This store doesn't offer " + type + ".", "type " + type);
            }
            cart.addProperty("type", type);
            cart.addProperty("cart_type", type);
        }
        cart.addProperty("updated_at_ts", store.now() / 1000);
        return Reply.json(view(cart));
    }

    /** PUT with a whole cart: its items (catalogue_key, quantity) replace the held ones. */
    private Reply replaceCart(Req req) {
        JsonObject cart = ownCart(req);
        JsonObject body = req.bodyObject();
        String storeId = str(cart, "_store_id", "");
        boolean reorder = "true".equals(req.query.get("reorder"));
        JsonArray items = new JsonArray();
        for (JsonElement e : arr(body, "items")) {
            JsonObject given = e.getAsJsonObject();
            String key = keyIn(str(given, "catalogue_key", ""), storeId);
            JsonObject p = store.products.get(key);
            if (p == null || (reorder && !bool(p, "in_stock", true))) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("catalogue_key", key);
            item.addProperty("quantity", Math.min(integer(given, "quantity", 1), integer(p, "maximum_order_quantity", 10)));
            JsonObject alt = obj(given, "alternative_item");
            if (alt != null && store.products.containsKey(keyIn(str(alt, "catalogue_key", ""), storeId))) {
                item.addProperty("_alternative", keyIn(str(alt, "catalogue_key", ""), storeId));
            }
            if (integer(item, "quantity", 0) > 0) {
                items.add(item);
            }
        }
        cart.add("items", items);
        if (body.has("order_notes")) {
            cart.addProperty("order_notes", str(body, "order_notes", ""));
        }
        JsonObject c = obj(body, "customer");
        if (obj(c, "address") != null) {
            checkAddress(c);
            obj(cart, "customer").add("address", obj(c, "address").deepCopy());
        }
        cart.addProperty("updated_at_ts", store.now() / 1000);
        return Reply.json(view(cart));
    }

    private Reply deleteCart(Req req) {
        JsonObject cart = ownCart(req);
        store.groceryCarts.remove(str(cart, "uuid", ""));
        return Reply.empty();
    }

    private JsonObject itemOf(JsonObject cart, String key) {
        for (JsonElement i : arr(cart, "items")) {
            if (key.equals(str(i.getAsJsonObject(), "catalogue_key", ""))) {
                return i.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject sellable(JsonObject cart, String key) {
        JsonObject p = store.products.get(key);
        if (p == null || !str(cart, "_store_id", "").equals(str(p, "store_code", ""))) {
            throw ApiError.badRequest("PRODUCT_NOT_IN_STORE", "This product isn't sold at this store.", "No product " + key + " in " + str(cart, "_store_id", ""));
        }
        if (!bool(p, "in_stock", true)) {
            throw ApiError.badRequest("PRODUCT_OUT_OF_STOCK", str(p, "label", "This product") + " is out of stock.", "in_stock false");
        }
        return p;
    }

    private static void checkQuantity(JsonObject p, int quantity) {
        int max = integer(p, "maximum_order_quantity", 10);
        if (quantity > max) {
            throw ApiError.badRequest("MAX_QUANTITY_EXCEEDED", "You can add at most " + max + " of " + str(p, "label", "this product") + ".", "quantity " + quantity);
        }
    }

    /** LorroNoItemDTO {catalogue_key, quantity}: adds to the quantity already in the cart. */
    private Reply addItem(Req req) {
        JsonObject cart = ownCart(req);
        JsonObject body = req.bodyObject();
        String key = str(body, "catalogue_key", "");
        JsonObject p = sellable(cart, key);
        int add = Math.max(1, integer(body, "quantity", 1));
        JsonObject item = itemOf(cart, key);
        int quantity = (item == null ? 0 : integer(item, "quantity", 0)) + add;
        checkQuantity(p, quantity);
        if (item == null) {
            item = new JsonObject();
            item.addProperty("catalogue_key", key);
            arr(cart, "items").add(item);
        }
        item.addProperty("quantity", quantity);
        cart.addProperty("updated_at_ts", store.now() / 1000);
        return Reply.json(view(cart));
    }

    /** Sets the quantity; 0 removes the item. */
    private Reply updateItem(Req req) {
        JsonObject cart = ownCart(req);
        String key = req.param("key");
        JsonObject item = itemOf(cart, key);
        if (item == null) {
            throw ApiError.notFound("No item " + key + " in cart");
        }
        int quantity = integer(req.bodyObject(), "quantity", integer(item, "quantity", 1));
        if (quantity <= 0) {
            arr(cart, "items").remove(item);
        } else {
            checkQuantity(store.product(key), quantity);
            item.addProperty("quantity", quantity);
        }
        cart.addProperty("updated_at_ts", store.now() / 1000);
        return Reply.json(view(cart));
    }

    private Reply removeItem(Req req) {
        JsonObject cart = ownCart(req);
        JsonObject item = itemOf(cart, req.param("key"));
        if (item == null) {
            throw ApiError.notFound("No item " + req.param("key") + " in cart");
        }
        arr(cart, "items").remove(item);
        cart.addProperty("updated_at_ts", store.now() / 1000);
        return Reply.json(view(cart));
    }

    /** SetAlternativeItemRequestDTO {catalogue_key}: the substitute if the item is out of stock. */
    private Reply setAlternative(Req req) {
        JsonObject cart = ownCart(req);
        JsonObject item = itemOf(cart, req.param("key"));
        if (item == null) {
            throw ApiError.notFound("No item " + req.param("key") + " in cart");
        }
        String alt = str(req.bodyObject(), "catalogue_key", "");
        if (alt.equals(req.param("key"))) {
            throw ApiError.badRequest("INVALID_ALTERNATIVE", "Please choose a different product.", "same product");
        }
        sellable(cart, alt);
        item.addProperty("_alternative", alt);
        return Reply.json(view(cart));
    }

    private Reply removeAlternative(Req req) {
        JsonObject cart = ownCart(req);
        JsonObject item = itemOf(cart, req.param("key"));
        if (item == null) {
            throw ApiError.notFound("No item " + req.param("key") + " in cart");
        }
        item.remove("_alternative");
        return Reply.json(view(cart));
    }

    /** CartMigrateDTO {store, customer}: moves the items to the same articles in another store. */
    private Reply migrateCart(Req req) {
        JsonObject cart = ownCart(req);
        JsonObject body = req.bodyObject();
        JsonObject s = store.groceryStore(str(obj(body, "store"), "id", str(cart, "_store_id", "")));
        String storeId = str(s, "id", "");
        JsonArray items = new JsonArray();
        for (JsonElement e : arr(cart, "items")) {
            JsonObject item = e.getAsJsonObject();
            String key = keyIn(str(item, "catalogue_key", ""), storeId);
            if (store.products.containsKey(key)) {
                JsonObject moved = new JsonObject();
                moved.addProperty("catalogue_key", key);
                moved.addProperty("quantity", integer(item, "quantity", 1));
                String alt = str(item, "_alternative", null);
                if (alt != null && store.products.containsKey(keyIn(alt, storeId))) {
                    moved.addProperty("_alternative", keyIn(alt, storeId));
                }
                items.add(moved);
            }
        }
        cart.add("items", items);
        cart.addProperty("_store_id", storeId);
        JsonObject c = obj(body, "customer");
        if (obj(c, "address") != null) {
            checkAddress(c);
            obj(cart, "customer").add("address", obj(c, "address").deepCopy());
        }
        cart.addProperty("updated_at_ts", store.now() / 1000);
        return Reply.json(view(cart));
    }

    /** LorroNoItemDTO for one held item. */
    private JsonObject itemView(JsonObject item, JsonObject user) {
        String key = str(item, "catalogue_key", "");
        JsonObject p = store.product(key);
        JsonObject pv = productView(p, user);
        int quantity = integer(item, "quantity", 1);
        double price = num(p, "price_now", 0);
        double was = num(p, "price_was", price);
        JsonObject v = new JsonObject();
        for (String k : List.of("catalogue_key", "numerator", "maximum_order_quantity", "unit_of_measure", "label", "article_id",
                "description", "image_url", "is_alcohol", "in_stock", "low_stock", "subaisle_id", "product_type",
                "disable_backup", "auto_backup", "user_specific", "linked_products", "vitality_flag", "linked_combos",
                "alcohol_delivery_message", "sponsored")) {
            v.add(k, pv.get(k));
        }
        v.addProperty("quantity", quantity);
        v.addProperty("price", money(price));
        v.addProperty("was_price", money(was));
        v.addProperty("total", money(price * quantity));
        v.addProperty("was_total", money(was * quantity));
        v.addProperty("amount_saved", money((was - price) * quantity));
        String alt = str(item, "_alternative", null);
        if (alt != null && store.products.containsKey(alt)) {
            JsonObject a = itemView(altItem(alt, quantity), user);
            v.add("alternative_item", a);
            v.addProperty("alternative_total_difference", money(num(store.product(alt), "price_now", 0) * quantity - price * quantity));
        } else {
            v.add("alternative_item", null);
            v.addProperty("alternative_total_difference", 0);
        }
        return v;
    }

    private static JsonObject altItem(String key, int quantity) {
        JsonObject i = new JsonObject();
        i.addProperty("catalogue_key", key);
        i.addProperty("quantity", quantity);
        return i;
    }

    /** Money of a cart: subtotal, delivery fee (free over the store's threshold), alternatives. */
    private double[] cartMoney(JsonObject cart) {
        JsonObject s = store.groceryStore(str(cart, "_store_id", ""));
        double subtotal = 0;
        double altSubtotal = 0;
        for (JsonElement e : arr(cart, "items")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject p = store.products.get(str(item, "catalogue_key", ""));
            if (p == null) {
                continue;
            }
            int q = integer(item, "quantity", 1);
            if (bool(p, "in_stock", true)) {
                subtotal += num(p, "price_now", 0) * q;
            }
            String alt = str(item, "_alternative", null);
            if (alt != null && store.products.containsKey(alt)) {
                altSubtotal += Math.max(0, num(store.product(alt), "price_now", 0) - num(p, "price_now", 0)) * q;
            }
        }
        boolean collect = str(cart, "type", "delivery").startsWith("collect");
        double fee = collect || (subtotal >= num(s, "free_delivery_over", Double.MAX_VALUE)) ? 0 : num(s, "delivery_fee", 35);
        return new double[]{money(subtotal), money(fee), money(altSubtotal)};
    }

    /** LorroNoResponseDTO: items priced from the catalogue, totals and whether it can be checked out. */
    private JsonObject view(JsonObject cart) {
        JsonObject s = store.groceryStore(str(cart, "_store_id", ""));
        JsonObject user = store.user(integer(cart, "_user_id", -1));
        JsonObject v = new JsonObject();
        v.addProperty("uuid", str(cart, "uuid", ""));
        v.addProperty("cart_type", str(cart, "cart_type", "delivery"));
        v.addProperty("type", str(cart, "type", "delivery"));
        v.addProperty("status", str(cart, "status", "open"));
        v.addProperty("order_notes", str(cart, "order_notes", ""));
        v.addProperty("vertical", "grocery");
        JsonObject st = new JsonObject();
        st.addProperty("id", str(s, "id", ""));
        st.addProperty("name", str(s, "name", ""));
        st.addProperty("description", str(s, "description", ""));
        st.addProperty("delivery_fee", money(num(s, "delivery_fee", 35)));
        JsonObject hours = new JsonObject();
        hours.addProperty("start", str(obj(s, "alcohol_hours"), "start", null));
        hours.addProperty("end", str(obj(s, "alcohol_hours"), "end", null));
        hours.addProperty("open", "available".equals(str(s, "liquor_availability", "")));
        st.add("today_alcohol_hours", hours);
        v.add("store", st);
        v.add("customer", obj(cart, "customer").deepCopy());
        JsonArray items = new JsonArray();
        boolean alcohol = false;
        boolean unavailable = false;
        for (JsonElement e : arr(cart, "items")) {
            JsonObject iv = itemView(e.getAsJsonObject(), user);
            alcohol |= bool(iv, "is_alcohol", false);
            unavailable |= !bool(iv, "in_stock", true) && obj(iv, "alternative_item") == null;
            items.add(iv);
        }
        v.add("items", items);
        double[] m = cartMoney(cart);
        double subtotal = m[0];
        double fee = m[1];
        double walletAvailable = num(obj(user, "wallet"), "refunds", 0);
        JsonObject totals = new JsonObject();
        totals.addProperty("subtotal", money(subtotal));
        totals.addProperty("delivery_fee", money(fee));
        totals.addProperty("food_discount", 0);
        totals.addProperty("wallet_credit_available", money(walletAvailable));
        totals.addProperty("wallet_credit_applied", 0);
        totals.addProperty("alternatives_subtotal", money(subtotal + m[2]));
        totals.addProperty("alternatives_subtotal_difference", money(m[2]));
        totals.addProperty("total", money(subtotal + fee));
        v.add("totals", totals);
        JsonArray lines = new JsonArray();
        lines.add(line("Subtotal", subtotal, "subtotal"));
        lines.add(line(fee == 0 ? "Delivery (free)" : "Delivery fee", fee, "delivery_fee"));
        lines.add(line("Total", subtotal + fee, "total"));
        JsonObject display = new JsonObject();
        display.add("lines", lines);
        v.add("display_totals", display);
        double required = num(s, "min_spend", 0);
        JsonObject minSpend = new JsonObject();
        minSpend.addProperty("required", money(required));
        minSpend.addProperty("outstanding", money(Math.max(0, required - subtotal)));
        minSpend.addProperty("message", subtotal < required ? "Add R" + money(required - subtotal) + " more to check out" : null);
        v.add("min_spend", minSpend);
        boolean liquorBlocked = alcohol && !"available".equals(str(s, "liquor_availability", ""));
        String reason = items.isEmpty() ? "Your cart is empty"
                : !bool(s, "open", false) ? str(s, "name", "The store") + " is closed"
                : liquorBlocked ? alcoholMessage(s)
                : unavailable ? "Some items are out of stock. Remove them or choose an alternative."
                : subtotal < required ? "Minimum order not reached" : null;
        v.addProperty("can_check_out", reason == null);
        v.addProperty("unavailable_reason", reason);
        v.addProperty("delivery_message", fee == 0 ? "Free delivery" : "Free delivery on orders over R" + (int) num(s, "free_delivery_over", 500));
        v.addProperty("picking_slot_code", str(s, "picking_slot_code", "ASAP"));
        v.addProperty("above_checkout_button_message", reason);
        v.addProperty("checkout_button_message", "Checkout R" + money(subtotal + fee));
        v.add("promotion", null);
        v.add("additional_fees", new JsonArray());
        v.addProperty("deliver_time_mins", 45 + 2 * items.size());
        v.addProperty("created_at_ts", cart.get("created_at_ts").getAsLong());
        v.addProperty("updated_at_ts", cart.has("updated_at_ts") ? cart.get("updated_at_ts").getAsLong() : cart.get("created_at_ts").getAsLong());
        v.addProperty("cart_ttl_seconds", cart.get("cart_ttl_seconds").getAsLong());
        return v;
    }

    private static JsonObject line(String label, double value, String type) {
        JsonObject l = new JsonObject();
        l.addProperty("label", label);
        l.addProperty("value", money(value));
        l.addProperty("type", type);
        return l;
    }

    /** ProductsResponseDTO: in-stock products of the cart's aisles not yet in the cart. */
    private Reply upSell(Req req) {
        JsonObject cart = ownCart(req);
        JsonObject user = req.user();
        Set<String> inCart = new LinkedHashSet<>();
        Set<Integer> aisles = new LinkedHashSet<>();
        for (JsonElement e : arr(cart, "items")) {
            String key = str(e.getAsJsonObject(), "catalogue_key", "");
            inCart.add(key);
            JsonObject p = store.products.get(key);
            if (p != null) {
                aisles.add(integer(p, "aisle_id", -1));
            }
        }
        List<JsonObject> picks = new ArrayList<>();
        for (JsonObject p : productsOf(str(cart, "_store_id", ""))) {
            if (!inCart.contains(str(p, "catalogue_key", "")) && bool(p, "in_stock", true) && !bool(p, "is_alcohol", false)) {
                picks.add(p);
            }
        }
        picks.sort(Comparator.comparing(p -> aisles.contains(integer(p, "aisle_id", -1)) ? 0 : 1));
        JsonArray products = new JsonArray();
        picks.stream().limit(6).forEach(p -> products.add(productView(p, user)));
        JsonObject layout = layoutEntry("swimlane", "You might also like", null, 0, str(cart, "_store_id", ""));
        layout.add("products", products);
        JsonArray items = new JsonArray();
        items.add(layout);
        JsonObject out = new JsonObject();
        out.add("layout_items", items);
        return Reply.json(out);
    }

    // ---------------------------------------------------------------- orders

    /** Turns a cart that can be checked out into an order in state "initiated". */
    private Reply checkout(Req req) {
        JsonObject cart = ownCart(req);
        JsonObject cv = view(cart);
        if (!bool(cv, "can_check_out", false)) {
            throw ApiError.badRequest("CART_CANNOT_CHECK_OUT", str(cv, "unavailable_reason", "This cart can't be checked out."), "can_check_out false");
        }
        double[] m = cartMoney(cart);
        int id = store.nextId();
        JsonObject order = new JsonObject();
        order.addProperty("id", id);
        order.addProperty("_user_id", integer(cart, "_user_id", -1));
        order.addProperty("_store_id", str(cart, "_store_id", ""));
        order.addProperty("status", "initiated");
        order.addProperty("type", str(cart, "type", "delivery"));
        order.addProperty("invoice_number", "GRO-" + id);
        order.addProperty("_created_at", store.isoNow());
        order.addProperty("_updated_at", store.isoNow());
        order.addProperty("order_notes", str(cart, "order_notes", ""));
        order.add("_items", arr(cart, "items").deepCopy());
        order.add("customer", obj(cart, "customer").deepCopy());
        order.addProperty("_subtotal", m[0]);
        order.addProperty("_delivery_fee", m[1]);
        order.addProperty("_alternatives", m[2]);
        order.addProperty("_discount", 0);
        order.addProperty("_voucher", 0);
        JsonObject payment = new JsonObject();
        payment.addProperty("status", "pending");
        order.add("payment", payment);
        JsonObject delivery = new JsonObject();
        delivery.addProperty("driver_tip", 0);
        delivery.addProperty("instructions", "");
        order.add("delivery", delivery);
        order.add("loyalty_programs", new JsonArray());
        store.groceryOrders.put(id, order);
        cart.addProperty("status", "checked_out");
        return Reply.json(orderView(order));
    }

    private JsonObject ownOrder(Req req) {
        JsonObject user = req.user();
        JsonObject order = store.groceryOrders.get(req.intParam("orderId"));
        if (order == null || integer(order, "_user_id", -1) != user.get("id").getAsInt()) {
            throw ApiError.notFound("No grocery order " + req.param("orderId"));
        }
        return order;
    }

    private static boolean unpaid(JsonObject order) {
        String status = str(order, "status", "");
        return "initiated".equals(status) || "user_confirmed_details".equals(status);
    }

    private static void requireUnpaid(JsonObject order) {
        if (!unpaid(order)) {
            throw ApiError.badRequest("ORDER_ALREADY_PAID", "This order has already been placed.", "status " + str(order, "status", ""));
        }
    }

    private double total(JsonObject order) {
        double tip = num(obj(order, "delivery"), "driver_tip", 0);
        return Math.max(0, num(order, "_subtotal", 0) + num(order, "_delivery_fee", 0) + tip
                - num(order, "_discount", 0) - num(order, "_voucher", 0) - num(order, "_wallet_applied", 0));
    }

    /** Moves a paid order on by the seed's timeline seconds since it was placed. */
    private void advance(JsonObject order, boolean poll) {
        List<String> stages = str(order, "type", "delivery").startsWith("collect") ? COLLECT_STAGES : STAGES;
        if (!order.has("_paid_ms") || !stages.contains(str(order, "status", ""))) {
            return;
        }
        JsonObject timeline = obj(obj(store.seed, "grocery_settings"), "order_timeline_seconds");
        long elapsed = (store.now() - order.get("_paid_ms").getAsLong()) / 1000;
        int stage = 0;
        for (int i = 1; i < stages.size(); i++) {
            if (elapsed >= integer(timeline, stages.get(i), integer(timeline, STAGES.get(i), 90 * i))) {
                stage = i;
            }
        }
        int now = Math.max(stage, stages.indexOf(str(order, "status", "")));
        String status = stages.get(now);
        if (status.equals(str(order, "status", ""))) {
            return;
        }
        order.addProperty("status", status);
        order.addProperty("_updated_at", store.isoNow());
        JsonObject stamps = order.has("_stamps") ? obj(order, "_stamps") : new JsonObject();
        for (int i = 1; i <= now; i++) {
            if (!stamps.has(stages.get(i))) {
                stamps.addProperty(stages.get(i), store.now() / 1000);
            }
        }
        order.add("_stamps", stamps);
        if (now >= stages.indexOf("picking_in_progress") + 1 && !order.has("final_order")) {
            finalOrder(order);
        }
        if ("en_route_to_delivery".equals(status)) {
            JsonObject driver = new JsonObject();
            driver.addProperty("name", "Thandi");
            obj(order, "delivery").add("driver", driver);
        }
        if ("delivered".equals(status) || "collected".equals(status)) {
            obj(order, "delivery").addProperty("actual_delivery_at", store.isoNow());
        }
    }

    /** After picking: out-of-stock items are replaced by their alternative, or left out. */
    private void finalOrder(JsonObject order) {
        JsonArray items = new JsonArray();
        int outOfStock = 0;
        double total = 0;
        int count = 0;
        for (JsonElement e : arr(order, "_items")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject p = store.products.get(str(item, "catalogue_key", ""));
            int q = integer(item, "quantity", 1);
            if (p == null) {
                continue;
            }
            JsonObject picked = p;
            if (!bool(p, "in_stock", true)) {
                outOfStock++;
                String alt = str(item, "_alternative", null);
                picked = alt == null ? null : store.products.get(alt);
            }
            if (picked != null) {
                JsonObject pv = productView(picked, null);
                pv.addProperty("quantity", q);
                pv.addProperty("requested_quantity", q);
                pv.addProperty("fulfilled_quantity", q);
                pv.addProperty("total", money(num(picked, "price_now", 0) * q));
                total += num(picked, "price_now", 0) * q;
                count += q;
                items.add(pv);
            }
        }
        JsonObject f = new JsonObject();
        f.addProperty("pnp_order_id", "PNP" + order.get("id").getAsInt());
        f.addProperty("total_items_out_of_stock", outOfStock);
        f.addProperty("order_total", money(total + num(order, "_delivery_fee", 0) + num(obj(order, "delivery"), "driver_tip", 0)
                - num(order, "_discount", 0) - num(order, "_voucher", 0)));
        f.add("items", items);
        JsonArray bags = new JsonArray();
        JsonObject bag = new JsonObject();
        bag.addProperty("label", "Shopping bag");
        bag.addProperty("quantity", Math.max(1, (count + 7) / 8));
        bags.add(bag);
        f.add("bags", bags);
        JsonObject display = new JsonObject();
        JsonArray lines = new JsonArray();
        lines.add(line("Picked items", total, "subtotal"));
        lines.add(line("Total", num(f, "order_total", 0), "total"));
        display.add("lines", lines);
        f.add("display_totals", display);
        order.add("final_order", f);
    }

    private static final String[][] TEXTS = {
            {"Order received", "The store has your order."},
            {"Order sent to the store", "Your shopper will start picking soon."},
            {"Picking your order", "Your shopper is picking your groceries."},
            {"Waiting for the driver", "Your groceries are packed."},
            {"On the way", "Your driver is on the way."},
            {"Delivered", "Enjoy!"}};
    private static final String[][] COLLECT_TEXTS = {
            TEXTS[0], TEXTS[1], TEXTS[2], {"Ready for collection", "Your groceries are ready at the store."}, {"Collected", "Enjoy!"}};

    /** GroceryOrderDTO: the stored order with its items, totals, picking and tracking worked out. */
    JsonObject orderView(JsonObject order) {
        JsonObject s = store.groceryStore(str(order, "_store_id", ""));
        JsonObject user = store.user(integer(order, "_user_id", -1));
        JsonObject v = new JsonObject();
        v.addProperty("id", order.get("id").getAsInt());
        v.addProperty("status", str(order, "status", ""));
        v.addProperty("type", str(order, "type", "delivery"));
        v.addProperty("vertical", "grocery");
        v.addProperty("invoice_number", str(order, "invoice_number", ""));
        v.addProperty("_created_at", str(order, "_created_at", ""));
        v.addProperty("_updated_at", str(order, "_updated_at", ""));
        v.addProperty("order_notes", str(order, "order_notes", ""));
        v.add("store", storeView(s, null));
        JsonArray items = new JsonArray();
        for (JsonElement e : arr(order, "_items")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject p = store.products.get(str(item, "catalogue_key", ""));
            if (p == null) {
                continue;
            }
            JsonObject pv = productView(p, null);
            int q = integer(item, "quantity", 1);
            pv.addProperty("quantity", q);
            pv.addProperty("requested_quantity", q);
            pv.addProperty("total", money(num(p, "price_now", 0) * q));
            String alt = str(item, "_alternative", null);
            pv.add("alternative", alt != null && store.products.containsKey(alt) ? productView(store.product(alt), null) : null);
            items.add(pv);
        }
        v.add("items", items);
        v.add("discounts", order.has("discounts") ? obj(order, "discounts").deepCopy() : new JsonObject());
        v.add("loyalty_programs", arr(order, "loyalty_programs").deepCopy());
        v.add("final_order", order.has("final_order") ? obj(order, "final_order").deepCopy() : null);
        v.add("picking", picking(order, s));
        v.add("failure_details", order.has("failure_details") ? obj(order, "failure_details").deepCopy() : null);
        v.add("delivery", obj(order, "delivery").deepCopy());
        if (!str(order, "type", "delivery").startsWith("collect") && order.has("_paid_ms")) {
            obj(v, "delivery").addProperty("estimated_delivery_time_range", etaRange(order));
            // The promised time that the order's row reads, in the API's form and GMT+2 (DateUtils.parseApiDate).
            obj(v, "delivery").addProperty("promised_eta_at", CartOrderHandlers.API_TIME.format(java.time.Instant.ofEpochMilli(promisedMs(order))));
        }
        v.add("customer", obj(order, "customer").deepCopy());
        JsonObject payment = obj(order, "payment").deepCopy();
        payment.addProperty("refund_credit_available", money(num(obj(user, "wallet"), "refunds", 0)));
        payment.addProperty("voucher_credit_available", money(num(obj(user, "wallet"), "vouchers", 0)));
        v.add("payment", payment);
        double subtotal = num(order, "_subtotal", 0);
        double fee = num(order, "_delivery_fee", 0);
        double discount = num(order, "_discount", 0);
        double voucher = num(order, "_voucher", 0);
        double wallet = num(order, "_wallet_applied", 0);
        double tip = num(obj(order, "delivery"), "driver_tip", 0);
        double total = total(order);
        JsonObject totals = new JsonObject();
        totals.addProperty("total", money(total));
        totals.addProperty("subtotal", money(subtotal));
        totals.addProperty("food_discount", 0);
        totals.addProperty("discount", money(discount + voucher));
        totals.addProperty("delivery_fee", money(fee));
        totals.addProperty("driver_tip", money(tip));
        totals.addProperty("restaurant_donation", 0);
        totals.addProperty("wallet_credit_applied", money(wallet));
        totals.addProperty("refund_credit_applied", money(wallet));
        totals.addProperty("refund_credit_available", money(num(obj(user, "wallet"), "refunds", 0)));
        totals.addProperty("gift_value_applied", 0);
        totals.addProperty("gift_value_available", 0);
        totals.addProperty("wicode_value_applied", 0);
        totals.addProperty("alternatives_subtotal", money(subtotal + num(order, "_alternatives", 0)));
        totals.addProperty("alternatives_subtotal_difference", money(num(order, "_alternatives", 0)));
        totals.addProperty("all_additional_fees", 0);
        v.add("totals", totals);
        JsonArray lines = new JsonArray();
        lines.add(line("Subtotal", subtotal, "subtotal"));
        lines.add(line("Delivery fee", fee, "delivery_fee"));
        if (tip > 0) {
            lines.add(line("Driver tip", tip, "driver_tip"));
        }
        if (discount > 0) {
            lines.add(line("Coupon", -discount, "discount"));
        }
        if (voucher > 0) {
            lines.add(line("Voucher", -voucher, "voucher"));
        }
        if (wallet > 0) {
            lines.add(line("Wallet credit", -wallet, "wallet"));
        }
        lines.add(line("Total", total, "total"));
        JsonObject display = new JsonObject();
        display.add("lines", lines);
        v.add("display_totals", display);
        JsonObject schedule = new JsonObject();
        schedule.addProperty("scheduled_fulfilment_type", str(order, "_schedule_type", "asap"));
        schedule.add("scheduled_fulfilment_ts", null);
        v.add("scheduled_fulfilment", schedule);
        boolean collect = str(order, "type", "delivery").startsWith("collect");
        List<String> stages = collect ? COLLECT_STAGES : STAGES;
        String[][] texts = collect ? COLLECT_TEXTS : TEXTS;
        JsonArray messages = new JsonArray();
        int reached = stages.indexOf(str(order, "status", ""));
        JsonObject stamps = obj(order, "_stamps");
        for (int i = 0; i <= reached; i++) {
            JsonObject m = new JsonObject();
            m.addProperty("title", texts[i][0]);
            m.addProperty("message", texts[i][1]);
            m.addProperty("type", stages.get(i));
            m.addProperty("state", i < reached ? 1 : 2); // 1 passed, 2 current, as TrackingMessageDTO reads it
            long ts = i == 0 ? order.get("_paid_ms").getAsLong() / 1000 : integer(stamps, stages.get(i), 0);
            m.addProperty("time", DataStore.iso(ts * 1000));
            messages.add(m);
        }
        if ("cancelled".equals(str(order, "status", ""))) {
            JsonObject m = new JsonObject();
            m.addProperty("title", "Order cancelled");
            m.addProperty("message", str(order, "cancellation_reason_text", "Your order was cancelled."));
            m.addProperty("type", "cancelled");
            m.addProperty("time", str(order, "_updated_at", ""));
            messages.add(m);
        }
        v.add("tracking_messages", messages);
        return v;
    }

    /**
     * The delivery window shown as the order's ETA ("HH:mm - HH:mm", UTC as the order's times):
     * 15 minutes either side of the promised delivery time, or of an hour after payment when none
     * was promised.
     */
    private static String etaRange(JsonObject order) {
        long at = promisedMs(order);
        java.time.format.DateTimeFormatter hm = java.time.format.DateTimeFormatter.ofPattern("HH:mm").withZone(java.time.ZoneOffset.UTC);
        return hm.format(java.time.Instant.ofEpochMilli(at - 15 * 60_000L)) + " - " + hm.format(java.time.Instant.ofEpochMilli(at + 15 * 60_000L));
    }

    /** The promised delivery time, or an hour after payment when none was promised. */
    private static long promisedMs(JsonObject order) {
        String promised = str(obj(order, "delivery"), "promised_delivery_at", null);
        return promised != null ? java.time.LocalDateTime.parse(promised).toInstant(java.time.ZoneOffset.UTC).toEpochMilli()
                : order.get("_paid_ms").getAsLong() + 60 * 60_000L;
    }

    private JsonObject picking(JsonObject order, JsonObject s) {
        JsonObject p = new JsonObject();
        String status = str(order, "status", "");
        int reached = STAGES.indexOf(status);
        p.addProperty("status", reached < 0 ? (unpaid(order) ? "pending" : status)
                : reached < 2 ? "pending" : reached == 2 ? "in_progress" : "complete");
        p.addProperty("picking_time", 20.0);
        long base = order.has("_paid_ms") ? order.get("_paid_ms").getAsLong() : store.now();
        p.addProperty("picking_start_time", DataStore.iso(base));
        p.addProperty("picking_end_time", DataStore.iso(base + 20 * 60_000L));
        p.addProperty("picking_slot_code", str(s, "picking_slot_code", "ASAP"));
        p.addProperty("reservation_reference_number", "RES-" + order.get("id").getAsInt());
        p.addProperty("reservation_valid_until", DataStore.iso(base + 2 * 3600_000L));
        JsonObject stamps = obj(order, "_stamps");
        JsonObject actual = new JsonObject();
        for (String k : List.of("awaiting_driver_collection", "picking_instruction_received", "picking_in_progress")) {
            if (stamps != null && stamps.has(k)) {
                actual.addProperty(k, stamps.get(k).getAsLong());
            }
        }
        p.add("actual_timestamps", actual);
        return p;
    }

    private Reply getOrder(Req req) {
        JsonObject order = ownOrder(req);
        advance(order, true);
        return Reply.json(orderView(order));
    }

    private Reply orderHistory(Req req) {
        JsonObject user = req.user();
        int limit = parseInt(req.query.get("limit"), 25);
        int offset = parseInt(req.query.get("offset"), 0);
        List<JsonObject> own = store.groceryOrders.values().stream()
                .filter(o -> integer(o, "_user_id", -1) == user.get("id").getAsInt())
                .sorted(Comparator.comparingInt((JsonObject o) -> o.get("id").getAsInt()).reversed()).toList();
        JsonArray items = new JsonArray();
        own.stream().skip(offset).limit(limit).forEach(o -> {
            advance(o, false);
            items.add(orderView(o));
        });
        JsonObject out = new JsonObject();
        out.add("items", items);
        out.addProperty("limit", limit);
        out.addProperty("offset", offset);
        out.addProperty("total", own.size());
        return Reply.json(out);
    }

    /** ContinueToPaymentRequestDTO {status, payment}: places the order with the chosen payment. */
    private Reply continueToPayment(Req req) {
        JsonObject order = ownOrder(req);
        JsonObject user = req.user();
        requireUnpaid(order);
        JsonObject body = req.bodyObject();
        JsonObject payment = obj(body, "payment");
        if (payment != null && str(payment, "type", null) != null) {
            choosePayment(order, payment);
        }
        String type = str(obj(order, "payment"), "type", null);
        if (type == null) {
            throw ApiError.badRequest("PAYMENT_TYPE_REQUIRED", "Please choose how you'd like to pay.", "payment.type missing");
        }
        if (order.has("_smart_shopper_required")) {
            order.remove("_smart_shopper_required");
        }
        JsonObject p = obj(order, "payment");
        double total = total(order);
        switch (type) {
            case "wallet" -> {
                JsonObject wallet = obj(user, "wallet");
                double balance = num(wallet, "refunds", 0);
                if (balance < total) {
                    throw ApiError.badRequest("INSUFFICIENT_FUNDS", "Your wallet doesn't cover this order.", "balance " + balance);
                }
                wallet.addProperty("refunds", money(balance - total));
                order.addProperty("_wallet_applied", money(total));
                markPaid(order);
            }
            case "credit", "instant_eft" -> {
                if (total <= 0) {
                    markPaid(order);
                } else {
                    order.addProperty("status", "user_confirmed_details");
                    p.addProperty("status", "awaiting_payment_notification"); // the app opens redirect_url for this status
                    p.addProperty("redirect_url", store.baseUrl() + "pay/grocery/" + order.get("id").getAsInt());
                    p.addProperty("current_transaction_uuid", DataStore.newUuid());
                }
            }
            default -> throw ApiError.badRequest("PAYMENT_TYPE_UNAVAILABLE", "This payment method isn't available for groceries.", "type " + type);
        }
        order.addProperty("_updated_at", store.isoNow());
        return Reply.json(orderView(order));
    }

    private void choosePayment(JsonObject order, JsonObject payment) {
        String type = str(payment, "type", "");
        if (!List.of("credit", "instant_eft", "wallet").contains(type)) {
            throw ApiError.badRequest("PAYMENT_TYPE_UNAVAILABLE", "This payment method isn't available for groceries.", "type " + type);
        }
        JsonObject p = obj(order, "payment");
        p.addProperty("type", type);
        p.addProperty("provider", str(payment, "provider", "paygate"));
        p.addProperty("saved_card_uuid", str(payment, "saved_card_uuid", null));
    }

    private void markPaid(JsonObject order) {
        order.addProperty("status", "user_confirmed_payment");
        order.addProperty("_paid_ms", store.now());
        obj(order, "payment").addProperty("status", "paid");
        obj(order, "payment").addProperty("confirmed_at", store.isoNow());
        obj(order, "delivery").addProperty("promised_delivery_at", DataStore.iso(store.now() + 60 * 60_000L));
        obj(order, "delivery").addProperty("estimated_delivery_message", "Arriving in about 60 minutes");
    }

    /** The payment page's outcome for a grocery order. */
    static void settlePayment(DataStore store, int id, boolean approved) {
        new GroceryHandlers(store).settle(id, approved);
    }

    private void settle(int id, boolean approved) {
        JsonObject order = store.groceryOrders.get(id);
        if (order == null) {
            throw ApiError.notFound("No grocery order " + id);
        }
        if (approved && "user_confirmed_details".equals(str(order, "status", ""))) {
            markPaid(order);
        } else if (!approved) {
            obj(order, "payment").addProperty("status", "failed");
            obj(order, "payment").addProperty("last_failed_reason", "Card declined");
        }
    }

    private Reply setPaymentType(Req req) {
        JsonObject order = ownOrder(req);
        requireUnpaid(order);
        choosePayment(order, req.bodyObject());
        return Reply.json(orderView(order));
    }

    /** GroceryOrderCancellationRequestDTO: only before picking starts; paid money goes to the wallet. */
    private Reply cancelOrder(Req req) {
        JsonObject order = ownOrder(req);
        JsonObject user = req.user();
        JsonObject body = req.bodyObject();
        JsonObject settings = obj(store.seed, "grocery_settings");
        List<String> cancellable = arr(settings, "cancellable_statuses").asList().stream().map(JsonElement::getAsString).toList();
        if (!cancellable.contains(str(order, "status", ""))) {
            throw ApiError.badRequest("CUSTOMER_CANNOT_CANCEL", "This order is already being picked or on its way and can no longer be cancelled.", "status " + str(order, "status", ""));
        }
        String key = str(body, "cancellation_reason", "");
        JsonObject reason = null;
        for (JsonElement r : arr(store.seed, "cancellation_reasons")) {
            if (key.equals(str(r.getAsJsonObject(), "key", null))) {
                reason = r.getAsJsonObject();
            }
        }
        if (reason == null) {
            throw ApiError.badRequest("INVALID_REASON", "Please choose a reason for cancelling.", "Unknown reason " + key);
        }
        String comment = str(body, "cancellation_comment", "").trim();
        if (bool(reason, "needs_comment", false) && comment.isEmpty()) {
            throw ApiError.badRequest("COMMENT_REQUIRED", "Please tell us why you're cancelling.", "comment required for " + key);
        }
        boolean paid = "paid".equals(str(obj(order, "payment"), "status", ""));
        if (paid) {
            double refund = total(order) + num(order, "_wallet_applied", 0);
            JsonObject wallet = obj(user, "wallet");
            wallet.addProperty("refunds", money(num(wallet, "refunds", 0) + refund));
            obj(order, "payment").addProperty("refunded_to", "wallet");
            obj(order, "payment").addProperty("amount_refunded", money(refund));
            obj(order, "payment").addProperty("status", "refunded");
        }
        order.addProperty("status", "cancelled");
        order.addProperty("cancellation_reason", key);
        order.addProperty("cancellation_reason_text", str(reason, "value", key) + (comment.isEmpty() ? "" : ": " + comment));
        order.addProperty("cancellation_comment", comment);
        order.addProperty("_updated_at", store.isoNow());
        return Reply.json(orderView(order));
    }

    /** DriverTipAndInstrRequestDTO {driver_tip, instructions}. */
    private Reply setTip(Req req) {
        JsonObject order = ownOrder(req);
        requireUnpaid(order);
        JsonObject body = req.bodyObject();
        double tip = num(body, "driver_tip", 0);
        if (tip < 0 || tip > 1000) {
            throw ApiError.badRequest("INVALID_TIP", "Please choose a tip between R0 and R1000.", "tip " + tip);
        }
        obj(order, "delivery").addProperty("driver_tip", tip);
        if (body.has("instructions")) {
            obj(order, "delivery").addProperty("instructions", str(body, "instructions", ""));
        }
        return Reply.json(orderView(order));
    }

    private Reply orderPaymentMethods(Req req) {
        JsonObject order = ownOrder(req);
        JsonObject user = req.user();
        double balance = num(obj(user, "wallet"), "refunds", 0);
        JsonArray methods = new JsonArray();
        methods.add(CartOrderHandlers.cardMethod(user, true));
        methods.add(CartOrderHandlers.method("instant_eft", "Instant EFT", false));
        JsonObject wallet = CartOrderHandlers.method("wallet", "Wallet (R" + money(balance) + ")", false);
        if (balance < total(order)) {
            wallet.addProperty("status", "unavailable");
            wallet.addProperty("message", "Your wallet doesn't cover this order.");
        }
        methods.add(wallet);
        JsonObject out = new JsonObject();
        out.add("payment_methods", methods);
        return Reply.json(out);
    }

    /** CouponRequestDTO {code}: grocery or any-vertical coupons; an empty code removes it. */
    private Reply applyCoupon(Req req) {
        JsonObject order = ownOrder(req);
        requireUnpaid(order);
        String code = str(req.bodyObject(), "code", "").trim().toUpperCase(Locale.ROOT);
        if (code.isEmpty()) {
            order.remove("discounts");
            order.addProperty("_discount", 0);
            return Reply.json(orderView(order));
        }
        JsonObject coupon = store.coupons.get(code);
        if (coupon == null || "restaurant".equals(str(coupon, "vertical", ""))) {
            throw ApiError.badRequest("INVALID_COUPON", "This coupon code isn't valid for groceries.", "Unknown coupon " + code);
        }
        double subtotal = num(order, "_subtotal", 0);
        if (subtotal < num(coupon, "min_spend", 0)) {
            throw ApiError.badRequest("COUPON_MIN_SPEND", "Spend at least R" + num(coupon, "min_spend", 0) + " to use this coupon.", "min spend");
        }
        double value = "percent".equals(str(coupon, "kind", "")) ? subtotal * num(coupon, "value", 0) / 100 : num(coupon, "value", 0);
        value = money(Math.min(value, subtotal));
        order.addProperty("_discount", value);
        JsonObject c = new JsonObject();
        c.addProperty("uuid", "coupon-" + code.toLowerCase(Locale.ROOT));
        c.addProperty("code", code);
        c.addProperty("discount_value", value);
        c.addProperty("status", "applied");
        JsonObject discounts = new JsonObject();
        discounts.add("coupon", c);
        order.add("discounts", discounts);
        return Reply.json(orderView(order));
    }

    /** DorrirexVoucherRequestDTO {code}: a voucher's value comes off the order, once. */
    private Reply redeemVoucher(Req req) {
        JsonObject order = ownOrder(req);
        JsonObject user = req.user();
        requireUnpaid(order);
        double before = total(order);
        if (before <= 0) {
            throw ApiError.badRequest("NOTHING_TO_PAY", "There's nothing left to pay on this order.", "total 0");
        }
        double value = Math.min(LoyaltyHandlers.useVoucher(store, user, str(req.bodyObject(), "code", "")), before);
        order.addProperty("_voucher", money(num(order, "_voucher", 0) + value));
        JsonObject out = new JsonObject();
        out.add("order", orderView(order));
        out.addProperty("message", "R" + money(value) + " voucher applied to your order.");
        return Reply.json(out);
    }

    /** SmartShopperRequestDTO: a 16-digit card number with the programme's prefix. */
    private Reply setSmartShopper(Req req) {
        JsonObject order = ownOrder(req);
        requireUnpaid(order);
        String number = str(req.bodyObject(), "smart_shopper_number", "").replace(" ", "");
        String prefix = str(obj(store.seed, "loyalty"), "smartshopper_prefix", "");
        if (!number.matches("\\d{16}") || !number.startsWith(prefix)) {
            throw ApiError.badRequest("INVALID_SMART_SHOPPER", "Please enter a valid Smart Shopper card number.", "number " + number);
        }
        setLoyalty(order, "pnp", "smart_shopper_number", number);
        return Reply.json(orderView(order));
    }

    /** EbucksRequestDTO {rsa_id_number}: a valid South African ID number. */
    private Reply setEbucks(Req req) {
        JsonObject order = ownOrder(req);
        requireUnpaid(order);
        String id = str(req.bodyObject(), "rsa_id_number", "").replace(" ", "");
        if (!LoyaltyHandlers.validSaId(id)) {
            throw ApiError.badRequest("INVALID_ID_NUMBER", "Please enter a valid South African ID number.", "id " + id);
        }
        setLoyalty(order, "ebucks", "rsa_id_number", id);
        return Reply.json(orderView(order));
    }

    private static void setLoyalty(JsonObject order, String program, String field, String value) {
        JsonArray list = arr(order, "loyalty_programs");
        JsonArray kept = new JsonArray();
        for (JsonElement e : list) {
            if (!e.getAsJsonObject().has(program)) {
                kept.add(e);
            }
        }
        JsonObject inner = new JsonObject();
        inner.addProperty(field, value);
        JsonObject entry = new JsonObject();
        entry.add(program, inner);
        kept.add(entry);
        order.add("loyalty_programs", kept);
    }

    /** AddressDTO: a new delivery address inside the service area. */
    private Reply setAddress(Req req) {
        JsonObject order = ownOrder(req);
        requireUnpaid(order);
        JsonObject address = req.bodyObject();
        JsonObject c = new JsonObject();
        c.add("address", address);
        checkAddress(c);
        obj(order, "customer").add("address", address.deepCopy());
        return Reply.json(orderView(order));
    }

    /** GroceryPickingSlotValidityDTO: ASAP slots stay valid while the store is open. */
    private Reply pickingSlotValid(Req req) {
        JsonObject order = ownOrder(req);
        JsonObject s = store.groceryStore(str(order, "_store_id", ""));
        boolean open = bool(s, "open", false);
        JsonObject out = new JsonObject();
        out.addProperty("is_valid", open);
        out.addProperty("title", open ? null : str(s, "name", "") + " is closed");
        out.addProperty("subtitle", open ? null : "Opening hours " + str(s, "operating_hours", ""));
        out.add("primary_action", null);
        out.add("secondary_action", null);
        out.add("new_slot", null);
        return Reply.json(out);
    }

    // ---------------------------------------------------------------- deep links

    /** The asked stores (default first), or all stores when none are named. */
    private List<String> askedStores(Req req) {
        JsonObject body = req.bodyObject();
        List<String> ids = new ArrayList<>();
        String def = str(body, "default_store", null);
        if (def != null && !def.isEmpty()) {
            ids.add(def);
        }
        for (JsonElement e : arr(body, "store_ids")) {
            if (!ids.contains(e.getAsString())) {
                ids.add(e.getAsString());
            }
        }
        if (ids.isEmpty()) {
            ids.addAll(store.groceryStores.keySet());
        }
        return ids;
    }

    /** GroceryAisleDetailResponseDTO: the asked stores that have this aisle. */
    private Reply aisleDeepLink(Req req) {
        int aisleId = req.intParam("aisleId");
        JsonArray available = new JsonArray();
        for (String id : askedStores(req)) {
            JsonObject s = store.groceryStores.get(id);
            if (s != null && aisleOf(s, aisleId) != null && aisleVisible(s, aisleOf(s, aisleId))) {
                available.add(id);
            }
        }
        if (available.isEmpty()) {
            throw ApiError.notFound("No store has aisle " + aisleId);
        }
        JsonObject out = new JsonObject();
        out.addProperty("aisle_id", aisleId);
        out.add("available_stores", available);
        return Reply.json(out);
    }

    /** GroceryProductDetailResponseDTO: the product (by key or product code) in each asked store. */
    private Reply productDeepLink(Req req) {
        String given = req.param("productId");
        String code = given.split("_")[0];
        JsonArray details = new JsonArray();
        for (String id : askedStores(req)) {
            JsonObject p = store.products.get(keyIn(given.contains("_") ? given : code + "_EA_1_X", id));
            if (p == null) {
                for (JsonObject o : productsOf(id)) {
                    if (str(o, "catalogue_key", "").startsWith(code + "_")) {
                        p = o;
                    }
                }
            }
            if (p != null) {
                JsonObject d = new JsonObject();
                d.addProperty("catalogue_key", str(p, "catalogue_key", ""));
                d.addProperty("store_code", id);
                d.addProperty("product_code", code);
                d.addProperty("in_stock", bool(p, "in_stock", true));
                details.add(d);
            }
        }
        if (details.isEmpty()) {
            throw ApiError.notFound("No store sells product " + given);
        }
        JsonObject out = new JsonObject();
        out.add("product_detail", details);
        return Reply.json(out);
    }

    // ---------------------------------------------------------------- settings

    private Reply tips(Req req) {
        JsonObject settings = obj(store.seed, "grocery_settings");
        JsonObject out = new JsonObject();
        out.add("tips", arr(store.seed, "tips").deepCopy());
        out.addProperty("default", Math.max(0, arr(store.seed, "tips").asList().indexOf(new com.google.gson.JsonPrimitive(integer(settings, "default_tip", 0))))); // TipsDTO.default: the index of the default tip
        out.add("extra_tips", arr(settings, "extra_tips").deepCopy());
        out.addProperty("total_label", str(settings, "tip_total_label", "Tip"));
        return Reply.json(out);
    }

    private Reply settingsPaymentMethods(Req req) {
        JsonObject out = new JsonObject();
        out.add("credit", settingsMethod("Card", "Pay with a saved or new card"));
        JsonObject eft = settingsMethod("Instant EFT", "Pay from your bank account");
        out.add("instant_eft", eft);
        out.add("eft", eft.deepCopy());
        return Reply.json(out);
    }

    private static JsonObject settingsMethod(String label, String tooltip) {
        JsonObject m = new JsonObject();
        m.addProperty("status", "available");
        m.addProperty("label", label);
        m.addProperty("tooltip", tooltip);
        return m;
    }

    private Reply cancellationReasons(Req req) {
        JsonArray out = new JsonArray();
        for (JsonElement r : arr(store.seed, "cancellation_reasons")) {
            JsonObject o = new JsonObject();
            o.addProperty("key", str(r.getAsJsonObject(), "key", ""));
            o.addProperty("value", str(r.getAsJsonObject(), "value", ""));
            out.add(o);
        }
        return Reply.json(out);
    }
}
