package app.database

import app.cache.UserCacheParams
import com.sendbird.android.user.User

/**
 * The cached users, kept so that senders and members can be resolved offline.
 */
interface CacheDao : Dao {
    fun getTableName(): String

    /**
     * Updates the users already stored; users not stored are left out.
     */
    fun updateAll(userCacheParamsList: List<UserCacheParams>): List<User>

    fun upsertAll(userCacheParamsList: List<UserCacheParams>): List<User>
}
