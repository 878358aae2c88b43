/*
 * Wraps any view as a RecyclerView row with no binding.
 */
package app.landing.viewholder

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class PlainViewHolder(private val view: View) : RecyclerView.ViewHolder(view)
