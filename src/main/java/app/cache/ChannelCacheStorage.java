package app.cache;

import channel.BaseChannel;

import java.util.List;

import kotlin.Pair;

import app.message.BaseMessage2;
import message.MessageChange;
import app.message.MessageStatus;
import app.message.ReactionEvent;
import app.message.ThreadInfoUpdateEvent;

import app.poll.PollUpdateEvent;
import app.poll.PollVoteEvent;

/**
 * Storage contract for cached channel and message data, mostly keyed by a channel URL string.
 */
public interface ChannelCacheStorage {
    boolean isOpen();

    int countChannels(String channelUrl, List<String> list);

    int countChannelsByList(List<String> list);

    int countChannelsByQuery(String channelUrl, MessageStatus messageStatus);

    List<BaseChannel> filterChannels(List<BaseChannel> list);

    /**
     * Returns two results together: a list of channels and a list of strings.
     */
    Pair<List<BaseChannel>, List<String>> findChannelPair(BaseChannel baseChannel, List<String> list);

    Pair<List<BaseChannel>, List<String>> findChannelsWithPair(List<String> list, MessageStatus messageStatus);

    List<BaseChannel> getAllChannels();

    BaseMessage2 getChannel(String channelUrl, ThreadInfoUpdateEvent threadInfoUpdateEvent);

    BaseMessage2 getMessageByReaction(String channelUrl, ReactionEvent reactionEvent);

    /**
     * The boolean result reports an outcome to the caller.
     */
    boolean loadChannelsSince(String channelUrl, long since, MessageChange messageChange);

    void clear();

    boolean isEmpty();

    void putChannelData(String channelUrl, PollVoteEvent pollVoteEvent);

    void putChannelMeta(String channelUrl, PollUpdateEvent pollUpdateEvent);

    void removeChannel(BaseMessage2 baseMessage2);

    /**
     * Switches the storage on or off as a whole.
     */
    void setEnabled(boolean enabled);
}
