package app.context

/**
 * Callbacks around opening the local chat cache database, which is also told the database file
 * name and schema version to open. Version 4008 is the newest the upgrade steps know.
 */
interface ContextHandler {
    val dbNamePrefix: String
        get() = "sendbird_master.db"

    val dbVersion: Int
        get() = 4008

    fun onStarted()

    fun onCreate()

    fun onUpgrade(oldVersion: Int, newVersion: Int)

    fun onOpened()

    fun onCompleted()
}
