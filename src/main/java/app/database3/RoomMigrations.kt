/*
 * Holds the single hand-written schema step, 11 to 12, which adds an orderRatingDismissed INTEGER
 * column to tbl_orders, leaving existing rows with NULL in it.
 */
package app.database3

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

abstract class RoomMigrations {
    companion object {
        private val migration11To12 = object : Migration(11, 12) {
            override fun migrate(db: SupportSQLiteDatabase) {
                db.execSQL("ALTER TABLE tbl_orders \nADD COLUMN orderRatingDismissed INTEGER")
            }
        }
        fun getMigration11To12(): Migration = migration11To12
    }
}
