/*
 * Orders GroceriesLayoutDTO entries by ascending sortKey via compareValues, for use with any
 * Comparator-based sort.
 */
package com.galvevo.food.presentation.viewModels

import com.galvevo.food.core.datamodel.dto.groceries.landing.GroceriesLayoutDTO

import java.util.Comparator

class LayoutSortKeyComparator : Comparator<GroceriesLayoutDTO> {
    override fun compare(o1: GroceriesLayoutDTO, o2: GroceriesLayoutDTO): Int = compareValues(o1.sortKey, o2.sortKey)
}
