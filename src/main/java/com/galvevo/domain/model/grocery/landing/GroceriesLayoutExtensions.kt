/*
 * Values derived on each read from a GroceriesLayoutDTO, never stored.
 */
package com.galvevo.domain.model.grocery.landing

import com.galvevo.domain.model.grocery.filter.GroceryFiltersDetailDTO

val GroceriesLayoutDTO.designation: String?
    get() = data.let {
        when (it) {
            is GroceryFiltersDetailDTO -> {
                it.designation
            }
            else -> {
                null
            }
        }
    }

val GroceriesLayoutDTO.endpoint: String
    get() {
        // With layoutEndpoint "/42" this gives "grocery/landing-items/stores/42", and null appends
        // "null".
        return "grocery/landing-items/stores".plus(layoutEndpoint)
    }

/**
 * Type "aisles" with "LANDING" gives "aisles_landing", and with no view type the result is type
 * alone.
 */
fun GroceriesLayoutDTO.getItemListName(layoutViewType: String? = null): String =
    layoutViewType?.let {
        "${this.type}_${it.lowercase()}"
    } ?: this.type
