/*
 * Backs a list of help articles in which each row shows an article title and a tap reports that
 * article to an optional listener. Rows are recycled through convertView, with a ViewHolder stored
 * in the view's tag.
 */
package com.galvevo.food.presentation.help;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.galvevo.food.R;

import java.util.List;

import zendesk.support.Article;

public class ArticleListAdapter extends ArrayAdapter<Article> {

    /**
     * Receives row taps; it may be null, and then taps do nothing.
     */
    interface ArticleClickListener {
        void onArticleSelected(Article article);
    }

    private final ArticleClickListener listener;

    public ArticleListAdapter(
            Context context,
            List<Article> articles,
            ArticleClickListener listener) {

        // Resource id 0 is never inflated, because getView inflates row_help_article itself.
        super(context, 0, articles);
        this.listener = listener;
    }

    // ViewHolder pattern: keeps the row's title view
    private static class ViewHolder {

        TextView titleView;

    }

    @Override
    public View getView(int position,
                        View convertView,
                        ViewGroup parent) {

        final Article article = getItem(position);

        final ViewHolder viewHolder;

        if (convertView == null) {

            viewHolder = new ViewHolder();

            // Passing parent with attachToRoot false gives the row the parent's layout params
            // without adding it; the list adds it itself.
            convertView = LayoutInflater.from(getContext())
                    .inflate(
                            R.layout.row_help_article,
                            parent,
                            false
                    );

            viewHolder.titleView =
                    (TextView) convertView.findViewById(R.id.articleTitle);

            // The tag lets a recycled row skip findViewById on later binds.
            convertView.setTag(viewHolder);

        } else {

            viewHolder = (ViewHolder) convertView.getTag();
        }

        // -------------------------------
        // Bind Data
        // -------------------------------

        viewHolder.titleView.setText(article.getTitle());

        // -------------------------------
        // Click handling
        // -------------------------------

        convertView.setOnClickListener(view -> {

            // Checked at tap time, so a null listener just drops the tap. The handler is reset on
            // every bind and captures this call's article, so a recycled row reports the article
            // now bound to it.
            if (listener != null) {
                listener.onArticleSelected(article);
            }

        });

        return convertView;
    }
}
