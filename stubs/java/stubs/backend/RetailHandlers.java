// Stand-in for the app's REST backend, which can't be had here: retail partner store fronts
// (deals, browse, categories, product grids and product pages) and the preferred-store deep links.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import stubs.backend.BackendServer.ApiError;
import stubs.backend.BackendServer.Reply;
import stubs.backend.BackendServer.Req;

import static stubs.backend.DataStore.arr;
import static stubs.backend.DataStore.bool;
import static stubs.backend.DataStore.integer;
import static stubs.backend.DataStore.num;
import static stubs.backend.DataStore.obj;
import static stubs.backend.DataStore.str;

/**
 * {@code /retail/landing/stores/{store_id}/...} in the relay-like shape the app reads
 * ({@code {"data":{"store":{...}}}} with rows, columns, edges and pageInfo), computed from a
 * retail store's menu: departments, categories (menu sections) and products (items, whose single
 * variant id is the offer id). A link's href is the id of the category or product it opens, which the
 * app passes back as {category_id} or {product_id}.
 */
final class RetailHandlers {

    private static final String BASE = "/retail/landing/stores/";

    private final DataStore store;

    private RetailHandlers(DataStore store) {
        this.store = store;
    }

    static void register(BackendServer server, DataStore store) {
        RetailHandlers h = new RetailHandlers(store);
        String s = BASE + "{storeId}";
        server.route("GET", s + "/deals/rows", h::dealsRows);
        server.route("GET", s + "/deals/rows/{rowId}", h::dealsRow);
        server.route("GET", s + "/browse/rows", h::browseRows);
        server.route("GET", s + "/browse/rows/{rowId}", h::browseRow);
        server.route("GET", s + "/categories", h::categories);
        server.route("GET", s + "/categories/{categoryId}/siblings", h::siblings);
        server.route("GET", s + "/categories/{categoryId}/rows", h::categoryRows);
        server.route("GET", s + "/categories/{categoryId}/rows/{rowId}", h::categoryRow);
        server.route("GET", s + "/categories/{categoryId}/product_grid", h::productGrid);
        server.route("GET", s + "/product_details/{productId}", h::productDetails);
        server.route("GET", s + "/product_details/{productId}/add_to_cart_component", h::addToCart);
        server.route("GET", s + "/product_details/search/{productId}", h::productDetails);
        server.route("GET", s + "/product_details/search/{productId}/add_to_cart_component", h::addToCart);
        server.route("POST", "/retail/landing/deeplinks/campaigns/{id}", h::campaignLink);
        server.route("POST", "/retail/landing/deeplinks/departments/{id}", h::departmentLink);
        server.route("POST", "/retail/landing/deeplinks/categories/{id}", h::categoryLink);
        server.route("POST", "/retail/landing/deeplinks/products/{id}", h::productLink);
        server.route("POST", "/retail/landing/deeplinks/products/{type}/{id}", h::productIdentifierLink);
        server.route("GET", "/landing-items/shops/dynamic", h::shopsDynamic);
        server.route("GET", "/landing-items/shops/semi_static", h::shopsSemiStatic);
        server.route("GET", "/landing-items/shops/filtered", h::shopsFiltered);
        server.route("GET", "/landing-items/shops/deals", h::shopsDeals);
    }

    // ---------------------------------------------------------------- the shops tab's landing

    /** lat/lon of the request, in the service area. */
    private double[] point(Req req) {
        try {
            double[] at = {Double.parseDouble(req.queryOr("lat", "")), Double.parseDouble(req.queryOr("lon", ""))};
            if (!store.inServiceArea(at[0], at[1])) {
                throw ApiError.badRequest("OUT_OF_BOUNDS", "We don't deliver to this area yet.", "Point outside service area");
            }
            return at;
        } catch (NumberFormatException e) {
            throw ApiError.badRequest("INVALID_LOCATION", "We need your delivery address first.", "lat and lon are required");
        }
    }

    /**
     * The shops tab's LandingListDTO (GET /landing-items/v7/?vertical=store): one list of all
     * shops, whose dynamic, semi_static, filtered and deals parts are under landing-items/shops/.
     */
    static Reply shopsLanding(DataStore store, Req req) {
        double[] at = new RetailHandlers(store).point(req);
        String dir = store.baseUrl() + "landing-items/shops/";
        String query = "?lat=" + at[0] + "&lon=" + at[1];
        JsonObject all = new JsonObject();
        all.addProperty("type", "all_restaurants");
        all.addProperty("title", "All shops");
        all.add("endpoint", null);
        all.addProperty("sort_key", 0);
        JsonArray layout = new JsonArray();
        layout.add(all);
        JsonObject restaurants = new JsonObject();
        restaurants.addProperty("dynamic", dir + "dynamic" + query);
        restaurants.addProperty("semi_static", dir + "semi_static" + query);
        restaurants.addProperty("filtered", dir + "filtered" + query);
        JsonObject out = new JsonObject();
        out.addProperty("ttl", 300);
        out.add("layout", layout);
        out.add("restaurants", restaurants);
        out.addProperty("deals", dir + "deals" + query);
        return Reply.json(out);
    }

    /** The shops (vertical "store") near the point, nearest first. */
    private List<JsonObject> shops(double[] at) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : store.restaurants.values()) {
            if ("store".equals(str(r, "vertical", "restaurant"))) {
                out.add(r);
            }
        }
        out.sort(java.util.Comparator.comparingDouble(r -> RestaurantHandlers.distance(r, at)));
        return out;
    }

    /** A shop's DynamicDTO; a retail store's supported_ux holds "retail" (the app then opens its store front). */
    private JsonArray shopsDynamicList(double[] at) {
        RestaurantHandlers restaurants = new RestaurantHandlers(store);
        JsonArray list = new JsonArray();
        int sort = 0;
        for (JsonObject r : shops(at)) {
            JsonObject d = restaurants.dynamicOf(r, at, sort++);
            if (bool(r, "retail", false)) {
                d.getAsJsonArray("supported_ux").add("retail");
            }
            list.add(d);
        }
        return list;
    }

    private Reply shopsDynamic(Req req) {
        JsonArray dynamic = shopsDynamicList(point(req));
        JsonArray layout = new JsonArray();
        for (JsonElement d : dynamic) {
            JsonObject payload = new JsonObject();
            payload.addProperty("id", d.getAsJsonObject().get("id").getAsInt());
            JsonObject entry = new JsonObject();
            entry.addProperty("type", "restaurant");
            entry.add("payload", payload);
            entry.addProperty("sort_key", layout.size() + 1);
            layout.add(entry);
        }
        JsonObject out = new JsonObject();
        out.add("dynamic", dynamic);
        out.add("restaurant_layout", layout);
        out.add("notifications", new JsonArray());
        return Reply.json(out);
    }

    private Reply shopsSemiStatic(Req req) {
        double[] at = point(req);
        RestaurantHandlers restaurants = new RestaurantHandlers(store);
        JsonArray list = new JsonArray();
        shops(at).forEach(r -> list.add(restaurants.semiStaticOf(r, at)));
        JsonObject out = new JsonObject();
        out.add("semi_static", list);
        return Reply.json(out);
    }

    private Reply shopsFiltered(Req req) {
        JsonObject out = new JsonObject();
        out.add("filtered", shopsDynamicList(point(req)));
        return Reply.json(out);
    }

    /** DealsDto: the retail stores' products on special, one promo_food_total deal per store that has any. */
    private Reply shopsDeals(Req req) {
        JsonArray foodTotal = new JsonArray();
        for (JsonObject r : shops(point(req))) {
            long deals = bool(r, "retail", false) ? items(sections(r, -1)).stream().filter(RetailHandlers::onDeal).count() : 0;
            if (deals > 0) {
                JsonObject deal = new JsonObject();
                deal.addProperty("_uuid", "deal-shop-" + r.get("id").getAsInt());
                deal.addProperty("title", deals + " products on special");
                deal.addProperty("ribbon_title", deals + " on special");
                deal.addProperty("label", deals + " on special");
                JsonArray ids = new JsonArray();
                ids.add(r.get("id").getAsInt());
                deal.add("restaurant_ids", ids);
                deal.addProperty("sort", foodTotal.size());
                foodTotal.add(deal);
            }
        }
        JsonObject out = new JsonObject();
        out.add("marketing_labels", new JsonArray());
        out.add("promo_delivery", new JsonArray());
        out.add("promo_food_total", foodTotal);
        out.add("menu_deal_discount", new JsonArray());
        out.add("menu_deal_buy_1_get_1_free", new JsonArray());
        out.add("selectors", new JsonArray());
        return Reply.json(out);
    }

    // ---------------------------------------------------------------- the store's catalogue

    private JsonObject shop(int id) {
        JsonObject r = store.restaurant(id);
        if (!bool(r, "retail", false)) {
            throw ApiError.notFound("Restaurant " + id + " is not a retail store");
        }
        return r;
    }

    private JsonObject shop(Req req) {
        return shop(req.intParam("storeId"));
    }

    private JsonObject menu(JsonObject shop) {
        return store.menu(integer(shop, "menu_id", -1));
    }

    private List<JsonObject> sections(JsonObject shop, int departmentId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement s : arr(menu(shop), "sections")) {
            if (departmentId < 0 || integer(s.getAsJsonObject(), "department_id", -1) == departmentId) {
                out.add(s.getAsJsonObject());
            }
        }
        return out;
    }

    /** Items of the given sections, each with its section id added as "_section_id". */
    private static List<JsonObject> items(List<JsonObject> sections) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : sections) {
            for (JsonElement i : arr(s, "items")) {
                JsonObject copy = i.getAsJsonObject().deepCopy();
                copy.addProperty("_section_id", s.get("id").getAsInt());
                out.add(copy);
            }
        }
        return out;
    }

    private static JsonObject variant(JsonObject item) {
        JsonArray vs = arr(item, "variants");
        for (JsonElement v : vs) {
            if (bool(v.getAsJsonObject(), "default", false)) {
                return v.getAsJsonObject();
            }
        }
        return vs.isEmpty() ? new JsonObject() : vs.get(0).getAsJsonObject();
    }

    private static boolean onDeal(JsonObject item) {
        JsonObject v = variant(item);
        return num(v, "old_price", 0) > num(v, "price", 0);
    }

    private static int stock(JsonObject item) {
        JsonObject v = variant(item);
        if (!"available".equals(str(obj(v, "availability"), "status", "available"))) {
            return 0;
        }
        return integer(v, "stock", 99);
    }

    private static String rand(double value) {
        return String.format(java.util.Locale.ROOT, "R%.2f", value);
    }

    /** "dept-60", "cat-601" or "prod-2001" to its number; 404 for another prefix. */
    private static int idOf(String id, String prefix) {
        if (id == null || !id.startsWith(prefix + "-")) {
            throw ApiError.notFound("No " + prefix + " " + id);
        }
        try {
            return Integer.parseInt(id.substring(prefix.length() + 1));
        } catch (NumberFormatException e) {
            throw ApiError.notFound("No " + prefix + " " + id);
        }
    }

    private JsonObject findItem(JsonObject shop, String productId) {
        int id = idOf(productId, "prod");
        for (JsonObject i : items(sections(shop, -1))) {
            if (i.get("id").getAsInt() == id) {
                return i;
            }
        }
        throw ApiError.notFound("No product " + productId + " in store " + shop.get("id"));
    }

    private JsonObject findSection(JsonObject shop, int id) {
        for (JsonObject s : sections(shop, -1)) {
            if (s.get("id").getAsInt() == id) {
                return s;
            }
        }
        return null;
    }

    private JsonObject findDepartment(JsonObject shop, int id) {
        for (JsonElement d : arr(menu(shop), "departments")) {
            if (integer(d.getAsJsonObject(), "id", -1) == id) {
                return d.getAsJsonObject();
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- shapes

    private static JsonObject link(String href, String targetType) {
        JsonObject l = new JsonObject();
        l.addProperty("href", href);
        l.addProperty("targetType", targetType);
        return l;
    }

    private JsonObject image(String filename) {
        JsonObject i = new JsonObject();
        i.addProperty("baseUrl", store.baseUrl() + "img/");
        i.addProperty("filename", filename);
        i.addProperty("imageStyle", "DEFAULT");
        return i;
    }

    /** ProductSwimlaneItemDTO of one item. */
    private JsonObject productPayload(JsonObject item) {
        JsonObject v = variant(item);
        int stock = stock(item);
        JsonObject p = new JsonObject();
        p.addProperty("id", "prod-" + item.get("id").getAsInt());
        p.addProperty("name", str(item, "name", ""));
        p.addProperty("type", "PRODUCT");
        JsonObject prices = new JsonObject();
        prices.addProperty("sellingPrice", rand(num(v, "price", 0)));
        prices.addProperty("wasPrice", onDeal(item) ? rand(num(v, "old_price", 0)) : null);
        p.add("prices", prices);
        p.addProperty("offerId", integer(v, "id", 0));
        p.add("link", link("prod-" + item.get("id").getAsInt(), "PRODUCT_DETAILS_PAGE"));
        p.add("image", image(str(obj(item, "media"), "filename", "item" + item.get("id") + ".jpg")));
        if (onDeal(item)) {
            JsonObject ribbon = new JsonObject();
            ribbon.addProperty("type", "DEAL");
            ribbon.addProperty("title", "Save " + rand(num(v, "old_price", 0) - num(v, "price", 0)));
            p.add("ribbon", ribbon);
        }
        p.add("badges", new JsonArray());
        p.add("stock", stockOf(stock));
        p.addProperty("subTitle", str(item, "description", ""));
        return p;
    }

    private static JsonObject stockOf(int stock) {
        JsonObject s = new JsonObject();
        s.addProperty("status", stock > 0 ? "IN_STOCK" : "OUT_OF_STOCK");
        s.addProperty("message", stock == 0 ? "Out of stock" : stock <= 5 ? "Only " + stock + " left" : null);
        s.addProperty("maxQuantity", Math.max(0, Math.min(stock, 10)));
        return s;
    }

    private static String cursor(int index) {
        return Base64.getEncoder().encodeToString(("arrayconnection:" + index).getBytes(StandardCharsets.UTF_8));
    }

    private static int afterIndex(String after) {
        if (after == null || after.isEmpty()) {
            return -1;
        }
        try {
            String s = new String(Base64.getDecoder().decode(after), StandardCharsets.UTF_8);
            return Integer.parseInt(s.substring(s.indexOf(':') + 1));
        } catch (RuntimeException e) {
            throw ApiError.badRequest("INVALID_CURSOR", "We couldn't load more.", "Bad cursor " + after);
        }
    }

    /** A relay connection over nodes: {pageInfo, edges[{node}]}, paged by first and after. */
    private static JsonObject connection(List<? extends JsonElement> nodes, Integer first, String after) {
        int start = afterIndex(after) + 1;
        int end = first == null || first <= 0 ? nodes.size() : Math.min(nodes.size(), start + first);
        JsonArray edges = new JsonArray();
        for (int i = start; i < end; i++) {
            JsonObject edge = new JsonObject();
            edge.add("node", nodes.get(i));
            edges.add(edge);
        }
        JsonObject page = new JsonObject();
        page.addProperty("startCursor", start < end ? cursor(start) : null);
        page.addProperty("endCursor", start < end ? cursor(end - 1) : null);
        page.addProperty("hasNextPage", end < nodes.size());
        page.addProperty("hasPreviousPage", start > 0);
        JsonObject c = new JsonObject();
        c.add("pageInfo", page);
        c.add("edges", edges);
        return c;
    }

    private static Integer intQuery(Req req, String name) {
        String v = req.query.get(name);
        try {
            return v == null || v.isEmpty() ? null : Integer.valueOf(v);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** A row node whose columns carry payloads. */
    private static JsonObject row(String id, String name, String type, List<JsonObject> payloads, Integer first, String after) {
        List<JsonObject> columns = new ArrayList<>();
        int n = 0;
        for (JsonObject p : payloads) {
            JsonObject col = new JsonObject();
            col.addProperty("name", name + " column " + n);
            col.addProperty("id", id + "-col-" + n++);
            col.add("payload", p);
            columns.add(col);
        }
        JsonObject node = new JsonObject();
        node.addProperty("id", id);
        node.addProperty("name", name);
        node.addProperty("type", type);
        node.add("columns", connection(columns, first, after));
        return node;
    }

    private static JsonObject wrapStore(String key, JsonElement value, boolean quantityPicker) {
        JsonObject st = new JsonObject();
        st.add(key, value);
        if (quantityPicker) {
            JsonObject config = new JsonObject();
            config.addProperty("enableQuantityPicker", true);
            st.add("config", config);
        }
        JsonObject data = new JsonObject();
        data.add("store", st);
        JsonObject out = new JsonObject();
        out.add("data", data);
        out.add("errors", null);
        return out;
    }

    private Reply rowsReply(List<JsonObject> rows, Req req) {
        return Reply.json(wrapStore("rows", connection(rows, intQuery(req, "first"), req.query.get("after")), true));
    }

    private Reply rowReply(List<JsonObject> rows, String rowId) {
        for (JsonObject r : rows) {
            if (rowId.equals(str(r, "id", ""))) {
                return Reply.json(wrapStore("row", r, true));
            }
        }
        throw ApiError.notFound("No row " + rowId);
    }

    private JsonObject departmentPayload(JsonObject d) {
        JsonObject p = new JsonObject();
        p.addProperty("id", "dept-" + d.get("id").getAsInt());
        p.addProperty("name", str(d, "name", ""));
        p.addProperty("type", "DEPARTMENT");
        p.add("link", link("dept-" + d.get("id").getAsInt(), "CATEGORY_VIEW"));
        p.add("image", image("dept" + d.get("id").getAsInt() + ".jpg"));
        return p;
    }

    private JsonObject categoryPayload(JsonObject s) {
        JsonObject p = new JsonObject();
        p.addProperty("id", "cat-" + s.get("id").getAsInt());
        p.addProperty("name", str(s, "name", ""));
        p.addProperty("type", "CATEGORY");
        p.add("link", link("cat-" + s.get("id").getAsInt(), str(s, "layout", "CATEGORY_VIEW")));
        p.add("image", image("cat" + s.get("id").getAsInt() + ".jpg"));
        return p;
    }

    // ---------------------------------------------------------------- deals, browse, categories

    /** One DEALS_SWIMLANE per department with products on special, then one of all deals. */
    private List<JsonObject> dealRows(JsonObject shop, Integer first, String after) {
        List<JsonObject> rows = new ArrayList<>();
        List<JsonObject> all = new ArrayList<>();
        for (JsonElement d : arr(menu(shop), "departments")) {
            JsonObject dept = d.getAsJsonObject();
            List<JsonObject> deals = new ArrayList<>();
            for (JsonObject i : items(sections(shop, dept.get("id").getAsInt()))) {
                if (onDeal(i)) {
                    deals.add(productPayload(i));
                    all.add(productPayload(i));
                }
            }
            if (!deals.isEmpty()) {
                rows.add(row("deals-" + dept.get("id").getAsInt(), "Deals in " + str(dept, "name", ""), "DEALS_SWIMLANE", deals, first, after));
            }
        }
        if (!all.isEmpty()) {
            rows.add(0, row("deals-all", "All deals", "DEALS_SWIMLANE", all, first, after));
        }
        return rows;
    }

    private Reply dealsRows(Req req) {
        return rowsReply(dealRows(shop(req), null, null), req);
    }

    private Reply dealsRow(Req req) {
        return rowReply(dealRows(shop(req), intQuery(req, "first"), req.query.get("after")), req.param("rowId"));
    }

    /** Departments, then the in-stock products of each department. */
    private List<JsonObject> browseRows(JsonObject shop, Integer first, String after) {
        List<JsonObject> rows = new ArrayList<>();
        List<JsonObject> departments = new ArrayList<>();
        for (JsonElement d : arr(menu(shop), "departments")) {
            departments.add(departmentPayload(d.getAsJsonObject()));
        }
        rows.add(row("browse-departments", "Shop by department", "DEPARTMENT_SWIMLANE", departments, first, after));
        for (JsonElement d : arr(menu(shop), "departments")) {
            JsonObject dept = d.getAsJsonObject();
            List<JsonObject> products = new ArrayList<>();
            for (JsonObject i : items(sections(shop, dept.get("id").getAsInt()))) {
                if (stock(i) > 0) {
                    products.add(productPayload(i));
                }
            }
            if (!products.isEmpty()) {
                rows.add(row("browse-top-" + dept.get("id").getAsInt(), "Top in " + str(dept, "name", ""), "PRODUCT_SWIMLANE", products, first, after));
            }
        }
        return rows;
    }

    private Reply browseRows(Req req) {
        return rowsReply(browseRows(shop(req), null, null), req);
    }

    private Reply browseRow(Req req) {
        return rowReply(browseRows(shop(req), intQuery(req, "first"), req.query.get("after")), req.param("rowId"));
    }

    /** The Categories tab: one ACCORDION_ITEM per department, its categories as columns. */
    private Reply categories(Req req) {
        JsonObject shop = shop(req);
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement d : arr(menu(shop), "departments")) {
            JsonObject dept = d.getAsJsonObject();
            List<JsonObject> cats = new ArrayList<>();
            for (JsonObject s : sections(shop, dept.get("id").getAsInt())) {
                cats.add(categoryPayload(s));
            }
            JsonObject node = row("dept-" + dept.get("id").getAsInt(), str(dept, "name", ""), "ACCORDION_ITEM", cats, null, null);
            node.add("link", link("dept-" + dept.get("id").getAsInt(), "CATEGORY_VIEW"));
            node.add("image", image("dept" + dept.get("id").getAsInt() + ".jpg"));
            rows.add(node);
        }
        return rowsReply(rows, req);
    }

    /** Rows of a department (its categories, then its products) or of a category (its products). */
    private List<JsonObject> categoryRows(JsonObject shop, String categoryId, Integer first, String after) {
        List<JsonObject> rows = new ArrayList<>();
        if (categoryId.startsWith("dept-")) {
            int deptId = idOf(categoryId, "dept");
            JsonObject dept = findDepartment(shop, deptId);
            if (dept == null) {
                throw ApiError.notFound("No department " + categoryId);
            }
            List<JsonObject> cats = new ArrayList<>();
            for (JsonObject s : sections(shop, deptId)) {
                cats.add(categoryPayload(s));
            }
            rows.add(row(categoryId + "-categories", "Categories", "CATEGORY_SWIMLANE", cats, first, after));
            List<JsonObject> products = new ArrayList<>();
            items(sections(shop, deptId)).forEach(i -> products.add(productPayload(i)));
            rows.add(row(categoryId + "-products", "Popular in " + str(dept, "name", ""), "PRODUCT_SWIMLANE", products, first, after));
        } else {
            JsonObject section = findSection(shop, idOf(categoryId, "cat"));
            if (section == null) {
                throw ApiError.notFound("No category " + categoryId);
            }
            List<JsonObject> products = new ArrayList<>();
            List<JsonObject> deals = new ArrayList<>();
            for (JsonObject i : items(List.of(section))) {
                products.add(productPayload(i));
                if (onDeal(i)) {
                    deals.add(productPayload(i));
                }
            }
            if (!deals.isEmpty()) {
                rows.add(row(categoryId + "-deals", "Deals in " + str(section, "name", ""), "DEALS_SWIMLANE", deals, first, after));
            }
            rows.add(row(categoryId + "-products", str(section, "name", ""), "PRODUCT_SWIMLANE", products, first, after));
        }
        return rows;
    }

    private Reply categoryRows(Req req) {
        return rowsReply(categoryRows(shop(req), req.param("categoryId"), null, null), req);
    }

    private Reply categoryRow(Req req) {
        return rowReply(categoryRows(shop(req), req.param("categoryId"), intQuery(req, "first"), req.query.get("after")), req.param("rowId"));
    }

    /** RetailCategorySiblingResponseDTO: the other departments, or the other categories of the department. */
    private Reply siblings(Req req) {
        JsonObject shop = shop(req);
        String categoryId = req.param("categoryId");
        JsonObject view = new JsonObject();
        view.addProperty("id", categoryId);
        view.addProperty("storeId", shop.get("id").getAsInt());
        JsonArray siblings = new JsonArray();
        if (categoryId.startsWith("dept-")) {
            JsonObject dept = findDepartment(shop, idOf(categoryId, "dept"));
            if (dept == null) {
                throw ApiError.notFound("No department " + categoryId);
            }
            view.addProperty("type", "DEPARTMENT");
            view.addProperty("title", str(dept, "name", ""));
            for (JsonElement d : arr(menu(shop), "departments")) {
                int id = d.getAsJsonObject().get("id").getAsInt();
                List<JsonObject> secs = sections(shop, id);
                siblings.add(sibling("dept-" + id, "DEPARTMENT", secs.size(), items(secs).size(), str(d.getAsJsonObject(), "name", "")));
            }
        } else {
            JsonObject section = findSection(shop, idOf(categoryId, "cat"));
            if (section == null) {
                throw ApiError.notFound("No category " + categoryId);
            }
            view.addProperty("type", "CATEGORY");
            view.addProperty("title", str(section, "name", ""));
            for (JsonObject s : sections(shop, integer(section, "department_id", -1))) {
                siblings.add(sibling("cat-" + s.get("id").getAsInt(), "CATEGORY", 0, arr(s, "items").size(), str(s, "name", "")));
            }
        }
        view.add("siblings", siblings);
        return Reply.json(wrapStore("categoryView", view, false));
    }

    private static JsonObject sibling(String id, String type, int children, int products, String name) {
        JsonObject s = new JsonObject();
        s.addProperty("id", id);
        s.addProperty("type", type);
        s.addProperty("childCount", children);
        s.addProperty("productCount", products);
        s.addProperty("name", name);
        s.add("link", link(id, "CATEGORY_VIEW"));
        return s;
    }

    /** ProductGridViewResponseDTO: the products in rows of {@code width} (default 2), paged by rows. */
    private Reply productGrid(Req req) {
        JsonObject shop = shop(req);
        String categoryId = req.param("categoryId");
        List<JsonObject> sections;
        String title;
        if (categoryId.startsWith("dept-")) {
            JsonObject dept = findDepartment(shop, idOf(categoryId, "dept"));
            if (dept == null) {
                throw ApiError.notFound("No department " + categoryId);
            }
            sections = sections(shop, dept.get("id").getAsInt());
            title = str(dept, "name", "");
        } else {
            JsonObject section = findSection(shop, idOf(categoryId, "cat"));
            if (section == null) {
                throw ApiError.notFound("No category " + categoryId);
            }
            sections = List.of(section);
            title = str(section, "name", "");
        }
        Integer w = intQuery(req, "width");
        int width = w == null || w <= 0 ? 2 : w;
        List<JsonArray> gridRows = new ArrayList<>();
        JsonArray current = new JsonArray();
        for (JsonObject i : items(sections)) {
            current.add(productPayload(i));
            if (current.size() == width) {
                gridRows.add(current);
                current = new JsonArray();
            }
        }
        if (!current.isEmpty()) {
            gridRows.add(current);
        }
        JsonObject grid = new JsonObject();
        grid.addProperty("id", categoryId + "-grid");
        grid.addProperty("type", "PRODUCT_GRID");
        grid.addProperty("title", title);
        grid.addProperty("storeId", shop.get("id").getAsInt());
        grid.add("rows", connection(gridRows, intQuery(req, "first_rows"), req.query.get("rows_after")));
        return Reply.json(wrapStore("productGridView", grid, true));
    }

    // ---------------------------------------------------------------- product page and cart component

    /** The product page: images, basic details, description and attributes. */
    private Reply productDetails(Req req) {
        JsonObject shop = shop(req);
        JsonObject item = findItem(shop, req.param("productId"));
        JsonObject v = variant(item);
        String pid = "prod-" + item.get("id").getAsInt();
        String filename = str(obj(item, "media"), "filename", "item" + item.get("id") + ".jpg");
        JsonObject prices = new JsonObject();
        prices.addProperty("sellingPrice", rand(num(v, "price", 0)));
        prices.addProperty("wasPrice", onDeal(item) ? rand(num(v, "old_price", 0)) : null);
        List<JsonObject> rows = new ArrayList<>();

        JsonObject img = new JsonObject();
        img.addProperty("id", pid + "-image-0");
        img.addProperty("type", "IMAGE");
        img.addProperty("name", str(item, "name", ""));
        img.addProperty("baseUrl", store.baseUrl() + "img/");
        img.addProperty("filename", filename);
        rows.add(row(pid + "-images", "Images", "PDP_IMAGES_CAROUSEL", List.of(img), null, null));

        JsonObject basic = new JsonObject();
        basic.addProperty("id", pid + "-basic");
        basic.addProperty("type", "PDP_BASIC_DETAILS_COMPONENT");
        basic.addProperty("name", str(item, "name", ""));
        basic.addProperty("title", str(item, "name", ""));
        basic.add("prices", prices);
        int stock = stock(item);
        basic.addProperty("footer", stock == 0 ? "Out of stock" : stock <= 5 ? "Only " + stock + " left" : "In stock");
        JsonObject cover = new JsonObject();
        cover.addProperty("baseUrl", store.baseUrl() + "img/");
        cover.addProperty("filename", filename);
        cover.addProperty("type", "IMAGE");
        basic.add("coverImage", cover);
        basic.addProperty("deliveryMessage", "Delivered by " + str(shop, "name", "") + " in about "
                + (integer(shop, "prep_time", 10) + 30) + " minutes");
        rows.add(row(pid + "-basic-row", "Basic details", "PDP_BASIC_DETAILS_ROW", List.of(basic), null, null));

        JsonObject desc = new JsonObject();
        desc.addProperty("id", pid + "-description");
        desc.addProperty("type", "PDP_DESCRIPTION_COMPONENT");
        desc.addProperty("name", "Description");
        desc.addProperty("title", "Description");
        desc.addProperty("description", str(item, "description", ""));
        desc.add("prices", prices.deepCopy());
        rows.add(row(pid + "-description-row", "Description", "PDP_DESCRIPTION_ROW", List.of(desc), null, null));

        JsonObject attrs = obj(item, "attributes");
        if (attrs != null && !attrs.isEmpty()) {
            List<JsonObject> nodes = new ArrayList<>();
            for (Map.Entry<String, JsonElement> e : attrs.entrySet()) {
                JsonObject n = new JsonObject();
                n.addProperty("displayName", e.getKey());
                n.addProperty("displayValue", e.getValue().getAsString());
                n.addProperty("type", "TEXT");
                nodes.add(n);
            }
            JsonObject comp = new JsonObject();
            comp.addProperty("id", pid + "-attributes");
            comp.addProperty("type", "PDP_ATTRIBUTES_COMPONENT");
            comp.addProperty("name", "Specifications");
            comp.add("attributes", connection(nodes, null, null));
            rows.add(row(pid + "-attributes-row", "Specifications", "PDP_ATTRIBUTES_ROW", List.of(comp), null, null));
        }
        return rowsReply(rows, req);
    }

    /** AddToCartComponentDTO: what to post, the cart links (with {uuid}) and the stock. */
    private Reply addToCart(Req req) {
        JsonObject shop = shop(req);
        JsonObject item = findItem(shop, req.param("productId"));
        JsonObject v = variant(item);
        int stock = stock(item);
        JsonObject c = new JsonObject();
        c.addProperty("type", "ADD_TO_CART");
        c.addProperty("storeId", shop.get("id").getAsInt());
        JsonObject body = new JsonObject();
        body.addProperty("section_id", integer(item, "_section_id", 0));
        body.addProperty("item_id", item.get("id").getAsInt());
        body.addProperty("variant_id", integer(v, "id", 0));
        body.addProperty("offer_id", integer(v, "id", 0));
        body.addProperty("quantity", stock > 0 ? 1 : 0);
        c.add("postBody", body);
        c.add("getCartLink", cartLink("/restaurant/v3/cart", "GET"));
        c.add("createCartLink", cartLink("/restaurant/v3/cart", "POST"));
        c.add("addItemLink", cartLink("/restaurant/v3/cart/{uuid}/items", "POST"));
        c.add("stock", stockOf(stock));
        JsonObject event = new JsonObject();
        event.addProperty("sku", "prod-" + item.get("id").getAsInt());
        event.addProperty("variantId", String.valueOf(integer(v, "id", 0)));
        event.addProperty("listingId", String.valueOf(integer(v, "id", 0)));
        c.add("event", event);
        return Reply.json(wrapStore("addToCartComponent", c, false));
    }

    private static JsonObject cartLink(String href, String method) {
        JsonObject l = link(href, "CART");
        l.addProperty("httpMethod", method);
        return l;
    }

    // ---------------------------------------------------------------- preferred-store deep links

    /**
     * The stores to try, from GetPreferredSectionForStoreRequestDTO {cart_store_id, store_ids}: the
     * cart's store first when listed, then the others; all retail stores when none are listed.
     */
    private List<JsonObject> candidates(Req req) {
        JsonObject body = req.bodyObject();
        List<Integer> ids = new ArrayList<>();
        for (JsonElement e : arr(body, "store_ids")) {
            ids.add(e.getAsInt());
        }
        if (ids.isEmpty()) {
            store.restaurants.values().stream().filter(r -> bool(r, "retail", false)).forEach(r -> ids.add(r.get("id").getAsInt()));
        }
        int cartStore = integer(body, "cart_store_id", -1);
        if (ids.remove((Integer) cartStore)) {
            ids.add(0, cartStore);
        }
        List<JsonObject> out = new ArrayList<>();
        for (int id : ids) {
            JsonObject r = store.restaurants.get(id);
            if (r != null && bool(r, "retail", false) && bool(r, "open", false)) {
                out.add(r);
            }
        }
        return out;
    }

    private static Reply linkReply(JsonObject shop, String path, String targetType) {
        return Reply.json(link(BASE + shop.get("id").getAsInt() + "/" + path, targetType));
    }

    private Reply campaignLink(Req req) {
        String id = req.param("id");
        for (JsonObject shop : candidates(req)) {
            for (JsonObject r : dealRows(shop, null, null)) {
                if (id.equals(str(r, "id", ""))) {
                    return linkReply(shop, "deals/rows/" + id, "DEALS");
                }
            }
        }
        throw ApiError.notFound("No store runs campaign " + id);
    }

    private Reply departmentLink(Req req) {
        String id = req.param("id");
        String key = id.startsWith("dept-") ? id : "dept-" + id;
        for (JsonObject shop : candidates(req)) {
            if (findDepartment(shop, idOf(key, "dept")) != null) {
                return linkReply(shop, "categories/" + key + "/rows", "CATEGORY_VIEW");
            }
        }
        throw ApiError.notFound("No store has department " + id);
    }

    private Reply categoryLink(Req req) {
        String id = req.param("id");
        String key = id.startsWith("cat-") ? id : "cat-" + id;
        for (JsonObject shop : candidates(req)) {
            if (findSection(shop, idOf(key, "cat")) != null) {
                return linkReply(shop, "categories/" + key + "/product_grid", "CATEGORY_VIEW");
            }
        }
        throw ApiError.notFound("No store has category " + id);
    }

    private Reply productLink(Req req) {
        String id = req.param("id");
        String key = id.startsWith("prod-") ? id : "prod-" + id;
        for (JsonObject shop : candidates(req)) {
            try {
                findItem(shop, key);
                return linkReply(shop, "product_details/" + key, "PRODUCT_DETAILS_PAGE");
            } catch (ApiError e) {
                // not in this store
            }
        }
        throw ApiError.notFound("No store sells product " + id);
    }

    /** By another identifier: a product's name, or an attribute value such as a barcode. */
    private Reply productIdentifierLink(Req req) {
        String type = req.param("type");
        String value = req.param("id");
        for (JsonObject shop : candidates(req)) {
            for (JsonObject i : items(sections(shop, -1))) {
                JsonObject attrs = obj(i, "attributes");
                boolean match = "product_id".equalsIgnoreCase(type) || "sku".equalsIgnoreCase(type)
                        ? String.valueOf(i.get("id").getAsInt()).equals(value) || ("prod-" + i.get("id").getAsInt()).equals(value)
                        : "name".equalsIgnoreCase(type) ? str(i, "name", "").equalsIgnoreCase(value)
                        : attrs != null && attrs.entrySet().stream().anyMatch(e -> e.getKey().equalsIgnoreCase(type)
                        && e.getValue().getAsString().equalsIgnoreCase(value));
                if (match) {
                    return linkReply(shop, "product_details/prod-" + i.get("id").getAsInt(), "PRODUCT_DETAILS_PAGE");
                }
            }
        }
        throw ApiError.notFound("No store sells a product with " + type + " " + value);
    }
}
