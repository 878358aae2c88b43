/*
 * Reports a layout failure to onComplete with the error and no cache entry.
 */
package com.galvevo.food.core.repositories

import app.cache2.V3CacheEntry
import com.galvevo.food.core.datamodel.dto.ErrorResponseDTO

internal suspend fun notifyLayoutError(
    onComplete: (ErrorResponseDTO?, V3CacheEntry?) -> Unit,
    it: ErrorResponseDTO
) {
    onComplete(it, null)
}
