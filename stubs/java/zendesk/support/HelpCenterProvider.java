/*
 * Part of the stand-in for the Zendesk Support SDK (see zendesk.core.Zendesk): the help centre.
 * Sections and articles are those of the help centre's server (the local backend, by the Help
 * Center API, when the run sets app.api.url) and those a run adds with addSection and addArticle;
 * views and votes are counted per article. Answers are fetched off the main thread.
 */
package zendesk.support;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.zendesk.service.ZendeskCallback;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HelpCenterProvider {
    private final Map<Long, Section> sections = new LinkedHashMap<>();
    private final Map<Long, Article> articles = new LinkedHashMap<>();
    private final Map<Long, Integer> views = new HashMap<>();
    private final Map<Long, Integer> votes = new HashMap<>();

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "zendesk-help-centre");
        t.setDaemon(true);
        return t;
    });

    HelpCenterProvider() {
    }

    /** The server's sections of a category, articles of a section or one article (none without a server). */
    private static JSONArray remote(String path, String key) {
        String api = System.getProperty("app.api.url");
        // Without app.api.url no server is asked, so only the sections and articles a run added
        // are ever found.
        if (api == null) {
            return new JSONArray();
        }
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(api.replaceAll("/+$", "") + "/api/v2/help_center/" + path).openConnection();
            try (InputStream in = connection.getInputStream()) {
                Object found = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).get(key);
                return found instanceof JSONArray ? (JSONArray) found : new JSONArray().put(found);
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            // A failed request, HTTP error or unreadable answer gives an empty list, so callers
            // get success with fewer items instead of the onError call the SDK makes when a
            // request fails.
            return new JSONArray();
        }
    }

    /** Puts the server's articles among those held (those a run added win). */
    private synchronized void put(JSONArray list) {
        for (int i = 0; i < list.length(); i++) {
            JSONObject a = list.optJSONObject(i);
            List<String> labels = new ArrayList<>();
            JSONArray names = a.optJSONArray("label_names");
            for (int j = 0; names != null && j < names.length(); j++) {
                labels.add(names.optString(j));
            }
            // A server article whose id is already held is dropped, so an article a run added
            // replaces the server's copy.
            if (!articles.containsKey(a.optLong("id"))) {
                articles.put(a.optLong("id"), new Article(a.optLong("id"), a.optLong("section_id"), a.optString("title"), a.optString("body"), labels));
            }
        }
    }

    public synchronized void addSection(Section section) {
        sections.put(section.getId(), section);
    }

    public synchronized void addArticle(Article article) {
        articles.put(article.getId(), article);
    }

    /** The sections of a category, in the order they were added. */
    public void getSections(final Long categoryId, final ZendeskCallback<List<Section>> callback) {
        EXECUTOR.execute(() -> sections(categoryId, callback));
    }

    private void sections(Long categoryId, ZendeskCallback<List<Section>> callback) {
        List<Section> found = new ArrayList<>();
        synchronized (this) {
            JSONArray list = remote("categories/" + categoryId + "/sections.json", "sections");
            for (int i = 0; i < list.length(); i++) {
                JSONObject o = list.optJSONObject(i);
                if (!sections.containsKey(o.optLong("id"))) {
                    sections.put(o.optLong("id"), new Section(o.optLong("id"), o.optLong("category_id"), o.optString("name")));
                }
            }
            for (Section section : sections.values()) {
                if (section.getCategoryId() != null && section.getCategoryId().equals(categoryId)) {
                    found.add(section);
                }
            }
        }
        Callbacks.success(callback, found);
    }

    /** The articles of a section, in the order they were added. */
    public void getArticles(final Long sectionId, final ZendeskCallback<List<Article>> callback) {
        EXECUTOR.execute(() -> articles(sectionId, callback));
    }

    private void articles(Long sectionId, ZendeskCallback<List<Article>> callback) {
        List<Article> found = new ArrayList<>();
        synchronized (this) {
            put(remote("sections/" + sectionId + "/articles.json", "articles"));
            for (Article article : articles.values()) {
                if (article.getSectionId() != null && article.getSectionId().equals(sectionId)) {
                    found.add(article);
                }
            }
        }
        Callbacks.success(callback, found);
    }

    public void getArticle(final Long articleId, final ZendeskCallback<Article> callback) {
        EXECUTOR.execute(() -> article(articleId, callback));
    }

    private void article(Long articleId, ZendeskCallback<Article> callback) {
        Article article;
        synchronized (this) {
            if (!articles.containsKey(articleId)) {
                put(remote("articles/" + articleId + ".json", "article"));
            }
            article = articles.get(articleId);
        }
        if (article == null) {
            Callbacks.error(callback, 404, "No article with id " + articleId);
        } else {
            Callbacks.success(callback, article);
        }
    }

    public void submitRecordArticleView(Article article, Locale locale, ZendeskCallback<Void> callback) {
        synchronized (this) {
            Integer count = views.get(article.getId());
            // Views are only counted in memory and never sent to a server; the callback succeeds
            // even for an article that is not held.
            views.put(article.getId(), count == null ? 1 : count + 1);
        }
        Callbacks.success(callback, null);
    }

    public void upvoteArticle(Long articleId, ZendeskCallback<Void> callback) {
        vote(articleId, 1, callback);
    }

    public void downvoteArticle(Long articleId, ZendeskCallback<Void> callback) {
        vote(articleId, -1, callback);
    }

    private void vote(Long articleId, int value, ZendeskCallback<Void> callback) {
        synchronized (this) {
            if (!articles.containsKey(articleId)) {
                Callbacks.error(callback, 404, "No article with id " + articleId);
                return;
            }
            // Only the last vote per article is kept, as 1 or -1, and the success callback gets
            // null.
            votes.put(articleId, value);
        }
        Callbacks.success(callback, null);
    }
}
