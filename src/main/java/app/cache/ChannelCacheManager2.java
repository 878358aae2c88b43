/*
 * Contract for the channel cache: storing, looking up, filtering, deleting and clearing channels,
 * with ChannelChangeListener callbacks typed through ChannelCacheStore. DefaultImpls holds static
 * bridges for callers that leave trailing arguments out. A bit mask marks which arguments take
 * their defaults, and each bridge then calls the matching interface method. A non-null marker is
 * rejected, so these bridges serve only plain calls.
 */
package app.cache;

import com.google.gson.JsonObject;

import channel.BaseChannel;
import channel.ChannelType;
import channel.GroupChannel;

import java.util.List;
import java.util.Map;

import kotlin.Pair;

import app.listeners.ChannelCacheStore;

import app.channel.sync.GroupChannelSortData;

public interface ChannelCacheManager2 extends ChannelCacheStore<ChannelChangeListener> {

    abstract class DefaultImpls {

        /**
         * Bit 2 of the mask forces the second argument to true and bit 4 the third; e.g. mask 6
         * calls getChannelFromCache(url, true, true) whatever was passed in.
         */
        public static BaseChannel getChannelFromCache(ChannelCacheManager2 channelCacheManager2, String channelUrl, boolean refresh, boolean isFromCache, int mask, Object marker) {
            // A non-null marker signals a super call, which these static bridges cannot serve, so
            // it throws at once.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getChannelFromCache");
            }
            if ((mask & 2) != 0) {
                refresh = true;
            }
            if ((mask & 4) != 0) {
                isFromCache = true;
            }
            return channelCacheManager2.getChannelFromCache(channelUrl, refresh, isFromCache);
        }

        /**
         * Only bit 2 is checked: when set, the flag passed to deleteChannels2 is false, otherwise
         * the caller's value is used.
         */
        public static int deleteChannels(ChannelCacheManager2 channelCacheManager2, List<String> list, boolean refresh, int mask, Object marker) {
            boolean isFromCache = refresh;
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: deleteChannels");
            } else {
                if ((mask & 2) != 0) {
                    isFromCache = false;
                }

                return channelCacheManager2.deleteChannels2(list, isFromCache);
            }
        }

        /**
         * When bit 2 is set the target becomes MEMORY_AND_DB before upsertChannels2 runs; e.g.
         * mask 2 with DB still writes to both.
         */
        public static List upsertChannels(ChannelCacheManager2 channelCacheManager2, List<BaseChannel> list, CacheTarget cacheTarget, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: upsertChannels");
            }
            if ((mask & 2) != 0) {
                cacheTarget = CacheTarget.MEMORY_AND_DB;
            }
            return channelCacheManager2.upsertChannels2(list, cacheTarget);
        }
    }

    /**
     * The flag is handed on as keepMemCache; what the returned int counts is up to the
     * implementation.
     */
    int deleteChannels2(List<String> channelUrls, boolean keepMemCache);

    /**
     * The (channel url, custom type) pairs of the stored channels of those custom types.
     */
    List<Pair<String, String>> filterCachedChannels(List<String> customTypes);

    List<BaseChannel> filterChannelsByQuery(ChannelType type, List<JsonObject> channelObjects);

    List<GroupChannel> allChannelsCached();

    BaseChannel getChannelByQuery(ChannelType type, JsonObject obj, boolean dirty);

    BaseChannel getChannelFromCache(String channelUrl, boolean shouldReadFromDb, boolean putInCache);

    GroupChannelSortData getChannelMeta(String channelUrl);

    List<BaseChannel> getChannelsList();

    List<BaseChannel> getPendingChannels();

    boolean hasChannel(String channelUrl);

    void clear();

    boolean isEmpty();

    void removeChannels(List<String> channelUrls);

    BaseChannel removeChannelById(String channelUrl);

    BaseChannel upsertChannel2(BaseChannel channel, CacheTarget channelUpsertType);

    List<BaseChannel> upsertChannels2(List<BaseChannel> channels, CacheTarget channelUpsertType);

    void removeListener(ChannelChangeListener listener);

    /**
     * Applies message purge offsets, keyed by custom type ("global" for every other type), to the
     * last messages of the stored channels.
     */
    void resetLastMessage(Map<String, Long> messagePurgeOffset);
}
