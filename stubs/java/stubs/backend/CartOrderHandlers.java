// Stand-in for the app's REST backend, which can't be had here: restaurant carts, checkout,
// orders whose status moves on with time, and the card payment page.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

import stubs.backend.BackendServer.ApiError;
import stubs.backend.BackendServer.Reply;
import stubs.backend.BackendServer.Req;

import static stubs.backend.DataStore.arr;
import static stubs.backend.DataStore.integer;
import static stubs.backend.DataStore.money;
import static stubs.backend.DataStore.num;
import static stubs.backend.DataStore.obj;
import static stubs.backend.DataStore.str;

/** Restaurant cart ({@code /restaurant/...}), checkout, order review and status, payment page. */
final class CartOrderHandlers {

    private static final List<String> STAGES = List.of("awaiting_feedback", "restaurant_accepted", "en_route_to_delivery", "nearby", "doorbell", "delivered");

    /** The server's local time (GMT+2) in the API's form, as the app reads it (DateUtils.parseApiDate). */
    static final java.time.format.DateTimeFormatter API_TIME = java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(java.time.ZoneOffset.ofHours(2));

    private final DataStore store;

    /** When the stand-in started: the seed's orders still under way reached their stage then. */
    private final long startedMs;

    private CartOrderHandlers(DataStore store) {
        this.store = store;
        this.startedMs = store.now();
    }

    static void register(BackendServer server, DataStore store) {
        CartOrderHandlers h = new CartOrderHandlers(store);
        for (String p : List.of("/restaurant/", "/restaurant/v3/", "/restaurant/v4/")) {
            server.route("POST", p + "cart", h::createCart);
            server.route("GET", p + "cart", h::userCart);
            server.route("GET", p + "cart/{uuid}", h::getCart);
            server.route("PATCH", p + "cart/{uuid}", h::patchCart);
            server.route("DELETE", p + "cart/{uuid}", h::deleteCart);
            server.route("POST", p + "cart/{uuid}/items", h::addItem);
            server.route("PUT", p + "cart/{uuid}/items", h::addItem);
            server.route("PATCH", p + "cart/{uuid}/items", h::addItem);
            server.route("PUT", p + "cart/{uuid}/items/{index}", h::updateItem);
            server.route("PATCH", p + "cart/{uuid}/items/{index}", h::updateItem);
            server.route("DELETE", p + "cart/{uuid}/items/{index}", h::removeItem);
            server.route("POST", p + "cart/{uuid}/checkout", h::checkout);
            server.route("GET", p + "suggestions/{uuid}", h::suggestions);
        }
        server.route("POST", "/restaurant/v3/orders/{orderId}/payment_methods", h::paymentMethods);
        server.route("PATCH", "/restaurant/v3/orders/{orderId}/discounts/coupon", h::applyCouponPatch);
        server.route("GET", "/restaurant/v4/orders/{orderId}/donation_programs", h::donationPrograms);
        server.route("PATCH", "/restaurant/v4/orders/{orderId}/discounts/voucher", h::redeemVoucher);
        for (String v : List.of("", "v2/", "v3/")) {
            server.route("GET", "/v3/users/{userId}/" + v + "orders", h::orderHistory);
            server.route("GET", "/v3/users/{userId}/" + v + "orders/{orderId}", h::getOrder);
            server.route("PUT", "/v3/users/{userId}/" + v + "orders/{orderId}", h::putOrder);
        }
        server.route("POST", "/orders/{orderId}/invoice-event", h::invoice);
        server.route("POST", "/restaurant/v3/orders/{orderId}/invoice-event", h::invoice);
        server.route("GET", "/pay/{kind}/{id}", h::paymentPage);
        server.route("POST", "/v3/users/{userId}/orders", h::createOrder);
        server.route("GET", "/v1/projects/{project}/databases/{database}/documents/" + DRIVER_COLLECTION + "/{orderId}/drivers/{driverId}", h::driverLocation);
    }

    // ---------------------------------------------------------------- carts

    private JsonObject ownCart(Req req) {
        JsonObject user = req.user();
        JsonObject cart = store.restaurantCarts.get(req.param("uuid"));
        if (cart == null || integer(cart, "_user_id", -1) != user.get("id").getAsInt()) {
            throw ApiError.notFound("No cart " + req.param("uuid"));
        }
        return cart;
    }

    /** CartCreateDTO {restaurant{id}, menu_id, customer}; with ?quote=true also items, not stored. */
    private Reply createCart(Req req) {
        JsonObject user = req.user();
        JsonObject body = req.bodyObject();
        JsonObject rBody = obj(body, "restaurant");
        int restaurantId = integer(rBody, "id", -1);
        JsonObject restaurant = restaurantId >= 0 ? store.restaurant(restaurantId)
                : store.restaurantForMenu(integer(body, "menu_id", -1));
        if (restaurant == null) {
            throw ApiError.badRequest("INVALID_RESTAURANT", "This restaurant isn't available.", "restaurant.id or menu_id required");
        }
        if (!DataStore.bool(restaurant, "online", true)) {
            throw ApiError.badRequest("RESTAURANT_OFFLINE", "This restaurant isn't taking orders right now.", "offline");
        }
        JsonObject cart = new JsonObject();
        cart.addProperty("uuid", DataStore.newUuid());
        cart.addProperty("_user_id", user.get("id").getAsInt());
        cart.addProperty("menu_id", integer(restaurant, "menu_id", 0));
        String cartType = str(body, "cart_type", "delivery");
        cart.addProperty("type", cartType);
        cart.addProperty("cart_type", cartType);
        cart.addProperty("status", "open");
        cart.addProperty("vertical", "restaurant");
        cart.addProperty("order_notes", "");
        cart.addProperty("created_at_ts", store.now() / 1000);
        cart.addProperty("cart_ttl_seconds", integer(body, "cart_ttl_seconds", 3600));
        cart.addProperty("_restaurant_id", restaurant.get("id").getAsInt());
        cart.add("customer", customer(user, obj(body, "customer")));
        cart.add("items", new JsonArray());
        boolean quote = "true".equals(req.query.get("quote"));
        if (quote) {
            for (JsonElement e : arr(body, "items")) {
                arr(cart, "items").add(pricedItem(cart, e.getAsJsonObject()));
            }
            return Reply.json(view(cart));
        }
        for (JsonElement e : arr(body, "items")) {
            arr(cart, "items").add(pricedItem(cart, e.getAsJsonObject()));
        }
        store.restaurantCarts.values().removeIf(c -> integer(c, "_user_id", -1) == user.get("id").getAsInt()
                && "open".equals(str(c, "status", "")));
        cart.addProperty("_changed_at", store.now());
        store.restaurantCarts.put(str(cart, "uuid", ""), cart);
        return Reply.json(view(cart));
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

    private Reply userCart(Req req) {
        JsonObject user = req.user();
        for (JsonObject c : store.restaurantCarts.values()) {
            if (integer(c, "_user_id", -1) == user.get("id").getAsInt() && "open".equals(str(c, "status", ""))) {
                return Reply.json(view(c));
            }
        }
        if (req.path.startsWith("/restaurant/v3/")) {
            return Reply.noContent(); // the retail store fronts' cart call reads no content as no cart yet
        }
        throw ApiError.notFound("No open cart");
    }

    private Reply getCart(Req req) {
        return Reply.json(view(ownCart(req)));
    }

    /** CartTypeDTO {type} or CartNotesDTO {order_notes}. */
    private Reply patchCart(Req req) {
        JsonObject cart = ownCart(req);
        JsonObject body = req.bodyObject();
        if (body.has("type")) {
            String type = str(body, "type", "delivery");
            JsonObject r = store.restaurant(integer(cart, "_restaurant_id", -1));
            String option = str(r, "delivery_option", "collect_and_delivery");
            if (!option.contains(type.equals("collect") ? "collect" : "delivery")) {
                throw ApiError.badRequest("CART_TYPE_UNAVAILABLE", "This restaurant doesn't offer " + type + ".", "option " + option);
            }
            cart.addProperty("type", type);
            cart.addProperty("cart_type", type);
        }
        if (body.has("order_notes")) {
            String notes = str(body, "order_notes", "");
            for (JsonElement word : arr(store.seed, "blocked_note_words")) {
                if (notes.toLowerCase().contains(word.getAsString())) {
                    throw ApiError.badRequest("INVALID_REQUEST", "We can't pass this note on to the restaurant.", "blocked word " + word.getAsString());
                }
            }
            cart.addProperty("order_notes", notes);
        }
        cart.addProperty("_changed_at", store.now());
        return Reply.json(view(cart));
    }

    private Reply deleteCart(Req req) {
        JsonObject cart = ownCart(req);
        store.restaurantCarts.remove(str(cart, "uuid", ""));
        cart.addProperty("status", "deleted");
        cart.add("items", new JsonArray());
        cart.addProperty("_changed_at", store.now());
        return Reply.json(view(cart));
    }

    /** One CartItemDTO, or (PUT items) a list of them; the same offer or variant adds to its line. */
    private Reply addItem(Req req) {
        JsonObject cart = ownCart(req);
        List<JsonElement> given = req.body.isJsonArray() ? req.body.getAsJsonArray().asList() : List.of(req.bodyObject());
        JsonArray items = arr(cart, "items");
        for (JsonElement e : given) {
            JsonObject body = e.getAsJsonObject();
            JsonObject priced = pricedItem(cart, body);
            boolean plain = arr(body, "options").isEmpty() && arr(body, "extras").isEmpty();
            int merged = -1;
            for (int i = 0; i < items.size() && plain; i++) {
                JsonObject held = items.get(i).getAsJsonObject();
                if (integer(held, "variant_id", -1) == integer(priced, "variant_id", -2)
                        && arr(held, "options").isEmpty() && arr(held, "extras").isEmpty()) {
                    merged = i;
                }
            }
            if (merged >= 0) {
                JsonObject sum = items.get(merged).getAsJsonObject().deepCopy();
                sum.addProperty("quantity", integer(sum, "quantity", 0) + integer(priced, "quantity", 1));
                items.set(merged, pricedItem(cart, sum));
            } else {
                items.add(priced);
            }
        }
        cart.addProperty("_changed_at", store.now());
        return Reply.json(view(cart));
    }

    private Reply updateItem(Req req) {
        JsonObject cart = ownCart(req);
        JsonArray items = arr(cart, "items");
        int index = req.intParam("index");
        if (index < 0 || index >= items.size()) {
            throw ApiError.notFound("No item " + index);
        }
        JsonObject body = req.bodyObject();
        JsonObject item;
        if (body.has("item_id")) {
            item = pricedItem(cart, body);
        } else {
            item = items.get(index).getAsJsonObject().deepCopy();
            item.addProperty("quantity", integer(body, "quantity", integer(item, "quantity", 1)));
            item = pricedItem(cart, item);
        }
        if (integer(item, "quantity", 1) <= 0) {
            items.remove(index);
        } else {
            items.set(index, item);
        }
        cart.addProperty("_changed_at", store.now());
        return Reply.json(view(cart));
    }

    private Reply removeItem(Req req) {
        JsonObject cart = ownCart(req);
        JsonArray items = arr(cart, "items");
        int index = req.intParam("index");
        if (index < 0 || index >= items.size()) {
            throw ApiError.notFound("No item " + index);
        }
        items.remove(index);
        cart.addProperty("_changed_at", store.now());
        return Reply.json(view(cart));
    }

    /** A CartItemDTO priced from the menu: variant price plus chosen option and extra items. */
    private JsonObject pricedItem(JsonObject cart, JsonObject body) {
        JsonObject menu = store.menu(integer(cart, "menu_id", -1));
        int itemId = integer(body, "item_id", -1);
        int variantId = integer(body, "variant_id", -1);
        int offerId = integer(body, "offer_id", -1);
        if (itemId < 0 && offerId >= 0) {
            // Retail items name only their offer, which is the variant's id.
            for (JsonElement s : arr(menu, "sections")) {
                for (JsonElement i : arr(s.getAsJsonObject(), "items")) {
                    for (JsonElement v : arr(i.getAsJsonObject(), "variants")) {
                        if (integer(v.getAsJsonObject(), "id", -2) == offerId) {
                            itemId = integer(i.getAsJsonObject(), "id", -1);
                            variantId = offerId;
                        }
                    }
                }
            }
        }
        int quantity = integer(body, "quantity", 1);
        JsonObject item = null;
        int sectionId = -1;
        for (JsonElement s : arr(menu, "sections")) {
            for (JsonElement i : arr(s.getAsJsonObject(), "items")) {
                if (integer(i.getAsJsonObject(), "id", -2) == itemId) {
                    item = i.getAsJsonObject();
                    sectionId = integer(s.getAsJsonObject(), "id", -1);
                }
            }
        }
        if (item == null) {
            throw ApiError.badRequest("ITEM_NOT_FOUND", "This item is no longer on the menu.", "item_id " + itemId);
        }
        JsonObject variant = null;
        for (JsonElement v : arr(item, "variants")) {
            JsonObject vo = v.getAsJsonObject();
            if (integer(vo, "id", -2) == variantId || (variantId < 0 && DataStore.bool(vo, "default", false))) {
                variant = vo;
            }
        }
        if (variant == null) {
            throw ApiError.badRequest("VARIANT_NOT_FOUND", "Please choose a size for this item.", "variant_id " + variantId);
        }
        if (!"available".equals(str(obj(item, "availability"), "status", "available"))
                || !"available".equals(str(obj(variant, "availability"), "status", "available"))) {
            throw ApiError.badRequest("ITEM_UNAVAILABLE", str(item, "name", "This item") + " is sold out.", "availability not available");
        }
        int stock = integer(variant, "stock", -1);
        if (stock >= 0 && quantity > stock) {
            throw ApiError.badRequest("NOT_ENOUGH_STOCK", stock == 0 ? str(item, "name", "This item") + " is out of stock."
                    : "Only " + stock + " of " + str(item, "name", "this item") + " left.", "stock " + stock);
        }
        if (quantity > 50) {
            throw ApiError.badRequest("CART_TOO_MANY_ITEMS", "You can add at most 50 of one item.", "quantity " + quantity);
        }
        double unit = num(variant, "price", 0);
        JsonArray options = price(menu, arr(body, "options"));
        JsonArray extras = price(menu, arr(body, "extras"));
        for (JsonElement o : options) {
            unit += num(o.getAsJsonObject(), "total", 0);
        }
        for (JsonElement o : extras) {
            unit += num(o.getAsJsonObject(), "total", 0);
        }
        JsonObject out = new JsonObject();
        out.addProperty("section_id", sectionId);
        out.addProperty("item_id", itemId);
        out.addProperty("variant_id", integer(variant, "id", 0));
        out.addProperty("offer_id", integer(variant, "id", 0));
        out.addProperty("quantity", quantity);
        out.addProperty("item_name", str(item, "name", ""));
        out.addProperty("variant_name", str(variant, "name", ""));
        out.addProperty("item_price", money(unit));
        out.addProperty("price", money(unit * quantity));
        out.addProperty("collect_only", false);
        out.addProperty("old_price", num(variant, "old_price", 0));
        out.add("options", options);
        out.add("extras", extras);
        out.add("addons", new JsonArray());
        return out;
    }

    /** Prices the chosen option groups (OptionDTO {id, items[{id}]}) from the menu's groups. */
    private static JsonArray price(JsonObject menu, JsonArray chosen) {
        JsonArray out = new JsonArray();
        for (JsonElement c : chosen) {
            JsonObject group = c.getAsJsonObject();
            JsonObject menuGroup = null;
            for (String key : List.of("options", "extras")) {
                for (JsonElement g : arr(menu, key)) {
                    if (integer(g.getAsJsonObject(), "id", -2) == integer(group, "id", -1)) {
                        menuGroup = g.getAsJsonObject();
                    }
                }
            }
            if (menuGroup == null) {
                throw ApiError.badRequest("OPTION_NOT_FOUND", "One of your choices is no longer available.", "group " + group.get("id"));
            }
            JsonArray items = new JsonArray();
            double total = 0;
            for (JsonElement ci : arr(group, "items")) {
                int id = integer(ci.getAsJsonObject(), "id", -1);
                for (JsonElement mi : arr(menuGroup, "items")) {
                    if (integer(mi.getAsJsonObject(), "id", -2) == id) {
                        JsonObject priced = new JsonObject();
                        priced.addProperty("id", id);
                        priced.addProperty("name", str(mi.getAsJsonObject(), "name", ""));
                        priced.addProperty("price", num(mi.getAsJsonObject(), "price", 0));
                        total += num(mi.getAsJsonObject(), "price", 0);
                        items.add(priced);
                    }
                }
            }
            int max = integer(menuGroup, "maximum_select", 99);
            if (max > 0 && items.size() > max) {
                throw ApiError.badRequest("TOO_MANY_CHOICES", "You can choose at most " + max + " in " + str(menuGroup, "name", "") + ".", "max " + max);
            }
            JsonObject o = new JsonObject();
            o.addProperty("id", integer(menuGroup, "id", 0));
            o.addProperty("name", str(menuGroup, "name", ""));
            o.addProperty("total", money(total));
            o.add("items", items);
            out.add(o);
        }
        return out;
    }

    /**
     * The cart's restaurant, read by two DTOs: the domain RestaurantDTO (camelCase names with no
     * SerializedName: id, groupId, menuId, isOpen, deliveryOption as the enum's constant name, ...)
     * and the legacy CartRestaurantDTO (id, deliveryOptions, deliveryType, name, suburb, logo,
     * isAvailable, deliverTime, collectTime, and the landing RestaurantDTO under "restaurant").
     */
    private JsonObject cartRestaurant(JsonObject r, JsonObject cart, double fee) {
        RestaurantHandlers rh = new RestaurantHandlers(store);
        JsonObject address = obj(r, "address");
        JsonObject geo = obj(address, "geo_location");
        JsonObject customerGeo = obj(obj(obj(cart, "customer"), "address"), "geo_location");
        double[] at = customerGeo != null ? new double[]{num(customerGeo, "lat", 0), num(customerGeo, "lon", 0)}
                : new double[]{num(geo, "lat", 0), num(geo, "lon", 0)};
        int id = r.get("id").getAsInt();
        String option = str(r, "delivery_option", "delivery");
        boolean open = DataStore.bool(r, "open", false);
        boolean online = DataStore.bool(r, "online", true);
        int prep = integer(r, "prep_time", 20);
        int deliver = RestaurantHandlers.deliveryMinutes(r, at);
        JsonObject semi = rh.semiStaticOf(r, at);
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("groupId", integer(r, "group_id", 0));
        o.addProperty("menuId", integer(r, "menu_id", 0));
        o.addProperty("uclid", "r-" + id);
        o.addProperty("name", str(r, "name", ""));
        o.addProperty("description", str(r, "description", ""));
        o.addProperty("vertical", "shop".equals(str(r, "vertical", "")) || "store".equals(str(r, "vertical", "")) ? "SHOP" : "RESTAURANT");
        o.addProperty("isSponsored", false);
        o.addProperty("isExposure", false);
        o.addProperty("prepTime", prep);
        o.addProperty("distance", DataStore.money(RestaurantHandlers.distance(r, at)));
        o.addProperty("estimatedDeliveryTime", deliver);
        o.addProperty("isOpen", open);
        o.addProperty("isOnline", online);
        o.addProperty("deliveryOption", option.toUpperCase(java.util.Locale.ROOT));
        o.addProperty("deliveryFee", fee);
        o.add("images", semi.get("images"));
        o.add("logo", obj(semi, "images").get("restaurant_logo"));
        o.add("address", address == null ? null : address.deepCopy());
        // CartRestaurantDTO
        o.addProperty("deliveryOptions", option);
        o.addProperty("deliveryType", str(cart, "type", "delivery"));
        o.addProperty("suburb", str(address, "suburb", ""));
        o.addProperty("isAvailable", open && online);
        o.addProperty("deliverTime", deliver);
        o.addProperty("collectTime", prep);
        JsonObject landing = new JsonObject();
        landing.add("dynamic", rh.dynamicOf(r, at, 0));
        landing.add("semi_static", semi);
        o.add("restaurant", landing);
        return o;
    }

    /** RestaurantCartDTO with totals, minimum spend and whether it can be checked out. */
    private JsonObject view(JsonObject cart) {
        JsonObject r = store.restaurant(integer(cart, "_restaurant_id", -1));
        double subtotal = 0;
        for (JsonElement i : arr(cart, "items")) {
            subtotal += num(i.getAsJsonObject(), "price", 0);
        }
        double fee = "collect".equals(str(cart, "type", "")) ? 0 : num(r, "delivery_fee", 0);
        JsonObject view = cart.deepCopy();
        view.remove("_user_id");
        view.remove("_restaurant_id");
        view.remove("_changed_at");
        view.add("restaurant", cartRestaurant(r, cart, fee));
        JsonObject totals = new JsonObject();
        totals.addProperty("subtotal", money(subtotal));
        totals.addProperty("delivery_fee", money(fee));
        totals.addProperty("food_discount", 0);
        totals.addProperty("total", money(subtotal + fee));
        view.add("totals", totals);
        double required = num(r, "min_spend", 0);
        JsonObject minSpend = new JsonObject();
        minSpend.addProperty("required", money(required));
        minSpend.addProperty("outstanding", money(Math.max(0, required - subtotal)));
        minSpend.addProperty("message", subtotal < required ? "Add R" + money(required - subtotal) + " more to check out" : null);
        view.add("min_spend", minSpend);
        String error = arr(cart, "items").isEmpty() ? "Your cart is empty"
                : !DataStore.bool(r, "open", false) ? "The restaurant is closed"
                : subtotal < required ? "Minimum order not reached" : null;
        view.addProperty("can_check_out", error == null);
        view.addProperty("check_out_error", error);
        view.addProperty("deliver_time_mins", integer(r, "prep_time", 20) + 15);
        view.addProperty("collect_time_mins", integer(r, "prep_time", 20));
        // The time of the cart's last change (ms): the app keeps a cart answer only when it is newer than the one it holds.
        view.addProperty("updated_at_ts", cart.has("_changed_at") ? cart.get("_changed_at").getAsLong() : store.now());
        view.add("additional_fees", new JsonArray());
        return view;
    }

    /**
     * CrossSellSuggestionsDTO: up to five of the cart's menu items that are not yet in the cart and
     * can be ordered, under their menu sections, in menu order.
     */
    private Reply suggestions(Req req) {
        JsonObject cart = ownCart(req);
        JsonObject menu = store.menu(integer(cart, "menu_id", -1));
        List<Integer> inCart = arr(cart, "items").asList().stream().map(i -> integer(i.getAsJsonObject(), "item_id", -1)).toList();
        JsonArray sections = new JsonArray();
        int count = 0;
        for (JsonElement s : arr(menu, "sections")) {
            JsonArray items = new JsonArray();
            for (JsonElement e : arr(s.getAsJsonObject(), "items")) {
                JsonObject i = e.getAsJsonObject();
                boolean available = "available".equals(str(obj(i, "availability"), "status", "available"))
                        && arr(i, "variants").asList().stream().anyMatch(v -> "available".equals(str(obj(v.getAsJsonObject(), "availability"), "status", "available")));
                if (inCart.contains(integer(i, "id", -1)) || !available || count >= 5) {
                    continue;
                }
                JsonObject item = new JsonObject();
                item.addProperty("id", integer(i, "id", -1));
                item.addProperty("name", str(i, "name", ""));
                item.addProperty("description", str(i, "description", ""));
                item.addProperty("orderindex", count++);
                if (obj(i, "media") != null) {
                    item.add("media", obj(i, "media").deepCopy());
                }
                JsonArray variants = new JsonArray();
                for (JsonElement ve : arr(i, "variants")) {
                    JsonObject v = ve.getAsJsonObject();
                    JsonObject variant = new JsonObject();
                    variant.addProperty("id", integer(v, "id", -1));
                    variant.addProperty("name", str(v, "name", ""));
                    variant.addProperty("default", DataStore.bool(v, "default", false));
                    variant.addProperty("price", num(v, "price", 0));
                    JsonObject availability = new JsonObject();
                    availability.addProperty("status", str(obj(v, "availability"), "status", "available"));
                    availability.addProperty("description", "");
                    variant.add("availability", availability);
                    variant.add("optionIndices", arr(v, "option_indices").deepCopy());
                    variant.add("extraIndices", arr(v, "extra_indices").deepCopy());
                    variants.add(variant);
                }
                item.add("variants", variants);
                items.add(item);
            }
            if (!items.isEmpty()) {
                JsonObject section = new JsonObject();
                section.addProperty("id", integer(s.getAsJsonObject(), "id", 0));
                section.addProperty("name", str(s.getAsJsonObject(), "name", ""));
                section.addProperty("orderindex", sections.size());
                section.add("items", items);
                sections.add(section);
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("cart_id", str(cart, "uuid", ""));
        out.add("sections", sections);
        return Reply.json(out);
    }

    // ---------------------------------------------------------------- checkout and orders

    /** Turns a cart that can be checked out into an order in state "initiated". */
    private Reply checkout(Req req) {
        return placeOrder(ownCart(req));
    }

    private Reply placeOrder(JsonObject cart) {
        JsonObject view = view(cart);
        if (!DataStore.bool(view, "can_check_out", false)) {
            throw ApiError.badRequest("CART_CANNOT_CHECK_OUT", str(view, "check_out_error", "This cart can't be checked out."), "can_check_out false");
        }
        JsonObject r = store.restaurant(integer(cart, "_restaurant_id", -1));
        int id = store.nextId();
        JsonObject order = new JsonObject();
        order.addProperty("id", id);
        order.addProperty("_user_id", integer(cart, "_user_id", -1));
        order.addProperty("_created_s", (int) (store.now() / 1000));
        order.addProperty("status", "initiated");
        order.addProperty("type", str(cart, "type", "delivery"));
        order.addProperty("invoice_number", "INV-" + id);
        order.addProperty("_created_at", store.isoNow());
        order.addProperty("_updated_at", store.isoNow());
        JsonObject restaurant = new JsonObject();
        restaurant.addProperty("id", r.get("id").getAsInt());
        restaurant.addProperty("name", str(r, "name", ""));
        restaurant.add("address", obj(r, "address").deepCopy());
        restaurant.addProperty("status", "pending");
        restaurant.addProperty("preparation_time", integer(r, "prep_time", 20));
        restaurant.addProperty("order_notes", str(cart, "order_notes", ""));
        restaurant.addProperty("delivery_fee", num(obj(view, "totals"), "delivery_fee", 0));
        restaurant.addProperty("restaurant_group_id", integer(r, "group_id", 0));
        if (r.has("loyalty_programs")) {
            restaurant.add("loyalty_programs", arr(r, "loyalty_programs").deepCopy());
        }
        order.add("restaurant", restaurant);
        JsonArray items = new JsonArray();
        for (JsonElement e : arr(cart, "items")) {
            JsonObject ci = e.getAsJsonObject();
            JsonObject oi = new JsonObject();
            oi.addProperty("description", str(ci, "item_name", ""));
            oi.addProperty("quantity", integer(ci, "quantity", 1));
            oi.addProperty("price", num(ci, "price", 0));
            oi.addProperty("old_price", num(ci, "old_price", 0));
            oi.addProperty("variant_id", integer(ci, "variant_id", 0));
            oi.addProperty("variant_name", str(ci, "variant_name", ""));
            JsonArray modifiers = new JsonArray();
            for (String key : List.of("options", "extras")) {
                for (JsonElement g : arr(ci, key)) {
                    for (JsonElement gi : arr(g.getAsJsonObject(), "items")) {
                        JsonObject m = new JsonObject();
                        m.addProperty("description", str(gi.getAsJsonObject(), "name", ""));
                        m.addProperty("price", num(gi.getAsJsonObject(), "price", 0));
                        modifiers.add(m);
                    }
                }
            }
            oi.add("modifiers", modifiers);
            items.add(oi);
        }
        order.add("items", items);
        order.add("customer", obj(cart, "customer").deepCopy());
        JsonObject payment = new JsonObject();
        payment.addProperty("status", "pending");
        JsonObject user = store.user(integer(cart, "_user_id", -1));
        payment.addProperty("refund_credit_available", num(obj(user, "wallet"), "refunds", 0));
        order.add("payment", payment);
        JsonObject delivery = new JsonObject();
        delivery.addProperty("driver_tip", 0);
        delivery.addProperty("instructions", "");
        order.add("delivery", delivery);
        order.add("_subtotal", obj(view, "totals").get("subtotal"));
        order.add("_delivery_fee", obj(view, "totals").get("delivery_fee"));
        order.addProperty("_discount", 0);
        store.restaurantOrders.put(id, order);
        cart.addProperty("status", "checked_out");
        cart.addProperty("checked_out_at_ts", store.now() / 1000);
        return Reply.json(orderView(order));
    }

    private JsonObject ownOrder(Req req) {
        JsonObject user = req.userFromPath();
        return ownOrder(user, req.intParam("orderId"));
    }

    private JsonObject ownOrder(JsonObject user, int id) {
        JsonObject order = store.restaurantOrders.get(id);
        if (order == null || integer(order, "_user_id", -1) != user.get("id").getAsInt()) {
            throw ApiError.notFound("No order " + id);
        }
        return order;
    }

    /** Moves a paid order on by the seed's timeline seconds since it was placed. */
    private void advance(JsonObject order, boolean poll) {
        if (!order.has("_paid_ms") || !STAGES.contains(str(order, "status", ""))) {
            return;
        }
        JsonObject timeline = obj(store.seed, "order_timeline_seconds");
        long elapsed = (store.now() - order.get("_paid_ms").getAsLong()) / 1000;
        int stage = 0;
        for (int i = 1; i < STAGES.size(); i++) {
            if (elapsed >= integer(timeline, STAGES.get(i), 60 * i)) {
                stage = i;
            }
        }
        if ("collect".equals(str(order, "type", ""))) {
            stage = Math.min(stage, 1);
        }
        String status = STAGES.get(Math.max(stage, STAGES.indexOf(str(order, "status", ""))));
        if (!status.equals(str(order, "status", ""))) {
            order.addProperty("status", status);
            order.addProperty("_updated_at", store.isoNow());
            JsonObject restaurant = obj(order, "restaurant");
            if (!"awaiting_feedback".equals(status) && !restaurant.has("accepted_at")) {
                long acceptedMs = store.now();
                restaurant.addProperty("accepted_at", DataStore.iso(acceptedMs));
                restaurant.addProperty("status", "accepted");
                // When the order will be ready: accepted plus its preparation time, in the local time the app reads it in.
                restaurant.addProperty("promised_preparation_at", java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss").withZone(java.time.ZoneId.systemDefault())
                        .format(java.time.Instant.ofEpochMilli(acceptedMs).plusSeconds(60L * integer(restaurant, "preparation_time", 20))));
            }
            if (List.of("en_route_to_delivery", "nearby", "doorbell").contains(status) && driverId(order) == null) {
                JsonObject driver = new JsonObject();
                driver.addProperty("id", 3001);
                driver.addProperty("name", "Sipho");
                obj(order, "delivery").add("driver", driver);
            }
            if ("delivered".equals(status)) {
                obj(order, "delivery").addProperty("actual_delivery_at", store.isoNow());
            }
        }
    }

    /** RestaurantOrderDTO: the stored order with totals and tracking messages worked out. */
    private JsonObject orderView(JsonObject order) {
        JsonObject view = order.deepCopy();
        double subtotal = num(order, "_subtotal", 0);
        double fee = num(order, "_delivery_fee", 0);
        double discount = num(order, "_discount", 0);
        double tip = num(obj(order, "delivery"), "driver_tip", 0);
        double wallet = num(order, "_wallet_applied", 0);
        double gift = num(order, "_gift_applied", 0);
        double voucher = num(order, "_voucher_applied", 0);
        double wiCode = num(order, "_wicode_applied", 0);
        double refund = num(order, "_refund_applied", 0);
        int donation = integer(order, "_donation", 0);
        double total = Math.max(0, subtotal + fee + tip + donation - discount - wallet - gift - voucher - wiCode - refund);
        for (String key : List.of("_user_id", "_created_s", "_subtotal", "_delivery_fee", "_discount", "_paid_ms", "_refund_applied", "_wallet_applied", "_gift_applied", "_voucher_applied", "_wicode_applied", "_donation")) {
            view.remove(key);
        }
        JsonObject totals = new JsonObject();
        totals.addProperty("subtotal", money(subtotal));
        totals.addProperty("delivery_fee", money(fee));
        totals.addProperty("discount", money(-discount));
        totals.addProperty("driver_tip", money(tip));
        totals.addProperty("restaurant_donation", donation);
        totals.addProperty("wallet_credit_applied", money(wallet));
        totals.addProperty("refund_credit_applied", money(wallet + refund));
        totals.addProperty("gift_value_applied", money(gift));
        totals.addProperty("wicode_value_applied", money(-wiCode));
        totals.addProperty("total", money(total));
        view.add("totals", totals);
        obj(view, "restaurant").addProperty("amount_payable", money(total));
        obj(view, "restaurant").add("totals", totals.deepCopy());
        JsonArray lines = new JsonArray();
        lines.add(line("Subtotal", subtotal, "subtotal"));
        lines.add(line("Delivery fee", fee, "delivery_fee"));
        if (discount > 0) {
            lines.add(line("Discount", -discount, "discount"));
        }
        if (wallet > 0) {
            lines.add(line("Wallet credit", -wallet, "wallet"));
        }
        if (refund > 0) {
            lines.add(line("Refund credit", -refund, "wallet"));
        }
        if (gift > 0) {
            lines.add(line("Gift", -gift, "gift"));
        }
        if (voucher > 0) {
            lines.add(line("Voucher", -voucher, "voucher"));
        }
        if (wiCode > 0) {
            lines.add(line("WiCode", -wiCode, "wicode"));
        }
        lines.add(line("Total", total, "total"));
        JsonObject display = new JsonObject();
        display.add("lines", lines);
        view.add("display_totals", display);
        JsonArray messages = new JsonArray();
        String status = str(order, "status", "");
        int reached = STAGES.indexOf(status);
        String[][] texts = {{"Order received", "The restaurant has your order."}, {"Order accepted", "The restaurant is preparing your food."},
                {"On the way", "Your driver is on the way."}, {"Nearly there", "Your driver is nearly there."}, {"At your door", "Your driver is at the door."}, {"Delivered", "Enjoy your meal!"}};
        // The steps reached (1 passed, 2 current, with the time reached) and those still to come (3).
        int last = reached < 0 ? -1 : "collect".equals(str(order, "type", "")) ? 1 : STAGES.size() - 1;
        for (int i = 0; i <= last; i++) {
            JsonObject m = new JsonObject();
            m.addProperty("title", texts[i][0]);
            m.addProperty("message", texts[i][1]);
            m.addProperty("type", STAGES.get(i));
            m.addProperty("state", i < reached ? 1 : i == reached ? 2 : 3);
            if (i <= reached) {
                m.addProperty("time", spacedTime(DataStore.iso(placedMs(order) + 1000L * integer(obj(store.seed, "order_timeline_seconds"), STAGES.get(i), 0))));
            }
            if (List.of("en_route_to_delivery", "nearby").contains(STAGES.get(i)) && i == reached && driverId(order) != null) {
                m.add("action_commmand", driverTrackingCommand(order));
            }
            messages.add(m);
        }
        view.add("tracking_messages", messages);
        if (reached >= 0 && "delivery".equals(str(order, "type", ""))) {
            // Promised delivery (and the ETA): the placing time plus the seed's timeline to delivered,
            // expected between the driver setting off and then.
            JsonObject timeline = obj(store.seed, "order_timeline_seconds");
            long placed = placedMs(order);
            java.time.Instant due = java.time.Instant.ofEpochMilli(placed + 1000L * integer(timeline, "delivered", 180));
            java.time.Instant off = java.time.Instant.ofEpochMilli(placed + 1000L * integer(timeline, "en_route_to_delivery", 120));
            obj(view, "delivery").addProperty("promised_delivery_at", API_TIME.format(due));
            obj(view, "delivery").addProperty("promised_eta_at", API_TIME.format(due));
            obj(view, "delivery").addProperty("estimated_delivery_time_range", API_TIME.format(off).substring(11, 16) + " - " + API_TIME.format(due).substring(11, 16));
        }
        view.add("customer_comm_messages", new JsonArray());
        if (List.of("restaurant_rejected", "restaurant_auto_rejected", "failed_restaurant_injection").contains(status)) {
            rejection(order, view, total);
        }
        return view;
    }

    /**
     * When the order was placed: paid here, or a seed order's creation; a seed order still under way
     * reached its stage as the stand-in started.
     */
    private long placedMs(JsonObject order) {
        String status = str(order, "status", "");
        if (order.has("_paid_ms")) {
            return order.get("_paid_ms").getAsLong();
        }
        if (STAGES.indexOf(status) > 0 && !"delivered".equals(status)) {
            return startedMs - 1000L * integer(obj(store.seed, "order_timeline_seconds"), status, 0);
        }
        return instant(str(order, "_created_at", "")).toEpochMilli();
    }

    /**
     * OrderErrorDTO (failure_details) of an order the restaurant did not take, and its refund: a
     * paid order's whole total goes back where the order says it is refunded to.
     */
    private static void rejection(JsonObject order, JsonObject view, double total) {
        JsonObject payment = obj(view, "payment");
        boolean refunded = payment.has("refunded_to");
        if (refunded) {
            payment.addProperty("amount_refunded", money(total));
        }
        JsonObject failure = new JsonObject();
        failure.addProperty("header", str(obj(order, "restaurant"), "name", "The restaurant") + " couldn't accept your order");
        failure.addProperty("body", str(order, "rejection_reason", "The restaurant can't take orders right now."));
        failure.addProperty("footer", refunded ? String.format(java.util.Locale.ROOT, "R%.2f was refunded to your %s.", total,
                "wallet".equals(str(payment, "refunded_to", "")) ? "wallet" : "card") : "");
        JsonObject action = new JsonObject();
        action.addProperty("title", "Order again");
        action.addProperty("command", "cmd_landing");
        failure.add("actionCommand", action);
        view.add("failure_details", failure);
    }

    private static JsonObject line(String label, double value, String type) {
        JsonObject l = new JsonObject();
        l.addProperty("label", label);
        l.addProperty("value", money(value));
        l.addProperty("type", type);
        return l;
    }

    private Reply getOrder(Req req) {
        JsonObject order = ownOrder(req);
        advance(order, true);
        return Reply.json(orderView(order));
    }

    private Reply orderHistory(Req req) {
        JsonObject user = req.userFromPath();
        int limit = Integer.parseInt(req.queryOr("limit", "25"));
        int offset = Integer.parseInt(req.queryOr("offset", "0"));
        List<JsonObject> own = store.restaurantOrders.values().stream()
                .filter(o -> integer(o, "_user_id", -1) == user.get("id").getAsInt())
                .sorted((a, b) -> Integer.compare(b.get("id").getAsInt(), a.get("id").getAsInt())).toList();
        JsonArray items = new JsonArray();
        own.stream().skip(offset).limit(limit).forEach(o -> {
            advance(o, false);
            items.add(orderView(o));
        });
        JsonObject out = new JsonObject();
        out.add("items", items);
        out.addProperty("limit", String.valueOf(limit));
        out.addProperty("offset", offset);
        out.addProperty("total", own.size());
        return Reply.json(out);
    }

    /**
     * PUT on an order: OrderReviewDTO (payment type, notes, tip, address), a coupon or WiCode, or
     * a rating ({@code ?type=rating}).
     */
    private Reply putOrder(Req req) {
        JsonObject user = req.userFromPath();
        JsonObject order = ownOrder(user, req.intParam("orderId"));
        JsonObject body = req.bodyObject();
        if ("rating".equals(req.query.get("type"))) {
            if (!"delivered".equals(str(order, "status", "")) && !"restaurant_accepted".equals(str(order, "status", ""))) {
                throw ApiError.badRequest("ORDER_NOT_COMPLETE", "You can rate this order once it has arrived.", "status " + str(order, "status", ""));
            }
            order.add("ratings", body.has("ratings") ? body.get("ratings") : body);
            JsonObject review = new JsonObject();
            review.addProperty("restaurant_id", obj(order, "restaurant").get("id").getAsInt());
            JsonObject ratings = obj(order, "ratings");
            review.addProperty("rating", integer(ratings, "food_quality_rating", integer(ratings, "rating", 5)));
            review.addProperty("comment", str(ratings, "restaurant_rating_comment", ""));
            review.addProperty("name", str(obj(user, "profile"), "first_name", ""));
            review.addProperty("_created_at", store.isoNow());
            store.reviews.add(review);
            return Reply.json(orderView(order));
        }
        String code = couponCode(body);
        if (code != null) {
            applyCoupon(order, code);
        }
        JsonObject wiCodeRef = obj(obj(body, "discounts"), "wicode");
        if (wiCodeRef != null) {
            applyWiCode(order, str(wiCodeRef, "code", ""));
        }
        JsonObject giftRef = obj(obj(body, "discounts"), "gift");
        if (giftRef != null) {
            String status = str(order, "status", "");
            if (!"initiated".equals(status) && !"user_confirmed_details".equals(status)) {
                throw ApiError.badRequest("ORDER_ALREADY_PAID", "This order has already been placed.", "status " + status);
            }
            double due = num(obj(orderView(order), "totals"), "total", 0);
            double used = SocialHandlers.spendGift(store, user, giftRef, due, order.get("id").getAsInt());
            order.addProperty("_gift_applied", money(num(order, "_gift_applied", 0) + used));
            JsonObject discounts = obj(order, "discounts");
            if (discounts == null) {
                discounts = new JsonObject();
                order.add("discounts", discounts);
            }
            JsonObject g = new JsonObject();
            g.addProperty("id", integer(giftRef, "id", 0));
            g.addProperty("value_applied", money(used));
            discounts.add("gift", g);
        }
        JsonObject restaurantPart = obj(body, "restaurant");
        if (restaurantPart != null) {
            obj(order, "restaurant").addProperty("instructions", str(restaurantPart, "instructions", ""));
            obj(order, "restaurant").addProperty("order_notes", str(restaurantPart, "order_notes", ""));
            order.addProperty("_donation", integer(restaurantPart, "donation", 0));
        }
        JsonObject delivery = obj(body, "delivery");
        if (delivery != null) {
            if (delivery.has("driver_tip")) {
                obj(order, "delivery").addProperty("driver_tip", num(delivery, "driver_tip", 0));
            }
            if (delivery.has("instructions")) {
                obj(order, "delivery").addProperty("instructions", str(delivery, "instructions", ""));
            }
        }
        JsonObject payment = obj(body, "payment");
        if (payment != null && str(payment, "type", null) != null) {
            pay(order, user, payment, str(body, "status", ""));
        }
        if ("user_confirmed_payment".equals(str(body, "status", ""))) {
            confirmPayment(order);
        }
        order.addProperty("_updated_at", store.isoNow());
        return Reply.json(orderView(order));
    }

    private static String couponCode(JsonObject body) {
        JsonObject discounts = obj(body, "discounts");
        JsonObject coupon = discounts != null ? obj(discounts, "coupon") : obj(body, "coupon");
        String code = str(coupon, "code", str(body, "coupon_code", str(body, "code", null)));
        return code == null || code.isBlank() ? null : code.trim().toUpperCase();
    }

    /**
     * A WiCode (the seed's "wicodes": code, type, value) takes its value off the order, up to the
     * subtotal; an empty code removes the order's WiCode.
     */
    private void applyWiCode(JsonObject order, String rawCode) {
        String code = rawCode.trim().toUpperCase(java.util.Locale.ROOT);
        JsonObject discounts = obj(order, "discounts") != null ? obj(order, "discounts") : new JsonObject();
        if (code.isEmpty()) {
            discounts.remove("wicode");
            order.addProperty("_wicode_applied", 0);
            return;
        }
        JsonObject wiCode = arr(store.seed, "wicodes").asList().stream().map(JsonElement::getAsJsonObject)
                .filter(w -> code.equalsIgnoreCase(str(w, "code", ""))).findFirst()
                .orElseThrow(() -> ApiError.badRequest("INVALID_WICODE", "This WiCode isn't valid.", "Unknown WiCode " + code));
        double value = Math.min(num(wiCode, "value", 0), num(order, "_subtotal", 0));
        order.addProperty("_wicode_applied", money(value));
        JsonObject w = new JsonObject();
        w.addProperty("code", code);
        w.addProperty("type", str(wiCode, "type", "standard"));
        discounts.add("wicode", w);
        order.add("discounts", discounts);
    }

    /** Checks a coupon against the order and records the discount. */
    private void applyCoupon(JsonObject order, String code) {
        JsonObject coupon = store.coupons.get(code);
        double subtotal = num(order, "_subtotal", 0);
        if (coupon == null || "grocery".equals(str(coupon, "vertical", ""))) {
            throw ApiError.badRequest("INVALID_COUPON", "This coupon code isn't valid.", "Unknown coupon " + code);
        }
        if (coupon.has("restaurant_ids") && !arr(coupon, "restaurant_ids").contains(obj(order, "restaurant").get("id"))) {
            throw ApiError.badRequest("INVALID_COUPON", "This coupon can't be used at this restaurant.", "Restaurant not in coupon");
        }
        if (subtotal < num(coupon, "min_spend", 0)) {
            throw ApiError.badRequest("COUPON_MIN_SPEND", "Spend at least R" + num(coupon, "min_spend", 0) + " to use this coupon.", "min spend");
        }
        double value = "percent".equals(str(coupon, "kind", "")) ? subtotal * num(coupon, "value", 0) / 100 : num(coupon, "value", 0);
        order.addProperty("_discount", money(Math.min(value, subtotal)));
        JsonObject c = new JsonObject();
        c.addProperty("code", code);
        c.addProperty("description", str(coupon, "description", ""));
        c.addProperty("value_amount", (int) Math.round(Math.min(value, subtotal)));
        c.addProperty("status", "applied");
        c.addProperty("type", str(coupon, "kind", "amount"));
        JsonObject discounts = obj(order, "discounts") != null ? obj(order, "discounts") : new JsonObject();
        discounts.add("coupon", c);
        order.add("discounts", discounts);
    }

    /**
     * Payment choice: cash and wallet pay at once, but a cash order under review
     * ("user_confirmed_details") waits for the user to confirm it ("user_confirmed_payment");
     * credit goes through the payment page.
     */
    private void pay(JsonObject order, JsonObject user, JsonObject payment, String reviewStatus) {
        String status = str(order, "status", "");
        if (!"initiated".equals(status) && !"user_confirmed_details".equals(status)) {
            throw ApiError.badRequest("ORDER_ALREADY_PAID", "This order has already been placed.", "status " + status);
        }
        String type = str(payment, "type", "");
        JsonObject p = obj(order, "payment");
        p.addProperty("type", type);
        p.addProperty("provider", str(payment, "provider", "paygate"));
        p.addProperty("saved_card_uuid", str(payment, "saved_card_uuid", null));
        JsonObject wallet = obj(user, "wallet");
        if (!order.has("_refund_applied")) {
            // The user's refund credit comes off the order first, as the order review shows it.
            double refund = Math.min(num(wallet, "refunds", 0), num(obj(orderView(order), "totals"), "total", 0));
            wallet.addProperty("refunds", money(num(wallet, "refunds", 0) - refund));
            order.addProperty("_refund_applied", money(refund));
        }
        switch (type) {
            case "cash" -> {
                if ("user_confirmed_details".equals(reviewStatus)) {
                    order.addProperty("status", "user_confirmed_details");
                    p.addProperty("status", "pending");
                } else {
                    markPaid(order);
                }
            }
            case "wallet" -> {
                JsonObject v = orderView(order);
                double total = num(obj(v, "totals"), "total", 0);
                double balance = num(wallet, "refunds", 0);
                if (balance < total) {
                    throw ApiError.badRequest("INSUFFICIENT_FUNDS", "Your wallet doesn't cover this order.", "balance " + balance);
                }
                wallet.addProperty("refunds", money(balance - total));
                order.addProperty("_wallet_applied", money(total));
                markPaid(order);
            }
            case "credit", "instant_eft" -> {
                if (num(obj(orderView(order), "totals"), "total", 0) <= 0) {
                    markPaid(order);
                    return;
                }
                order.addProperty("status", "user_confirmed_details");
                p.addProperty("status", "pending");
                p.addProperty("redirect_url", store.baseUrl() + "pay/order/" + order.get("id").getAsInt());
                p.addProperty("gateway_token_url", store.baseUrl() + "pay/order/" + order.get("id").getAsInt());
            }
            case "google_pay" -> {
                // The gateway charges the card behind Google Pay's token; without one nothing is paid.
                String token = str(obj(obj(payment, "account"), "stitch"), "payment_token", null);
                if (token == null || token.isBlank()) {
                    throw ApiError.badRequest("PAYMENT_DECLINED", "Google Pay gave no card for this order.", "no payment_token");
                }
                p.addProperty("gateway_token", token);
                markPaid(order);
            }
            case "ebucks" -> {
                LoyaltyHandlers.payWithEbucks(store, user, obj(payment, "account"), num(obj(orderView(order), "totals"), "total", 0));
                markPaid(order);
            }
            default -> throw ApiError.badRequest("PAYMENT_TYPE_UNAVAILABLE", "This payment method isn't available.", "type " + type);
        }
    }

    /** The user confirms a reviewed cash order: it is placed. Card orders are paid on their payment page. */
    private void confirmPayment(JsonObject order) {
        if ("user_confirmed_details".equals(str(order, "status", "")) && "cash".equals(str(obj(order, "payment"), "type", ""))) {
            markPaid(order);
        } else if (!"paid".equals(str(obj(order, "payment"), "status", ""))) {
            throw ApiError.badRequest("PAYMENT_NOT_COMPLETE", "This order hasn't been paid yet.", "payment " + str(obj(order, "payment"), "status", ""));
        }
    }

    private void markPaid(JsonObject order) {
        order.addProperty("status", "awaiting_feedback");
        order.addProperty("_paid_ms", store.now());
        obj(order, "payment").addProperty("status", "paid");
        obj(order, "payment").addProperty("confirmed_at", store.isoNow());
    }

    /** The card payment page: declined unless a test approved payments on the server. */
    private Reply paymentPage(Req req) {
        String kind = req.param("kind");
        int id = req.intParam("id");
        boolean approved = store.paymentsApproved();
        String target;
        if ("order".equals(kind)) {
            JsonObject order = store.restaurantOrders.get(id);
            if (order == null) {
                throw ApiError.notFound("No order " + id);
            }
            if (approved && "user_confirmed_details".equals(str(order, "status", ""))) {
                markPaid(order);
            } else if (!approved) {
                obj(order, "payment").addProperty("status", "failed");
                obj(order, "payment").addProperty("last_failed_reason", "Card declined");
            }
        } else if ("grocery".equals(kind) || "gift".equals(kind)) {
            SocialMoneyHandlers.settlePayment(store, kind, id, approved);
        } else {
            throw ApiError.notFound("No payment " + kind + "/" + id);
        }
        target = approved ? "https://success_url.com/?id=" + id : "https://cancel_url.com/?id=" + id;
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>Card payment</title>"
                + "<meta http-equiv=\"refresh\" content=\"1;url=" + target + "\"></head><body>"
                + "<h1>Card payment</h1><p>" + (approved ? "Payment approved." : "Payment declined.") + "</p>"
                + "<script>setTimeout(function(){location.replace('" + target + "');},300);</script></body></html>";
        return Reply.html(html);
    }

    private Reply paymentMethods(Req req) {
        JsonObject user = req.user();
        ownOrder(user, req.intParam("orderId"));
        JsonArray methods = new JsonArray();
        methods.add(cardMethod(user, !arr(user, "saved_cards").isEmpty()));
        methods.add(method("cash", "Cash", false));
        methods.add(method("wallet", "Wallet (R" + money(num(obj(user, "wallet"), "refunds", 0)) + ")", false));
        methods.add(method("instant_eft", "Instant EFT", false));
        // Google Pay (through Stitch) when the app says the device can pay with it.
        for (JsonElement supported : arr(req.bodyObject(), "supported")) {
            if ("google_pay".equals(str(supported.getAsJsonObject(), "type", ""))) {
                JsonObject googlePay = method("google_pay", "Google Pay", false);
                googlePay.addProperty("provider", str(supported.getAsJsonObject(), "provider", "stitch"));
                methods.add(googlePay);
            }
        }
        methods.add(method("ebucks", "eBucks", false));
        // The restaurant order review enables the methods whose status is "active".
        methods.forEach(m -> m.getAsJsonObject().addProperty("status", "active"));
        JsonObject out = new JsonObject();
        out.add("payment_methods", methods);
        return Reply.json(out);
    }

    /** The card method, naming the provider of the user's saved cards (the default card's, else the first's; paygate while the user has none). */
    static JsonObject cardMethod(JsonObject user, boolean isDefault) {
        JsonObject m = method("credit", "Card", isDefault);
        JsonArray cards = arr(user, "saved_cards");
        JsonObject card = cards.isEmpty() ? null : cards.get(0).getAsJsonObject();
        for (JsonElement c : cards) {
            if (DataStore.bool(c.getAsJsonObject(), "is_default", false)) {
                card = c.getAsJsonObject();
                break;
            }
        }
        m.addProperty("provider", str(card, "provider", "paygate"));
        return m;
    }

    static JsonObject method(String type, String label, boolean isDefault) {
        JsonObject m = new JsonObject();
        m.addProperty("type", type);
        m.addProperty("provider", "paygate");
        m.addProperty("status", "available");
        m.addProperty("label", label);
        m.addProperty("is_default", isDefault);
        return m;
    }

    private Reply applyCouponPatch(Req req) {
        JsonObject user = req.user();
        JsonObject order = ownOrder(user, req.intParam("orderId"));
        String code = couponCode(req.bodyObject());
        if (code == null) {
            order.remove("discounts");
            order.addProperty("_discount", 0);
        } else {
            applyCoupon(order, code);
        }
        return Reply.json(orderView(order));
    }

    /** DorrirexVoucherRequestDTO {code}: the voucher pays part of an unpaid order, once. */
    private Reply redeemVoucher(Req req) {
        JsonObject user = req.user();
        JsonObject order = ownOrder(user, req.intParam("orderId"));
        String status = str(order, "status", "");
        if (!"initiated".equals(status) && !"user_confirmed_details".equals(status)) {
            throw ApiError.badRequest("ORDER_ALREADY_PAID", "This order has already been placed.", "status " + status);
        }
        double due = num(obj(orderView(order), "totals"), "total", 0);
        if (due <= 0) {
            throw ApiError.badRequest("NOTHING_TO_PAY", "There's nothing left to pay on this order.", "total 0");
        }
        double used = money(Math.min(due, LoyaltyHandlers.useVoucher(store, user, str(req.bodyObject(), "code", ""))));
        order.addProperty("_voucher_applied", money(num(order, "_voucher_applied", 0) + used));
        JsonObject out = new JsonObject();
        out.add("order", orderView(order));
        out.addProperty("message", "R" + used + " voucher applied to your order.");
        return Reply.json(out);
    }

    /**
     * DonationProgrammeResponseDTO: the seed's donation programmes that the order's restaurant
     * takes part in (option values in cents).
     */
    private Reply donationPrograms(Req req) {
        JsonObject order = ownOrder(req.user(), req.intParam("orderId"));
        JsonElement restaurantId = obj(order, "restaurant").get("id");
        JsonArray list = new JsonArray();
        for (JsonElement e : arr(store.seed, "donation_programs")) {
            JsonObject program = e.getAsJsonObject().deepCopy();
            if (arr(program, "restaurant_ids").contains(restaurantId)) {
                program.remove("restaurant_ids");
                list.add(program);
            }
        }
        JsonObject out = new JsonObject();
        out.add("donation_programs", list);
        return Reply.json(out);
    }

    private Reply invoice(Req req) {
        JsonObject user = req.user();
        int id = req.intParam("orderId");
        // A grocery order's receipt is sent again through the same call.
        JsonObject order = store.groceryOrders.containsKey(id) ? store.groceryOrders.get(id) : ownOrder(user, id);
        if (integer(order, "_user_id", -1) != user.get("id").getAsInt()) {
            throw ApiError.notFound("No order " + id);
        }
        if (!"paid".equals(str(obj(order, "payment"), "status", ""))) {
            throw ApiError.badRequest("ORDER_NOT_PAID", "There's no invoice for an unpaid order.", "unpaid");
        }
        order.addProperty("_invoice_sent_at", store.isoNow());
        JsonObject body = req.bodyObject();
        JsonObject event = new JsonObject();
        event.addProperty("order_id", id);
        event.addProperty("event_type", str(body, "event_type", ""));
        event.add("recipients", arr(body, "recipients").deepCopy());
        store.recordInvoiceEvent(event);
        return Reply.empty();
    }

    // ---------------------------------------------------------------- legacy cart order

    /**
     * OrderCreationDTO from the legacy cart screen: {customer{id, address}, restaurant{id, menu_id},
     * type, items[{variant_id, quantity, options[{id}], extras[{id}]}]}. Each line is priced from the
     * menu (the prices and totals the app sends are not trusted), then the cart is checked out as
     * {@code POST cart/{uuid}/checkout} does.
     */
    private Reply createOrder(Req req) {
        JsonObject user = req.userFromPath();
        JsonObject body = req.bodyObject();
        JsonObject restaurant = store.restaurant(integer(obj(body, "restaurant"), "id", -1));
        JsonObject menu = store.menu(integer(restaurant, "menu_id", -1));
        JsonObject cart = new JsonObject();
        cart.addProperty("uuid", DataStore.newUuid());
        cart.addProperty("_user_id", user.get("id").getAsInt());
        cart.addProperty("menu_id", integer(restaurant, "menu_id", 0));
        cart.addProperty("type", str(body, "type", "delivery"));
        cart.addProperty("status", "open");
        cart.addProperty("order_notes", "");
        cart.addProperty("_restaurant_id", restaurant.get("id").getAsInt());
        cart.add("customer", customer(user, obj(body, "customer")));
        JsonArray items = new JsonArray();
        for (JsonElement e : arr(body, "items")) {
            JsonObject line = e.getAsJsonObject();
            JsonObject item = new JsonObject();
            int variantId = integer(line, "variant_id", -1);
            for (JsonElement s : arr(menu, "sections")) {
                for (JsonElement i : arr(s.getAsJsonObject(), "items")) {
                    for (JsonElement v : arr(i.getAsJsonObject(), "variants")) {
                        if (integer(v.getAsJsonObject(), "id", -2) == variantId) {
                            item.addProperty("item_id", integer(i.getAsJsonObject(), "id", -1));
                        }
                    }
                }
            }
            item.addProperty("variant_id", variantId);
            item.addProperty("quantity", integer(line, "quantity", 1));
            item.add("options", groups(menu, "options", arr(line, "options")));
            item.add("extras", groups(menu, "extras", arr(line, "extras")));
            items.add(pricedItem(cart, item));
        }
        cart.add("items", items);
        return placeOrder(cart);
    }

    /** Chosen option or extra items ({id}) gathered under the menu groups that hold them. */
    private static JsonArray groups(JsonObject menu, String key, JsonArray chosen) {
        JsonArray out = new JsonArray();
        for (JsonElement g : arr(menu, key)) {
            JsonArray picked = new JsonArray();
            for (JsonElement gi : arr(g.getAsJsonObject(), "items")) {
                for (JsonElement c : chosen) {
                    if (integer(c.getAsJsonObject(), "id", -1) == integer(gi.getAsJsonObject(), "id", -2)) {
                        JsonObject ref = new JsonObject();
                        ref.addProperty("id", integer(gi.getAsJsonObject(), "id", -2));
                        picked.add(ref);
                    }
                }
            }
            if (!picked.isEmpty()) {
                JsonObject group = new JsonObject();
                group.addProperty("id", integer(g.getAsJsonObject(), "id", -1));
                group.add("items", picked);
                out.add(group);
            }
        }
        return out;
    }

    /** The Firestore collection whose documents {orderId}/drivers/{driverId} hold a driver's last position. */
    private static final String DRIVER_COLLECTION = "driver_locations";

    /** How often a driver's phone reports its position, in server milliseconds. */
    private static final long REPORT_EVERY_MS = 5_000;

    private static String driverId(JsonObject order) {
        JsonObject driver = obj(obj(order, "delivery"), "driver");
        return driver != null && driver.has("id") ? driver.get("id").getAsString() : null;
    }

    /**
     * ActionCommand cmd_driver_tracking_firebase: where the driver's position document is
     * (collection, document = the order id) and a custom token for Firebase Auth naming the customer.
     */
    private JsonObject driverTrackingCommand(JsonObject order) {
        JsonObject firebase = new JsonObject();
        firebase.addProperty("document_id", String.valueOf(order.get("id").getAsInt()));
        firebase.addProperty("collection_id", DRIVER_COLLECTION);
        JsonObject claims = new JsonObject();
        claims.addProperty("uid", "customer-" + integer(order, "_user_id", 0));
        claims.addProperty("order_id", order.get("id").getAsInt());
        firebase.addProperty("custom_token", customToken(claims));
        JsonObject payload = new JsonObject();
        payload.add("cmd_driver_tracking_firebase", firebase);
        JsonObject command = new JsonObject();
        command.addProperty("title", "Track your driver");
        command.addProperty("command", "cmd_driver_tracking_firebase");
        command.add("payload", payload);
        return command;
    }

    /** A JWT (header.claims.signature, base64url) as Firebase custom tokens are; signed with SHA-256 over the two parts. */
    private static String customToken(JsonObject claims) {
        java.util.Base64.Encoder b64 = java.util.Base64.getUrlEncoder().withoutPadding();
        // Firebase custom tokens are RS256 JWTs whose payload holds iss, sub, aud, iat, exp and
        // uid, with any extra claims nested under "claims". Here the header names HS256, and the
        // payload is only the given object, with uid and order_id at its top level.
        String head = b64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(java.nio.charset.StandardCharsets.UTF_8))
                + "." + b64.encodeToString(claims.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        try {
            // The third part is a plain SHA-256 digest of the encoded header and claims, computed
            // with no key. A Firebase custom token is instead signed with RSA using a
            // service-account private key.
            byte[] sig = java.security.MessageDigest.getInstance("SHA-256").digest(head.getBytes(java.nio.charset.StandardCharsets.UTF_8));
            return head + "." + b64.encodeToString(sig);
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The Firestore document (REST form: name and typed fields) of the driver's last reported
     * position: on the way, the driver goes from the restaurant to the customer over the leg the
     * order's timeline gives (en_route_to_delivery to delivered), reporting every few seconds.
     */
    private Reply driverLocation(Req req) {
        JsonObject order = store.restaurantOrders.get(req.intParam("orderId"));
        String status = order == null ? "" : str(order, "status", "");
        if (order == null || !req.params.get("driverId").equals(driverId(order)) || !List.of("en_route_to_delivery", "nearby", "doorbell", "delivered").contains(status)) {
            throw new ApiError(404, "NOT_FOUND", "Not found", "No such document.", req.path);
        }
        JsonObject timeline = obj(store.seed, "order_timeline_seconds");
        long legMs = 1000L * (integer(timeline, "delivered", 180) - integer(timeline, "en_route_to_delivery", 120));
        long start = order.has("_paid_ms") ? order.get("_paid_ms").getAsLong() + 1000L * integer(timeline, "en_route_to_delivery", 120)
                : instant(str(order, "_updated_at", "")).toEpochMilli();
        long reported = store.now() / REPORT_EVERY_MS * REPORT_EVERY_MS;
        double f = "delivered".equals(status) ? 1 : Math.max(0, Math.min(1, (reported - start) / (double) legMs));
        JsonObject from = obj(obj(order, "restaurant"), "address");
        JsonObject to = obj(obj(order, "customer"), "address");
        double lat = num(from, "latitude", 0) + f * (num(to, "latitude", 0) - num(from, "latitude", 0));
        double lon = num(from, "longitude", 0) + f * (num(to, "longitude", 0) - num(from, "longitude", 0));
        JsonObject geo = new JsonObject();
        geo.add("lat", typed("doubleValue", Math.round(lat * 1e6) / 1e6));
        geo.add("lon", typed("doubleValue", Math.round(lon * 1e6) / 1e6));
        JsonObject geoFields = new JsonObject();
        geoFields.add("fields", geo);
        JsonObject mapValue = new JsonObject();
        mapValue.add("mapValue", geoFields);
        JsonObject fields = new JsonObject();
        fields.add("geo_location", mapValue);
        fields.add("tdt_timestamp", typed("integerValue", String.valueOf(reported)));
        fields.add("_created_at_ts", typed("integerValue", String.valueOf(reported / 1000)));
        // Firestore's REST API answers a document get with name, fields, createTime and
        // updateTime. The document this stub builds has no createTime.
        JsonObject doc = new JsonObject();
        doc.addProperty("name", req.path.substring(req.path.indexOf("projects/")));
        doc.add("fields", fields);
        doc.addProperty("updateTime", DataStore.iso(reported) + "Z");
        return Reply.json(doc);
    }

    private static JsonObject typed(String type, Object value) {
        JsonObject v = new JsonObject();
        if (value instanceof Number n) {
            v.addProperty(type, n);
        } else {
            v.addProperty(type, String.valueOf(value));
        }
        return v;
    }

    /** An order time (ISO, with or without an offset; UTC without) as the tracking messages give it: "yyyy-MM-dd HH:mm:ss", in the API's GMT+2. */
    private static String spacedTime(String iso) {
        if (iso.isEmpty()) {
            return "";
        }
        return API_TIME.format(instant(iso));
    }

    private static java.time.Instant instant(String iso) {
        return iso.matches(".*([+-]\\d\\d:\\d\\d|Z)$") ? java.time.OffsetDateTime.parse(iso).toInstant()
                : java.time.LocalDateTime.parse(iso).toInstant(java.time.ZoneOffset.UTC);
    }
}
