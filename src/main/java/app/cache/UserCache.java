/*
 * User cache contract: lookup by id, batch reads and upserts of UserCacheParams aimed at a
 * CacheTarget, plus clear and emptiness checks.
 */
package app.cache;

import com.sendbird.android.user.User;

import java.util.List;

public interface UserCache {
    void clear();

    User getUserById(String userId);

    List<User> getUsers(List<UserCacheParams> list, CacheTarget cacheTarget);

    boolean isEmpty();

    List<User> upsertUsers2(List<UserCacheParams> list, CacheTarget cacheTarget);
}
