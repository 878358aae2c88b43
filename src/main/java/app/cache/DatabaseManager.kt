/*
 * Holds one SQLite cache. open2 builds a DatabaseHelper, opens it, and wires channel, message and
 * user DAOs to its writable and readable handles, after which isReady reports true. close releases
 * the helper and clears the flag but keeps the DAO references. open2 and close are synchronized,
 * and the VisibleForTesting setters let tests inject state.
 */
package app.cache

import android.content.Context
import androidx.annotation.VisibleForTesting
import app.cachehandler.MessageDaoImpl
import app.channel.sync.SendbirdChannelDaoImpl
import app.context.ContextHandler
import app.dao.UserDaoImpl
import app.database.CacheDao
import app.database.ChannelDao
import app.database.MessageDao
import app.log.LogCategory
import app.log.Logger

internal class DatabaseManager : CacheStore {
    private var dbHelper: DatabaseHelper? = null

    private var channelDao: ChannelDao? = null
    private var userDao: CacheDao? = null
    private var messageDao: MessageDao? = null

    private var opened = false

    override fun isReady() = opened

    @Synchronized
    override fun open2(context: Context, handler: ContextHandler): CacheStore? {
        Logger.log(LogCategory.DB, ">> DB::open(), isOpened: ${isReady()}")
        handler.onStarted()
        if (isReady()) {
            Logger.log(LogCategory.DB, "++ database is already opened")
            handler.onCompleted()
            return this
        }

        val dbHelper = createHelper(context, handler)
        // Getting the writable database triggers SQLiteOpenHelper's create, upgrade and open
        // callbacks. An exception here propagates and leaves opened false.
        val dbWriter = dbHelper.writableDatabase
        val dbReader = dbHelper.readableDatabase

        setChannelDao(SendbirdChannelDaoImpl(dbWriter, dbReader))
        setMessageDao(MessageDaoImpl(dbWriter, dbReader))
        setUserDao(UserDaoImpl(dbWriter, dbReader))

        dbHelper.also { this.dbHelper = it }
        // Within open2, the flag is set only after all three DAOs are assigned.
        setOpened(true)
        handler.onCompleted()
        return this
    }

    @Synchronized
    override fun close() {
        Logger.log(LogCategory.DB, ">> DB::close()")
        // The DAO fields are not reset, so the getters still return them after close.
        // BaseDataSource checks isReady before it uses them.
        dbHelper?.close()
        setOpened(false)
    }

    override fun getChannelCache() = channelDao
    override fun getMessageCache() = messageDao
    override fun getUserCache() = userDao

    @VisibleForTesting
    internal fun createHelper(
        context: Context,
        handler: ContextHandler
    ): DatabaseHelper {
        return DatabaseHelper(context, handler)
    }

    @VisibleForTesting
    internal fun setChannelDao(channelDao: ChannelDao) {
        this.channelDao = channelDao
    }

    @VisibleForTesting
    internal fun setMessageDao(messageDao: MessageDao) {
        this.messageDao = messageDao
    }

    @VisibleForTesting
    internal fun setOpened(opened: Boolean) {
        this.opened = opened
    }

    @VisibleForTesting
    internal fun setUserDao(userDaoImpl: CacheDao) {
        this.userDao = userDaoImpl
    }
}
