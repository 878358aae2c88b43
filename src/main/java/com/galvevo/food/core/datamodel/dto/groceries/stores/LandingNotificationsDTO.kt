/*
 * Gson-mapped landing notice and warning title and subtitle for a store; any of the three may be
 * absent, so each is nullable.
 */
package com.galvevo.food.core.datamodel.dto.groceries.stores

import com.google.gson.annotations.SerializedName

data class LandingNotificationsDTO(
    @field:SerializedName("store_notification") val storeNotification: String?,
    @field:SerializedName("warning_title") val warningTitle: String?,
    @field:SerializedName("warning_subtitle") val warningSubTitle: String?,
)
