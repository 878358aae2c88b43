/*
 * Empties the invites DAO store that CachedLandingResource reads and writes.
 */
package com.galvevo.food.core.repositories

import com.galvevo.food.core.room.MrdRoomDatabase

internal suspend fun invalidateLandingListCache() {
    MrdRoomDatabase.getDatabase().getInvitesDao().deleteAll()
}
