/*
 * Carries a list of integer items, empty by default, and a required type string, with no default.
 */
package com.galvevo.domain.model.menu

import kotlinx.serialization.Serializable

@Serializable
data class FeaturedItemsDTO(
    val items: List<Int> = emptyList(),
    val type: String
) : java.io.Serializable
