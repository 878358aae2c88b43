/*
 * Adds an optional, mutable driver name to IdReferenceDTO; @JvmField exposes it to Java as a plain
 * field with no getter or setter.
 */
package com.galvevo.domain.model.order.delivery

import com.galvevo.domain.model.address.IdReferenceDTO
import kotlinx.serialization.Serializable

@Serializable
data class DriverDTO(
    @JvmField
    var name: String? = null,
) : IdReferenceDTO(), java.io.Serializable
