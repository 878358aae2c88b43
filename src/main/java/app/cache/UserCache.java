package app.cache;

import com.sendbird.android.user.User;

import java.util.List;

/**
 * CacheTarget chooses memory, database or both for reads and upserts.
 */
public interface UserCache {
    void clear();

    User getUserById(String userId);

    List<User> getUsers(List<String> list, CacheTarget cacheTarget);

    boolean isEmpty();

    List<User> upsertUsers2(List<User> list, CacheTarget cacheTarget);
}
