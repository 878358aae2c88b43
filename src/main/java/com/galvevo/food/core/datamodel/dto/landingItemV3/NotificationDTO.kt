package com.galvevo.food.core.datamodel.dto.landingItemV3

import com.google.gson.annotations.SerializedName as c

data class NotificationDTO(
    @field:c("breakfast") val breakfast: HeaderDTO?,
    @field:c("capacity_delay") val capacity: HeaderDTO?
) {

    fun getNotificationType(): String? {
        return when {
            breakfast != null -> NotificationType.PAYLOAD_TYPE_BREAKFAST.type
            capacity != null -> NotificationType.PAYLOAD_TYPE_CAPACITY.type
            else -> null
        }
    }

    data class HeaderDTO(
        @field:c("title") val titleText: String?,
        @field:c(value = "sub_title", alternate = ["subtitle"]) val messageText: String?,
        @field:c("button_text") val buttonText: String?,
        @field:c("button_image") val buttonImage: ImageDTO?,
        @field:c("image") val image: ImageDTO?,
        @field:c("refresh_delay") val refreshDelay: Int?
    )

    enum class NotificationType(val type: String) {
        PAYLOAD_TYPE_CAPACITY("capacity_delay"),
        PAYLOAD_TYPE_BREAKFAST("breakfast")
    }
}
