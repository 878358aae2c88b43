/*
 * Deletes the master database file or reports its size on disk, each looked up through
 * Context.getDatabasePath on every call, so no path or handle is kept.
 */
package app.cache

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import app.log.Logger

object MasterDbFile {
  /**
   * Deletes the Master database completely.
   */
  fun deleteDatabase2(context: Context): Boolean {
     Logger.debug("deleteDatabase()")
     val dbFile = context.getDatabasePath("sendbird_master.db")
     return if (dbFile.exists()) {
        Logger.debug("deleteDatabase() dbFile exists")
        SQLiteDatabase.deleteDatabase(dbFile)
     } else {
        Logger.debug("deleteDatabase() dbFile doesn't exist")
        // A missing file counts as already deleted, so callers get true.
        true
     }
  }

  fun getDatabaseSize(context: Context): Long {
     // File.length returns 0 when the file does not exist, so a missing database reads as size
     // zero.
     return context.getDatabasePath("sendbird_master.db").length()
  }
}
