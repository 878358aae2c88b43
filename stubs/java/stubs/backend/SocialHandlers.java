// Stand-in for the app's REST backend, which can't be had here: gifts (definitions, buying,
// accepting, requests, history, feeds, spending on orders), friends, invites and contacts, and the
// courier chat sign-up and config.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubs.backend.BackendServer.ApiError;
import stubs.backend.BackendServer.Reply;
import stubs.backend.BackendServer.Req;

import static stubs.backend.DataStore.arr;
import static stubs.backend.DataStore.integer;
import static stubs.backend.DataStore.money;
import static stubs.backend.DataStore.num;
import static stubs.backend.DataStore.obj;
import static stubs.backend.DataStore.str;

/**
 * Gifts ("SnackMe"), friends, invites, contacts and courier chat. Gift life: awaiting_payment
 * (card) then awaiting_acceptance, then accepted (balance spendable on orders) or declined
 * (refunded to the sender's wallet). A gift request is "requested" until its sender pays it.
 */
final class SocialHandlers {

    private static final long GIFT_DAYS = 90;

    private final DataStore store;

    private SocialHandlers(DataStore store) {
        this.store = store;
    }

    static void register(BackendServer server, DataStore store) {
        SocialHandlers h = new SocialHandlers(store);
        server.route("GET", "/v1/gift_definitions", h::giftDefinitions);
        server.route("GET", "/v1/gifts/feed", h::publicFeed);
        server.route("GET", "/v3/users/{userId}/gifts/feed", h::userFeed);
        server.route("POST", "/v3/users/{userId}/gifts", h::buyGift);
        server.route("PUT", "/v3/users/{userId}/gifts", h::updateGifts);
        server.route("POST", "/v3/users/{userId}/gifts/request", h::requestGift);
        server.route("GET", "/v3/users/{userId}/gifts/sent", h::sentGifts);
        server.route("GET", "/v3/users/{userId}/gifts/received", h::receivedGifts);
        server.route("GET", "/v3/users/{userId}/gifts/{giftId}", h::getGift);
        server.route("PUT", "/v3/users/{userId}/gifts/{giftId}", h::updateGift);
        server.route("GET", "/v3/users/{userId}/gifts/{giftId}/history", h::giftHistory);
        server.route("GET", "/v3/users/{userId}/friends", h::friends);
        server.route("GET", "/v3/users/{userId}/friends/{friendId}", h::friend);
        server.route("POST", "/v3/users/{userId}/contacts", h::contacts);
        server.route("GET", "/v3/users/{userId}/invites", h::invites);
        server.route("POST", "/v3/users/{userId}/invites", h::createInvite);
        server.route("PUT", "/v3/users/{userId}/invites", h::updateInvites);
        server.route("PUT", "/v3/users/{userId}/invites/{inviteId}", h::updateInvite);
        server.route("POST", "/courier-chat/signup", h::chatSignup);
        server.route("GET", "/courier-chat/config", h::chatConfig);
        server.route("POST", "/courier-chat/remove-token", h::chatRemoveToken);
        for (String v : List.of("", "v2/", "v3/")) {
            server.route("POST", "/v3/users/{userId}/" + v + "orders/{orderId}/init-courier-chat", h::initChat);
        }
    }

    // ---------------------------------------------------------------- helpers

    private static int uid(JsonObject user) {
        return user.get("id").getAsInt();
    }

    private static String phone(JsonObject user) {
        return str(obj(user, "profile"), "phone_1", "");
    }

    private static String firstName(JsonObject user) {
        return str(obj(user, "profile"), "first_name", str(user, "name", ""));
    }

    /** Digits only, with a leading 27 turned into 0, so "+27 82 123 4567" matches "0821234567". */
    static String normalPhone(String phone) {
        String digits = phone == null ? "" : phone.replaceAll("\\D", "");
        return digits.startsWith("27") && digits.length() == 11 ? "0" + digits.substring(2) : digits;
    }

    private JsonObject userByPhone(String phone) {
        String p = normalPhone(phone);
        if (p.isEmpty()) {
            return null;
        }
        for (JsonObject u : store.users.values()) {
            if (normalPhone(phone(u)).equals(p)) {
                return u;
            }
        }
        return null;
    }

    private JsonObject image(String name) {
        JsonObject i = new JsonObject();
        i.addProperty("base_url", store.baseUrl() + "img/");
        i.addProperty("filename", name);
        i.addProperty("raw_image", store.baseUrl() + "img/" + name);
        return i;
    }

    private String timeDelta(String iso) {
        try {
            long then = DataStore.ISO.parse(iso, java.time.Instant::from).toEpochMilli();
            Duration d = Duration.ofMillis(Math.max(0, store.now() - then));
            return d.toDays() > 0 ? d.toDays() + "d" : d.toHours() > 0 ? d.toHours() + "h" : Math.max(1, d.toMinutes()) + "m";
        } catch (RuntimeException e) {
            return "";
        }
    }

    // ---------------------------------------------------------------- definitions

    private static String definitionUuid(JsonObject d) {
        return "gift-def-" + d.get("id").getAsInt();
    }

    /** GiftDefinitionDTO: a fixed value, or a custom amount from a list when the seed value is 0. */
    private JsonObject definitionView(JsonObject d, int order) {
        double value = num(d, "value", 0);
        List<Integer> values = value > 0 ? List.of((int) value) : List.of(50, 100, 200, 500);
        JsonObject v = new JsonObject();
        v.addProperty("_uuid", definitionUuid(d));
        v.addProperty("name", str(d, "name", ""));
        v.addProperty("type", value > 0 ? "fixed" : "custom");
        v.addProperty("description", str(d, "description", ""));
        v.addProperty("animation", store.baseUrl() + "img/" + str(d, "image", "gift.jpg"));
        v.addProperty("animation_cached", str(d, "image", "gift.jpg"));
        v.addProperty("default_gift_value_index", 0);
        v.addProperty("status", "active");
        v.addProperty("time", "");
        JsonArray list = new JsonArray();
        for (int x : values) {
            JsonObject gv = new JsonObject();
            gv.addProperty("gift_value", x);
            list.add(gv);
        }
        v.add("gift_values", list);
        v.addProperty("min_gift_value", value > 0 ? (int) value : 20);
        v.addProperty("max_gift_value", value > 0 ? (int) value : 2000);
        v.addProperty("order_index", order);
        return v;
    }

    private Reply giftDefinitions(Req req) {
        JsonArray items = new JsonArray();
        int i = 0;
        for (JsonObject d : store.giftDefinitions.values()) {
            items.add(definitionView(d, i++));
        }
        JsonObject out = new JsonObject();
        out.add("items", items);
        out.addProperty("total", items.size());
        return Reply.json(out);
    }

    // ---------------------------------------------------------------- gifts

    private void history(JsonObject gift, String title, String description, String type, double value) {
        JsonArray h = arr(gift, "_history");
        if (!gift.has("_history")) {
            gift.add("_history", h);
        }
        JsonObject t = new JsonObject();
        t.addProperty("id", store.nextId());
        t.addProperty("value", (int) Math.round(value));
        t.addProperty("balance", (int) Math.round(num(gift, "balance", 0)));
        t.addProperty("created_at", store.isoNow());
        t.addProperty("title", title);
        t.addProperty("description", description);
        t.addProperty("label", (value >= 0 ? "+R" : "-R") + (int) Math.abs(Math.round(value)));
        t.addProperty("type", type);
        h.add(t);
    }

    /** GiftDTO without the store's bookkeeping. */
    private JsonObject giftView(JsonObject g) {
        JsonObject v = new JsonObject();
        for (String k : List.of("id", "status", "message", "created_at", "expires_at", "sender_id", "recipient_id", "gift_value",
                "balance", "payment_type", "payment_redirect_url", "invoice_number", "recipient_friend_uuid", "sender_name",
                "sender_phone", "recipient_name", "recipient_phone", "gift_details", "redemption_token", "sharing_link", "animation")) {
            v.add(k, g.has(k) ? g.get(k).deepCopy() : JsonNull.INSTANCE);
        }
        v.add("icon", image("gift_icon.png"));
        v.add("emoji", image("gift_emoji.png"));
        JsonObject msg = new JsonObject();
        msg.add("icon", image("gift_icon.png"));
        msg.addProperty("title", "You sent a gift to " + str(g, "recipient_name", "a friend"));
        msg.addProperty("subtitle", "R" + integer(g, "gift_value", 0) + " " + str(g, "gift_details", "gift"));
        msg.addProperty("sharing_message", str(g, "sender_name", "A friend") + " sent you a R" + integer(g, "gift_value", 0)
                + " gift: " + str(g, "sharing_link", ""));
        msg.addProperty("animation", str(g, "animation", ""));
        v.add("sender_message", msg);
        return v;
    }

    /** GiftPurchaseDTO: a definition, a value the definition allows, a recipient phone and a payment type. */
    private Reply buyGift(Req req) {
        JsonObject user = req.userFromPath();
        JsonObject body = req.bodyObject();
        String defUuid = str(body, "gift_definition_uuid", "");
        JsonObject definition = null;
        for (JsonObject d : store.giftDefinitions.values()) {
            if (definitionUuid(d).equals(defUuid)) {
                definition = d;
            }
        }
        if (definition == null) {
            throw ApiError.badRequest("INVALID_GIFT", "Please choose a gift.", "Unknown gift definition " + defUuid);
        }
        JsonObject dv = definitionView(definition, 0);
        int value = integer(body, "gift_value", arr(dv, "gift_values").get(0).getAsJsonObject().get("gift_value").getAsInt());
        if (value < integer(dv, "min_gift_value", 0) || value > integer(dv, "max_gift_value", 0)) {
            throw ApiError.badRequest("INVALID_GIFT_VALUE", "Gifts of this kind are R" + integer(dv, "min_gift_value", 0)
                    + " to R" + integer(dv, "max_gift_value", 0) + ".", "value " + value);
        }
        String recipientPhone = str(body, "recipient_phone", "");
        if (normalPhone(recipientPhone).length() < 10) {
            throw ApiError.badRequest("INVALID_PHONE", "Please enter your friend's phone number.", "phone " + recipientPhone);
        }
        JsonObject recipient = userByPhone(recipientPhone);
        if (recipient != null && uid(recipient) == uid(user)) {
            throw ApiError.badRequest("GIFT_TO_SELF", "You can't send a gift to yourself.", "recipient is sender");
        }
        String paymentType = str(body, "payment_type", "credit");
        JsonObject gift = newGift(user, recipient, recipientPhone, str(body, "recipient_name", recipient == null ? "" : firstName(recipient)), value);
        gift.addProperty("message", str(body, "message", ""));
        gift.addProperty("gift_details", str(definition, "name", "Gift"));
        gift.addProperty("animation", str(dv, "animation", ""));
        gift.addProperty("payment_type", paymentType);
        switch (paymentType) {
            case "wallet" -> {
                JsonObject wallet = obj(user, "wallet");
                if (num(wallet, "refunds", 0) < value) {
                    throw ApiError.badRequest("INSUFFICIENT_FUNDS", "Your wallet doesn't cover this gift.", "balance " + num(wallet, "refunds", 0));
                }
                wallet.addProperty("refunds", money(num(wallet, "refunds", 0) - value));
                paid(gift);
            }
            case "credit" -> {
                gift.addProperty("status", "awaiting_payment");
                gift.addProperty("payment_redirect_url", store.baseUrl() + "pay/gift/" + gift.get("id").getAsInt());
            }
            default -> throw ApiError.badRequest("PAYMENT_TYPE_UNAVAILABLE", "This payment method isn't available for gifts.", "type " + paymentType);
        }
        store.gifts.put(gift.get("id").getAsInt(), gift);
        return Reply.json(giftView(gift));
    }

    private JsonObject newGift(JsonObject sender, JsonObject recipient, String recipientPhone, String recipientName, int value) {
        int id = store.nextId();
        JsonObject gift = new JsonObject();
        gift.addProperty("id", id);
        gift.addProperty("_sender_id", sender == null ? -1 : uid(sender));
        gift.addProperty("_recipient_id", recipient == null ? -1 : uid(recipient));
        gift.addProperty("sender_id", sender == null ? 0 : uid(sender));
        gift.addProperty("recipient_id", recipient == null ? 0 : uid(recipient));
        gift.addProperty("sender_name", sender == null ? "" : firstName(sender));
        gift.addProperty("sender_phone", sender == null ? "" : phone(sender));
        gift.addProperty("recipient_name", recipientName);
        gift.addProperty("recipient_phone", recipientPhone);
        gift.addProperty("gift_value", value);
        gift.addProperty("balance", 0f);
        gift.addProperty("created_at", store.isoNow());
        gift.addProperty("_created_at", store.isoNow());
        gift.addProperty("expires_at", DataStore.iso(store.now() + GIFT_DAYS * 86_400_000L));
        gift.addProperty("invoice_number", "GFT-" + id);
        gift.addProperty("sharing_link", store.baseUrl() + "snackme/gift/" + id);
        gift.addProperty("redemption_token", DataStore.newUuid());
        gift.addProperty("payment_redirect_url", "");
        gift.addProperty("recipient_friend_uuid", recipient == null ? "" : str(recipient, "_uuid", ""));
        return gift;
    }

    private void paid(JsonObject gift) {
        gift.addProperty("status", "awaiting_acceptance");
        gift.addProperty("_paid_at", store.isoNow());
        history(gift, "Gift sent", "From " + str(gift, "sender_name", ""), "purchase", integer(gift, "gift_value", 0));
    }

    /** The payment page's outcome for a gift. */
    static void settlePayment(DataStore store, int id, boolean approved) {
        SocialHandlers h = new SocialHandlers(store);
        JsonObject gift = store.gifts.get(id);
        if (gift == null) {
            throw ApiError.notFound("No gift " + id);
        }
        if (approved && "awaiting_payment".equals(str(gift, "status", ""))) {
            h.paid(gift);
        } else if (!approved) {
            gift.addProperty("_last_payment", "declined");
        }
    }

    private JsonObject ownGift(Req req, JsonObject user) {
        JsonObject gift = store.gifts.get(req.intParam("giftId"));
        if (gift == null || (integer(gift, "_sender_id", -1) != uid(user) && integer(gift, "_recipient_id", -1) != uid(user))) {
            throw ApiError.notFound("No gift " + req.param("giftId"));
        }
        return gift;
    }

    private Reply giftList(Req req, boolean sent) {
        JsonObject user = req.userFromPath();
        JsonArray items = new JsonArray();
        store.gifts.values().stream()
                .filter(g -> integer(g, sent ? "_sender_id" : "_recipient_id", -1) == uid(user))
                .filter(g -> sent || !List.of("awaiting_payment", "requested").contains(str(g, "status", "")))
                .sorted(Comparator.comparingInt((JsonObject g) -> g.get("id").getAsInt()).reversed())
                .forEach(g -> items.add(giftView(g)));
        JsonObject out = new JsonObject();
        out.add("items", items);
        out.addProperty("total", items.size());
        return Reply.json(out);
    }

    private Reply sentGifts(Req req) {
        return giftList(req, true);
    }

    private Reply receivedGifts(Req req) {
        return giftList(req, false);
    }

    private Reply getGift(Req req) {
        return Reply.json(giftView(ownGift(req, req.userFromPath())));
    }

    /** GiftHistoryDTO: the balance and each transaction's value and balance in cents. */
    private Reply giftHistory(Req req) {
        JsonObject gift = ownGift(req, req.userFromPath());
        JsonArray items = arr(gift, "_history").deepCopy();
        for (JsonElement e : items) {
            JsonObject t = e.getAsJsonObject();
            t.addProperty("value", integer(t, "value", 0) * 100);
            t.addProperty("balance", integer(t, "balance", 0) * 100);
        }
        JsonObject out = new JsonObject();
        out.addProperty("balance", Math.round(num(gift, "balance", 0) * 100));
        out.addProperty("total", items.size());
        out.add("items", items);
        return Reply.json(out);
    }

    /** Accepts or declines one received gift; a declined gift goes back to the sender's wallet. */
    private JsonObject decide(JsonObject user, JsonObject gift, String status) {
        if (integer(gift, "_recipient_id", -1) != uid(user)) {
            throw new ApiError(403, "FORBIDDEN", "Not allowed", "Only the recipient can accept this gift.", "not recipient");
        }
        if (!"awaiting_acceptance".equals(str(gift, "status", ""))) {
            throw ApiError.badRequest("GIFT_NOT_PENDING", "This gift has already been " + str(gift, "status", "handled") + ".", "status " + str(gift, "status", ""));
        }
        switch (status) {
            case "accepted" -> {
                gift.addProperty("status", "accepted");
                gift.addProperty("balance", (float) integer(gift, "gift_value", 0));
                history(gift, "Gift accepted", "Ready to spend", "accepted", 0);
            }
            case "declined" -> {
                gift.addProperty("status", "declined");
                JsonObject sender = store.users.get(integer(gift, "_sender_id", -1));
                if (sender != null) {
                    JsonObject wallet = obj(sender, "wallet");
                    wallet.addProperty("refunds", money(num(wallet, "refunds", 0) + integer(gift, "gift_value", 0)));
                }
                history(gift, "Gift declined", "Refunded to " + str(gift, "sender_name", "the sender"), "refund", -integer(gift, "gift_value", 0));
            }
            default -> throw ApiError.badRequest("INVALID_STATUS", "Please accept or decline the gift.", "status " + status);
        }
        return gift;
    }

    /** GiftUpdateRequestDTO {id, status, verification_token}. */
    private Reply updateGift(Req req) {
        JsonObject user = req.userFromPath();
        JsonObject gift = ownGift(req, user);
        return Reply.json(giftView(decide(user, gift, str(req.bodyObject(), "status", ""))));
    }

    /** GiftUpdateAllRequestDTO {gifts[{id, status}]}: each one decided; failures listed in errors. */
    private Reply updateGifts(Req req) {
        JsonObject user = req.userFromPath();
        JsonArray items = new JsonArray();
        JsonArray errors = new JsonArray();
        for (JsonElement e : arr(req.bodyObject(), "gifts")) {
            JsonObject u = e.getAsJsonObject();
            JsonObject gift = store.gifts.get(integer(u, "id", -1));
            try {
                if (gift == null) {
                    throw ApiError.notFound("No gift " + integer(u, "id", -1));
                }
                items.add(giftView(decide(user, gift, str(u, "status", ""))));
            } catch (ApiError err) {
                errors.add(err.toJson().get("error"));
            }
        }
        JsonObject out = new JsonObject();
        out.add("items", items);
        out.add("errors", errors);
        return Reply.json(out);
    }

    /** GiftRequestDTO {recipient_name}: asks the friend of that name for a gift. */
    private Reply requestGift(Req req) {
        JsonObject user = req.userFromPath();
        String name = str(req.bodyObject(), "recipient_name", "").trim();
        JsonObject friend = null;
        for (JsonElement f : arr(user, "friends")) {
            JsonObject u = store.users.get(f.getAsInt());
            if (u != null && (firstName(u).equalsIgnoreCase(name) || str(u, "name", "").equalsIgnoreCase(name))) {
                friend = u;
            }
        }
        JsonObject gift = newGift(friend, user, phone(user), firstName(user), 0);
        gift.addProperty("status", "requested");
        gift.addProperty("message", firstName(user) + " would love a gift");
        gift.addProperty("gift_details", "Gift request");
        gift.addProperty("sender_name", friend == null ? name : firstName(friend));
        store.gifts.put(gift.get("id").getAsInt(), gift);
        return Reply.json(giftView(gift));
    }

    private JsonObject feedItem(JsonObject g) {
        JsonObject f = new JsonObject();
        f.addProperty("time_delta", timeDelta(str(g, "_paid_at", str(g, "_created_at", ""))));
        f.addProperty("left_message", str(g, "sender_name", ""));
        f.addProperty("right_message", str(g, "recipient_name", ""));
        f.add("emoji", image("gift_emoji.png"));
        return f;
    }

    /** Whether the user (by id) lets their gifts show on the gifting feeds (privacy.visible_on_gifting_feed). */
    private boolean onFeed(int userId) {
        return !store.users.containsKey(userId) || DataStore.bool(obj(store.users.get(userId), "privacy"), "visible_on_gifting_feed", true);
    }

    /** Sent or received gifts, newest first, leaving out those of a user hidden from the feed (other than {@code viewer}). */
    private Reply feed(List<JsonObject> gifts, int viewer) {
        JsonArray items = new JsonArray();
        gifts.stream().filter(g -> List.of("awaiting_acceptance", "accepted").contains(str(g, "status", "")))
                .filter(g -> List.of(integer(g, "_sender_id", -1), integer(g, "_recipient_id", -1)).stream().allMatch(u -> u == viewer || onFeed(u)))
                .sorted(Comparator.comparing((JsonObject g) -> str(g, "_paid_at", str(g, "_created_at", ""))).reversed())
                .limit(100).forEach(g -> items.add(feedItem(g)));
        JsonObject out = new JsonObject();
        out.add("items", items);
        return Reply.json(out);
    }

    private Reply publicFeed(Req req) {
        return feed(new ArrayList<>(store.gifts.values()), -1);
    }

    /** Gifts the user or their friends sent or received. */
    private Reply userFeed(Req req) {
        JsonObject user = req.userFromPath();
        List<Integer> circle = new ArrayList<>();
        circle.add(uid(user));
        arr(user, "friends").forEach(f -> circle.add(f.getAsInt()));
        return feed(store.gifts.values().stream()
                .filter(g -> circle.contains(integer(g, "_sender_id", -1)) || circle.contains(integer(g, "_recipient_id", -1))).toList(), uid(user));
    }

    /**
     * ApplyGiftDto {discounts{gift{id, redemption_token}}} on an order: the accepted gift's balance pays up
     * to {@code due}; returns what it covers.
     */
    static double spendGift(DataStore store, JsonObject user, JsonObject giftRef, double due, int orderId) {
        JsonObject gift = store.gifts.get(integer(giftRef, "id", -1));
        if (gift == null || integer(gift, "_recipient_id", -1) != uid(user)) {
            throw ApiError.badRequest("INVALID_GIFT", "This gift can't be used.", "No gift " + integer(giftRef, "id", -1));
        }
        if (!str(gift, "redemption_token", "").equals(str(giftRef, "redemption_token", ""))) {
            throw ApiError.badRequest("INVALID_GIFT_TOKEN", "This gift can't be used.", "token mismatch");
        }
        if (!"accepted".equals(str(gift, "status", "")) || num(gift, "balance", 0) <= 0) {
            throw ApiError.badRequest("GIFT_NOT_AVAILABLE", "This gift has no balance left.", "status " + str(gift, "status", ""));
        }
        double used = money(Math.min(due, num(gift, "balance", 0)));
        gift.addProperty("balance", money(num(gift, "balance", 0) - used));
        new SocialHandlers(store).history(gift, "Spent on order " + orderId, "Order " + orderId, "spend", -used);
        return used;
    }

    // ---------------------------------------------------------------- friends, contacts, invites

    private JsonObject friendView(JsonObject user, JsonObject friend) {
        JsonObject f = new JsonObject();
        f.addProperty("friend_id", uid(friend));
        f.addProperty("friend_nickname", str(friend, "name", firstName(friend)));
        f.addProperty("uuid", str(friend, "_uuid", null));
        f.addProperty("friend_phone", phone(friend));
        f.addProperty("status", "accepted");
        f.add("invite", null);
        return f;
    }

    private Reply friends(Req req) {
        JsonObject user = req.userFromPath();
        JsonArray items = new JsonArray();
        for (JsonElement f : arr(user, "friends")) {
            JsonObject friend = store.users.get(f.getAsInt());
            if (friend != null) {
                items.add(friendView(user, friend));
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("id", uid(user));
        out.add("items", items);
        out.addProperty("total", items.size());
        return Reply.json(out);
    }

    private Reply friend(Req req) {
        JsonObject user = req.userFromPath();
        int id = req.intParam("friendId");
        if (!arr(user, "friends").contains(new com.google.gson.JsonPrimitive(id)) || !store.users.containsKey(id)) {
            throw ApiError.notFound("No friend " + id);
        }
        return Reply.json(friendView(user, store.users.get(id)));
    }

    /** InviteContactsDTO {contacts: phones}: the phones that belong to people on the app, not yet friends. */
    private Reply contacts(Req req) {
        JsonObject user = req.userFromPath();
        JsonArray found = new JsonArray();
        JsonArray saved = new JsonArray();
        for (JsonElement c : arr(req.bodyObject(), "contacts")) {
            String p = c.getAsString();
            saved.add(p);
            JsonObject u = userByPhone(p);
            if (u != null && uid(u) != uid(user) && !arr(user, "friends").contains(new com.google.gson.JsonPrimitive(uid(u)))) {
                found.add(p);
            }
        }
        user.add("contacts", saved);
        JsonObject out = new JsonObject();
        out.add("contacts", found);
        return Reply.json(out);
    }

    private JsonObject inviteView(JsonObject inv, JsonObject viewer) {
        JsonObject v = new JsonObject();
        v.addProperty("uuid", str(inv, "uuid", ""));
        v.addProperty("status", str(inv, "status", "pending"));
        v.addProperty("received", integer(inv, "_sender_id", -1) != uid(viewer));
        v.addProperty("invite_link", str(inv, "invite_link", ""));
        v.addProperty("invite_message", str(inv, "invite_message", ""));
        v.addProperty("sender_nickname", str(inv, "sender_nickname", ""));
        v.addProperty("sender_phone", str(inv, "sender_phone", ""));
        v.addProperty("friend_nickname", str(inv, "friend_nickname", ""));
        v.addProperty("friend_phone", str(inv, "friend_phone", ""));
        return v;
    }

    private boolean isRecipient(JsonObject inv, JsonObject user) {
        return normalPhone(str(inv, "friend_phone", "")).equals(normalPhone(phone(user)));
    }

    private Reply invites(Req req) {
        JsonObject user = req.userFromPath();
        JsonArray incoming = new JsonArray();
        JsonArray outgoing = new JsonArray();
        for (JsonObject inv : store.invites.values()) {
            if (integer(inv, "_sender_id", -1) == uid(user)) {
                outgoing.add(inviteView(inv, user));
            } else if (isRecipient(inv, user) && "pending".equals(str(inv, "status", ""))) {
                incoming.add(inviteView(inv, user));
            }
        }
        JsonObject out = new JsonObject();
        out.add("incoming", incoming);
        out.add("outgoing", outgoing);
        return Reply.json(out);
    }

    /** InviteDTO {friend_nickname, friend_phone}: one pending invite per phone. */
    private Reply createInvite(Req req) {
        JsonObject user = req.userFromPath();
        JsonObject body = req.bodyObject();
        String friendPhone = str(body, "friend_phone", "");
        if (normalPhone(friendPhone).length() < 10) {
            throw ApiError.badRequest("INVALID_PHONE", "Please enter a valid phone number.", "phone " + friendPhone);
        }
        JsonObject existing = userByPhone(friendPhone);
        if (existing != null && uid(existing) == uid(user)) {
            throw ApiError.badRequest("INVITE_SELF", "You can't invite yourself.", "own phone");
        }
        if (existing != null && arr(user, "friends").contains(new com.google.gson.JsonPrimitive(uid(existing)))) {
            throw ApiError.badRequest("ALREADY_FRIENDS", "You're already friends.", "already friends");
        }
        for (JsonObject inv : store.invites.values()) {
            if (integer(inv, "_sender_id", -1) == uid(user) && "pending".equals(str(inv, "status", ""))
                    && normalPhone(str(inv, "friend_phone", "")).equals(normalPhone(friendPhone))) {
                return Reply.json(inviteView(inv, user));
            }
        }
        int id = store.nextId();
        JsonObject inv = new JsonObject();
        inv.addProperty("_id", id);
        inv.addProperty("uuid", DataStore.newUuid());
        inv.addProperty("_sender_id", uid(user));
        inv.addProperty("status", "pending");
        inv.addProperty("sender_nickname", str(user, "name", firstName(user)));
        inv.addProperty("sender_phone", phone(user));
        inv.addProperty("friend_nickname", str(body, "friend_nickname", ""));
        inv.addProperty("friend_phone", friendPhone);
        inv.addProperty("invite_link", store.baseUrl() + "invite/" + str(inv, "uuid", ""));
        inv.addProperty("invite_message", firstName(user) + " wants to be your friend. " + str(inv, "invite_link", ""));
        inv.addProperty("_created_at", store.isoNow());
        store.invites.put(id, inv);
        return Reply.json(inviteView(inv, user));
    }

    /** The recipient accepts (both become friends) or declines; the sender may cancel. */
    private JsonObject decideInvite(JsonObject user, String uuid, String status) {
        JsonObject inv = null;
        for (JsonObject i : store.invites.values()) {
            if (uuid.equals(str(i, "uuid", ""))) {
                inv = i;
            }
        }
        if (inv == null) {
            throw ApiError.notFound("No invite " + uuid);
        }
        boolean sender = integer(inv, "_sender_id", -1) == uid(user);
        if (!sender && !isRecipient(inv, user)) {
            throw ApiError.notFound("No invite " + uuid);
        }
        if (!"pending".equals(str(inv, "status", ""))) {
            throw ApiError.badRequest("INVITE_NOT_PENDING", "This invite has already been " + str(inv, "status", "answered") + ".", "status " + str(inv, "status", ""));
        }
        switch (status) {
            case "accepted" -> {
                if (sender) {
                    throw ApiError.badRequest("INVALID_STATUS", "Only your friend can accept this invite.", "sender accepting");
                }
                JsonObject from = store.user(integer(inv, "_sender_id", -1));
                addFriend(user, uid(from));
                addFriend(from, uid(user));
            }
            case "declined", "cancelled" -> {
                if (sender != "cancelled".equals(status)) {
                    throw ApiError.badRequest("INVALID_STATUS", sender ? "You can only cancel your invite." : "You can accept or decline this invite.", "status " + status);
                }
            }
            default -> throw ApiError.badRequest("INVALID_STATUS", "You can accept or decline this invite.", "status " + status);
        }
        inv.addProperty("status", status);
        inv.addProperty("_updated_at", store.isoNow());
        return inv;
    }

    private static void addFriend(JsonObject user, int friendId) {
        JsonArray friends = arr(user, "friends");
        if (!user.has("friends")) {
            user.add("friends", friends);
        }
        if (!friends.contains(new com.google.gson.JsonPrimitive(friendId))) {
            friends.add(friendId);
        }
    }

    /** InviteUpdateRequestDTO {uuid, status, otp}. */
    private Reply updateInvite(Req req) {
        JsonObject user = req.userFromPath();
        return Reply.json(inviteView(decideInvite(user, req.param("inviteId"), str(req.bodyObject(), "status", "")), user));
    }

    /** InviteUpdateAllRequestDTO {otp, invites[{uuid, status}]}. */
    private Reply updateInvites(Req req) {
        JsonObject user = req.userFromPath();
        JsonArray invites = new JsonArray();
        JsonArray errors = new JsonArray();
        for (JsonElement e : arr(req.bodyObject(), "invites")) {
            JsonObject u = e.getAsJsonObject();
            try {
                invites.add(inviteView(decideInvite(user, str(u, "uuid", ""), str(u, "status", "")), user));
            } catch (ApiError err) {
                errors.add(err.toJson().get("error"));
            }
        }
        JsonObject out = new JsonObject();
        out.add("invites", invites);
        out.add("errors", errors);
        return Reply.json(out);
    }

    // ---------------------------------------------------------------- courier chat

    /** ChatAuthRequestDTO {id, name, push_token, push_token_type}: {id, token} for the chat service. */
    private Reply chatSignup(Req req) {
        JsonObject user = req.user();
        JsonObject body = req.bodyObject();
        String id = str(body, "id", String.valueOf(uid(user)));
        if (!id.equals(String.valueOf(uid(user)))) {
            throw new ApiError(403, "FORBIDDEN", "Not allowed", "You can only sign yourself up for chat.", "id " + id);
        }
        JsonObject chat = new JsonObject();
        chat.addProperty("id", "customer-" + uid(user));
        chat.addProperty("token", DataStore.newUuid().replace("-", ""));
        chat.addProperty("push_token", str(body, "push_token", null));
        chat.addProperty("push_token_type", str(body, "push_token_type", "gcm"));
        user.add("_chat", chat);
        // The chat service learns the user and the chat of each order a driver is bringing them.
        stubs.chat.ChatServer.registerUser(str(chat, "id", ""), firstName(user), str(chat, "token", ""));
        store.restaurantOrders.values().stream()
                .filter(o -> integer(o, "_user_id", -1) == uid(user) && List.of("en_route_to_delivery", "nearby", "doorbell").contains(str(o, "status", "")))
                .forEach(o -> openDriverChat(user, o));
        JsonObject out = new JsonObject();
        out.addProperty("id", str(chat, "id", ""));
        out.addProperty("token", str(chat, "token", ""));
        return Reply.json(out);
    }

    /** ChatConfigResponseDTO: the customer may start a chat while a driver is on the way. */
    private Reply chatConfig(Req req) {
        JsonObject user = req.user();
        boolean onTheWay = store.restaurantOrders.values().stream()
                .anyMatch(o -> integer(o, "_user_id", -1) == uid(user) && List.of("en_route_to_delivery", "nearby", "doorbell").contains(str(o, "status", "")));
        JsonObject out = new JsonObject();
        out.addProperty("customer_can_initiate", onTheWay);
        return Reply.json(out);
    }

    /**
     * ChatAuthRequestDTO {id, name, push_token}: the device's push token is dropped from the chat
     * registration that holds it. The app sends it while signing out, as its session is cleared, so
     * the token names the device, not the credentials.
     */
    private Reply chatRemoveToken(Req req) {
        String token = str(req.bodyObject(), "push_token", null);
        for (JsonObject user : store.users.values()) {
            JsonObject chat = obj(user, "_chat");
            if (chat != null && token != null && token.equals(str(chat, "push_token", null))) {
                chat.add("push_token", JsonNull.INSTANCE);
            }
        }
        return Reply.empty();
    }

    /**
     * The order's chat at the chat service (channel DFD{order id}, as the app names it) between the
     * customer's chat user and the order's driver; returns its URL.
     */
    private String openDriverChat(JsonObject user, JsonObject order) {
        int id = order.get("id").getAsInt();
        Map<String, String> members = new LinkedHashMap<>();
        members.put(str(obj(user, "_chat"), "id", ""), firstName(user));
        JsonObject driver = obj(obj(order, "delivery"), "driver");
        members.put("driver-" + id, driver == null ? "Driver" : str(driver, "name", "Driver"));
        stubs.chat.ChatServer.openChannel("DFD" + id, "#DFD" + id, members);
        return "DFD" + id;
    }

    /** Opens the chat channel of an order whose driver is on the way. */
    private Reply initChat(Req req) {
        JsonObject user = req.userFromPath();
        JsonObject order = store.restaurantOrders.get(req.intParam("orderId"));
        if (order == null || integer(order, "_user_id", -1) != uid(user)) {
            throw ApiError.notFound("No order " + req.param("orderId"));
        }
        if (!List.of("en_route_to_delivery", "nearby", "doorbell").contains(str(order, "status", ""))) {
            throw ApiError.badRequest("CHAT_UNAVAILABLE", "You can chat with your driver once they're on the way.", "status " + str(order, "status", ""));
        }
        if (obj(user, "_chat") == null) {
            throw ApiError.badRequest("CHAT_NOT_SIGNED_UP", "Chat isn't ready yet. Please try again.", "no chat signup");
        }
        JsonObject chat = new JsonObject();
        chat.addProperty("channel_url", openDriverChat(user, order));
        chat.addProperty("customer_chat_id", str(obj(user, "_chat"), "id", ""));
        chat.addProperty("status", "open");
        obj(order, "delivery").add("courier_chat", chat);
        return Reply.empty();
    }
}
