// Stand-in for the Firestore documents that the project's server writes (the app's Firestore
// stand-in reads a document it doesn't hold from here, as over Firestore's REST API): the config
// documents of the seed's "firestore" record (e.g. config/chat_message_templates) and each
// customer's customers/{uuid}/notifications/pending, computed from the user's wallet.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Map;

import stubs.backend.BackendServer.ApiError;
import stubs.backend.BackendServer.Reply;
import stubs.backend.BackendServer.Req;

import static stubs.backend.DataStore.num;
import static stubs.backend.DataStore.obj;
import static stubs.backend.DataStore.str;

/** {@code GET /v1/projects/{project}/databases/{database}/documents/...}: config and pending documents. */
final class DocumentHandlers {

    private static final String DOCS = "/v1/projects/{project}/databases/{database}/documents/";

    private final DataStore store;

    private DocumentHandlers(DataStore store) {
        this.store = store;
    }

    static void register(BackendServer server, DataStore store) {
        DocumentHandlers h = new DocumentHandlers(store);
        server.route("GET", DOCS + "config/{name}", h::config);
        server.route("GET", DOCS + "customers/{uuid}/notifications/pending", h::pending);
    }

    /** A document of the seed's "firestore" record, by its path ("config/chat_message_templates"). */
    private Reply config(Req req) {
        JsonObject data = obj(obj(store.seed, "firestore"), "config/" + req.param("name"));
        if (data == null) {
            throw new ApiError(404, "NOT_FOUND", "Not found", "No such document.", req.path);
        }
        return document(req, data);
    }

    /** The customer's pending document: wallet.refunds_balance is the refunds compartment in cents. */
    private Reply pending(Req req) {
        JsonObject user = null;
        for (JsonObject u : store.users.values()) {
            if (req.param("uuid").equals(str(u, "_uuid", ""))) {
                user = u;
            }
        }
        if (user == null) {
            throw new ApiError(404, "NOT_FOUND", "Not found", "No such document.", req.path);
        }
        JsonObject wallet = new JsonObject();
        wallet.addProperty("refunds_balance", Math.round(100 * num(obj(user, "wallet"), "refunds", 0)));
        JsonObject data = new JsonObject();
        data.add("wallet", wallet);
        return document(req, data);
    }

    private static Reply document(Req req, JsonObject data) {
        JsonObject doc = new JsonObject();
        doc.addProperty("name", req.path.substring(req.path.indexOf("projects/")));
        doc.add("fields", fields(data));
        return Reply.json(doc);
    }

    private static JsonObject fields(JsonObject data) {
        JsonObject fields = new JsonObject();
        for (Map.Entry<String, JsonElement> e : data.entrySet()) {
            fields.add(e.getKey(), value(e.getValue()));
        }
        return fields;
    }

    /** A REST Value: {"stringValue": "a"}, {"integerValue": "7"}, {"arrayValue": {"values": [...]}}, ... */
    private static JsonObject value(JsonElement e) {
        JsonObject v = new JsonObject();
        if (e == null || e.isJsonNull()) {
            v.add("nullValue", null);
        } else if (e.isJsonObject()) {
            JsonObject map = new JsonObject();
            map.add("fields", fields(e.getAsJsonObject()));
            v.add("mapValue", map);
        } else if (e.isJsonArray()) {
            JsonArray values = new JsonArray();
            e.getAsJsonArray().forEach(x -> values.add(value(x)));
            JsonObject array = new JsonObject();
            array.add("values", values);
            v.add("arrayValue", array);
        } else {
            JsonPrimitive p = e.getAsJsonPrimitive();
            if (p.isBoolean()) {
                v.addProperty("booleanValue", p.getAsBoolean());
            } else if (p.isNumber() && p.getAsDouble() == Math.rint(p.getAsDouble())) {
                v.addProperty("integerValue", String.valueOf(p.getAsLong()));
            } else if (p.isNumber()) {
                v.addProperty("doubleValue", p.getAsDouble());
            } else {
                v.addProperty("stringValue", p.getAsString());
            }
        }
        return v;
    }
}
