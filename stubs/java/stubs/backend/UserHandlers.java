// Stand-in for the app's REST backend, which can't be had here: sign-in, users and addresses.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import stubs.backend.BackendServer.ApiError;
import stubs.backend.BackendServer.Reply;
import stubs.backend.BackendServer.Req;

import static stubs.backend.DataStore.arr;
import static stubs.backend.DataStore.num;
import static stubs.backend.DataStore.obj;
import static stubs.backend.DataStore.str;

/** Session, user and address endpoints (UserApiInterface, AddressApiInterface, ApiInterface). */
final class UserHandlers {

    private final DataStore store;

    private UserHandlers(DataStore store) {
        this.store = store;
    }

    static void register(BackendServer server, DataStore store) {
        UserHandlers h = new UserHandlers(store);
        server.route("POST", "/v3/users/login-flow", h::loginFlow);
        server.route("GET", "/v3/authenticated-user", h::authenticatedUser);
        server.route("GET", "/v4/authenticated-user", h::authenticatedUser);
        server.route("POST", "/v3/users/passwordresetrequest", h::passwordReset);
        server.route("POST", "/v3/users", h::registerUser);
        server.route("GET", "/v3/users/{userId}", h::getUser);
        server.route("PUT", "/v3/users/{userId}", h::updateUser);
        server.route("GET", "/auto-address", h::autoAddress);
        server.route("POST", "/vote_for_area", h::voteForArea);
        server.route("POST", "/forms", h::voteForArea);
        server.route("GET", "/_outbox/pin", h::sentPin);
        server.route("POST", "/{project}/{region}/reverseGeocodeCallable", h::reverseGeocode);
        server.route("POST", "/v1/places:autocomplete", h::placesAutocomplete);
        server.route("GET", "/v1/places/{placeId}", h::placeDetails);
    }

    /** 400 INVALID_EMAIL for a string that is no email address (sign-in, and a new email on the account form). */
    private static void requireEmail(String email) {
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw ApiError.badRequest("INVALID_EMAIL", "Please enter a valid email address.", "Bad email: " + email);
        }
    }

    /** ValidateEmailResponseDTO: SIGN_IN_BASIC for a known email, REGISTER otherwise. */
    private Reply loginFlow(Req req) {
        String email = str(req.bodyObject(), "email", "").trim();
        requireEmail(email);
        JsonObject out = new JsonObject();
        out.addProperty("result", store.findUserByEmail(email) != null ? "SIGN_IN_BASIC" : "REGISTER");
        return Reply.json(out);
    }

    private Reply authenticatedUser(Req req) {
        JsonObject user = req.user();
        if (req.path.startsWith("/v4/") && user.has("_verify_sign_in") && user.get("_verify_sign_in").getAsBoolean()) {
            return verifiedSignIn(req, user);
        }
        return Reply.json(store.userView(user));
    }

    /** Not the app's API: the PIN last sent to the signed-in user by SMS or email, as their phone or inbox gets it. */
    private Reply sentPin(Req req) {
        String pin = store.sentPins.get(req.user().get("id").getAsInt());
        if (pin == null) {
            throw ApiError.notFound("No PIN sent");
        }
        JsonObject out = new JsonObject();
        out.addProperty("pin", pin);
        return Reply.json(out);
    }

    private static final java.security.SecureRandom PINS = new java.security.SecureRandom();

    /**
     * Sign-in for a user who must verify it (GET /v4/authenticated-user): a request naming a
     * verification-channel (SMS or EMAIL) sends a new 4-digit PIN there and answers 441
     * VERIFICATION_REQUIRED; one with verification-token signs in if it is the PIN sent last,
     * else 400 INCORRECT_OTP.
     */
    private Reply verifiedSignIn(Req req, JsonObject user) {
        int id = user.get("id").getAsInt();
        String token = req.header("verification-token");
        if (token != null) {
            if (!token.equals(store.sentPins.get(id))) {
                throw new ApiError(400, "INCORRECT_OTP", "Incorrect PIN",
                        "That PIN is incorrect. Please try again.", "verification-token is not the PIN sent last");
            }
            store.sentPins.remove(id);
            return Reply.json(store.userView(user));
        }
        String channel = req.header("verification-channel") == null ? "SMS" : req.header("verification-channel");
        store.sentPins.put(id, String.format("%04d", PINS.nextInt(10000)));
        String phone = str(obj(user, "profile"), "phone_1", "");
        String to = "EMAIL".equalsIgnoreCase(channel) ? str(obj(user, "profile"), "email", "")
                : "the number ending " + phone.substring(Math.max(0, phone.length() - 4));
        throw new ApiError(441, "VERIFICATION_REQUIRED", "Verify it's you",
                "We sent a 4-digit PIN to " + to + ".", "PIN sent by " + channel);
    }

    private Reply passwordReset(Req req) {
        String email = str(req.bodyObject(), "email", "");
        JsonObject user = store.findUserByEmail(email);
        if (user == null) {
            throw ApiError.notFound("No account for " + email);
        }
        user.addProperty("_password_reset_requested_at", store.isoNow());
        return Reply.json(store.userView(user));
    }

    /** 409 USER_EXISTS for an email that a user other than self (null at registration) signs in with. */
    private void requireUnusedEmail(String email, JsonObject self) {
        JsonObject holder = store.findUserByEmail(email);
        if (holder != null && holder != self) {
            throw new ApiError(409, "USER_EXISTS", "Account exists",
                    "An account with this email address already exists.", "Duplicate email " + email);
        }
    }

    /** Body UserRegistrationDTO {name, password, profile{...}}; answers the new UserDTO. */
    private Reply registerUser(Req req) {
        JsonObject body = req.bodyObject();
        JsonObject profile = obj(body, "profile");
        String email = str(profile, "email", "");
        String password = str(body, "password", "");
        if (email.isBlank() || !email.contains("@")) {
            throw ApiError.badRequest("INVALID_EMAIL", "Please enter a valid email address.", "profile.email missing");
        }
        if (password.length() < 6) {
            throw ApiError.badRequest("INVALID_PASSWORD", "Your password needs at least 6 characters.", "password too short");
        }
        requireUnusedEmail(email, null);
        int id = store.nextId();
        JsonObject user = new JsonObject();
        user.addProperty("id", id);
        user.addProperty("_uuid", DataStore.newUuid());
        String name = str(body, "name", "");
        if (name.isBlank()) {
            name = (str(profile, "first_name", "") + " " + str(profile, "last_name", "")).trim();
        }
        user.addProperty("name", name);
        user.addProperty("password", password);
        user.add("profile", profile == null ? new JsonObject() : profile.deepCopy());
        user.add("saved_addresses", new JsonArray());
        JsonObject wallet = new JsonObject();
        wallet.addProperty("refunds", 0.0);
        wallet.addProperty("vouchers", 0.0);
        user.add("wallet", wallet);
        user.add("saved_cards", new JsonArray());
        user.add("friends", new JsonArray());
        store.users.put(id, user);
        return Reply.json(store.userView(user));
    }

    private Reply getUser(Req req) {
        return Reply.json(store.userView(req.userFromPath()));
    }

    /**
     * PUT carries UserDTO (profile, saved_addresses, privacy, notifications), UpdatePasswordDTO
     * {password} or UserSmartShopperRequestDTO; the present keys replace the stored ones.
     */
    private Reply updateUser(Req req) {
        JsonObject user = req.userFromPath();
        JsonObject body = req.bodyObject();
        // A new name is the user's new sign-in email (see "name" below): one that is no email, or another user's, changes nothing.
        String name = body.has("name") && body.get("name").isJsonPrimitive() ? body.get("name").getAsString() : str(user, "name", "");
        if (!name.equals(str(user, "name", ""))) { requireEmail(name); requireUnusedEmail(name, user); }
        for (Map.Entry<String, JsonElement> e : body.entrySet()) {
            switch (e.getKey()) {
                case "password" -> {
                    String pw = e.getValue().getAsString();
                    if (pw.length() < 6) {
                        throw ApiError.badRequest("INVALID_PASSWORD", "Your password needs at least 6 characters.", "password too short");
                    }
                    user.addProperty("password", pw);
                }
                case "profile" -> {
                    JsonObject profile = obj(user, "profile") == null ? new JsonObject() : obj(user, "profile");
                    for (Map.Entry<String, JsonElement> p : e.getValue().getAsJsonObject().entrySet()) {
                        if (!p.getValue().isJsonNull()) {
                            profile.add(p.getKey(), p.getValue());
                        }
                    }
                    user.add("profile", profile);
                }
                case "saved_addresses" -> user.add("saved_addresses", normaliseAddresses(e.getValue().getAsJsonArray()));
                case "name", "privacy", "notifications", "smartshopper_numbers", "tal_more" -> {
                    user.add(e.getKey(), e.getValue());
                    // The user's name is their sign-in email (the app's account form sends the email
                    // typed there as the name; LegacyUserDTO reads the name as the profile's email).
                    if ("name".equals(e.getKey()) && e.getValue().isJsonPrimitive() && e.getValue().getAsString().matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                        JsonObject profile = obj(user, "profile") == null ? new JsonObject() : obj(user, "profile");
                        profile.addProperty("email", e.getValue().getAsString());
                        user.add("profile", profile);
                    }
                }
                default -> {
                    // id, _uuid, statistics and unknown keys are the server's own: left as they are.
                }
            }
        }
        return Reply.json(store.userView(user));
    }

    /** Gives each saved address a location_id and geo_location, as the server does. */
    private JsonArray normaliseAddresses(JsonArray in) {
        JsonArray out = new JsonArray();
        for (JsonElement e : in) {
            if (!e.isJsonObject()) {
                continue;
            }
            JsonObject a = e.getAsJsonObject().deepCopy();
            if ("_DELETE_ME_".equals(str(a, "label", ""))) {
                continue;
            }
            if (!a.has("location_id") || a.get("location_id").getAsInt() == 0) {
                a.addProperty("location_id", store.nextId());
            }
            if (obj(a, "geo_location") == null) {
                JsonObject geo = new JsonObject();
                geo.addProperty("lat", parse(str(a, "latitude", "0")));
                geo.addProperty("lon", parse(str(a, "longitude", "0")));
                a.add("geo_location", geo);
            }
            out.add(a);
        }
        return out;
    }

    private static double parse(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * FendeLiaResponseDTO for lat/lon: the signed-in user's saved address nearest to the point
     * (within 200 m) is SAVED_FLOW; otherwise the point itself, CURRENT_GPS_FLOW. Outside the
     * service area: 400 OUT_OF_BOUNDS.
     */
    private Reply autoAddress(Req req) {
        double lat = parse(req.queryOr("lat", req.queryOr("latitude", "NaN")));
        double lon = parse(req.queryOr("lon", req.queryOr("lng", req.queryOr("longitude", "NaN"))));
        if (Double.isNaN(lat) || Double.isNaN(lon) || (lat == 0 && lon == 0)) {
            throw ApiError.badRequest("INVALID_LOCATION", "We couldn't read your location.", "lat/lon required");
        }
        if (!store.inServiceArea(lat, lon)) {
            throw ApiError.badRequest("OUT_OF_BOUNDS", "We don't deliver to this area yet.", "Point outside service area");
        }
        JsonObject out = new JsonObject();
        JsonObject user = req.optionalUser();
        JsonObject nearest = null;
        double best = 0.2;
        if (user != null) {
            for (JsonElement e : arr(user, "saved_addresses")) {
                JsonObject a = e.getAsJsonObject();
                JsonObject geo = obj(a, "geo_location");
                double d = DataStore.distanceKm(lat, lon, num(geo, "lat", parse(str(a, "latitude", "0"))),
                        num(geo, "lon", parse(str(a, "longitude", "0"))));
                if (d <= best) {
                    best = d;
                    nearest = a;
                }
            }
        }
        JsonObject geo = new JsonObject();
        if (nearest != null) {
            out.addProperty("saved_address_label", str(nearest, "label", "other"));
            geo.addProperty("lat", num(obj(nearest, "geo_location"), "lat", lat));
            geo.addProperty("lon", num(obj(nearest, "geo_location"), "lon", lon));
            out.addProperty("state", "SAVED_FLOW");
        } else {
            geo.addProperty("lat", lat);
            geo.addProperty("lon", lon);
            out.addProperty("state", "CURRENT_GPS_FLOW");
        }
        long lastOrder = store.restaurantOrders.values().stream()
                .filter(o -> user != null && DataStore.integer(o, "_user_id", -1) == user.get("id").getAsInt())
                .mapToLong(o -> DataStore.integer(o, "_created_s", -1)).max().orElse(-1);
        out.addProperty("last_ordered_ts", (int) lastOrder);
        out.add("geo_location", geo);
        out.addProperty("vertical", "restaurant");
        return Reply.json(out);
    }

    /** Records a vote for an area not served yet; answers IdReferenceDTO {id}. */
    private Reply voteForArea(Req req) {
        JsonObject vote = req.bodyObject().deepCopy();
        int id = store.nextId();
        vote.addProperty("id", id);
        vote.addProperty("_created_at", store.isoNow());
        store.areaVotes.add(vote);
        JsonObject out = new JsonObject();
        out.addProperty("id", id);
        return Reply.json(out);
    }

    /**
     * The Cloud Function reverseGeocodeCallable, {"data": {lat, lng}}: the point named by the
     * nearest known place (restaurant or grocery store) within 2 km, as a Google geocoding result
     * (route, sublocality, locality, province, postal code; no street number) with the point's own
     * coordinates. No place near: an empty result list.
     */
    private Reply reverseGeocode(Req req) {
        JsonObject data = obj(req.bodyObject(), "data");
        double lat = num(data, "lat", Double.NaN);
        double lng = num(data, "lng", Double.NaN);
        JsonObject nearest = null;
        double best = 2;
        java.util.List<JsonObject> places = new java.util.ArrayList<>();
        store.restaurants.values().forEach(r -> places.add(obj(r, "address")));
        store.groceryStores.values().forEach(g -> places.add(obj(g, "address")));
        for (JsonObject a : places) {
            JsonObject geo = a == null ? null : obj(a, "geo_location");
            if (geo == null) {
                continue;
            }
            double d = DataStore.distanceKm(lat, lng, num(geo, "lat", 0), num(geo, "lon", 0));
            if (d <= best) {
                best = d;
                nearest = a;
            }
        }
        JsonArray results = new JsonArray();
        if (nearest != null) {
            JsonArray components = new JsonArray();
            String[][] parts = {{"street_name", "route"}, {"suburb", "sublocality"}, {"town", "locality"},
                    {"province", "administrative_area_level_1"}, {"postal_code", "postal_code"}};
            StringBuilder formatted = new StringBuilder();
            for (String[] part : parts) {
                String value = str(nearest, part[0], "");
                JsonObject c = new JsonObject();
                c.addProperty("long_name", value);
                c.addProperty("short_name", value);
                JsonArray types = new JsonArray();
                types.add(part[1]);
                c.add("types", types);
                components.add(c);
                formatted.append(formatted.length() == 0 ? "" : ", ").append(value);
            }
            JsonObject location = new JsonObject();
            location.addProperty("lat", lat);
            location.addProperty("lng", lng);
            JsonObject geometry = new JsonObject();
            geometry.add("location", location);
            JsonObject result = new JsonObject();
            result.add("address_components", components);
            result.addProperty("formatted_address", formatted.toString());
            result.add("geometry", geometry);
            results.add(result);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("status", results.size() > 0 ? "OK" : "ZERO_RESULTS");
        answer.add("results", results);
        JsonObject out = new JsonObject();
        out.add("result", answer);
        return Reply.json(out);
    }

    /** The known places (restaurants and grocery stores) as Places API (New) place ids and addresses. */
    private java.util.Map<String, JsonObject> knownPlaces() {
        java.util.Map<String, JsonObject> places = new java.util.LinkedHashMap<>();
        store.restaurants.forEach((id, r) -> places.put("restaurant-" + id, obj(r, "address")));
        store.groceryStores.forEach((id, g) -> places.put("store-" + id, obj(g, "address")));
        places.values().removeIf(java.util.Objects::isNull);
        return places;
    }

    /**
     * Places API (New) autocomplete, {"input", "includedRegionCodes"}: the known places in the
     * service area whose address ("12 Long Street, City Centre, Cape Town") contains the input,
     * ignoring case, as place predictions (main text: number and street; secondary text: suburb
     * and town). Regions other than "za" give no suggestions.
     */
    private Reply placesAutocomplete(Req req) {
        JsonObject body = req.bodyObject();
        String input = str(body, "input", "").trim().toLowerCase(java.util.Locale.ROOT);
        boolean za = !body.has("includedRegionCodes") || body.getAsJsonArray("includedRegionCodes").toString().contains("\"za\"");
        JsonArray suggestions = new JsonArray();
        for (java.util.Map.Entry<String, JsonObject> place : knownPlaces().entrySet()) {
            JsonObject a = place.getValue();
            String main = (str(a, "street_number", "") + " " + str(a, "street_name", "")).trim();
            String secondary = str(a, "suburb", "") + ", " + str(a, "town", "");
            if (!za || input.isEmpty() || !(main + ", " + secondary).toLowerCase(java.util.Locale.ROOT).contains(input)) {
                continue;
            }
            JsonObject prediction = new JsonObject();
            prediction.addProperty("placeId", place.getKey());
            prediction.add("text", placeText(main + ", " + secondary));
            JsonObject format = new JsonObject();
            format.add("mainText", placeText(main));
            format.add("secondaryText", placeText(secondary));
            prediction.add("structuredFormat", format);
            JsonObject suggestion = new JsonObject();
            suggestion.add("placePrediction", prediction);
            suggestions.add(suggestion);
        }
        JsonObject out = new JsonObject();
        out.add("suggestions", suggestions);
        return Reply.json(out);
    }

    private static JsonObject placeText(String text) {
        JsonObject out = new JsonObject();
        out.addProperty("text", text);
        return out;
    }

    /** Places API (New) place details: the known place's id, formatted address, location and address components; unknown ids are 404. */
    private Reply placeDetails(Req req) {
        String id = req.param("placeId");
        JsonObject a = knownPlaces().get(id);
        if (a == null) {
            throw ApiError.notFound("No place " + id);
        }
        JsonObject geo = obj(a, "geo_location");
        JsonObject location = new JsonObject();
        location.addProperty("latitude", num(geo, "lat", parse(str(a, "latitude", "0"))));
        location.addProperty("longitude", num(geo, "lon", parse(str(a, "longitude", "0"))));
        JsonObject out = new JsonObject();
        out.addProperty("id", id);
        out.addProperty("formattedAddress", (str(a, "street_number", "") + " " + str(a, "street_name", "")).trim()
                + ", " + str(a, "suburb", "") + ", " + str(a, "town", ""));
        out.add("location", location);
        JsonArray components = new JsonArray();
        String[][] parts = {{"street_number", "street_number"}, {"street_name", "route"}, {"suburb", "sublocality"}, {"town", "locality"},
                {"province", "administrative_area_level_1"}, {"postal_code", "postal_code"}};
        for (String[] part : parts) {
            JsonObject c = new JsonObject();
            c.addProperty("longText", str(a, part[0], ""));
            c.addProperty("shortText", str(a, part[0], ""));
            JsonArray types = new JsonArray();
            types.add(part[1]);
            c.add("types", types);
            components.add(c);
        }
        out.add("addressComponents", components);
        return Reply.json(out);
    }
}
