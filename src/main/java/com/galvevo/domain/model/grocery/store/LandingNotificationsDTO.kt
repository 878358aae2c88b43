/*
 * Carries the store notification text and the warning title and subtitle strings; every field is
 * nullable and defaults to null, so a payload may omit any key.
 */
package com.galvevo.domain.model.grocery.store

import com.google.gson.annotations.SerializedName
import kotlinx.serialization.Serializable

@Serializable
data class LandingNotificationsDTO(
    @SerializedName("store_notification")
    val storeNotification: String? = null,

    /** Notification warning title */
    @SerializedName("warning_title")
    val warningTitle: String? = null,

    /** Notification warning sub title */
    @SerializedName("warning_subtitle")
    val warningSubTitle: String? = null
)
