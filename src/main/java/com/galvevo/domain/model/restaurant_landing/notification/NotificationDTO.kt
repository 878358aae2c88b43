package com.galvevo.domain.model.restaurant_landing.notification

import com.google.gson.annotations.SerializedName as c

/**
 * Either header may be null; notificationType checks breakfast first.
 */
data class NotificationDTO(
	@c("breakfast")
	val breakfast: HeaderDTO?,
	@c("capacity_delay")
	val capacity: HeaderDTO?
)
