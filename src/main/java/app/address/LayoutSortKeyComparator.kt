/*
 * Orders layouts by ascending sortKey; a null layout or sortKey sorts before any non-null key.
 */
package app.address

import com.galvevo.food.core.datamodel.dto.landingItemV3.LandingListDTO
import kotlin.comparisons.compareValues

class LayoutSortKeyComparator : Comparator<LandingListDTO.LayoutDTO?> {
    override fun compare(o1: LandingListDTO.LayoutDTO?, o2: LandingListDTO.LayoutDTO?): Int {
        return compareValues(o1?.sortKey, o2?.sortKey)
    }
}
