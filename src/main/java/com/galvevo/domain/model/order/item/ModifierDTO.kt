/*
 * Holds one priced, described modifier whose nested modifiers use the same type, to any depth.
 */
package com.galvevo.domain.model.order.item

import kotlinx.serialization.Serializable

/**
 * Supports both kotlinx and Java serialization; every field is a mutable public JVM field.
 */
@Serializable
data class ModifierDTO(
    @JvmField var price: Float = 0f,
    @JvmField var description: String? = null,
    @JvmField var modifiers: List<ModifierDTO>? = null
) : java.io.Serializable
