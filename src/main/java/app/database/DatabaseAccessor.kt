/*
 * Sends writes (insert, update, delete) through the writable SQLite connection and reads (query,
 * count) through the readable one. Subclasses use these helpers for table access. Inserts throw on
 * failure, updates skip rows that conflict, and counts build raw SQL.
 */
package app.database

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase

/**
 * Base class for table access over separate writable and readable SQLite connections.
 */
abstract class DatabaseAccessor(
    private val writableDatabase: SQLiteDatabase,
    private val readableDatabase: SQLiteDatabase
) {

    companion object

    fun getWritableDatabase(): SQLiteDatabase {
        return writableDatabase
    }

    /**
     * insertOrThrow returns the new row ID and throws an SQLException on failure instead of
     * returning -1.
     */
    fun insert(tableName: String, values: ContentValues?): Long {
        return writableDatabase.insertOrThrow(tableName, null, values)
    }

    fun query2(
        tableName: String,
        columns: Array<String>?,
        selection: String?,
        selectionArgs: Array<String>?,
        orderBy: String?
    ): Cursor? {
        return readableDatabase.query(
            tableName,
            columns,
            selection,
            selectionArgs,
            null,
            null,
            orderBy
        )
    }

    fun update2(
        tableName: String,
        values: ContentValues,
        whereClause: String?,
        whereArgs: Array<String>?,

        ): Int {
        // With CONFLICT_IGNORE, a row that would break a constraint is left unchanged without
        // error, and the returned count includes only rows actually changed.
        return writableDatabase.updateWithOnConflict(
            tableName,
            values,
            whereClause,
            whereArgs,
            SQLiteDatabase.CONFLICT_IGNORE
        )
    }

    /**
     * tableName and selection are pasted into the SQL text, and only selectionArgs are bound; for
     * example selection "age > ?" with args ["30"] runs "SELECT COUNT(*) FROM t WHERE age > ?".
     * The method returns 0 when the cursor is null or has no row.
     */
    fun count2(tableName: String, selection: String?, selectionArgs: Array<String>?): Int {
        val cursor = if (selection == null) {
            readableDatabase.rawQuery("SELECT COUNT(*) FROM $tableName", null)
        } else {
            readableDatabase.rawQuery("SELECT COUNT(*) FROM $tableName WHERE $selection", selectionArgs)
        }
        cursor?.use {
            if (it.moveToFirst()) {
                return it.getInt(0)
            }
        }
        return 0
    }




    /**
     * Returns the number of rows deleted; a null whereClause deletes every row in the table.
     */
    fun delete2(tableName: String, whereClause: String?, whereArgs: Array<String>?): Int {
        return writableDatabase.delete(tableName, whereClause, whereArgs)
    }

    fun getReadableDatabase(): SQLiteDatabase {
        return readableDatabase
    }
}
