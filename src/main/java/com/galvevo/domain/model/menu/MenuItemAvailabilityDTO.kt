package com.galvevo.domain.model.menu

import kotlinx.serialization.Serializable

/**
 * Availability of a menu item.
 *
 * Status values:
 * - "visible": item is visible
 * - "sold_out": item is sold out
 *
 * Description: optional text accompanying the status.
 */
@Serializable
data class MenuItemAvailabilityDTO(
    val status: String? = null,
    val description: String? = null
) : java.io.Serializable {

    /**
     * Serialized status strings stay private; callers test status only through isSoldOut() and
     * isVisible().
     */
    companion object {
        // Status values
        private const val AVAILABILITY_VISIBLE = "visible"
        private const val AVAILABILITY_SOLD_OUT = "sold_out"
    }

    /**
     * Returns true if the item is sold out
     */
    fun isSoldOut(): Boolean {
        // Exact, case-sensitive match, so a null or unrecognised status makes both this and
        // isVisible() return false.
        return status == AVAILABILITY_SOLD_OUT
    }

    /**
     * Returns true if the item is visible
     */
    fun isVisible(): Boolean {
        return status == AVAILABILITY_VISIBLE
    }
}
