/*
 * Holds one store as Gson reads it from JSON, with each property bound to a snake_case key. Only
 * id, name and end_to_end_open are non-null, and the time-range fields fall back to null when the
 * constructor is called without them. isDefault wraps the nullable default flag, and
 * getClosingTime pulls the end time out of the free-text operating hours.
 */
package com.galvevo.food.core.datamodel.dto.groceries.stores

import com.galvevo.domain.model.address.AddressDTO
import com.google.gson.annotations.SerializedName

data class StoreDTO(
    @field:SerializedName("id") val storeID: String,
    @field:SerializedName("name") val name: String,
    @field:SerializedName("description") val description: String?,
    @field:SerializedName("end_to_end_open") val open: Boolean,
    @field:SerializedName("deliverability") val deliverability: String?,
    @field:SerializedName("liquor_availability") val liquorAvailability: String?,
    @field:SerializedName("unavailable_reason") val unavailableReason: String?,
    @field:SerializedName("operating_hours") val operatingHours: String?,
    @field:SerializedName("default") var default: Boolean?,
    @field:SerializedName("distance") val distance: Int?,
    @field:SerializedName("distance_str") val distanceStr: String?,
    @field:SerializedName("landing_notifications") val landingNotifications: LandingNotificationsDTO?,
    @field:SerializedName("address") val address: AddressDTO?,
    @field:SerializedName("picking_slot_code") val pickingSlotCode: String? = null,
    @field:SerializedName("delivery_time") val deliveryTime: Int? = null,
    @field:SerializedName("picking_time_range_start") val pickingTimeRangeStart: String? = null,
    @field:SerializedName("picking_time_range_end") val pickingTimeRangeEnd: String? = null,
    @field:SerializedName("delivery_time_range_start") val deliveryTimeRangeStart: String? = null,
    @field:SerializedName("delivery_time_range_end") val deliveryTimeRangeEnd: String? = null,
    @field:SerializedName("store_opening_time") val storeOpeningTime: String? = null,
    @field:SerializedName("store_closing_time") val storeClosingTime: String? = null,
) {
    /**
     * The default flag as a plain Boolean: a missing value counts as not default.
     */
    var isDefault: Boolean
        get() = default == true
        set(value) {
            // Writing through isDefault always stores a non-null value, and because default is a
            // constructor property this also changes equals and hashCode.
            default = value
        }

    // Takes the end time out of an "HH:MM - HH:MM" operating hours range.
    fun getClosingTime(): String? {
        // Group 1 captures only the time after the dash, and the spaces around the dash are
        // optional.
        val regex = "\\d{1,2}:\\d{2}\\s*-\\s*(\\d{1,2}:\\d{2})".toRegex()
        // find takes the first range anywhere in the text, e.g. "Mon 8:00 - 22:30" gives "22:30";
        // null hours become an empty string, which cannot match.
        val matchResult = regex.find(operatingHours ?: "")
        // Yields null when no range matches, such as a lone "9:00".
        return matchResult?.groups?.get(1)?.value
    }
}
