/*
 * Pairs each request's curl text with its response record by URL before saving them through
 * bririTiaDao. Whichever half arrives first waits in the in-memory logs list. The matching second
 * half merges into it, is removed and inserted, so only paired items reach the DAO.
 */
package app.apilog

import api.log.BririTiaItem
import app.briritia.BririTiaDao
import app.chat.repository.ChatDataSource
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class BririTiaRepository(private val bririTiaDao: BririTiaDao) : ChatDataSource {
    private val logs: MutableList<BririTiaItem> = mutableListOf()
    // Requests and responses are logged from several IO threads at once: one at a time reads and changes logs.
    private val logsLock = Mutex()

    /**
     * Returns every stored DAO row as a new mutable list and leaves logs untouched.
     */
    override suspend fun clearCache(): List<BririTiaItem> {
        return bririTiaDao.getAll().toMutableList()
    }

    override suspend fun getMessages(message: String): Unit = logsLock.withLock {
        // Searches from the end so the newest pending item pairs first; placeholders never match
        // because their url is empty.
        val index = logs.indexOfLast { extractQuotedUrl(message) == it.url }
        if (index == -1) {
            // insertMessage later replaces every field of this placeholder except curl.
            logs.add(
                BririTiaItem(
                    url = "",
                    timeStamp = -1L,
                    responseTime = -1L,
                    code = -1,
                    curl = message
                )
            )
        } else {
            logs[index] = logs[index].copy(curl = message)
            // removeAt returns the merged item, which is then persisted.
            bririTiaDao.insert(logs.removeAt(index))
        }
    }

    override suspend fun insertMessage(item: BririTiaItem): Unit = logsLock.withLock {
        // Compares against the URL parsed from each pending curl, so only placeholders from
        // getMessages can pair here.
        val index = logs.indexOfLast { item.url == extractQuotedUrl(it.curl.orEmpty()) }
        if (index == -1) {
            logs.add(item)
        } else {
            logs[index] = item.copy(curl = logs[index].curl)
            bririTiaDao.insert(logs.removeAt(index))
        }
    }

    override suspend fun deleteMessage(id: Long) {
        bririTiaDao.deleteOlderThan(id)
    }

    private fun extractQuotedUrl(text: String): String? {
        // First whitespace-separated token that starts with a quoted https URL, with surrounding quotes stripped
        val regex = Regex("""\s+""")
        return text.trim().split(regex).find { it.startsWith("\"https://") }
            ?.trim('"', '\'')
    }
}
