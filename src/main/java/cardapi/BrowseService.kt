package cardapi

import app.fetch.FetchState
import com.galvevo.domain.model.cards.SavedCardDTO
import kotlinx.coroutines.flow.Flow

/**
 * The saved-cards API for one user. Every call emits Loading, then Fetched or Error.
 */
interface BrowseService {
    fun fetchSavedCards(page: Int, size: Int?, provider: String?): Flow<FetchState>

    fun updateSavedCard(page: Int, uuid: String, savedCard: SavedCardDTO): Flow<FetchState>

    fun deleteSavedCard(page: Int, uuid: String): Flow<FetchState>

    /** Reads the cards of [userId]; [page] is passed as the page size. */
    fun getSavedCards(userId: Int, page: Int?, provider: String?): Flow<FetchState> =
        fetchSavedCards(userId, page, provider)
}
