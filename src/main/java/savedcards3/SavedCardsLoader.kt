/*
 * Fetches the current user's saved cards, optionally narrowed by page and provider, in an IO
 * coroutine and streams every FetchState from the service to a callback.
 */
package savedcards3

import cardapi.BrowseService
import com.galvevo.domain.model.cards.SavedCardDTO
import app.fetch.FetchState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import userdata.UserDataRepository

class SavedCardsLoader(
    private val savedCardsApiRepository: BrowseService,
    private val userDataRepository: UserDataRepository
) {

    fun loadCards(
        scope: CoroutineScope,
        page: Int? = null,
        provider: SavedCardDTO.Provider? = null,
        onResult: (FetchState) -> Unit
    ): Job {
        return scope.launch(Dispatchers.IO) {
            val userDataDto = userDataRepository.getUser()
            val userId = userDataDto?.id ?: 0

            // Results are handed to the callback on the main thread
            savedCardsApiRepository.getSavedCards(userId, page, provider?.value).onEach {
                withContext(Dispatchers.Main) {
                    // withContext suspends collection until the callback returns, so states arrive
                    // one at a time in emission order.
                    onResult(it)
                }
            }.launchIn(this)
        }
    }
}
