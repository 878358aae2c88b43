/*
 * Single-method callback taking a BaseChannel; ChannelCacheManager2 is typed on it and removes it
 * through removeListener.
 */
package app.cache;

import channel.BaseChannel;

public interface ChannelChangeListener {
    void onChannelChanged(BaseChannel baseChannel);
}
