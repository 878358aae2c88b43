/*
 * Part of the stand-in for the Zendesk Support SDK (see zendesk.core.Zendesk): the help centre.
 * Sections and articles are those a run adds with addSection and addArticle; views and votes are
 * counted per article.
 */
package zendesk.support;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.zendesk.service.ZendeskCallback;

public class HelpCenterProvider {
    private final Map<Long, Section> sections = new LinkedHashMap<>();
    private final Map<Long, Article> articles = new LinkedHashMap<>();
    private final Map<Long, Integer> views = new HashMap<>();
    private final Map<Long, Integer> votes = new HashMap<>();

    HelpCenterProvider() {
    }

    public synchronized void addSection(Section section) {
        sections.put(section.getId(), section);
    }

    public synchronized void addArticle(Article article) {
        articles.put(article.getId(), article);
    }

    /** The sections of a category, in the order they were added. */
    public void getSections(Long categoryId, ZendeskCallback<List<Section>> callback) {
        List<Section> found = new ArrayList<>();
        synchronized (this) {
            for (Section section : sections.values()) {
                if (section.getCategoryId() != null && section.getCategoryId().equals(categoryId)) {
                    found.add(section);
                }
            }
        }
        Callbacks.success(callback, found);
    }

    /** The articles of a section, in the order they were added. */
    public void getArticles(Long sectionId, ZendeskCallback<List<Article>> callback) {
        List<Article> found = new ArrayList<>();
        synchronized (this) {
            for (Article article : articles.values()) {
                if (article.getSectionId() != null && article.getSectionId().equals(sectionId)) {
                    found.add(article);
                }
            }
        }
        Callbacks.success(callback, found);
    }

    public void getArticle(Long articleId, ZendeskCallback<Article> callback) {
        Article article;
        synchronized (this) {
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
            votes.put(articleId, value);
        }
        Callbacks.success(callback, null);
    }
}
