/*
 * Carries the marketing-notification opt-in flag, where null means the key was absent rather than
 * false.
 */
package com.galvevo.domain.model.user

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName

@Serializable
data class NotificationsDTO(
    @SerializedName("marketing_notifications_enabled") val marketingNotificationsEnabled: Boolean? = null,
) : java.io.Serializable
