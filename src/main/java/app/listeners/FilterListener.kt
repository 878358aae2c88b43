package app.listeners

import com.galvevo.food.core.datamodel.dto.landingItemV3.FilterSelectorsDTO

/**
 * Receives the landing page's filter taps: a primary or secondary filter chip, or the reset row.
 */
interface FilterListener {
    fun onPrimaryFilterClicked(filter: FilterSelectorsDTO.PrimaryFilterDTO)

    fun onSecondaryFilterClicked(filter: FilterSelectorsDTO.SecondaryFilterDTO)

    fun onReset()

    /** A primary filter picked from the landing filter bar. */
    fun onFilterSelected(filter: FilterSelectorsDTO.PrimaryFilterDTO) = onPrimaryFilterClicked(filter)
}
