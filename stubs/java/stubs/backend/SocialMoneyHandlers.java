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
        server.route("POST", "/tokens", h::createCardToken);
        server.route("POST", "/restaurant/v2/secure_fields_form_submit", h::submitSecureFieldsForm);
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
        JsonArray cards = new JsonArray();
        // ?provider= lists only that provider's cards ("all", or none given, lists every card).
        String provider = req.query.getOrDefault("provider", "all");
        arr(user, "saved_cards").forEach(c -> {
            if ("all".equals(provider) || provider.equals(str(c.getAsJsonObject(), "provider", ""))) {
                cards.add(c.deepCopy());
            }
        });
        JsonObject out = new JsonObject();
        out.add("items", cards);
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

    /** The card details behind each token PayU (the tokenisation host) has given out. */
    private final java.util.Map<String, JsonObject> cardTokens = new java.util.HashMap<>();

    /**
     * PayU POST /tokens (PayUCreateTokenDTO -> PayUTokenDataDTO): the card number stays here, the
     * app gets a token with the brand from the first digit, the last four digits and the Luhn check.
     */
    private Reply createCardToken(Req req) {
        JsonObject body = req.bodyObject();
        // This stub only checks that a public-key header is present and accepts any value, whereas
        // the real tokenisation service authenticates the key itself.
        if (req.header("public-key") == null) {
            throw new ApiError(401, "UNAUTHORIZED", "Not allowed", "A public key is required.", "public-key header missing");
        }
        String number = str(body, "card_number", "").replaceAll("\\D", "");
        if (number.length() < 12) {
            throw ApiError.badRequest("INVALID_CARD_NUMBER", "The card number isn't valid; please check it and try again.", "card_number " + number.length() + " digits");
        }
        String vendor = switch (number.charAt(0)) {
            case '3' -> "AMERICAN_EXPRESS";
            case '4' -> "VISA";
            case '5' -> "MASTERCARD";
            default -> "UNKNOWN";
        };
        String token = DataStore.newUuid();
        JsonObject out = new JsonObject();
        out.addProperty("token_type", str(body, "token_type", "credit_card"));
        out.addProperty("state", "valid");
        out.addProperty("pass_luhn_validation", luhn(number));
        out.addProperty("bin_number", Integer.parseInt(number.substring(0, 6)));
        out.addProperty("vendor", vendor);
        out.addProperty("card_type", "CREDIT");
        out.addProperty("holder_name", str(body, "holder_name", ""));
        out.addProperty("expiration_date", str(body, "expiration_date", ""));
        out.addProperty("last_4_digits", number.substring(number.length() - 4));
        out.addProperty("token", token);
        out.addProperty("created", store.isoNow());
        out.addProperty("type", "tokenized");
        synchronized (cardTokens) {
            cardTokens.put(token, out.deepCopy());
        }
        return Reply.json(out);
    }

    private static boolean luhn(String digits) {
        int sum = 0;
        for (int i = 0; i < digits.length(); i++) {
            int d = digits.charAt(digits.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                d = d * 2 > 9 ? d * 2 - 9 : d * 2;
            }
            sum += d;
        }
        return sum % 10 == 0;
    }

    /**
     * The secure-fields form (SecureFieldsFormDTO -> SavedCardDTO): a token PayU gave out becomes
     * one of the user's saved cards, with the form's label and default flag.
     */
    private Reply submitSecureFieldsForm(Req req) {
        JsonObject user = req.user();
        JsonObject body = req.bodyObject();
        String token = str(obj(body, "response") == null ? new JsonObject() : obj(body, "response"), "token", "");
        JsonObject tokenData;
        synchronized (cardTokens) {
            tokenData = cardTokens.remove(token);
        }
        if (tokenData == null) {
            throw ApiError.badRequest("INVALID_TOKEN", "The card couldn't be saved; please try again.", "unknown token " + token);
        }
        if (!DataStore.bool(tokenData, "pass_luhn_validation", false)) {
            throw ApiError.badRequest("INVALID_CARD_NUMBER", "The card number isn't valid; please check it and try again.",
                    "Luhn check failed");
        }
        JsonObject form = obj(body, "saved_card") == null ? new JsonObject() : obj(body, "saved_card");
        String vendor = str(tokenData, "vendor", "UNKNOWN");
        // "12/2030" from PayU becomes the card's "12/30".
        String expiry = str(tokenData, "expiration_date", "");
        if (expiry.matches("\\d{2}/\\d{4}")) {
            expiry = expiry.substring(0, 3) + expiry.substring(5);
        }
        JsonArray cards = arr(user, "saved_cards");
        boolean isDefault = DataStore.bool(form, "is_default", false) || cards.isEmpty();
        if (isDefault) {
            cards.forEach(c -> c.getAsJsonObject().addProperty("is_default", false));
        }
        JsonObject card = new JsonObject();
        card.addProperty("_uuid", DataStore.newUuid());
        card.addProperty("card_number", "**** **** **** " + str(tokenData, "last_4_digits", ""));
        card.addProperty("card_expiry", expiry);
        card.addProperty("label", str(form, "label", ""));
        card.addProperty("is_default", isDefault);
        card.addProperty("card_scheme", switch (vendor) {
            case "AMERICAN_EXPRESS" -> "Amex";
            case "VISA" -> "Visa";
            case "MASTERCARD" -> "Mastercard";
            default -> "Card";
        });
        card.addProperty("is_expired", false);
        card.addProperty("status", "valid");
        card.addProperty("provider", "payu");
        card.addProperty("is_expiring_soon", false);
        cards.add(card);
        user.add("saved_cards", cards);
        return Reply.json(card);
    }

    private Reply giftPaymentMethods(Req req) {
        JsonArray list = new JsonArray();
        list.add(CartOrderHandlers.cardMethod(req.user(), true));
        // The gift payment sheet offers the methods whose status is "active".
        list.get(0).getAsJsonObject().addProperty("status", "active");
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
