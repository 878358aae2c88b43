// Stand-in for the app's REST backend, which can't be had here: wallet, saved cards and the gift
// payment methods (gifts and friends are in SocialHandlers).
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubs.backend.BackendServer.ApiError;
import stubs.backend.BackendServer.Reply;
import stubs.backend.BackendServer.Req;

import static stubs.backend.DataStore.arr;
import static stubs.backend.DataStore.integer;
import static stubs.backend.DataStore.money;
import static stubs.backend.DataStore.num;
import static stubs.backend.DataStore.obj;
import static stubs.backend.DataStore.str;

/** Wallet, saved cards and gift payment methods. */
final class SocialMoneyHandlers {

    private final DataStore store;

    private SocialMoneyHandlers(DataStore store) {
        this.store = store;
    }

    static void register(BackendServer server, DataStore store) {
        SocialMoneyHandlers h = new SocialMoneyHandlers(store);
        server.route("GET", "/v3/users/{userId}/wallet/{type}", h::wallet);
        server.route("POST", "/v3/users/{userId}/wallet/refunds", h::requestRefund);
        server.route("GET", "/v3/users/{userId}/saved_cards", h::savedCards);
        server.route("DELETE", "/v3/users/{userId}/saved_cards/{uuid}", h::deleteCard);
        server.route("PUT", "/v3/users/{userId}/saved_cards/{uuid}", h::updateCard);
        server.route("GET", "/v1/gifts/payment_methods", h::giftPaymentMethods);
    }

    private Reply wallet(Req req) {
        JsonObject user = req.userFromPath();
        String type = req.param("type");
        JsonObject wallet = obj(user, "wallet");
        if (wallet == null || !wallet.has(type)) {
            throw ApiError.notFound("No wallet " + type);
        }
        // The store keeps rand; the API answers in cents (a balance of 1234 is R12.34).
        JsonArray items = new JsonArray();
        for (JsonElement e : arr(wallet, type + "_history")) {
            JsonObject t = e.getAsJsonObject().deepCopy();
            t.addProperty("value", cents(num(t, "value", 0)));
            t.addProperty("balance", cents(num(t, "balance", 0)));
            items.add(t);
        }
        JsonObject out = new JsonObject();
        out.addProperty("id", user.get("id").getAsInt());
        out.addProperty("balance", cents(num(wallet, type, 0)));
        if (wallet.has("payout_requested_at")) {
            out.addProperty("payout_requested_at", str(wallet, "payout_requested_at", null));
        }
        out.add("items", items);
        out.addProperty("limit", 25);
        out.addProperty("offset", 0);
        out.addProperty("total", items.size());
        return Reply.json(out);
    }

    private Reply requestRefund(Req req) {
        JsonObject user = req.userFromPath();
        JsonObject wallet = obj(user, "wallet");
        if (num(wallet, "refunds", 0) <= 0) {
            throw ApiError.badRequest("NO_BALANCE", "There's nothing in your wallet to pay out.", "balance 0");
        }
        // The whole refund balance goes to the bank account on file: recorded as a payout and as a
        // debit in the refund history, newest first.
        double amount = num(wallet, "refunds", 0);
        String now = store.isoNow();
        JsonObject payout = new JsonObject();
        payout.addProperty("id", store.nextId());
        payout.addProperty("amount", money(amount));
        payout.addProperty("bank_account", str(wallet, "bank_account", ""));
        payout.addProperty("requested_at", now);
        JsonArray payouts = arr(wallet, "payouts");
        payouts.add(payout);
        wallet.add("payouts", payouts);
        JsonObject debit = new JsonObject();
        debit.addProperty("id", store.nextId());
        debit.addProperty("type", "debit");
        debit.addProperty("title", "Payout");
        debit.addProperty("description", "Paid out to " + str(wallet, "bank_account", "your bank account"));
        debit.addProperty("value", money(-amount));
        debit.addProperty("balance", 0);
        debit.addProperty("created_at", now);
        JsonArray history = new JsonArray();
        history.add(debit);
        history.addAll(arr(wallet, "refunds_history"));
        wallet.add("refunds_history", history);
        wallet.addProperty("refunds", 0);
        wallet.addProperty("payout_requested_at", now);
        return Reply.empty();
    }

    private static int cents(double rand) {
        return (int) Math.round(rand * 100);
    }

    private Reply savedCards(Req req) {
        JsonObject user = req.userFromPath();
        JsonArray cards = arr(user, "saved_cards");
        JsonObject out = new JsonObject();
        out.add("items", cards.deepCopy());
        out.addProperty("limit", 25);
        out.addProperty("offset", 0);
        out.addProperty("total", cards.size());
        return Reply.json(out);
    }

    private JsonObject card(JsonObject user, String uuid) {
        for (JsonElement c : arr(user, "saved_cards")) {
            if (uuid.equals(str(c.getAsJsonObject(), "_uuid", ""))) {
                return c.getAsJsonObject();
            }
        }
        throw ApiError.notFound("No card " + uuid);
    }

    private Reply deleteCard(Req req) {
        JsonObject user = req.userFromPath();
        JsonObject card = card(user, req.param("uuid"));
        arr(user, "saved_cards").remove(card);
        return Reply.empty();
    }

    /** Updates label or is_default; one default card at most. */
    private Reply updateCard(Req req) {
        JsonObject user = req.userFromPath();
        JsonObject card = card(user, req.param("uuid"));
        JsonObject body = req.bodyObject();
        if (body.has("label")) {
            card.addProperty("label", str(body, "label", ""));
        }
        if (DataStore.bool(body, "is_default", false)) {
            arr(user, "saved_cards").forEach(c -> c.getAsJsonObject().addProperty("is_default", false));
            card.addProperty("is_default", true);
        }
        return Reply.json(card);
    }

    private Reply giftPaymentMethods(Req req) {
        JsonArray list = new JsonArray();
        list.add(CartOrderHandlers.method("credit", "Card", true));
        return Reply.json(list);
    }

    /** Called by the payment page for gifts (and, later, grocery orders). */
    static void settlePayment(DataStore store, String kind, int id, boolean approved) {
        if ("gift".equals(kind)) {
            SocialHandlers.settlePayment(store, id, approved);
            return;
        }
        if ("grocery".equals(kind)) {
            GroceryHandlers.settlePayment(store, id, approved);
            return;
        }
        throw ApiError.notFound("No " + kind + " payment " + id);
    }
}
