/*
 * Works out a notification's banner kind from whichever field is set.
 */
package com.galvevo.domain.model.restaurant_landing.notification

val NotificationDTO.notificationType: NotificationTypeEnum?
	get() = when {
		// Breakfast wins when both banners exist; with neither, the result is null, not NONE.
		breakfast != null -> NotificationTypeEnum.PAYLOAD_TYPE_BREAKFAST
		capacity != null -> NotificationTypeEnum.PAYLOAD_TYPE_CAPACITY
		else -> null
	}
