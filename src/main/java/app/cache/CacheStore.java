/*
 * open2 takes an Android Context and a ContextHandler and returns a CacheStore; isReady reports
 * readiness, the channel, message and user DAOs are exposed separately, and close ends use.
 */
package app.cache;

import app.database.CacheDao;
import app.database.ChannelDao;
import app.database.MessageDao;

import app.context.ContextHandler;

import android.content.Context;

public interface CacheStore {
    void close();

    ChannelDao getChannelCache();

    MessageDao getMessageCache();

    CacheDao getUserCache();

    boolean isReady();

    CacheStore open2(Context context, ContextHandler dispatcher);
}
