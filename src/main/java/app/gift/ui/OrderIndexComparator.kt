/*
 * Orders gift definitions by ascending orderIndex for sorting in GiftSelectAdapter.setGifts.
 */
package app.gift.ui

import com.galvevo.food.core.datamodel.dto.gifting.GiftDefinitionDTO

class OrderIndexComparator: Comparator<GiftDefinitionDTO> {
    override fun compare(o1: GiftDefinitionDTO, o2: GiftDefinitionDTO): Int {
        return compareValues(o1.orderIndex, o2.orderIndex)
    }
}
