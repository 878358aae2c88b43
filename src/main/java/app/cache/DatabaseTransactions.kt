package app.cache

import android.database.sqlite.SQLiteDatabase

/**
 * Commits only if the block returns normally; an exception skips the success mark, so
 * endTransaction rolls back.
 */
@JvmName("runInTransactionOn") inline fun <T> SQLiteDatabase.runInTransaction(runnable: () -> T): T {
    try {
        beginTransaction()
        val result = runnable()
        setTransactionSuccessful()
        return result
    } finally {
        endTransaction()
    }
}

/**
 * The same, with the database passed in instead of used as the receiver.
 */
inline fun <T> runInTransaction(db: SQLiteDatabase, runnable: () -> T): T = db.runInTransaction(runnable)

/**
 * Entry point for callers that name the transaction helper explicitly.
 */
object DatabaseTransactions {
    inline fun <T> runInTransaction(db: SQLiteDatabase, runnable: () -> T): T = db.runInTransaction(runnable)
}
