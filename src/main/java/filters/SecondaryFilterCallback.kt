package filters

import com.galvevo.food.core.datamodel.dto.landingItemV3.FilterSelectorsDTO.SecondaryFilterDTO

/**
 * Receives the secondary food filters of a freshly loaded landing list.
 */
fun interface SecondaryFilterCallback {
    fun handle(secondaryFilters: ArrayList<SecondaryFilterDTO>)
}
