/*
 * Serializable response made of a message plus a list of name-value results.
 */
package com.galvevo.domain.model.search.promotional_text

import kotlinx.serialization.Serializable

@Serializable
data class BriroLioResponseDTO(
    val message: String = "",
    val results: List<BriroLioDTO> = listOf()
) {
    @Serializable
    data class BriroLioDTO(
        val name: String = "",
        val value: String = ""
    )
}
