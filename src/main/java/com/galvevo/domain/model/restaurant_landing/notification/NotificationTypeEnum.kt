/*
 * Names the notification banner kinds; each value string matches its SerializedName, and
 * notificationType never returns NONE.
 */
package com.galvevo.domain.model.restaurant_landing.notification

import com.google.gson.annotations.SerializedName

enum class NotificationTypeEnum(val value: String) {
    @SerializedName("none")
    NONE("none"),
    @SerializedName("capacity_delay")
    PAYLOAD_TYPE_CAPACITY("capacity_delay"),
    @SerializedName("breakfast")
    PAYLOAD_TYPE_BREAKFAST("breakfast")
}
