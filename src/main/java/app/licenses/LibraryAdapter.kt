/*
 * Shows a list of libraries in a RecyclerView, each row filled from a Library's name, authors,
 * description, version and first licence. Submitted lists pass through an AsyncListDiffer, whose
 * current list drives both the item count and binding. Its callback matches rows by uniqueId and
 * compares their contents by equality.
 */
package app.licenses

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding.SummaryBinding
import app.libraries.formatAuthors
import com.mikepenz.aboutlibraries.entity.Library

class LibraryAdapter(
    private val onClick: (Library) -> Unit
) : RecyclerView.Adapter<LibraryAdapter.LibraryViewHolder>() {
    /**
     * The differ is bound to this adapter, so after a submitted list has been diffed it both
     * replaces currentList and notifies the adapter of the changed rows.
     */
    private val listener: AsyncListDiffer<Library> = AsyncListDiffer<Library>(this, LibraryDiffCallback())

    fun bindItem(holder: LibraryViewHolder, position: Int) {
        // Position indexes the same currentList that getItemCount reports, so binding and count
        // always refer to one list.
        val library = listener.currentList[position]
        holder.bind(library, onClick)
    }

    inner class LibraryViewHolder(
        private val binding: SummaryBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        fun bind(library: Library, onClick: (Library) -> Unit) {
            binding.labelText.setText(library.name)
            binding.titleText.setText(formatAuthors(library))
            binding.subtitleText.setText(library.description)

            binding.amountText.setText(library.artifactVersion)
            // valueText starts as the version so that a library with no licences still shows a
            // value; a library at version 1.2.0 with no licences shows 1.2.0 in both fields.
            binding.valueText.setText(library.artifactVersion)
            // Prefer the first licence's text when the library declares any
            if (library.licenses.isNotEmpty()) binding.valueText.setText(library.licenses.elementAt(0).name)

            // The listener is set again on every bind, so a recycled row reports the library it
            // currently shows.
            itemView.setOnClickListener { onClick(library) }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LibraryViewHolder {
        val binding = SummaryBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return LibraryViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return listener.currentList.size
    }

    override fun onBindViewHolder(holder: LibraryViewHolder, position: Int) {
        bindItem(holder, position)
    }

    fun submitList(list: List<Library?>) {
        listener.submitList(list)
    }

    class LibraryDiffCallback : DiffUtil.ItemCallback<Library>() {
        fun hasSameContent(oldItem: Library, newItem: Library): Boolean {
            return oldItem == newItem
        }

        fun hasSameId(oldItem: Library, newItem: Library): Boolean {
            // Rows are matched by uniqueId; equality then decides whether a matched row is rebound.
            return oldItem.uniqueId == newItem.uniqueId
        }

        override fun areContentsTheSame(oldItem: Library, newItem: Library): Boolean {
            return hasSameContent(oldItem, newItem)
        }

        override fun areItemsTheSame(oldItem: Library, newItem: Library): Boolean {
            return hasSameId(oldItem, newItem)
        }
    }
}
