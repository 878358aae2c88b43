package app.database

/**
 * One table of the local chat cache.
 */
interface Dao {
    /**
     * Deletes every row of the table.
     */
    fun clear()
}
