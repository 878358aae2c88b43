/*
 * Nests one RatingDTO under a ratings property when serialized.
 */
package com.galvevo.domain.model.ratings

import kotlinx.serialization.Serializable

@Serializable
data class RatingSubmitDTO(
    val ratings: RatingDTO
)
