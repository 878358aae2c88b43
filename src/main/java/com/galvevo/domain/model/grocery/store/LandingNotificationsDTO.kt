package com.galvevo.domain.model.grocery.store

import com.google.gson.annotations.SerializedName as JsonKey
import kotlinx.serialization.Serializable

/**
 * Every field defaults to null, so a payload may leave out any of these keys.
 */
@Serializable
data class LandingNotificationsDTO(
    @JsonKey("store_notification")
    val storeNotification: String? = null,

    /** Notification warning title */
    @JsonKey("warning_title")
    val warningTitle: String? = null,

    /** Notification warning sub title */
    @JsonKey("warning_subtitle")
    val warningSubTitle: String? = null
)
