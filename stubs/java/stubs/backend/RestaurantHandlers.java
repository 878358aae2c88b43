// Stand-in for the app's REST backend, which can't be had here: restaurant landing layout and
// its components, menus, exposure previews, reviews and search.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Locale;
import java.util.Set;

import stubs.backend.BackendServer.ApiError;
import stubs.backend.BackendServer.Reply;
import stubs.backend.BackendServer.Req;

import static stubs.backend.DataStore.arr;
import static stubs.backend.DataStore.bool;
import static stubs.backend.DataStore.integer;
import static stubs.backend.DataStore.num;
import static stubs.backend.DataStore.obj;
import static stubs.backend.DataStore.str;

/** Restaurant landing (landing-items and the component URLs it points at), menus, reviews, search. */
final class RestaurantHandlers {

    private final DataStore store;

    RestaurantHandlers(DataStore store) {
        this.store = store;
    }

    static void register(BackendServer server, DataStore store) {
        RestaurantHandlers h = new RestaurantHandlers(store);
        for (String p : List.of("/landing-items", "/landing-items/v5", "/landing-items/v7")) {
            server.route("GET", p, h::landing);
        }
        server.route("GET", "/landing-items/components/filter_selectors", h::filterSelectors);
        server.route("GET", "/landing-items/components/small_banners", h::banners);
        server.route("GET", "/landing-items/components/swimlane", h::swimlane);
        server.route("GET", "/landing-items/restaurants/dynamic", h::dynamic);
        server.route("GET", "/landing-items/restaurants/semi_static", h::semiStatic);
        server.route("GET", "/landing-items/restaurants/filtered", h::filtered);
        server.route("GET", "/landing-items/components/deals", h::deals);
        server.route("GET", "/landing-items/components/item_merch", h::itemMerch);
        server.route("GET", "/landing-items/components/brand_logos", h::brandLogos);
        server.route("GET", "/v2/menus/{menuId}", h::menu);
        server.route("GET", "/exposure/preview/menus/{menuId}", h::menu);
        server.route("GET", "/exposure/preview/restaurants/{restaurantId}", h::exposureRestaurant);
        server.route("GET", "/exposure/preview/brands/{group}", h::exposureBrand);
        server.route("GET", "/ratings", h::ratings);
        server.route("POST", "/search", h::search);
        server.route("POST", "/search/item/v3", h::searchItems);
        server.route("POST", "/search/item/complete", h::suggestions);
        server.route("POST", "/search/promotional_text", h::promotionalText);
    }

    // ---------------------------------------------------------------- landing

    /** Point of the request: lat/lon query, validated against the service area. */
    private double[] point(Req req) {
        double[] at = anyPoint(req);
        if (!store.inServiceArea(at[0], at[1])) {
            throw ApiError.badRequest("OUT_OF_BOUNDS", "We don't deliver to this area yet.", "Point outside service area");
        }
        return at;
    }

    /** Point of the request: lat/lon query, inside the service area or not. */
    private double[] anyPoint(Req req) {
        double lat;
        double lon;
        try {
            lat = Double.parseDouble(req.queryOr("lat", req.queryOr("latitude", "NaN")));
            lon = Double.parseDouble(req.queryOr("lon", req.queryOr("longitude", "NaN")));
        } catch (NumberFormatException e) {
            lat = Double.NaN;
            lon = Double.NaN;
        }
        if (Double.isNaN(lat) || Double.isNaN(lon)) {
            throw ApiError.badRequest("INVALID_LOCATION", "We need your delivery address first.", "lat and lon are required");
        }
        return new double[]{lat, lon};
    }

    private String componentUrl(String name, Req req) {
        // the restaurant lists live under landing-items/restaurants/, where the app reads an empty list as an error
        String dir = List.of("dynamic", "semi_static", "filtered").contains(name) ? "landing-items/restaurants/" : "landing-items/components/";
        StringBuilder url = new StringBuilder(store.baseUrl()).append(dir).append(name).append('?');
        for (String key : List.of("lat", "lon", "primary_food_filter", "secondary_filters")) {
            url.append(key).append('=').append(URLEncoder.encode(req.queryOr(key, ""), StandardCharsets.UTF_8)).append('&');
        }
        return url.substring(0, url.length() - 1);
    }

    /** LandingListDTO: ttl, layout entries with their component URLs, restaurant and deal URLs. */
    private Reply landing(Req req) {
        if ("store".equals(req.query.get("vertical"))) {
            return RetailHandlers.shopsLanding(store, req); // the shops tab
        }
        if (req.query.containsKey("latitude")) {
            return legacyLanding(req);
        }
        anyPoint(req);
        JsonObject out = new JsonObject();
        out.addProperty("ttl", 300);
        JsonArray layout = new JsonArray();
        layout.add(layoutEntry("filter_selectors", null, componentUrl("filter_selectors", req), 0));
        layout.add(layoutEntry("all_restaurants", "All restaurants", null, 3));
        // the banners and the swimlane follow the restaurant rows (sort keys 3 + their sort)
        layout.add(layoutEntry("small_banners", null, componentUrl("small_banners", req), 4 + store.restaurants.size()));
        layout.add(layoutEntry("swimlane", "Popular near you", componentUrl("swimlane", req), 5 + store.restaurants.size()));
        // an item-merch campaign is a swimlane of its restaurants' dishes, where any of them deliver
        double[] at = anyPoint(req);
        for (JsonElement c : arr(store.seed, "item_merch_campaigns")) {
            if (!campaignItems(c.getAsJsonObject(), at).isEmpty()) {
                layout.add(layoutEntry("swimlane", null, componentUrl("item_merch", req) + "&campaign=" + str(c.getAsJsonObject(), "uuid", ""),
                        6 + store.restaurants.size()));
            }
        }
        // the brands' logos close the list, after the swimlanes
        layout.add(layoutEntry("brand_logos", "Popular brands", componentUrl("brand_logos", req), 7 + store.restaurants.size()));
        out.add("layout", layout);
        JsonObject restaurants = new JsonObject();
        restaurants.addProperty("dynamic", componentUrl("dynamic", req));
        restaurants.addProperty("semi_static", componentUrl("semi_static", req));
        restaurants.addProperty("filtered", componentUrl("filtered", req));
        out.add("restaurants", restaurants);
        out.addProperty("deals", componentUrl("deals", req));
        return Reply.json(out);
    }

    /**
     * The legacy LandingListDTO (GET /landing-items?latitude&longitude&street_number...): a title
     * row that counts the restaurants that deliver near the point, then one row per restaurant,
     * nearest first, each a single "restaurant" tile whose payload is the legacy RestaurantDTO.
     */
    private Reply legacyLanding(Req req) {
        double[] at = point(req);
        JsonArray items = new JsonArray();
        List<JsonObject> near = matching(req, at);
        JsonObject title = new JsonObject();
        title.addProperty("name", near.size() + (near.size() == 1 ? " restaurant" : " restaurants") + " near you");
        items.add(singleTileRow("title", title));
        int sort = 0;
        for (JsonObject r : near) {
            items.add(singleTileRow("restaurant", flatRestaurant(r, at, sort++)));
        }
        JsonObject out = new JsonObject();
        out.add("notifications", new JsonArray());
        out.add("popup_alerts", new JsonArray());
        out.add("items", items);
        return Reply.json(out);
    }

    /** A legacy landing row of one tile of this type (LandingItemDTO). */
    private static JsonObject singleTileRow(String type, JsonObject payload) {
        JsonObject tile = new JsonObject();
        tile.addProperty("type", type);
        tile.add("payload", payload);
        JsonArray tiles = new JsonArray();
        tiles.add(tile);
        JsonObject row = new JsonObject();
        row.add("tiles", tiles);
        return row;
    }

    /** One restaurant with its parts in one object: the legacy RestaurantDTO and the ExposureRestaurantDTOs. */
    private JsonObject flatRestaurant(JsonObject r, double[] at, int sort) {
        JsonObject payload = dynamicOf(r, at, sort);
        JsonObject semi = semiStaticOf(r, at);
        for (String key : List.of("name", "description", "tags", "images")) {
            payload.add(key, semi.get(key));
        }
        payload.add("address", obj(r, "address").deepCopy());
        payload.addProperty("distance", (int) Math.round(distance(r, at) * 1000));
        payload.addProperty("min_order_value", (int) num(r, "min_spend", 0));
        // the legacy card adds the preparation time to this one
        payload.addProperty("estimated_delivery_time_for_distance", deliveryMinutes(r, at) - integer(r, "prep_time", 20));
        return payload;
    }

    private static JsonObject layoutEntry(String type, String title, String endpoint, int sortKey) {
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.addProperty("title", title);
        o.addProperty("endpoint", endpoint);
        o.addProperty("sort_key", sortKey);
        return o;
    }

    /** Primary filters from the cuisine tags of the restaurants that deliver to the point; fixed secondary filters. */
    private Reply filterSelectors(Req req) {
        double[] at = anyPoint(req);
        JsonArray primary = new JsonArray();
        List<String> seen = new ArrayList<>();
        for (JsonObject r : store.restaurants.values()) {
            if (!delivers(r, at)) {
                continue;
            }
            for (JsonElement t : arr(r, "tags")) {
                String name = str(t.getAsJsonObject(), "name", "");
                if ("CUISINE".equals(str(t.getAsJsonObject(), "type", "")) && !seen.contains(name)) {
                    seen.add(name);
                    JsonObject f = new JsonObject();
                    f.addProperty("name", name);
                    f.addProperty("term", name.toLowerCase(Locale.ROOT));
                    f.addProperty("main_image_url", store.baseUrl() + "img/" + name.toLowerCase(Locale.ROOT) + ".png");
                    f.add("main_image", image(name.toLowerCase(Locale.ROOT) + ".png"));
                    f.addProperty("background_color", "#FFF3E0");
                    f.addProperty("position", seen.size());
                    f.addProperty("type", "filter");
                    primary.add(f);
                }
            }
        }
        JsonArray secondary = new JsonArray();
        for (String[] s : new String[][]{{"Open now", "open"}, {"Top rated", "top_rated"}, {"Fast", "fast"}, {"Free delivery", "free_delivery"}}) {
            JsonObject f = new JsonObject();
            f.addProperty("name", s[0]);
            f.addProperty("term", s[1]);
            secondary.add(f);
        }
        JsonObject out = new JsonObject();
        out.add("primary_filters", primary);
        out.add("secondary_filters", secondary);
        return Reply.json(out);
    }

    private Reply banners(Req req) {
        point(req);
        JsonArray list = new JsonArray();
        for (JsonElement e : arr(store.seed, "banners")) {
            JsonObject b = e.getAsJsonObject();
            JsonObject banner = new JsonObject();
            banner.addProperty("uuid", str(b, "uuid", ""));
            banner.addProperty("type", str(b, "type", "small_banner"));
            banner.addProperty("sub_type", "single");
            banner.addProperty("title", str(b, "title", ""));
            banner.add("ids", b.get("restaurant_ids"));
            JsonArray vertical = new JsonArray();
            vertical.add("restaurant");
            banner.add("vertical", vertical);
            list.add(banner);
        }
        JsonObject out = new JsonObject();
        out.add("small", list);
        out.add("banners", list.deepCopy());
        return Reply.json(out);
    }

    /** Swimlane of the open restaurants that match the request's filters, best rated first. */
    private Reply swimlane(Req req) {
        double[] at = point(req);
        JsonArray ids = new JsonArray();
        matching(req, at).stream().filter(r -> bool(r, "open", false))
                .sorted(Comparator.comparingDouble(r -> -num(r, "rating", 0)))
                .forEach(r -> ids.add(r.get("id").getAsInt()));
        JsonObject lane = new JsonObject();
        lane.addProperty("_uuid", "swimlane-popular");
        lane.add("restaurant_ids", ids);
        JsonObject out = new JsonObject();
        out.addProperty("type", "popular");
        out.addProperty("sort", "dynamic");
        out.add("swimlane", lane);
        return Reply.json(out);
    }

    /** Restaurants that match the request's primary and secondary filters, nearest first. */
    private List<JsonObject> matching(Req req, double[] at) {
        return matching(req, at, true);
    }

    /** All the restaurants near the point, nearest first, with the request's filters applied or not. */
    private List<JsonObject> matching(Req req, double[] at, boolean filtered) {
        String primary = filtered ? req.queryOr("primary_food_filter", "").toLowerCase(Locale.ROOT) : "";
        List<String> secondary = filtered ? List.of(req.queryOr("secondary_filters", "").toLowerCase(Locale.ROOT).split(",")) : List.of();
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : store.restaurants.values()) {
            if ("store".equals(str(r, "vertical", "restaurant"))) {
                continue; // shops belong to the shops tab, not the restaurant landing
            }
            if (!delivers(r, at)) {
                continue;
            }
            if (!primary.isEmpty() && !tagNames(r).contains(primary)) {
                continue;
            }
            if (secondary.contains("open") && !bool(r, "open", false)) {
                continue;
            }
            if (secondary.contains("top_rated") && num(r, "rating", 0) < 4.5) {
                continue;
            }
            if (secondary.contains("free_delivery") && num(r, "delivery_fee", 0) > 0) {
                continue;
            }
            if (secondary.contains("fast") && deliveryMinutes(r, at) > 35) {
                continue;
            }
            out.add(r);
        }
        out.sort(Comparator.comparingDouble(r -> distance(r, at)));
        return out;
    }

    /** Whether the restaurant delivers to the point: within its delivery_radius_km, when it has one. */
    private static boolean delivers(JsonObject r, double[] at) {
        return !r.has("delivery_radius_km") || distance(r, at) <= num(r, "delivery_radius_km", 0);
    }

    private static List<String> tagNames(JsonObject r) {
        List<String> names = new ArrayList<>();
        arr(r, "tags").forEach(t -> names.add(str(t.getAsJsonObject(), "name", "").toLowerCase(Locale.ROOT)));
        return names;
    }

    static double distance(JsonObject r, double[] at) {
        JsonObject geo = obj(obj(r, "address"), "geo_location");
        return DataStore.distanceKm(at[0], at[1], num(geo, "lat", 0), num(geo, "lon", 0));
    }

    static int deliveryMinutes(JsonObject r, double[] at) {
        return integer(r, "prep_time", 20) + (int) Math.round(distance(r, at) * 3) + 5;
    }

    /** One restaurant as the landing's DynamicDTO. */
    JsonObject dynamicOf(JsonObject r, double[] at, int sort) {
        JsonObject d = new JsonObject();
        JsonObject address = obj(r, "address").deepCopy();
        JsonObject option = new JsonObject();
        option.addProperty("type", str(r, "delivery_option", "delivery"));
        address.add("deliverability_option", option);
        address.addProperty("distance", (int) Math.round(distance(r, at) * 1000));
        address.addProperty("capacity_delay", 0);
        d.add("address", address);
        d.add("future_opening_time", new JsonObject());
        d.add("restaurant_group", group(r));
        d.addProperty("online", bool(r, "online", true));
        d.addProperty("id", r.get("id").getAsInt());
        d.addProperty("menu_id", integer(r, "menu_id", 0));
        d.add("statistics", statistics(r));
        d.addProperty("distance", Math.round(distance(r, at) * 1000));
        d.addProperty("delivery_fee", num(r, "delivery_fee", 0));
        d.addProperty("open", bool(r, "open", false));
        d.addProperty("prep_time", integer(r, "prep_time", 20));
        d.addProperty("estimated_delivery_time_for_distance", deliveryMinutes(r, at));
        d.addProperty("tag_string", String.join(", ", tagNamesCased(r)));
        d.addProperty("delivery_option", str(r, "delivery_option", "delivery"));
        JsonObject rank = new JsonObject();
        rank.addProperty("_uuid", "rank-none");
        rank.addProperty("name", "none");
        rank.addProperty("rank", "0");
        d.add("active_premium_rank", rank);
        d.add("indicators", new JsonArray());
        d.addProperty("sort", sort);
        d.addProperty("vertical", str(r, "vertical", "restaurant"));
        d.addProperty("uclid", "r-" + r.get("id").getAsInt());
        d.addProperty("sponsored", false);
        d.add("supported_ux", new JsonArray());
        return d;
    }

    private static List<String> tagNamesCased(JsonObject r) {
        List<String> names = new ArrayList<>();
        arr(r, "tags").forEach(t -> names.add(str(t.getAsJsonObject(), "name", "")));
        return names;
    }

    private JsonObject statistics(JsonObject r) {
        int id = r.get("id").getAsInt();
        List<JsonObject> own = store.reviews.stream().filter(v -> integer(v, "restaurant_id", -1) == id).toList();
        double avg = own.isEmpty() ? num(r, "rating", 0)
                : own.stream().mapToDouble(v -> num(v, "rating", 0)).average().orElse(0);
        int count = integer(r, "rating_count", 0) + own.size();
        JsonObject s = new JsonObject();
        s.addProperty("avg_food_quality_rating", DataStore.money(avg));
        s.addProperty("cnt_food_quality_rating", count);
        s.addProperty("number_of_ratings_str", count + " ratings");
        s.addProperty("rating_star_colour", avg >= 4.5 ? "#2E7D32" : "#F9A825");
        return s;
    }

    /** The restaurant's group: the seed's restaurant_groups record that lists it, else its own group_id under its name. */
    private JsonObject group(JsonObject r) {
        JsonObject record = groupOf(r.get("id").getAsInt());
        JsonObject g = new JsonObject();
        g.addProperty("id", record != null ? integer(record, "id", 0) : integer(r, "group_id", 0));
        g.addProperty("name", str(record != null ? record : r, "name", ""));
        g.addProperty("customer_facing_group_name", str(record != null ? record : r, "name", ""));
        return g;
    }

    /** The restaurant_groups record listing this restaurant, or null. */
    private JsonObject groupOf(int restaurantId) {
        for (JsonElement e : arr(store.seed, "restaurant_groups")) {
            for (JsonElement id : arr(e.getAsJsonObject(), "restaurant_ids")) {
                if (id.getAsInt() == restaurantId) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private JsonObject image(String name) {
        JsonObject i = new JsonObject();
        i.addProperty("filename", name);
        i.addProperty("provider", "local");
        i.addProperty("base_url", store.baseUrl() + "img/");
        i.addProperty("raw_image", store.baseUrl() + "img/" + name);
        return i;
    }

    /** One restaurant as the landing's SemiStaticDTO. */
    JsonObject semiStaticOf(JsonObject r, double[] at) {
        int id = r.get("id").getAsInt();
        JsonObject s = new JsonObject();
        JsonObject images = new JsonObject();
        images.add("restaurant_header", image("header" + id + ".jpg"));
        images.add("restaurant_logo", image("logo" + id + ".png"));
        s.add("images", images);
        s.add("aliases", new JsonArray());
        s.add("restaurant_group", group(r));
        s.add("address", obj(r, "address").deepCopy());
        s.addProperty("main_logo", store.baseUrl() + "img/logo" + id + ".png");
        s.addProperty("name", str(r, "name", ""));
        s.addProperty("description", str(r, "description", ""));
        s.addProperty("id", id);
        s.add("tags", arr(r, "tags").deepCopy());
        s.addProperty("distance", at == null ? 0 : Math.round(distance(r, at) * 1000));
        s.addProperty("delivery_fee", num(r, "delivery_fee", 0));
        s.add("classifications", new JsonArray());
        return s;
    }

    private Reply dynamic(Req req) {
        double[] at = anyPoint(req);
        JsonArray dynamic = new JsonArray();
        JsonArray layout = new JsonArray();
        int sort = 0;
        // the filters narrow the filtered list; dynamic holds every restaurant near the point,
        // none outside the service area (an empty list, which the app reads as OUT_OF_BOUNDS)
        for (JsonObject r : store.inServiceArea(at[0], at[1]) ? matching(req, at, false) : List.<JsonObject>of()) {
            dynamic.add(dynamicOf(r, at, sort++));
            JsonObject payload = new JsonObject();
            payload.addProperty("id", r.get("id").getAsInt());
            JsonObject entry = new JsonObject();
            entry.addProperty("type", "restaurant");
            entry.add("payload", payload);
            entry.addProperty("sort_key", sort);
            layout.add(entry);
        }
        JsonObject out = new JsonObject();
        out.add("dynamic", dynamic);
        out.add("restaurant_layout", layout);
        out.add("notifications", new JsonArray());
        return Reply.json(out);
    }

    private Reply semiStatic(Req req) {
        double[] at = point(req);
        JsonArray list = new JsonArray();
        store.restaurants.values().forEach(r -> list.add(semiStaticOf(r, at)));
        JsonObject out = new JsonObject();
        out.add("semi_static", list);
        return Reply.json(out);
    }

    private Reply filtered(Req req) {
        double[] at = point(req);
        JsonArray list = new JsonArray();
        int sort = 0;
        for (JsonObject r : matching(req, at)) {
            list.add(dynamicOf(r, at, sort++));
        }
        JsonObject out = new JsonObject();
        out.add("filtered", list);
        return Reply.json(out);
    }

    /**
     * BrandLogosDTO: each restaurant group of the seed with restaurants that deliver to the point,
     * under its name, with its logo and those restaurants' ids.
     */
    private Reply brandLogos(Req req) {
        double[] at = point(req);
        JsonArray logos = new JsonArray();
        for (JsonElement e : arr(store.seed, "restaurant_groups")) {
            JsonObject g = e.getAsJsonObject();
            JsonArray ids = new JsonArray();
            for (JsonElement id : arr(g, "restaurant_ids")) {
                JsonObject r = store.restaurants.get(id.getAsInt());
                if (r != null && delivers(r, at)) {
                    ids.add(id.getAsInt());
                }
            }
            if (ids.isEmpty()) {
                continue;
            }
            JsonObject brand = brandOf(g);
            JsonObject logo = new JsonObject();
            logo.addProperty("restaurant_group_id", integer(g, "id", 0));
            JsonArray groups = new JsonArray();
            groups.add(ids);
            logo.add("restaurant_ids", groups);
            logo.add("images", brand.get("images"));
            logo.addProperty("restaurant_name", str(g, "name", ""));
            logo.addProperty("sponsored", false);
            logos.add(logo);
        }
        JsonObject out = new JsonObject();
        out.add("brand_logos", logos);
        return Reply.json(out);
    }

    /** An item-merch campaign's swimlane (ItemMerchSwimlaneDTO): the available dishes of its open restaurants that deliver to the point. */
    private Reply itemMerch(Req req) {
        double[] at = point(req);
        for (JsonElement e : arr(store.seed, "item_merch_campaigns")) {
            JsonObject c = e.getAsJsonObject();
            if (str(c, "uuid", "").equals(req.queryOr("campaign", ""))) {
                JsonObject lane = new JsonObject();
                lane.addProperty("title_in_app", str(c, "title", ""));
                lane.add("swimlane_data", campaignItems(c, at));
                JsonObject out = new JsonObject();
                out.addProperty("type", "item_merch");
                out.addProperty("sort", "dynamic");
                out.add("swimlane", lane);
                return Reply.json(out);
            }
        }
        throw ApiError.notFound("No campaign " + req.queryOr("campaign", ""));
    }

    /** One ItemMerchSwimlaneItemDTO per available variant of the campaign's open restaurants that deliver to the point. */
    private JsonArray campaignItems(JsonObject campaign, double[] at) {
        JsonArray items = new JsonArray();
        for (JsonElement id : arr(campaign, "restaurant_ids")) {
            JsonObject r = store.restaurants.get(id.getAsInt());
            if (r == null || !bool(r, "open", false) || !delivers(r, at) || !store.menus.containsKey(integer(r, "menu_id", 0))) {
                continue;
            }
            for (JsonElement s : arr(store.menu(integer(r, "menu_id", 0)), "sections")) {
                for (JsonElement i : arr(s.getAsJsonObject(), "items")) {
                    JsonObject item = i.getAsJsonObject();
                    JsonObject media = obj(item, "media");
                    for (JsonElement v : arr(item, "variants")) {
                        JsonObject variant = v.getAsJsonObject();
                        if (!"available".equals(str(obj(variant, "availability"), "status", ""))) {
                            continue;
                        }
                        JsonObject m = new JsonObject();
                        m.addProperty("restaurant_id", id.getAsInt());
                        m.addProperty("slug", str(item, "name", "").toLowerCase(Locale.ROOT).replace(' ', '-'));
                        m.addProperty("campaign_uuid", str(campaign, "uuid", ""));
                        m.addProperty("display_name", str(item, "name", ""));
                        m.addProperty("variant_name", str(variant, "name", ""));
                        m.addProperty("price", num(variant, "price", 0));
                        m.addProperty("old_price", num(variant, "old_price", 0));
                        m.addProperty("image_url", store.baseUrl() + "img/" + str(media, "filename", ""));
                        m.add("deals_applied", new JsonArray());
                        m.addProperty("collect_only", false);
                        items.add(m);
                    }
                }
            }
        }
        return items;
    }

    /**
     * Deals from the restaurant-only coupons: one promo_food_total deal per coupon, on those of its
     * restaurants that deliver to the point; the selectors (deal tabs) are "All deals" and one per
     * filtering type the deals have.
     */
    private Reply deals(Req req) {
        double[] at = point(req);
        Set<Integer> near = new HashSet<>();
        for (JsonObject r : matching(req, at, false)) {
            near.add(r.get("id").getAsInt());
        }
        JsonArray foodTotal = new JsonArray();
        int sort = 0;
        for (JsonObject c : store.coupons.values()) {
            if (!"restaurant".equals(str(c, "vertical", "")) || !c.has("restaurant_ids")) {
                continue;
            }
            JsonArray ids = new JsonArray();
            for (JsonElement id : arr(c, "restaurant_ids")) {
                if (near.contains(id.getAsInt())) {
                    ids.add(id.getAsInt());
                }
            }
            if (ids.size() == 0) {
                continue;
            }
            boolean percent = "percent".equals(str(c, "kind", ""));
            JsonObject deal = new JsonObject();
            deal.addProperty("_uuid", "deal-" + str(c, "code", ""));
            deal.addProperty("title", str(c, "description", ""));
            deal.addProperty("ribbon_title", str(c, "description", ""));
            deal.addProperty("label", percent ? (int) num(c, "value", 0) + "% off" : "R" + DataStore.money(num(c, "value", 0)) + " off");
            deal.addProperty("type", percent ? "FOOD_PERCENTAGE_OFF" : "FOOD_AMOUNT_OFF");
            deal.addProperty("filtering_type", "FOOD_TOTAL_DISCOUNT");
            deal.add("restaurant_ids", ids);
            deal.addProperty("sort", sort++);
            foodTotal.add(deal);
        }
        JsonArray selectors = new JsonArray();
        if (foodTotal.size() > 0) {
            selectors.add(selector("All deals", 0, "ALL"));
            selectors.add(selector("Food discounts", 1, "FOOD_TOTAL_DISCOUNT"));
        }
        JsonObject out = new JsonObject();
        out.add("marketing_labels", new JsonArray());
        out.add("promo_delivery", new JsonArray());
        out.add("promo_food_total", foodTotal);
        out.add("menu_deal_discount", new JsonArray());
        out.add("menu_deal_buy_1_get_1_free", new JsonArray());
        out.add("selectors", selectors);
        return Reply.json(out);
    }

    /** SelectorDTO: one deals tab, with the filtering type of the deals it lists. */
    private static JsonObject selector(String label, int sort, String filteringType) {
        JsonObject o = new JsonObject();
        o.addProperty("label", label);
        o.addProperty("sort", sort);
        o.addProperty("filtering_type", filteringType);
        return o;
    }

    // ---------------------------------------------------------------- menus and previews

    /** MenuDTO; each section's availability is sold out when all its items are, else available. */
    private Reply menu(Req req) {
        JsonObject menu = store.menu(req.intParam("menuId")).deepCopy();
        for (JsonElement s : arr(menu, "sections")) {
            boolean soldOut = arr(s.getAsJsonObject(), "items").size() > 0;
            for (JsonElement i : arr(s.getAsJsonObject(), "items")) {
                soldOut &= "sold_out".equals(str(obj(i.getAsJsonObject(), "availability"), "status", ""));
            }
            JsonObject availability = new JsonObject();
            availability.addProperty("status", soldOut ? "sold_out" : "available");
            s.getAsJsonObject().add("availability", availability);
        }
        return Reply.json(menu);
    }

    /** ExposureRestaurantDTO (and the legacy RestaurantDTO): the restaurant as seen at its own address. */
    private Reply exposureRestaurant(Req req) {
        JsonObject r = store.restaurant(req.intParam("restaurantId"));
        JsonObject geo = obj(obj(r, "address"), "geo_location");
        double[] at = {num(geo, "lat", 0), num(geo, "lon", 0)};
        return Reply.json(flatRestaurant(r, at, 0));
    }

    private Reply exposureBrand(Req req) {
        String group = req.param("group");
        for (JsonElement e : arr(store.seed, "restaurant_groups")) {
            JsonObject g = e.getAsJsonObject();
            if (String.valueOf(integer(g, "id", -1)).equals(group) || str(g, "slug", "").equalsIgnoreCase(group)
                    || str(g, "name", "").equalsIgnoreCase(group)) {
                return Reply.json(brandOf(g));
            }
        }
        JsonArray ids = new JsonArray();
        for (JsonObject r : store.restaurants.values()) {
            if (String.valueOf(integer(r, "group_id", -1)).equals(group) || str(r, "name", "").equalsIgnoreCase(group)) {
                ids.add(r.get("id").getAsInt());
            }
        }
        if (ids.isEmpty()) {
            throw ApiError.notFound("No brand " + group);
        }
        JsonObject out = new JsonObject();
        out.addProperty("group", group);
        out.add("restaurant_ids", ids);
        return Reply.json(out);
    }

    /** ExposureBrandDTO of a restaurant group: its id, name, slug, description, tags and images, with the restaurants it lists. */
    private JsonObject brandOf(JsonObject g) {
        int id = integer(g, "id", 0);
        JsonObject out = new JsonObject();
        out.addProperty("id", id);
        out.addProperty("name", str(g, "name", ""));
        out.addProperty("slug", str(g, "slug", ""));
        out.addProperty("description", str(g, "description", ""));
        out.add("tags", arr(g, "tags").deepCopy());
        JsonObject images = new JsonObject();
        images.add("restaurant_header", image("group_header" + id + ".jpg"));
        images.add("restaurant_logo", image("group_logo" + id + ".png"));
        out.add("images", images);
        out.addProperty("group", String.valueOf(id));
        out.add("restaurant_ids", arr(g, "restaurant_ids").deepCopy());
        return out;
    }

    /** RestaurantReviewsDTO for ?restaurant_id=, paged by limit and offset. */
    private Reply ratings(Req req) {
        int restaurantId = Integer.parseInt(req.queryOr("restaurant_id", req.queryOr("restaurant", "-1")));
        int limit = Integer.parseInt(req.queryOr("limit", "10"));
        int offset = Integer.parseInt(req.queryOr("offset", "0"));
        List<JsonObject> own = store.reviews.stream()
                .filter(v -> restaurantId < 0 || integer(v, "restaurant_id", -1) == restaurantId).toList();
        JsonArray items = new JsonArray();
        own.stream().skip(offset).limit(limit).forEach(v -> {
            JsonObject item = new JsonObject();
            item.addProperty("food_quality_rating", integer(v, "rating", 0));
            item.addProperty("driver_rating", integer(v, "driver_rating", 0));
            item.addProperty("restaurant_rating_comment", str(v, "comment", ""));
            item.addProperty("customer_name", str(v, "name", ""));
            item.addProperty("updated_at", str(v, "_created_at", "2026-01-01T12:00:00"));
            items.add(item);
        });
        JsonObject average = new JsonObject();
        average.addProperty("food_quality_rating", own.stream().mapToInt(v -> integer(v, "rating", 0)).average().orElse(0));
        average.addProperty("driver_rating", own.stream().mapToInt(v -> integer(v, "driver_rating", 0)).average().orElse(0));
        JsonObject out = new JsonObject();
        out.add("ratings", items);
        out.add("average", average);
        out.addProperty("limit", limit);
        out.addProperty("offset", offset);
        out.addProperty("total", own.size());
        return Reply.json(out);
    }

    // ---------------------------------------------------------------- search

    /** The search text: SearchRequestDTO and the item and suggestion requests all send "text". */
    private static String term(Req req) {
        JsonObject b = req.bodyObject();
        return str(b, "text", str(b, "query", req.queryOr("query", ""))).trim().toLowerCase(Locale.ROOT);
    }

    /** The searcher's point: meta{lat,lon} (SearchRequestDTO) or lat/long (item search). */
    private double[] bodyPoint(Req req) {
        JsonObject b = req.bodyObject();
        JsonObject meta = obj(b, "meta");
        double lat = num(meta, "lat", num(b, "lat", Double.NaN));
        double lon = num(meta, "lon", num(b, "long", num(b, "lon", Double.NaN)));
        if (Double.isNaN(lat) || Double.isNaN(lon)) {
            JsonObject area = obj(store.seed, "service_area");
            return new double[]{num(area, "lat", 0), num(area, "lon", 0)};
        }
        return new double[]{lat, lon};
    }

    private static String verticalOf(JsonObject r) {
        return str(r, "vertical", "restaurant");
    }

    /** Restaurants limited by the request's ids and verticals, when it names any (a retail partner store is also of the retail vertical). */
    private List<JsonObject> searchable(Req req, String vertical) {
        JsonObject b = req.bodyObject();
        List<Integer> ids = new ArrayList<>();
        arr(b, "ids").forEach(e -> ids.add(e.getAsInt()));
        List<String> verticals = new ArrayList<>();
        arr(b, "verticals").forEach(e -> verticals.add(e.getAsString()));
        if (vertical != null && !vertical.isEmpty()) {
            verticals.add(vertical);
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : store.restaurants.values()) {
            if ((ids.isEmpty() || ids.contains(r.get("id").getAsInt())) && (verticals.isEmpty() || verticals.contains(verticalOf(r))
                    || bool(r, "retail", false) && verticals.contains("retail"))) {
                out.add(r);
            }
        }
        return out;
    }

    /** SearchTileResultItemDTO of one restaurant. */
    private JsonObject tileItem(JsonObject r, double[] at) {
        int id = r.get("id").getAsInt();
        String option = str(r, "delivery_option", "delivery");
        JsonObject stats = statistics(r);
        JsonObject t = new JsonObject();
        t.addProperty("id", id);
        t.addProperty("name", str(r, "name", ""));
        JsonArray ids = new JsonArray();
        ids.add(id);
        t.add("ids", ids);
        t.addProperty("isOnline", bool(r, "online", true) && bool(r, "open", false));
        t.addProperty("retailSupported", bool(r, "retail", false));
        t.addProperty("isCollectOnly", "collect".equals(option));
        t.addProperty("isDeliveryOnly", "delivery".equals(option));
        t.addProperty("isHalaal", tagNames(r).contains("halaal"));
        t.addProperty("collectionTime", integer(r, "prep_time", 20) + " min");
        t.addProperty("deliveryTime", deliveryMinutes(r, at) + " min");
        t.addProperty("tag_string", String.join(", ", tagNamesCased(r)));
        t.addProperty("image_url", store.baseUrl() + "img/header" + id + ".jpg");
        t.addProperty("logo_url", store.baseUrl() + "img/logo" + id + ".png");
        t.addProperty("hero_image_url", store.baseUrl() + "img/header" + id + ".jpg");
        t.add("ratings", stats.get("avg_food_quality_rating"));
        t.add("number_of_ratings", stats.get("cnt_food_quality_rating"));
        t.add("number_of_ratings_str", stats.get("number_of_ratings_str"));
        t.add("ratings_star_colour", stats.get("rating_star_colour"));
        t.addProperty("group_id", integer(r, "group_id", 0));
        t.addProperty("group_name", str(r, "name", ""));
        return t;
    }

    private static JsonObject collection(String name, String itemType, String displayStyle, JsonArray items, JsonArray ids) {
        JsonObject payload = new JsonObject();
        payload.addProperty("name", name);
        payload.addProperty("description", null == name ? "" : name);
        payload.addProperty("item_type", itemType);
        payload.addProperty("display_style", displayStyle);
        payload.add("image_url", null);
        payload.addProperty("count", items.size());
        payload.add("ids", ids);
        payload.add("items", items);
        JsonObject tile = new JsonObject();
        tile.addProperty("type", "collection");
        tile.add("payload", payload);
        return tile;
    }

    /**
     * SearchResponseDTO: tiles of "collection" type. Matching restaurants (name, description, tags,
     * menu items) and matching tags; with no match, name suggestions and the nearest open
     * restaurants as recommendations.
     */
    private Reply search(Req req) {
        String text = term(req);
        double[] at = bodyPoint(req);
        String vertical = req.query.get("vertical");
        List<JsonObject> pool = searchable(req, vertical);
        pool.sort(Comparator.comparingDouble(r -> distance(r, at)));
        JsonArray restaurants = new JsonArray();
        JsonArray restaurantIds = new JsonArray();
        for (JsonObject r : pool) {
            if (text.isEmpty() || searchText(r).contains(text)) {
                restaurants.add(tileItem(r, at));
                restaurantIds.add(r.get("id").getAsInt());
            }
        }
        JsonArray tags = new JsonArray();
        List<String> seen = new ArrayList<>();
        for (JsonObject r : pool) {
            for (JsonElement t : arr(r, "tags")) {
                String name = str(t.getAsJsonObject(), "name", "");
                if (!text.isEmpty() && name.toLowerCase(Locale.ROOT).contains(text) && !seen.contains(name)) {
                    seen.add(name);
                    JsonObject tag = new JsonObject();
                    tag.addProperty("id", integer(t.getAsJsonObject(), "id", 0));
                    tag.addProperty("name", name);
                    JsonArray ids = new JsonArray();
                    pool.stream().filter(o -> tagNames(o).contains(name.toLowerCase(Locale.ROOT))).forEach(o -> ids.add(o.get("id").getAsInt()));
                    tag.add("ids", ids);
                    tag.addProperty("count", String.valueOf(ids.size()));
                    tags.add(tag);
                }
            }
        }
        JsonArray tiles = new JsonArray();
        String itemLabel = "store".equals(vertical) ? "Shops" : "Restaurants";
        JsonObject out = new JsonObject();
        if (!restaurants.isEmpty() || !tags.isEmpty()) {
            if (!tags.isEmpty()) {
                tiles.add(collection("Cuisines", "tag", "chips", tags, new JsonArray()));
            }
            tiles.add(collection(itemLabel, "restaurant", "list", restaurants, restaurantIds));
            out.addProperty("title", text.isEmpty() ? itemLabel + " near you" : restaurants.size() + " results for \"" + text + "\"");
            out.addProperty("view", "search_results");
        } else {
            JsonArray suggestions = new JsonArray();
            for (String s : suggestionsFor(text.length() >= 2 ? text.substring(0, 2) : text, pool)) {
                JsonObject item = new JsonObject();
                item.addProperty("name", s);
                suggestions.add(item);
            }
            if (!suggestions.isEmpty()) {
                tiles.add(collection("Did you mean", "search_suggestions", "chips", suggestions, new JsonArray()));
            }
            JsonArray recommended = new JsonArray();
            JsonArray recIds = new JsonArray();
            pool.stream().filter(r -> bool(r, "open", false)).limit(5).forEach(r -> {
                recommended.add(tileItem(r, at));
                recIds.add(r.get("id").getAsInt());
            });
            tiles.add(collection("Popular near you", "recommended_restaurant", "list", recommended, recIds));
            out.addProperty("title", "No results for \"" + text + "\"");
            out.addProperty("subtitle", "Try searching for something else");
            out.addProperty("view", "no_results");
        }
        JsonObject item = new JsonObject();
        item.add("tiles", tiles);
        JsonArray items = new JsonArray();
        items.add(item);
        out.add("image_url", null);
        out.addProperty("ml_generated", false);
        out.add("items", items);
        JsonObject settings = new JsonObject();
        settings.addProperty("initial_count", 5);
        settings.addProperty("see_more_count", 10);
        out.add("settings", settings);
        return Reply.json(out);
    }

    private String searchText(JsonObject r) {
        StringBuilder sb = new StringBuilder(str(r, "name", "")).append(' ').append(str(r, "description", "")).append(' ').append(tagNames(r));
        JsonObject menu = store.menus.get(integer(r, "menu_id", -1));
        for (JsonElement s : arr(menu, "sections")) {
            for (JsonElement i : arr(s.getAsJsonObject(), "items")) {
                sb.append(' ').append(str(i.getAsJsonObject(), "name", ""));
            }
        }
        return sb.toString().toLowerCase(Locale.ROOT);
    }

    private static final int ITEMS_PER_PAGE = 10;

    /**
     * ItemSearchResponseDTO (and the older SearchItemResponseDTO's names): menu items whose name
     * or description hold the text, one result per item name with an offer per restaurant.
     */
    private Reply searchItems(Req req) {
        String text = term(req);
        int page = Math.max(1, integer(req.bodyObject(), "page", 1));
        Map<String, JsonObject> results = new LinkedHashMap<>();
        if (!text.isEmpty()) {
            for (JsonObject r : searchable(req, null)) {
                JsonObject menu = store.menus.get(integer(r, "menu_id", -1));
                for (JsonElement s : arr(menu, "sections")) {
                    for (JsonElement i : arr(s.getAsJsonObject(), "items")) {
                        JsonObject item = i.getAsJsonObject();
                        String hay = (str(item, "name", "") + " " + str(item, "description", "")).toLowerCase(Locale.ROOT);
                        if (!hay.contains(text)) {
                            continue;
                        }
                        String name = str(item, "name", "");
                        JsonObject result = results.computeIfAbsent(name.toLowerCase(Locale.ROOT), k -> {
                            JsonObject o = new JsonObject();
                            o.addProperty("name", name);
                            o.addProperty("vertical", verticalOf(r));
                            o.addProperty("imageUrl", store.baseUrl() + "img/" + str(obj(item, "media"), "filename", "item.jpg"));
                            o.addProperty("restaurantGroupName", str(r, "name", ""));
                            o.add("offers", new JsonArray());
                            return o;
                        });
                        arr(result, "offers").add(offer(r, item));
                    }
                }
            }
        }
        List<JsonObject> all = new ArrayList<>(results.values());
        int pages = Math.max(1, (all.size() + ITEMS_PER_PAGE - 1) / ITEMS_PER_PAGE);
        JsonArray list = new JsonArray();
        all.stream().skip((long) (page - 1) * ITEMS_PER_PAGE).limit(ITEMS_PER_PAGE).forEach(list::add);
        JsonObject out = new JsonObject();
        out.addProperty("message", all.isEmpty() ? "No items match \"" + text + "\"" : null);
        out.addProperty("total_pages", pages);
        out.add("results", list);
        return Reply.json(out);
    }

    /** One restaurant's offer of an item: its default variant's price and any deal. */
    private JsonObject offer(JsonObject r, JsonObject item) {
        JsonObject variant = null;
        for (JsonElement v : arr(item, "variants")) {
            if (variant == null || bool(v.getAsJsonObject(), "default", false)) {
                variant = v.getAsJsonObject();
            }
        }
        double price = num(variant, "price", 0);
        double old = num(variant, "old_price", 0);
        boolean available = "available".equals(str(obj(item, "availability"), "status", "available"))
                && "available".equals(str(obj(variant, "availability"), "status", "available"))
                && integer(variant, "stock", 1) != 0;
        boolean open = bool(r, "open", false) && bool(r, "online", true);
        String status = !open ? "closed" : available ? "available" : "unavailable";
        JsonObject o = new JsonObject();
        o.addProperty("id", r.get("id").getAsInt() + "-" + item.get("id").getAsInt());
        o.addProperty("image_url", store.baseUrl() + "img/" + str(obj(item, "media"), "filename", "item.jpg"));
        o.addProperty("status", status);
        o.addProperty("price", DataStore.money(price));
        if (old > price) {
            JsonObject deal = new JsonObject();
            deal.addProperty("display_title", "Save R" + DataStore.money(old - price));
            deal.addProperty("price", DataStore.money(price));
            o.add("deal", deal);
        } else {
            o.add("deal", null);
        }
        JsonObject seller = new JsonObject();
        seller.addProperty("id", r.get("id").getAsInt());
        seller.addProperty("name", str(r, "name", ""));
        seller.addProperty("group_name", str(r, "name", ""));
        seller.addProperty("status", open ? "open" : "closed");
        o.add("seller", seller);
        o.addProperty("offer_id", integer(variant, "id", 0));
        o.addProperty("max_quantity", Math.max(0, Math.min(integer(variant, "stock", 50), 50)));
        o.addProperty("restaurant_id", r.get("id").getAsInt());
        o.addProperty("restaurant_name", str(r, "name", ""));
        // The offer's product: a store's product by its retail id (product_details/search/{slug}), a dish by its name.
        o.addProperty("slug", "store".equals(verticalOf(r)) ? "prod-" + item.get("id").getAsInt()
                : str(item, "name", "").toLowerCase(Locale.ROOT).replace(' ', '-'));
        o.addProperty("visibility_status", status);
        o.addProperty("old_price", old > price ? DataStore.money(old) : null);
        o.addProperty("deal_badge", old > price ? Math.round(100 * (old - price) / old) + "% off" : null);
        o.addProperty("collect_only", "collect".equals(str(r, "delivery_option", "")));
        return o;
    }

    private List<String> suggestionsFor(String text, List<JsonObject> pool) {
        List<String> found = new ArrayList<>();
        for (JsonObject r : pool) {
            addIfPrefix(found, str(r, "name", ""), text);
            tagNamesCased(r).forEach(t -> addIfPrefix(found, t, text));
            JsonObject menu = store.menus.get(integer(r, "menu_id", -1));
            for (JsonElement s : arr(menu, "sections")) {
                for (JsonElement i : arr(s.getAsJsonObject(), "items")) {
                    addIfPrefix(found, str(i.getAsJsonObject(), "name", ""), text);
                }
            }
        }
        return found;
    }

    /** SearchSuggestionsResponse {message, suggestions}: names whose words start with the text. */
    private Reply suggestions(Req req) {
        String text = term(req);
        List<String> found = suggestionsFor(text, searchable(req, null));
        JsonArray list = new JsonArray();
        found.stream().limit(10).forEach(list::add);
        JsonObject out = new JsonObject();
        out.addProperty("message", found.isEmpty() ? "No suggestions" : null);
        out.add("suggestions", list);
        return Reply.json(out);
    }

    private static void addIfPrefix(List<String> found, String name, String term) {
        if (term.isEmpty() || found.contains(name)) {
            return;
        }
        for (String word : name.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+")) {
            if (word.startsWith(term) || name.toLowerCase(Locale.ROOT).startsWith(term)) {
                found.add(name);
                return;
            }
        }
    }

    /** BriroLioResponseDTO {message, results[{name, value}]}: a search hint per asked vertical. */
    private Reply promotionalText(Req req) {
        List<String> verticals = new ArrayList<>();
        arr(req.bodyObject(), "verticals").forEach(e -> verticals.add(e.getAsString()));
        if (verticals.isEmpty()) {
            verticals.add("restaurant");
        }
        JsonArray results = new JsonArray();
        for (String v : verticals) {
            List<JsonObject> of = store.restaurants.values().stream().filter(r -> verticalOf(r).equals(v)).toList();
            String noun = "store".equals(v) ? "shops" : "restaurants";
            String example = of.stream().flatMap(r -> tagNamesCased(r).stream()).findFirst().orElse(null);
            JsonObject o = new JsonObject();
            o.addProperty("name", v);
            o.addProperty("value", "Search " + of.size() + " " + noun + (example == null ? "" : ", like " + example));
            results.add(o);
        }
        JsonObject out = new JsonObject();
        out.add("message", null);
        out.add("results", results);
        return Reply.json(out);
    }
}
