/*
 * Serializable open class holding one integer id, which defaults to zero when it is not supplied.
 */
package com.galvevo.domain.model.address

import kotlinx.serialization.Serializable

@Serializable
open class IdReferenceDTO constructor(
    val id: Int = 0
)
