/*
 * Serializable request holding just a list of vertical names as strings.
 */
package com.galvevo.domain.model.search.promotional_text

import kotlinx.serialization.Serializable

@Serializable
data class BriroLioRequest(
    val verticals: List<String>,
)
