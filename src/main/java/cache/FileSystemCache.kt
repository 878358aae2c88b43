/*
 * Adapts coil's DiskLruCache to the Cache interface, storing each entry as a metadata file and a
 * data file under a SHA-256 of the caller's key. edit and get hash the key, then wrap the
 * DiskLruCache editor or snapshot. A Snapshot can turn into an Editor, and a committed Editor
 * returns a Snapshot. The file-level suppression permits references that Kotlin visibility checks
 * would otherwise reject.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package cache

import coil.disk.DiskLruCache
import kotlinx.coroutines.CoroutineDispatcher
import okio.FileSystem
import okio.Path
import okio.ByteString.Companion.encodeUtf8

class FileSystemCache(
    val maxSize: Long,
    val fileSystemPath: Path,
    override val fileSystem: FileSystem,
    dispatcher: CoroutineDispatcher,
) : Cache {
    /**
     * The last two arguments are the app version and the value count; a count of 2 matches the two
     * entry indexes in the companion object.
     */
    private val diskLruCache = DiskLruCache(
        fileSystem,
        fileSystemPath,
        dispatcher,
        maxSize,
        1,
        2
    )

    /**
     * Hashing turns any key, such as a long URL, into a fixed 64-character lowercase hex string
     * usable as a file name.
     */
    private fun cacheKey(key: String) = key.encodeUtf8().sha256().hex()

    override fun edit(key: String): Cache.Editor? = diskLruCache.edit(cacheKey(key))?.let { Editor(it) }

    override fun get(key: String): Cache.Snapshot? = diskLruCache.get(cacheKey(key))?.let { Snapshot(it) }

    private class Snapshot(private val snapshot: DiskLruCache.Snapshot) : Cache.Snapshot {
        override val metadata: Path
            get() = snapshot.file(ENTRY_METADATA)
        override val data: Path
            get() = snapshot.file(ENTRY_DATA)

        override fun close() = snapshot.close()

        /**
         * closeAndEdit closes this snapshot first, so the snapshot must not be read after edit; a
         * null editor gives a null result.
         */
        override fun edit(): Cache.Editor? = snapshot.closeAndEdit()?.let { Editor(it) }
    }

    private class Editor(private val editor: DiskLruCache.Editor) : Cache.Editor {
        override val metadata: Path
            get() = editor.file(ENTRY_METADATA)
        override val data: Path
            get() = editor.file(ENTRY_DATA)

        override fun commit(): Cache.Snapshot? = editor.commitAndGet()?.let { Snapshot(it) }

        override fun abort() = editor.abort()
    }

    companion object {
        // Index of each file within a cache entry
        private const val ENTRY_METADATA = 0
        private const val ENTRY_DATA = 1
    }
}
