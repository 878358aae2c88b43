/*
 * Holds the optional breakfast and capacity_delay banners; notificationType chooses between them.
 */
package com.galvevo.domain.model.restaurant_landing.notification

import com.google.gson.annotations.SerializedName

data class NotificationDTO(
	@SerializedName("breakfast")
	val breakfast: HeaderDTO?,
	@SerializedName("capacity_delay")
	val capacity: HeaderDTO?
)
