package com.galvevo.food.core.datamodel.dto.groceries.stores

import p4.c

/**
 * Each of the three texts is nullable, so callers must handle any being absent.
 */
data class LandingNotificationsDTO(
    @field:c("store_notification") val storeNotification: String?,
    @field:c("warning_title") val warningTitle: String?,
    @field:c("warning_subtitle") val warningSubTitle: String?,
)
