package com.galvevo.food.presentation.ratings

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ToggleBinding

/*
 Holds a list of tags that might be associated with the rating
 Allows selection of one or more tags, stored in selectedTags. handleCheckChanged removes and adds
 as tags are toggled. User tags are stored in this class.
*/
class TagAdapter : RecyclerView.Adapter<TagAdapter.TagViewHolder>() {

    interface OnTagCheckedListener {
        fun onTagChecked(tag: String)
    }

    private var listener: OnTagCheckedListener? = null
    private val selectedTags = mutableListOf<String>()
    private val differ = AsyncListDiffer(this, TagDiffCallback())

    fun setListener(listener: OnTagCheckedListener?) {
        this.listener = listener
    }

    /**
     * Prunes selections for tags missing from the new list before diffing, so snapshots only hold
     * tags the caller still offers.
     */
    fun submitList(incoming: List<String>) {
        selectedTags.removeAll { it !in incoming }
        differ.submitList(incoming)
    }

    /**
     * Returns a copy, so later toggles don't change a snapshot already handed out.
     */
    fun snapshotSelectedTags(): List<String> = selectedTags.toList()

    private fun handleCheckChanged(button: CompoundButton, isChecked: Boolean) {
        if (isChecked) selectedTags.add(button.text.toString())
        else selectedTags.remove(button.text.toString())
        // Called on both check and uncheck with the tag text; the listener must read the state
        // from snapshotSelectedTags.
        listener?.onTagChecked(button.text.toString())
    }

    override fun getItemCount(): Int = differ.currentList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagViewHolder =
        TagViewHolder(ToggleBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: TagViewHolder, position: Int) {
        holder.bind(differ.currentList[position])
    }

    inner class TagViewHolder(private val binding: ToggleBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(tag: String) {
            with(binding) {
                toggle.text = tag
                // ToggleButton swaps in textOn/textOff when toggled, so both must equal the tag to
                // keep the label fixed.
                toggle.textOn = tag
                toggle.textOff = tag
                // Drop the recycled view's listener so restoring the checked state is not reported as a toggle
                toggle.setOnCheckedChangeListener(null)
                // Recycled holders keep their last checked state, so it is rebuilt from
                // selectedTags on every bind.
                toggle.isChecked = selectedTags.contains(tag)
                toggle.setOnCheckedChangeListener { toggleButton, isChecked ->
                    handleCheckChanged(toggleButton, isChecked)
                }
            }
        }
    }

    private class TagDiffCallback : DiffUtil.ItemCallback<String>() {
        /**
         * Equal strings always have equal hash codes, so equal tags count as the same item.
         */
        override fun areItemsTheSame(oldItem: String, newItem: String) =
            oldItem.hashCode() == newItem.hashCode()
        override fun areContentsTheSame(oldItem: String, newItem: String) = oldItem == newItem
    }
}
