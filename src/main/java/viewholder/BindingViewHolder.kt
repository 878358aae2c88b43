/*
 * Item holder whose view is the binding's root.
 */
package viewholder

import androidx.recyclerview.widget.RecyclerView
import app.databinding.EmptyContentBinding

class BindingViewHolder(
    private val binding: EmptyContentBinding
) :
    RecyclerView.ViewHolder(binding.root)
