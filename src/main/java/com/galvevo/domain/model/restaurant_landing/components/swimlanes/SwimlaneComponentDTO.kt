package com.galvevo.domain.model.restaurant_landing.components.swimlanes

import com.galvevo.domain.model.restaurant_landing.components.LayoutComponentDTO
import com.galvevo.domain.model.restaurant_landing.swimlanes.SwimlaneDTO
import com.google.gson.annotations.SerializedName

/**
 * Represents a swimlane layout component.
 *
 * Example JSON representation:
 * ```
 * {
 *   "swimlane": { ... },
 *   "sort": "..."
 * }
 * ```
 */
data class SwimlaneComponentDTO(

    @SerializedName("swimlane")
    val swimlane: SwimlaneDTO,

    @SerializedName("sort")
    val sort: String

) : LayoutComponentDTO
