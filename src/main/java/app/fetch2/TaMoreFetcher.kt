/*
 * Collects the repository's getTalMore flow for one account on the IO dispatcher. Each emitted
 * FetchState is handed to onResult on the Main dispatcher. The returned Job is the parent of this
 * collection, so cancelling it stops both the collection and any callbacks not yet run.
 */
package app.fetch2

import app.fetch.FetchState
import accountlinking.AccountLinkingRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class TaMoreFetcher(
    private val taMoreApiRepository: AccountLinkingRepository)
{
    fun fetchTalMore(
        coroutineScope: CoroutineScope,
        accountId: String,
        onResult: (FetchState) -> Unit
    ) : Job
        = coroutineScope.launch(Dispatchers.IO) {
            taMoreApiRepository
                .getTalMore(
                    accountId = accountId
                ).onEach {
                    // This launch is not joined, so collection goes on without waiting for the
                    // callback to finish on Main.
                    this.launch(
                        context = Dispatchers.Main
                    ){
                        onResult(it)
                    }
                }.launchIn(
                    scope = this
                )
        }
}
