/*
 * Pairs a user with the updatedAt value that decides whether a cached entry is replaced.
 */
package app.cache

import com.sendbird.android.user.User

data class UserCacheParams(
    val user: User,
    val updatedAt: Long
)
