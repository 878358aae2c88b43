/*
 * Orders landing layouts by ascending sort key. A null layout or a null key sorts before any
 * non-null key, because compareValues ranks null lowest.
 */
package app.landing5

import com.galvevo.food.core.datamodel.dto.landingItemV3.LandingListDTO

class LayoutSortKeyComparator : Comparator<LandingListDTO.LayoutDTO?> {
    override fun compare(o1: LandingListDTO.LayoutDTO?, o2: LandingListDTO.LayoutDTO?): Int {
        return compareValues(o1?.sortKey, o2?.sortKey)
    }
}
