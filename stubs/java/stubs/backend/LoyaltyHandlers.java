// Stand-in for the app's REST backend, which can't be had here: loyalty programmes (ID and card
// verification, eBucks login and OTP), the partner rewards link (/talmore) and partner vouchers.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.ResolverStyle;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import stubs.backend.BackendServer.ApiError;
import stubs.backend.BackendServer.Reply;
import stubs.backend.BackendServer.Req;

import static stubs.backend.DataStore.arr;
import static stubs.backend.DataStore.money;
import static stubs.backend.DataStore.num;
import static stubs.backend.DataStore.obj;
import static stubs.backend.DataStore.str;

/** {@code /loyalty-programs/**}, {@code /talmore/*} and {@code /restaurant/v3/wallet/vouchers/redeem}. */
final class LoyaltyHandlers {

    private final DataStore store;
    /** The link code the partner rewards programme sent each user (user id to code). */
    private final Map<Integer, String> partnerCodes = new java.util.concurrent.ConcurrentHashMap<>();
    private static final java.security.SecureRandom CODES = new java.security.SecureRandom();

    private LoyaltyHandlers(DataStore store) {
        this.store = store;
    }

    static void register(BackendServer server, DataStore store) {
        LoyaltyHandlers h = new LoyaltyHandlers(store);
        server.route("POST", "/loyalty-programs/verification/", h::verify);
        server.route("POST", "/loyalty-programs/ebucks/accounts", h::ebucksAccounts);
        server.route("POST", "/loyalty-programs/ebucks/otp", h::ebucksOtp);
        server.route("POST", "/loyalty-programs/ebucks/validate-otp", h::ebucksValidateOtp);
        server.route("POST", "/talmore/link_subscriber", h::link);
        server.route("POST", "/talmore/unlink_subscriber", h::unlink);
        server.route("POST", "/restaurant/v3/wallet/vouchers/redeem", h::redeemVoucher);
        server.route("GET", "/_outbox/talmore_code", h::sentPartnerCode);
        server.route("GET", "/_outbox/ebucks_otp", h::sentEbucksOtp);
    }

    /** A South African ID number: 13 digits, a real birth date (YYMMDD) and the Luhn check digit. */
    static boolean validSaId(String id) {
        if (id == null || !id.matches("\\d{13}")) {
            return false;
        }
        try {
            LocalDate.parse("20" + id.substring(0, 6), DateTimeFormatter.ofPattern("uuuuMMdd").withResolverStyle(ResolverStyle.STRICT));
        } catch (RuntimeException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 13; i++) {
            int d = id.charAt(12 - i) - '0';
            if (i % 2 == 1) {
                d *= 2;
                if (d > 9) {
                    d -= 9;
                }
            }
            sum += d;
        }
        return sum % 10 == 0;
    }

    private static JsonObject header(String status, String message) {
        JsonObject h = new JsonObject();
        h.addProperty("status", status);
        h.addProperty("message", message);
        JsonObject out = new JsonObject();
        out.add("header", h);
        return out;
    }

    /**
     * ValidateLoyaltyDTO {type, payload{program_id, number, card_id, ...}, idNumber}: an SA ID
     * number, a Smart Shopper card (16 digits with the programme prefix) or any other card number
     * of 6 to 20 digits.
     */
    private Reply verify(Req req) {
        JsonObject user = req.user();
        JsonObject body = req.bodyObject();
        JsonObject payload = obj(body, "payload");
        String type = str(body, "type", str(payload, "program_id", "")).toLowerCase(Locale.ROOT);
        String idNumber = str(body, "idNumber", null);
        String number = str(payload, "number", str(payload, "card_id", idNumber));
        number = number == null ? "" : number.replace(" ", "");
        if (idNumber != null || type.contains("id")) {
            String id = idNumber != null ? idNumber.replace(" ", "") : number;
            if (!validSaId(id)) {
                throw ApiError.badRequest("INVALID_ID_NUMBER", "Please enter a valid South African ID number.", "id " + id);
            }
            return Reply.json(header("valid", "ID number verified"));
        }
        if (type.contains("smart") || type.contains("pnp")) {
            String prefix = str(obj(store.seed, "loyalty"), "smartshopper_prefix", "");
            if (!number.matches("\\d{16}") || !number.startsWith(prefix)) {
                throw ApiError.badRequest("INVALID_CARD", "Please enter a valid Smart Shopper card number.", "number " + number);
            }
            return Reply.json(header("valid", "Smart Shopper card linked"));
        }
        if (!number.matches("\\d{6,20}")) {
            throw ApiError.badRequest("INVALID_CARD", "Please enter a valid card number.", "number " + number);
        }
        // The card is linked to the user under its programme.
        JsonObject cards = obj(user, "loyalty_cards");
        if (cards == null) {
            cards = new JsonObject();
            user.add("loyalty_cards", cards);
        }
        cards.addProperty(str(payload, "program_id", type), number);
        return Reply.json(header("valid", "Card verified"));
    }

    private JsonObject session(JsonObject body) {
        String token = str(obj(body, "credentials"), "session_token", "");
        JsonObject s = store.ebucksSessions.get(token);
        if (s == null) {
            throw new ApiError(401, "EBUCKS_SESSION_EXPIRED", "Session expired", "Please log in to eBucks again.", "Unknown session " + token);
        }
        return s;
    }

    /** ValidateEbucksAccountDTO {credentials{auth{member_id, pin}}}: a known member and a 4 or 5 digit PIN. */
    private Reply ebucksAccounts(Req req) {
        JsonObject user = req.user();
        JsonObject auth = obj(obj(req.bodyObject(), "credentials"), "auth");
        String member = str(auth, "member_id", "").trim();
        String pin = str(auth, "pin", "");
        JsonObject loyalty = obj(store.seed, "loyalty");
        boolean known = arr(loyalty, "ebucks_accounts").asList().stream().anyMatch(e -> e.getAsString().equals(member));
        if (!known || !pin.matches("\\d{4,5}")) {
            throw ApiError.badRequest("EBUCKS_LOGIN_FAILED", "Your eBucks member ID or PIN is incorrect.", known ? "bad pin" : "unknown member " + member);
        }
        String token = DataStore.newUuid();
        JsonObject s = new JsonObject();
        s.addProperty("member_id", member);
        s.addProperty("user_id", user.get("id").getAsInt());
        store.ebucksSessions.put(token, s);
        JsonObject account = new JsonObject();
        account.addProperty("number", member);
        account.addProperty("balance", str(obj(loyalty, "ebucks_balances"), member, "0"));
        JsonArray accounts = new JsonArray();
        accounts.add(account);
        JsonObject out = new JsonObject();
        out.addProperty("session_token", token);
        out.add("accounts", accounts);
        return Reply.json(out);
    }

    /** RequestEbucksOtpDTO: sends a new 6-digit OTP to the user's phone, shown masked. */
    private Reply ebucksOtp(Req req) {
        JsonObject user = req.user();
        JsonObject s = session(req.bodyObject());
        s.addProperty("otp_sent", true);
        s.addProperty("otp", String.format("%06d", CODES.nextInt(1_000_000)));
        s.addProperty("order_id", DataStore.integer(req.bodyObject(), "order_id", 0));
        String phone = str(obj(user, "profile"), "phone_1", "");
        String masked = phone.length() < 5 ? phone : phone.substring(0, 3) + "*".repeat(phone.length() - 5) + phone.substring(phone.length() - 2);
        JsonObject out = new JsonObject();
        out.addProperty("destination", masked);
        return Reply.json(out);
    }

    /** ValidateEbucksOtpDTO {credentials, otp}: the OTP must have been sent and match. */
    private Reply ebucksValidateOtp(Req req) {
        req.user();
        JsonObject body = req.bodyObject();
        JsonObject s = session(body);
        if (!DataStore.bool(s, "otp_sent", false)) {
            throw ApiError.badRequest("EBUCKS_OTP_NOT_SENT", "Please request a one-time PIN first.", "no otp sent");
        }
        if (!str(s, "otp", "").equals(str(body, "otp", ""))) {
            throw ApiError.badRequest("EBUCKS_OTP_INVALID", "The one-time PIN is incorrect.", "otp mismatch");
        }
        s.addProperty("validated", true);
        return Reply.empty();
    }

    /** Not the app's API: the eBucks OTP last sent to the signed-in user, as their phone gets it. */
    private Reply sentEbucksOtp(Req req) {
        int uid = req.user().get("id").getAsInt();
        String otp = store.ebucksSessions.values().stream().filter(s -> DataStore.integer(s, "user_id", -1) == uid && s.has("otp"))
                .map(s -> str(s, "otp", "")).reduce((a, b) -> b).orElseThrow(() -> ApiError.notFound("No OTP sent"));
        JsonObject out = new JsonObject();
        out.addProperty("otp", otp);
        return Reply.json(out);
    }

    /**
     * Pays an order total with eBucks (OrderReviewAccountDTO {number, session_token, otp}): the
     * session's OTP must have been confirmed; ten eBucks a rand come off the member's balance.
     */
    static void payWithEbucks(DataStore store, JsonObject user, JsonObject account, double total) {
        JsonObject s = store.ebucksSessions.get(str(account, "session_token", ""));
        if (s == null || DataStore.integer(s, "user_id", -1) != user.get("id").getAsInt() || !DataStore.bool(s, "validated", false)
                || !str(s, "member_id", "").equals(str(account, "number", "")) || !str(s, "otp", "").equals(str(account, "otp", ""))) {
            throw new ApiError(401, "EBUCKS_SESSION_EXPIRED", "Session expired", "Please log in to eBucks again.", "no confirmed eBucks session");
        }
        JsonObject balances = obj(obj(store.seed, "loyalty"), "ebucks_balances");
        long points = Math.round(total * 10);
        long balance = Long.parseLong(str(balances, str(s, "member_id", ""), "0"));
        if (balance < points) {
            throw ApiError.badRequest("EBUCKS_INSUFFICIENT", "Your eBucks balance doesn't cover this order.", "balance " + balance + " < " + points);
        }
        balances.addProperty(str(s, "member_id", ""), String.valueOf(balance - points));
    }

    private static JsonObject linking(int code, String title, String message) {
        JsonObject out = new JsonObject();
        out.addProperty("http_response_code", code);
        out.addProperty("title", title);
        out.addProperty("friendly_message", message);
        return out;
    }

    /**
     * Not the app's API: the link code the partner rewards programme sends the signed-in user (10
     * capital letters and digits, one per user), as their phone gets it.
     */
    private Reply sentPartnerCode(Req req) {
        String code = partnerCodes.computeIfAbsent(req.user().get("id").getAsInt(), id -> {
            String chars = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < 10; i++) {
                b.append(chars.charAt(CODES.nextInt(chars.length())));
            }
            return b.toString();
        });
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        return Reply.json(out);
    }

    /**
     * TaMoreSubscribe {benefit_key}: the code the partner sent this user links their rewards
     * account; its subscription (TalMoreDTO on the user, tal_more) is then active.
     */
    private Reply link(Req req) {
        JsonObject user = req.user();
        String code = str(req.bodyObject(), "benefit_key", "").trim().toUpperCase(Locale.ROOT);
        if (code.isBlank() || !code.equals(partnerCodes.get(user.get("id").getAsInt()))) {
            throw ApiError.badRequest("INVALID_LINK_CODE", "That code isn't valid. Please check the code from your rewards programme.", "code " + code);
        }
        JsonObject link = obj(user, "tal_more");
        if (link != null && "active".equals(str(link, "status", ""))) {
            return Reply.json(linking(200, "Already linked", "Your rewards account is already linked."));
        }
        link = new JsonObject();
        link.addProperty("dorrirex_customer_id", user.get("id").getAsInt());
        link.addProperty("status", "active");
        link.addProperty("benefit_key", code);
        link.addProperty("linked_at", store.isoNow());
        user.add("tal_more", link);
        return Reply.json(linking(200, "Account linked", "Your rewards account is linked. Enjoy your benefits!"));
    }

    private Reply unlink(Req req) {
        JsonObject user = req.user();
        JsonObject link = obj(user, "tal_more");
        if (link == null || !"active".equals(str(link, "status", ""))) {
            throw ApiError.badRequest("NOT_LINKED", "Your rewards account isn't linked.", "not linked");
        }
        link.addProperty("status", "inactive");
        link.addProperty("unlinked_at", store.isoNow());
        return Reply.json(linking(200, "Account unlinked", "Your rewards account has been unlinked."));
    }

    /** Marks a voucher used by this user; throws if unknown or used. */
    static double useVoucher(DataStore store, JsonObject user, String rawCode) {
        String code = rawCode == null ? "" : rawCode.trim().toUpperCase(Locale.ROOT);
        JsonObject voucher = store.vouchers.get(code);
        if (voucher == null) {
            throw ApiError.badRequest("INVALID_VOUCHER", "This voucher code isn't valid.", "Unknown voucher " + code);
        }
        JsonElement by = voucher.get("redeemed_by");
        if (by != null && !by.isJsonNull()) {
            throw ApiError.badRequest("VOUCHER_ALREADY_REDEEMED", "This voucher has already been used.", "redeemed by " + by);
        }
        voucher.addProperty("redeemed_by", user.get("id").getAsInt());
        voucher.addProperty("redeemed_at", store.isoNow());
        return num(voucher, "value", 0);
    }

    /** DorrirexVoucherRequestDTO {code}: the voucher's value goes to the wallet's voucher compartment. */
    private Reply redeemVoucher(Req req) {
        JsonObject user = req.user();
        String code = str(req.bodyObject(), "code", "");
        double value = useVoucher(store, user, code);
        JsonObject wallet = obj(user, "wallet");
        double balance = money(num(wallet, "vouchers", 0) + value);
        wallet.addProperty("vouchers", balance);
        JsonArray history = arr(wallet, "vouchers_history");
        if (!wallet.has("vouchers_history")) {
            wallet.add("vouchers_history", history);
        }
        JsonObject t = new JsonObject();
        t.addProperty("id", store.nextId());
        t.addProperty("title", "Voucher redeemed");
        t.addProperty("description", "Voucher " + code.trim().toUpperCase(Locale.ROOT));
        t.addProperty("type", "credit");
        t.addProperty("value", (int) Math.round(value));
        t.addProperty("balance", (int) Math.round(balance));
        t.addProperty("created_at", store.isoNow());
        history.add(t);
        JsonObject out = new JsonObject();
        out.addProperty("amount", value);
        out.addProperty("message", "R" + money(value) + " has been added to your wallet.");
        return Reply.json(out);
    }
}
