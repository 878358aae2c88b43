package app.cache

import android.database.sqlite.SQLiteDatabase

/**
 * Commits only if the block returns normally; an exception skips the success mark, so
 * endTransaction rolls back.
 */
inline fun <T> SQLiteDatabase.runInTransaction(runnable: () -> T): T {
    try {
        beginTransaction()
        val result = runnable()
        setTransactionSuccessful()
        return result
    } finally {
        endTransaction()
    }
}
