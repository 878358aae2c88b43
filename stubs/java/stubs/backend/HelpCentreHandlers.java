// Stand-in for the help desk's help centre (Zendesk Guide), which can't be had here: the Zendesk
// stand-in's HelpCenterProvider reads the seed's "help_centre" sections and articles from here, by
// the Help Center API's paths and JSON names.
package stubs.backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import stubs.backend.BackendServer.ApiError;
import stubs.backend.BackendServer.Reply;
import stubs.backend.BackendServer.Req;

import static stubs.backend.DataStore.arr;
import static stubs.backend.DataStore.obj;
import static stubs.backend.DataStore.str;

/** {@code /api/v2/help_center/...}: a category's sections, a section's articles, one article. */
final class HelpCentreHandlers {

    private final DataStore store;

    private HelpCentreHandlers(DataStore store) {
        this.store = store;
    }

    static void register(BackendServer server, DataStore store) {
        HelpCentreHandlers h = new HelpCentreHandlers(store);
        server.route("GET", "/api/v2/help_center/categories/{id}/sections.json", h::sections);
        server.route("GET", "/api/v2/help_center/sections/{id}/articles.json", h::articles);
        server.route("GET", "/api/v2/help_center/articles/{id}.json", h::article);
    }

    /** The seed's entries of one kind whose {@code key} is the path's id. */
    private JsonArray having(String kind, String key, Req req) {
        JsonArray found = new JsonArray();
        for (JsonElement e : arr(obj(store.seed, "help_centre"), kind)) {
            if (req.param("id").equals(str(e.getAsJsonObject(), key, ""))) {
                found.add(e);
            }
        }
        return found;
    }

    private Reply sections(Req req) {
        JsonObject out = new JsonObject();
        out.add("sections", having("sections", "category_id", req));
        return Reply.json(out);
    }

    private Reply articles(Req req) {
        JsonObject out = new JsonObject();
        out.add("articles", having("articles", "section_id", req));
        return Reply.json(out);
    }

    private Reply article(Req req) {
        JsonArray found = having("articles", "id", req);
        if (found.isEmpty()) {
            throw ApiError.notFound("No article " + req.param("id"));
        }
        JsonObject out = new JsonObject();
        out.add("article", found.get(0));
        return Reply.json(out);
    }
}
