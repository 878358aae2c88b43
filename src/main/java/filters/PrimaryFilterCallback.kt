package filters

import com.galvevo.food.core.datamodel.dto.landingItemV3.FilterSelectorsDTO.PrimaryFilterDTO

/**
 * Receives the primary food filters of a freshly loaded landing list, each with its position set.
 */
fun interface PrimaryFilterCallback {
    fun handle(primaryFilters: List<PrimaryFilterDTO>)
}
