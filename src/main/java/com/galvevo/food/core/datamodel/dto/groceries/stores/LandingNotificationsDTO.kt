package com.galvevo.food.core.datamodel.dto.groceries.stores

import com.google.gson.annotations.SerializedName as c

/**
 * Each of the three texts is nullable, so callers must handle any being absent.
 */
data class LandingNotificationsDTO(
    @field:c("store_notification") val storeNotification: String?,
    @field:c("warning_title") val warningTitle: String?,
    @field:c("warning_subtitle") val warningSubTitle: String?,
)
