/*
 * Clears every stored landing list response from the Room DAO when the block is invoked with a
 * scope.
 */
package com.galvevo.food.core.repositories

import com.galvevo.food.core.room.MrdRoomDatabase
import kotlinx.coroutines.CoroutineScope

internal class InvalidateLandingListCacheBlock : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        MrdRoomDatabase
            .getDatabase()
            .getInvitesDao()
            .deleteAll()
    }
}
