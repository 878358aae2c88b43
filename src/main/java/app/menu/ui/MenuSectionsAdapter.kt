/*
 * Shows a menu's sections as rows, each with a highlighted title and a nested list of that
 * section's items, with every nested list drawing from one shared view pool. Search goes through a
 * MenuSearchFilter built from the menu's sections. setQuery passes the query to that filter and
 * also keeps it for highlighting at the next bind. The rows shown come only from setSections,
 * which refreshes the list and reports the total item count to filterListener. The adapter also
 * acts as the click listener for every nested item adapter and forwards clicks to the outer
 * listener.
 */
package app.menu.ui

import kotlinx.coroutines.CoroutineScope
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.model2.TextHighlighter
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.menu.MenuDTO
import com.galvevo.food.core.datamodel.dto.menu.MenuItemDTO
import com.galvevo.food.core.datamodel.dto.menu.SectionDTO

class MenuSectionsAdapter(
    private val scope: CoroutineScope,
    private val menu: MenuDTO?,
    private val listener: MenuItemAdapter.OnMenuItemClickListener?,
    private val filterListener: Filter.FilterListener?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), MenuItemAdapter.OnMenuItemClickListener, Filterable {
    /**
     * One pool shared by every section's nested RecyclerView, so item views scrolled out of one
     * section can be reused by another.
     */
    private val viewPool: RecyclerView.RecycledViewPool =
        RecyclerView.RecycledViewPool()
    /**
     * Last query given to setQuery, read in bindViewHolder for title highlighting and item search.
     */
    private var query: String? = null
    /**
     * Stays null when the menu or its sections are null; getFilter then returns null and setQuery
     * filters nothing.
     */
    private var sectionFilter: MenuSearchFilter? = null
    /**
     * Rows currently shown; getItemCount is its size and bindViewHolder indexes it by adapter
     * position.
     */
    private var sections: MutableList<SectionDTO> = mutableListOf()

    init {
        menu?.sections?.let {
            sectionFilter = MenuSearchFilter(this, it, scope)
        }
    }

    /**
     * The filter runs with the new query first; the stored query only affects rows bound after
     * this call.
     */
    fun setQuery(query: String?) {
        filter?.filter(query)
        this.query = query
    }

    // Forwards the click to the outer listener, always reported as selected.
    override fun onItemSelected(dto: MenuItemDTO, selected: Boolean, position: Int) {
        listener?.onItemSelected(dto, true, position)
    }

    /**
     * Results flow of the search filter, or null when no filter was built.
     */
    fun getFilterState() = sectionFilter?.resultsFlow

    /**
     * Passing this adapter as the nested listener routes item clicks back through onItemSelected
     * here.
     */
    fun bindViewHolder(holder: SectionViewHolder, position: Int) {
        val section: SectionDTO = sections[position]
        // Each section row gets its own item adapter, with that section's items, query and listener.
        holder.bind(MenuItemAdapter(emptyList(), null, true, this), section, query, this)
    }

    override fun getFilter(): Filter? {
        return sectionFilter
    }

    override fun getItemCount(): Int {
        return sections.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v: View =
            LayoutInflater.from(parent.context).inflate(R.layout.section_sideview_item, parent, false)
        return SectionViewHolder(v, viewPool)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        bindViewHolder(holder as SectionViewHolder, position)
    }

    /**
     * A null list clears and notifies only when rows were shown, so repeated nulls cause no
     * redraw. A non-null list is copied, either into a new list or into the existing one, so the
     * caller's list is never held directly. filterListener then gets the item total across all
     * sections: sections with 3 and 4 items report 7.
     */
    fun setSections(sections: List<SectionDTO>?) {
        if (sections == null) {
            if (!this.sections.isEmpty()) {
                this.sections.clear()
                notifyDataSetChanged()
            }
        } else {
            if (this.sections.isEmpty()) {
                this.sections = sections.toMutableList()
            } else {
                this.sections.clear()
                this.sections.addAll(sections)
            }
            notifyDataSetChanged()
            filterListener?.let {
                val itemList: MutableList<MenuItemDTO> = mutableListOf()
                for (section in sections) {
                    itemList.addAll(section.items)
                }
                it.onFilterComplete(itemList.size)
            }
        }
    }

    /**
     * Looks up the title and nested list once per view and attaches the shared pool before any
     * adapter is set.
     */
    class SectionViewHolder constructor(view: View, pool: RecyclerView.RecycledViewPool) :
        RecyclerView.ViewHolder(view) {
        private val title: TextView
        private val sectionItems: RecyclerView

        init {
            title = view.findViewById(R.id.filter_title)
            sectionItems = view.findViewById(R.id.section_items)
            sectionItems.setRecycledViewPool(pool)
        }

        fun bind(
            itemsAdapter: MenuItemAdapter?,
            section: SectionDTO,
            query: String?,
            listener: MenuItemAdapter.OnMenuItemClickListener?
        ) {
            title.text = TextHighlighter.highlight(section.name, query)
            // With a null itemsAdapter the nested list gets no adapter; otherwise items, query and
            // listener are set before it is attached.
            sectionItems.adapter = itemsAdapter
                ?.also {
                    it.setMenuItems(section.items)
                    it.setSearchQuery(query)
                    it.setListener(listener)
                }
        }
    }
}
