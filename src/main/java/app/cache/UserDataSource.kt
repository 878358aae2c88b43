/*
 * Caches users in memory, keyed by user ID, and in the user DAO, and CacheTarget picks one or
 * both. upsertUsers2 adds unknown users and replaces known ones, while getUsers only replaces
 * users already in memory. In both, a memory entry is replaced only by a newer updatedAt with a
 * different content hash, and the accepted users are returned. Database writes run inline through
 * addDbJobInline, so they happen only for a logged-in, non-anonymous user. isEmpty clears the DAO
 * through the forced worker path.
 */
package app.cache

import app.database.CacheDao
import app.log.Logger
import app.sendbird.ChatContext
import com.sendbird.android.user.User
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

/**
 * Data source class for a local database and the local memory cache.
 */

internal class UserDataSource(
    override val context: ChatContext,
    override val db: CacheStore
) : BaseDataSource<CacheDao>(context, db), UserCache {
    /**
     * Local database
     */
    override val dao: CacheDao? get() = db.userCache

    /**
     * Local memory cache for users which has a form of the concurrent hash map:
     * key: `String` (userId)
     * value: `UserCacheParams` (user: User, updatedAt: Long)
     */
    private val memCache = ConcurrentHashMap<String, UserCacheParams>()
    /**
     * The lock is held around each whole batch so that every read, compare and write on memCache
     * happens together. The concurrent map on its own makes only single operations atomic.
     */
    private val lock = ReentrantLock()

    override fun upsertUsers2(
        userCacheParamsList: List<UserCacheParams>,
        userUpsertType: CacheTarget
    ): List<User> {
        Logger.trace(">> UserDataSource::upsertUsers(), userUpsertType: $userUpsertType")

        return when (userUpsertType) {
            CacheTarget.MEMORY -> upsertUsersInMemCache(userCacheParamsList)
            CacheTarget.DB -> upsertUsersInDb(userCacheParamsList)
            // Memory is written first. The list returned is the DAO's result, and the memory
            // result is dropped.
            CacheTarget.MEMORY_AND_DB -> { upsertUsersInMemCache(userCacheParamsList); upsertUsersInDb(userCacheParamsList) }
        }
    }

    override fun getUsers(
        userCacheParamsList: List<UserCacheParams>,
        userUpsertType: CacheTarget
    ): List<User> {
        Logger.debug(">> UserDataSource::updateUsers(), userUpsertType: $userUpsertType")

        return when (userUpsertType) {
            CacheTarget.MEMORY -> updateUsersInMemCache(userCacheParamsList)
            CacheTarget.DB -> updateUsersInDb(userCacheParamsList)
            // As in upsertUsers2, only the DAO's changed users are returned.
            CacheTarget.MEMORY_AND_DB -> { updateUsersInMemCache(userCacheParamsList); updateUsersInDb(userCacheParamsList) }
        }
    }

    override fun getUserById(userId: String): User? {
        Logger.trace(">> UserDataSource::getUserFromMemCache()")
        lock.withLock {
            // This looks only at memory and never queries the database.
            return memCache[userId]?.user
        }
    }

    /**
     * Clear the local memory cache.
     */
    override fun clear() {
        Logger.trace(">> UserDataSource::clearMemoryCache()")
        lock.withLock {
            // Only the memory map is emptied; database rows stay.
            memCache.clear()
        }
    }

    /**
     * Clear the local database.
     */
    override fun isEmpty(): Boolean {
        Logger.trace(">> UserDataSource::clearDb()")
        // This runs even when logged out, as long as the store is ready. clearUsers returns true
        // and the default is also true, so the result is true on every path.
        return addDbJobForced2(true, true) { dao -> clearUsers(dao) }
    }

    /**
     * Insert/Update the users in the local memory cache.
     */
    private fun upsertUsersInMemCache(userCacheParamsList: List<UserCacheParams>): List<User> {
        Logger.trace(">> UserDataSource::upsertUserToMemCache()")
        lock.withLock {
            val changedUsers = mutableListOf<User>()
            userCacheParamsList.forEach { userCacheParams ->
                val prev: UserCacheParams? = memCache[userCacheParams.user.userId]
                when {
                    prev == null -> {
                        // The map stores the result of user.copy(), while the caller's own
                        // instance goes into the returned list.
                        memCache[ userCacheParams.user.userId ] = userCacheParams.copy(user = userCacheParams.user.copy())
                        changedUsers += userCacheParams.user
                    }
                    // Example: with a cached updatedAt of 100, an incoming 200 with a different
                    // hash is stored and returned. An incoming 100, or a 200 with an equal hash,
                    // leaves the entry as it is and is not returned.
                    prev.updatedAt < userCacheParams.updatedAt &&
                            prev.user.contentHash() != userCacheParams.user.contentHash() -> {
                        memCache[ userCacheParams.user.userId ] = userCacheParams.copy(user = userCacheParams.user.copy())
                        changedUsers += userCacheParams.user
                    }
                }
            }

            return changedUsers
        }
    }

    private fun updateUsersInMemCache(userCacheParamsList: List<UserCacheParams>): List<User> {
        Logger.trace(">> UserDataSource::updateUsersToMemCache()")
        lock.withLock {
            val changedUsers = mutableListOf<User>()
            userCacheParamsList.forEach { userCacheParams ->
                val prev: UserCacheParams? = memCache[userCacheParams.user.userId]
                // Users not yet in memory are skipped, unlike in upsertUsersInMemCache.
                if (prev != null) {
                    if ( prev.updatedAt < userCacheParams.updatedAt &&
                        prev.user.contentHash() != userCacheParams.user.contentHash()
                    ) {
                        memCache[ userCacheParams.user.userId ] = userCacheParams.copy(user = userCacheParams.user.copy())
                        changedUsers += userCacheParams.user
                    }
                }
            }

            return changedUsers
        }
    }

    /**
     * Insert/Update the users in the local database.
     */
    private fun upsertUsersInDb(users: List<UserCacheParams>): List<User> {
        Logger.trace(">> UserDataSource::upsertUsersToDb()") 
        // An empty list comes back when caching is off, the store is not ready, the DAO is null or
        // the DAO call throws.
        return addDbJobInline(listOf<User>()) { dao ->
            upsertUsersInDao(users, dao)
        }
    }

    private fun updateUsersInDb(users: List<UserCacheParams>): List<User> {
        Logger.trace(">> UserDataSource::updateUsersToDb()")
        return addDbJobInline(listOf<User>()) { dao ->
            updateUsersInDao(users, dao)
        }
    }

    private companion object {
        fun upsertUsersInDao(users: List<UserCacheParams>, dao: CacheDao): List<User> {
            return dao.upsertAll(users)
        }

        fun updateUsersInDao(users: List<UserCacheParams>, dao: CacheDao): List<User> {
            return dao.updateAll(users)
        }

        fun clearUsers(dao: CacheDao): Boolean {
            dao.clear()
            return true
        }

    }
}
