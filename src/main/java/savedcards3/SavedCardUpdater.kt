/*
 * Sends an edited saved card for the current user to the service from an IO coroutine, resolving
 * the user id first and then forwarding each emitted FetchState to the caller.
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

class SavedCardUpdater(
    private val savedCardsApiRepository: BrowseService,
    private val userDataRepository: UserDataRepository
) {

    fun updateCard(
        scope: CoroutineScope,
        uuid: String,
        savedCard: SavedCardDTO,
        onResult: (FetchState) -> Unit
    ): Job {
        // The returned Job also covers the flow collected below, since launchIn starts it as a
        // child; cancelling the Job stops delivery of further states.
        return scope.launch(Dispatchers.IO) {
            val userDataDto = userDataRepository.getUser()
            val userId = userDataDto?.id ?: 0

            // Results are handed to the callback on the main thread
            savedCardsApiRepository.updateSavedCard(userId, uuid, savedCard).onEach {
                withContext(Dispatchers.Main) {
                    onResult(it)
                }
            }.launchIn(this)
        }
    }
}
