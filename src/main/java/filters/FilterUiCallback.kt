package filters

import com.galvevo.food.core.datamodel.dto.landingItemV3.FilterSelectorsDTO.PrimaryFilterDTO

/**
 * Lets the screen redraw its filter bar when the landing list brings new primary filters.
 */
fun interface FilterUiCallback {
    fun handle(primaryFilters: List<PrimaryFilterDTO>)
}
