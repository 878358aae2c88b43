package com.galvevo.domain.model.restaurant_landing.notification

import com.google.gson.annotations.SerializedName as c

/**
 * notificationType never returns NONE; it yields null instead.
 */
enum class NotificationTypeEnum(val value: String) {
    @c("none")
    NONE("none"),
    @c("capacity_delay")
    PAYLOAD_TYPE_CAPACITY("capacity_delay"),
    @c("breakfast")
    PAYLOAD_TYPE_BREAKFAST("breakfast")
}
