// Stand-in for Braze's SDK endpoint (the app's marketing service, which can't be had here): the
// Braze Android SDK (the real library) is pointed at this server by the app.api.url setting, and
// gets here only what its content cards need: the server config that turns content cards on, and
// the content-card sync, answered from the seed's "braze" record in the JSON the SDK parses.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubs.backend.BackendServer.Reply;
import stubs.backend.BackendServer.Req;

import static stubs.backend.DataStore.arr;
import static stubs.backend.DataStore.bool;
import static stubs.backend.DataStore.obj;
import static stubs.backend.DataStore.str;

/** {@code /api/v3/data} and {@code /api/v3/content_cards/sync}. */
final class BrazeHandlers {

    private final DataStore store;

    private BrazeHandlers(DataStore store) {
        this.store = store;
    }

    static void register(BackendServer server, DataStore store) {
        BrazeHandlers h = new BrazeHandlers(store);
        server.route("POST", "/api/v3/data", h::data);
        server.route("POST", "/api/v3/content_cards/sync", h::contentCards);
    }

    private JsonObject braze() {
        JsonObject braze = obj(store.seed, "braze");
        return braze == null ? new JsonObject() : braze;
    }

    /**
     * The SDK's data flush (sessions, events, attributes). When it asks for the server config
     * (respond_with.config), the answer carries a config newer than the one it holds, with content
     * cards on as the seed says.
     */
    private Reply data(Req req) {
        JsonObject out = new JsonObject();
        if (obj(obj(req.bodyObject(), "respond_with"), "config") != null) {
            JsonObject contentCards = new JsonObject();
            contentCards.addProperty("enabled", bool(braze(), "content_cards_enabled", false));
            JsonObject config = new JsonObject();
            config.addProperty("time", store.now() / 1000);
            config.add("content_cards", contentCards);
            out.add("config", config);
        }
        return Reply.json(out);
    }

    /** A full sync of the content cards of the request's user_id (the app's user id, set by changeUser). */
    private Reply contentCards(Req req) {
        String userId = str(req.bodyObject(), "user_id", null);
        JsonArray cards = new JsonArray();
        long lastUpdated = 0;
        for (JsonElement e : arr(braze(), "content_cards")) {
            JsonObject card = e.getAsJsonObject();
            if (userId == null || !userId.equals(str(card, "user_id", null))) {
                continue;
            }
            cards.add(wireCard(card));
            lastUpdated = Math.max(lastUpdated, card.get("created").getAsLong());
        }
        JsonObject out = new JsonObject();
        out.addProperty("full_sync", true);
        out.addProperty("last_full_sync_at", store.now() / 1000);
        out.addProperty("last_card_updated_at", lastUpdated);
        out.add("cards", cards);
        return Reply.json(out);
    }

    /** A seed card in the SDK's content-card keys (com.braze.enums.CardKey). */
    private JsonObject wireCard(JsonObject card) {
        JsonObject w = new JsonObject();
        w.addProperty("id", str(card, "id", null));
        w.addProperty("tp", str(card, "type", null));
        w.addProperty("ca", card.get("created").getAsLong());
        w.addProperty("ea", -1);
        w.addProperty("v", bool(card, "viewed", false));
        w.addProperty("p", bool(card, "pinned", false));
        w.addProperty("db", bool(card, "dismissible", false));
        if (card.has("title")) {
            w.addProperty("tt", str(card, "title", null));
        }
        w.addProperty("ds", str(card, "description", ""));
        if (card.has("image")) {
            w.addProperty("i", store.baseUrl() + "img/" + str(card, "image", null));
            w.addProperty("ar", 1.5);
        }
        JsonObject extras = obj(card, "extras");
        w.add("e", extras == null ? new JsonObject() : extras);
        return w;
    }
}
