package app.cache;

import channel.BaseChannel;

import java.util.List;

import kotlin.Pair;

import app.message.BaseMessage2;
import app.message.MessageStatus;
import app.message.NotificationStatus;
import app.message.ReactionEvent;
import app.message.ThreadInfoUpdateEvent;

import app.poll.PollUpdateEvent;
import app.poll.PollVoteEvent;

/**
 * Storage contract for the cached messages of channels (MessageDataSource), mostly keyed by a
 * channel URL string: the pending and failed messages kept in memory and the messages in the
 * database.
 */
public interface ChannelCacheStorage {
    boolean isOpen();

    /**
     * Deletes the given message ids of the channel and returns how many rows went.
     */
    int findChannels(String channelUrl, List<Long> messageIds);

    int countChannelsByList(List<Pair<String, Long>> channelUrlsToOffset);

    int countChannelsByQuery(String channelUrl, MessageStatus sendingStatus);

    List<UpsertResult> filterChannels(List<BaseMessage2> autoResendMessages);

    /**
     * Upserts messages of the channel; returns whether they were stored, with one result per
     * message.
     */
    Pair<Boolean, List<UpsertResult>> findChannelPair(BaseChannel channel, List<BaseMessage2> messages);

    /**
     * Deletes the messages of the channels, optionally only those in the given status; returns the
     * deleted row count and the bytes they took.
     */
    Pair<Integer, Long> findChannelsWithPair(List<String> channelUrls, MessageStatus sendingStatus);

    List<BaseMessage2> getAllChannels();

    BaseMessage2 getChannel(String channelUrl, ThreadInfoUpdateEvent event);

    BaseMessage2 updateReaction(String channelUrl, ReactionEvent event);

    boolean loadChannelsSince(String channelUrl, long timestamp, NotificationStatus messageStatus);

    void clear();

    boolean isEmpty();

    void putChannelData(String channelUrl, PollVoteEvent pollVoteEvent);

    void putChannelMeta(String channelUrl, PollUpdateEvent pollUpdateEvent);

    void removeChannel(BaseMessage2 message);

    void setEnabled(boolean autoResendEnabled);
}
