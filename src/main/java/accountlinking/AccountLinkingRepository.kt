package accountlinking

import app.fetch.FetchState
import kotlinx.coroutines.flow.Flow

/**
 * Tal More account API. Every call emits Loading first, then Fetched or Error.
 */
interface AccountLinkingRepository {
    fun linkAccount(accountId: String): Flow<FetchState>

    fun unlinkAccount(): Flow<FetchState>

    fun getTalMore(accountId: String): Flow<FetchState>

    fun observeFetchState(): Flow<FetchState>
}
