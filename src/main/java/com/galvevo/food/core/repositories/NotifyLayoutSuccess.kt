/*
 * Reports a successful layout to onComplete with its V3CacheEntry; data of any other type, or null
 * data, reports nothing.
 */
package com.galvevo.food.core.repositories

import app.cache2.V3CacheEntry
import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO
import resource.Resource

internal suspend fun notifyLayoutSuccess(
    value: Resource<*>,
    onComplete: (ErrorResponseDTO?, V3CacheEntry?) -> Unit
) {
    val schema = value.data as? V3CacheEntry
    if (schema != null) {
        onComplete(null, schema)
    }
}
