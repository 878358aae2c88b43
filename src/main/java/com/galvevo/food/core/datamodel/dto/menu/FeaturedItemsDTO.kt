/*
 * Featured-items block for kotlinx serialization: a required type, with optional item ids and
 * title.
 */
package com.galvevo.food.core.datamodel.dto.menu

import kotlinx.serialization.Serializable

@Serializable
data class FeaturedItemsDTO(
    val items: List<Int>? = null,
    val type: String,
    val title: String? = null,
)
