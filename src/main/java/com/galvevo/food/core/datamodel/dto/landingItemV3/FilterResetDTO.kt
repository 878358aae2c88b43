/*
 * Single optional title, null by default, with no serialized-name annotation.
 */
package com.galvevo.food.core.datamodel.dto.landingItemV3

data class FilterResetDTO(
        val title: String? = null
)
