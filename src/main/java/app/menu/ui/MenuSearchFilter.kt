/*
 * Filters menu sections by a text query, passes the result to the sections adapter and publishes
 * the query with its match count as a state flow. performFiltering keeps a whole section when its
 * name contains the query, otherwise a copy holding only matching items; publishResults then
 * numbers items across sections, gives the list to the adapter and hands the query to updateQuery.
 * The debouncer runs on the constructor's scope and is created on first use.
 */
package app.menu.ui

import android.widget.Filter
import com.galvevo.food.core.datamodel.dto.menu.SectionDTO
import debounce.Debouncer
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import java.util.Locale

class MenuSearchFilter(
    private val adapter: MenuSectionsAdapter,
    private val menuSections: List<SectionDTO>,
    private val scope: CoroutineScope
) : Filter() {

    private val debouncer by lazy { Debouncer(scope) }

    /**
     * Starts as an empty query with count 0; collectors of resultsFlow receive each FilterDetails
     * written here.
     */
    private val queryState = MutableStateFlow(FilterDetails("", 0))
    val resultsFlow: StateFlow<FilterDetails> = queryState.asStateFlow()

    // A blank query resets the state at once; queries of two or more characters are published after a delay.
    private fun updateQuery(query: String, count: Int) {
        if (query.isBlank()) {
            queryState.update { it.copy(query = "", count = 0) }
            return
        }
        // A one-character query leaves the previous state as it was.
        if (query.length < 2) return

        debouncer.debounce(700L) {
            queryState.update { it.copy(query = query, count = count) }
        }
    }

    override fun performFiltering(constraint: CharSequence?): FilterResults {
        val oardered = mutableListOf<SectionDTO>()
        // Query and section names are lowercased with the default locale so name matching ignores
        // case; a null or blank constraint yields no sections.
        val query = constraint?.toString().orEmpty().lowercase(Locale.getDefault())

        if (query.isNotBlank()) {
            for (section in menuSections) {
                val name = section.name.orEmpty().lowercase(Locale.getDefault())

                if (name.contains(query)) {
                    oardered.add(section)
                    continue
                }

                if (section.items.isNotEmpty()) {
                    // The copy carries only the name and the matching items, so the original
                    // section's item list is left as it was.
                    val filteredSection = SectionDTO().apply {
                        this.name = section.name
                        this.items = section.items.filter {
                            it.containsString(query)
                        }
                    }

                    if (filteredSection.items.isNotEmpty()) {
                        oardered.add(filteredSection)
                    }
                }
            }
        }

        return FilterResults().apply {
            values = oardered
            count = oardered.size
        }
    }

    override fun publishResults(constraint: CharSequence?, results: FilterResults?) {
        val filteredSections = (results?.values as? List<SectionDTO>) ?: emptyList()
        val total = filteredSections.sumOf { it.items.size }
        val query = constraint?.toString().orEmpty()
        updateQuery(query, total)
        // Indices run across all sections: sections of 3 and 2 items give 0 to 2, then 3 and 4;
        // for sections matched by name this writes into the original items.
        var index = 0
        for (section in filteredSections) {
            section.items.forEach { it.index = index++ }
        }
        adapter.setSections(filteredSections)
    }

    data class FilterDetails(val query: String, val count: Int)
}
