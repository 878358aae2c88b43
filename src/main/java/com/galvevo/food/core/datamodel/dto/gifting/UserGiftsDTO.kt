/*
 * Gson wrapper for a user's gift items, which is null when the list is absent.
 */
package com.galvevo.food.core.datamodel.dto.gifting

class UserGiftsDTO {
    val items: List<GiftDTO>? = null
}
