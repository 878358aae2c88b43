/*
 * Creates and migrates the SQLite schema for the chat cache: a channel table, a message table
 * keyed by channel URL, message ID and request ID, and a user table. The ContextHandler supplies
 * the database name and schema version, and it is told of create, open and upgrade events.
 * SQLiteOpenHelper calls onConfigure first, then onCreate for a new file or onUpgrade when the
 * stored version is lower, then onOpen. Upgrades from versions before 4005 rebuild the channel and
 * message tables, while later versions apply only the steps they lack.
 */
package app.cache

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import app.context.ContextHandler
import app.log.LogCategory
import app.log.Logger
import app.prefs.LocalCachePrefs
import channel.ChannelType

/**
 * The helper uses applicationContext rather than the caller's context. Raising handler.dbVersion
 * makes the next open run onUpgrade with the stored version as oldVersion.
 */
internal class DatabaseHelper(context: Context, private val handler: ContextHandler)
    : SQLiteOpenHelper(context.applicationContext, handler.dbNamePrefix, null, handler.dbVersion) {

    override fun onConfigure(db: SQLiteDatabase) {
        super.onConfigure(db)
        Logger.log(LogCategory.DB, ">> SendbirdDataBaseHelper::onConfigure()")

        // Write-ahead logging is turned off on each connection, before any create or upgrade step
        // runs.
        db.disableWriteAheadLogging()
    }

    override fun onCreate(db: SQLiteDatabase) {
        Logger.log(LogCategory.DB, ">> SendbirdDataBaseHelper::onCreate()")

        // The handler is notified before any table is created.
        handler.onCreate()

        // IF NOT EXISTS makes each statement do nothing for a table that is already there. In the
        // message table, two rows in one channel may share a message_id as long as their
        // request_id differs.
        db.execSQL("CREATE TABLE IF NOT EXISTS sendbird_channel_table (channel_url TEXT PRIMARY KEY, created_at INTEGER, channel_type TEXT, has_last_message INTEGER DEFAULT 0, is_frozen INTEGER DEFAULT 0, is_super INTEGER DEFAULT 0, is_broadcast INTEGER DEFAULT 0, is_exclusive INTEGER DEFAULT 0, is_public INTEGER DEFAULT 0, custom_type TEXT, member_count INTEGER, member_state TEXT, channel_name TEXT, last_message_ts INTEGER, synced_range_oldest INTEGER, synced_range_latest INTEGER, synced_range_prev_done INTEGER DEFAULT 0, serialized_data BLOB)")
        db.execSQL("CREATE TABLE IF NOT EXISTS sendbird_message_table (channel_url TEXT, channel_type TEXT, message_id INTEGER, request_id INTEGER, created_at INTEGER NOT NULL, updated_at INTEGER DEFAULT 0, sending_status TEXT DEFAULT 'none', custom_type TEXT, sender_user_id TEXT, message_type TEXT, notification_message_status TEXT DEFAULT 'NONE', parent_message_id INTEGER DEFAULT 0, is_reply_to_channel INTEGER DEFAULT 0, poll_id INTEGER DEFAULT 0, serialized_data BLOB, auto_resend_registered INTEGER DEFAULT 0, PRIMARY KEY (channel_url, message_id, request_id))")
        db.execSQL("CREATE TABLE IF NOT EXISTS sendbird_user_table (user_id TEXT PRIMARY KEY, user_nickname TEXT, user_plain_profile_url TEXT, user_require_auth BOOLEAN DEFAULT FALSE, user_hash INTEGER, user_updated_at INTEGER DEFAULT 0, serialized_data BLOB)")
    }

    override fun onOpen(db: SQLiteDatabase) {
        super.onOpen(db)

        Logger.log(LogCategory.DB, ">> SendbirdDataBaseHelper::onOpen()")

        handler.onOpened()
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        Logger.log(LogCategory.DB, ">> SendbirdDataBaseHelper::onUpgrade oldVersion=$oldVersion, newVersion=$newVersion")
        // The handler hears of the upgrade before any schema change runs.
        handler.onUpgrade(oldVersion, newVersion)

        // Versions below 4005 drop and recreate channel and message data with the current layout,
        // so they skip the column-adding step below.
        if (oldVersion < 4005) {
            createTables(db)
            createUserTable(db)
            clearSyncedRanges(db)
        } else {
            // Once one step has run, fallThrough makes every later step run too. For example,
            // oldVersion 4006 skips the 4006 step, then runs the 4007 and 4008 steps; oldVersion
            // 4008 runs none.
            var fallThrough = false

            if (fallThrough || oldVersion < 4006) {
                addNotificationStatusColumn(db)
                deleteFeedMessages(db)
                fallThrough = true
            }

            if (fallThrough || oldVersion < 4007) {
                createUserTable(db)
                clearSyncedRanges(db)
                fallThrough = true
            }

            if (fallThrough || oldVersion < 4008) {
                updateLastMessageTs(db)
            }
        }
    }

    private fun createTables(db: SQLiteDatabase) {
        // Dropping first discards old rows and any older column layout. CREATE TABLE IF NOT EXISTS
        // alone would leave an existing table unchanged.
        db.execSQL("DROP TABLE IF EXISTS sendbird_channel_table")
        db.execSQL("CREATE TABLE IF NOT EXISTS sendbird_channel_table (channel_url TEXT PRIMARY KEY, created_at INTEGER, channel_type TEXT, has_last_message INTEGER DEFAULT 0, is_frozen INTEGER DEFAULT 0, is_super INTEGER DEFAULT 0, is_broadcast INTEGER DEFAULT 0, is_exclusive INTEGER DEFAULT 0, is_public INTEGER DEFAULT 0, custom_type TEXT, member_count INTEGER, member_state TEXT, channel_name TEXT, last_message_ts INTEGER, synced_range_oldest INTEGER, synced_range_latest INTEGER, synced_range_prev_done INTEGER DEFAULT 0, serialized_data BLOB)")

        db.execSQL("DROP TABLE IF EXISTS sendbird_message_table;")
        db.execSQL("CREATE TABLE IF NOT EXISTS sendbird_message_table (channel_url TEXT, channel_type TEXT, message_id INTEGER, request_id INTEGER, created_at INTEGER NOT NULL, updated_at INTEGER DEFAULT 0, sending_status TEXT DEFAULT 'none', custom_type TEXT, sender_user_id TEXT, message_type TEXT, notification_message_status TEXT DEFAULT 'NONE', parent_message_id INTEGER DEFAULT 0, is_reply_to_channel INTEGER DEFAULT 0, poll_id INTEGER DEFAULT 0, serialized_data BLOB, auto_resend_registered INTEGER DEFAULT 0, PRIMARY KEY (channel_url, message_id, request_id))")

        // Sync tokens in preferences are cleared together with the channel and message tables.
        LocalCachePrefs.clearSyncTokens()
    }

    private fun createUserTable(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE IF NOT EXISTS sendbird_user_table (user_id TEXT PRIMARY KEY, user_nickname TEXT, user_plain_profile_url TEXT, user_require_auth BOOLEAN DEFAULT FALSE, user_hash INTEGER, user_updated_at INTEGER DEFAULT 0, serialized_data BLOB)")
    }

    private fun deleteFeedMessages(db: SQLiteDatabase) {
        // The channel type value is built into the WHERE string and no selection arguments are
        // passed.
        db.delete("sendbird_message_table", "channel_type = '${ChannelType.FEED.value}'", null)
    }

    private fun addNotificationStatusColumn(db: SQLiteDatabase) {
        // ALTER TABLE fails if the column already exists. This step is reached only for oldVersion
        // 4005, because older versions take the rebuild path, which already creates the column.
        db.execSQL("ALTER TABLE sendbird_message_table ADD notification_message_status TEXT DEFAULT 'NONE'")
    }

    private fun clearSyncedRanges(db: SQLiteDatabase) {
        // Resets every channel row's synced range: both bounds become NULL and the prev-done flag
        // becomes 0.
        db.execSQL("UPDATE sendbird_channel_table SET synced_range_oldest = NULL, synced_range_latest = NULL, synced_range_prev_done = 0")
    }

    private fun updateLastMessageTs(db: SQLiteDatabase) {
        // created_at is multiplied by 1000 to convert seconds to milliseconds, e.g. 5 becomes 5000;
        // only channels with has_last_message = 0 change.
        db.execSQL("UPDATE sendbird_channel_table SET last_message_ts = created_at * 1000 WHERE has_last_message = 0")
    }
}
