package com.galvevo.food.presentation.help

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView
import com.galvevo.food.R
import zendesk.support.Section

/**
 * Rows of the help centre's sections, one title each (the same row as an article, see
 * [ArticleListAdapter]). A tap opens the section's articles in [HelpArticlesActivity], which reads
 * the id as a string.
 */
class HelpSectionsAdapter(
    context: Context,
    sections: List<Section>
) : ArrayAdapter<Section>(context, 0, sections) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val section = getItem(position)
        val view = convertView ?: LayoutInflater.from(context)
            .inflate(R.layout.row_help_article, parent, false)

        view.findViewById<TextView>(R.id.articleTitle).text = section?.name

        // Set on every bind, so a recycled row opens the section it now shows.
        view.setOnClickListener {
            val intent = Intent(context, HelpArticlesActivity::class.java)
            intent.putExtra("help_section_id", section?.id?.toString())
            intent.putExtra("help_section_name", section?.name)
            context.startActivity(intent)
        }
        return view
    }
}
