/*
 * Section header data: title, secondary text, an untyped model and a layout type, all nullable and
 * null by default.
 */
package com.galvevo.food.core.datamodel.dto.landingItemV3

import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 0)
data class SectionHeaderDTO(
    val title: String? = null,
    val secondaryText: String? = null,
    val model: Any? = null,
    val layoutType: String? = null
)
