package app.cache;

import com.google.gson.JsonObject;

import channel.BaseChannel;
import channel.ChannelType;

import java.util.List;
import java.util.Map;

import app.listeners.ChannelCacheStore;

import app.channel.sync.GroupChannelSortData;

public interface ChannelCacheManager2 extends ChannelCacheStore {

    /**
     * Static helpers that fill in default arguments chosen by bits in mask, then delegate.
     */
    abstract class DefaultImpls {

        public static BaseChannel getChannelFromCache(ChannelCacheManager2 channelCacheManager2, String channelUrl, boolean refresh, boolean isFromCache, int mask, Object marker) {
            // A non-null marker is always rejected before any delegation.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: getChannelFromCache");
            }
            // Bit 2 defaults refresh to true, bit 4 defaults isFromCache to true; bit 1 is never
            // read.
            if ((mask & 2) != 0) {
                refresh = true;
            }
            if ((mask & 4) != 0) {
                isFromCache = true;
            }
            return channelCacheManager2.getChannelFromCache(channelUrl, refresh, isFromCache);
        }

        public static int deleteChannels(ChannelCacheManager2 channelCacheManager2, List<String> list, boolean refresh, int mask, Object marker) {
            boolean isFromCache = refresh;
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: deleteChannels");
            } else {
                // Bit 2 forces the flag to false: mask 2 with refresh true calls
                // deleteChannels2(list, false).
                if ((mask & 2) != 0) {
                    isFromCache = false;
                }

                return channelCacheManager2.deleteChannels2(list, isFromCache);
            }
        }

        public static List upsertChannels(ChannelCacheManager2 channelCacheManager2, List<BaseChannel> list, CacheTarget cacheTarget, int mask, Object marker) {
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: upsertChannels");
            }
            // Bit 2 defaults the target to MEMORY_AND_DB, so both layers are written.
            if ((mask & 2) != 0) {
                cacheTarget = CacheTarget.MEMORY_AND_DB;
            }
            return channelCacheManager2.upsertChannels2(list, cacheTarget);
        }
    }

    int deleteChannels2(List<String> list, boolean refresh);

    List<BaseChannel> filterCachedChannels(List<String> list);

    List<BaseChannel> filterChannelsByQuery(ChannelType channelType, List<BaseChannel> list);

    List<BaseChannel> getAllChannelsCached();

    BaseChannel getChannelByQuery(ChannelType channelType, JsonObject data, boolean refresh);

    BaseChannel getChannelFromCache(String channelUrl, boolean refresh, boolean isFromCache);

    GroupChannelSortData getChannelMeta(String channelUrl);

    List<String> getChannelsList();

    List<String> getPendingChannels();

    boolean hasChannel(String channelUrl);

    void clear();

    boolean isEmpty();

    void putAll(Map<String, GroupChannelSortData> map);

    void removeChannels(List<BaseChannel> list);

    BaseChannel removeChannelById(String channelUrl);

    BaseChannel upsertChannel2(BaseChannel baseChannel, CacheTarget cacheTarget);

    List<BaseChannel> upsertChannels2(List<BaseChannel> list, CacheTarget cacheTarget);
}
