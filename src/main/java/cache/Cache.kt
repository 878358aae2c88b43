package cache

import okio.FileSystem
import okio.Path

/**
 * A disk cache of entries, each made of a metadata file and a data file, addressed by key.
 */
interface Cache {
    val fileSystem: FileSystem

    /** Opens an editor for the entry of [key], or null if it is being edited. */
    fun edit(key: String): Editor?

    /** Reads the entry of [key], or null if there is none. */
    fun get(key: String): Snapshot?

    interface Snapshot : java.io.Closeable {
        val metadata: Path
        val data: Path

        override fun close()

        /** Closes this snapshot and opens an editor for its entry. */
        fun edit(): Editor?
    }

    interface Editor {
        val metadata: Path
        val data: Path

        /** Commits the edit and reads the entry back. */
        fun commit(): Snapshot?

        fun abort()
    }
}
