package com.galvevo.domain.model.user

import kotlinx.serialization.Serializable
import com.google.gson.annotations.SerializedName as c

/**
 * A null default lets a payload without this key still deserialize.
 */
@Serializable
data class NotificationsDTO(
    @c("marketing_notifications_enabled") val marketingNotificationsEnabled: Boolean? = null,
) : java.io.Serializable
