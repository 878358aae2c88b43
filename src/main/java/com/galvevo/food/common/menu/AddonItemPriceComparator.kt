package com.galvevo.food.common.menu

import com.galvevo.food.core.datamodel.dto.menu.AddonItemDTO

/**
 * Orders addons by ascending price, so after sorting index 0 is the cheapest and the last index the
 * most expensive.
 */
class AddonItemPriceComparator : Comparator<AddonItemDTO> {
    override fun compare(o1: AddonItemDTO, o2: AddonItemDTO): Int = o1.price.compareTo(o2.price)
}
