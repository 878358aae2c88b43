/*
 * Title and message to show for a push notification, both nullable.
 */
package com.galvevo.food.core.datamodel.dto

data class PushDisplayInfoDTO(
    var title: String? = null,
    var message: String? = null,
)
