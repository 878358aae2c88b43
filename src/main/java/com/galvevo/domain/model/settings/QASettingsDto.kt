/*
 * Holds a flat set of QA settings as one immutable value that kotlinx.serialization can encode and
 * decode, keeping endpoint strings, a minutes count and feature toggles side by side.
 */
package com.galvevo.domain.model.settings

import kotlinx.serialization.Serializable

/**
 * Every property has a default, so decoding input that omits a key takes the value given here and
 * a no-argument constructor exists; since all fields are val, changes go through copy.
 */
@Serializable
data class QASettingsDto(
    val apiBaseUrl: String = "",
    val restaurantCartUrl: String = "",
    val groceriesUrl: String = "",
    val groceriesCartUrl: String = "",
    val ratingsUrl: String = "",
    val poisonedUrl: String = "",
    val delayedUrl: String = "",
    val timedOutUrl: String = "",
    val cartExpiryMinutes: Int = 0,
    val cacheControlEnabled: Boolean = true,
    val restaurantSearchIdsEnabled: Boolean = true,
    val shopSearchIdsEnabled: Boolean = true,
    val verboseNetworkErrors: Boolean = false,
    val restaurantIdOnCard: Boolean = false,
    val downModeEnabled: Boolean = false,
    val appShutOutEnabled: Boolean = false,
    val breakfastBannerEnabled: Boolean = false,
    val capacityDelayEnabled: Boolean = false,
    val groceryStoreNotificationEnabled: Boolean = false,
    val forceDealsEmptyState: Boolean = false,
    val forceAreaNotServiced: Boolean = false,
    val ignoreBannerErrors: Boolean = false
)
