/*
 * Orders layout items ascending by sortKey through compareValues, which ranks a null key before
 * any other.
 */
package com.galvevo.food.core.repositories

import com.galvevo.food.core.datamodel.dto.groceries.landing.GroceriesLayoutDTO

import java.util.Comparator

class AisleLayoutComparator: Comparator<GroceriesLayoutDTO> {
    override fun compare(a: GroceriesLayoutDTO, b: GroceriesLayoutDTO): Int = compareValues(a.sortKey, b.sortKey)
}
