package app.search

import app.fetch.FetchState
import grocerysearch.GrocerySearchSource
import userdata.UserDataRepository
import com.galvevo.domain.model.search.grocery.GrocerySearchRequestDTO
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class GrocerySearchLauncher(
    private val searchApiRepository: GrocerySearchSource,
    private val userDataRepository: UserDataRepository,
) {
    fun launchSearch(
        scope: CoroutineScope,
        refresh: Boolean,
        request: GrocerySearchRequestDTO,
        callback: (FetchState) -> Unit,
    ): Job = scope.launch(Dispatchers.IO) {
        val user = userDataRepository.getCurrentUser()
        // A user id of 0 means no signed-in user
        val userId = user?.id?.takeIf { it != 0 }

        // With null metadata the request is sent with no user id attached. Otherwise userId is
        // overwritten, and a missing or 0 id becomes null.
        val enriched = request.copy(
            metadata = request.metadata?.copy(userId = userId),
        )

        // Collection runs on IO, but each state goes to the callback on the main thread, and the
        // next state waits until the callback returns.
        searchApiRepository
            .search(forceRefresh = refresh, request = enriched)
            .collect { state ->
                withContext(Dispatchers.Main) {
                    callback(state)
                }
            }
    }
}
