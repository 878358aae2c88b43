/*
 * Deletes one saved card for the current user off the main thread and passes every state of the
 * service's delete flow to a callback, first looking up the user id, then collecting the flow.
 */
package savedcards3

import cardapi.BrowseService
import app.fetch.FetchState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import userdata.UserDataRepository

class SavedCardDeleter(
    private val savedCardsApiRepository: BrowseService,
    private val userDataRepository: UserDataRepository
) {

    fun deleteCard(scope: CoroutineScope, uuid: String, onResult: (FetchState) -> Unit): Job {
        return scope.launch(Dispatchers.IO) {
            val userDataDto = userDataRepository.getUser()
            // With no stored user the id becomes 0 and the request is still sent.
            val userId = userDataDto?.id ?: 0

            // Results are handed to the callback on the main thread
            savedCardsApiRepository.deleteSavedCard(userId, uuid).onEach {
                withContext(Dispatchers.Main) {
                    onResult(it)
                }
            }.launchIn(this)
        }
    }
}
