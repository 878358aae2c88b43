/*
 * Collects the user repository's getUser flow on the IO dispatcher and maps each state for the
 * caller. A fetched user becomes a Fetched state holding its TalMore data, or an empty TalMoreDTO
 * when that data is null. Error and Loading states pass through, and any other state is dropped.
 * Each callback runs in a child coroutine that is joined before the next state is taken, so
 * callbacks run in emission order.
 */
package app.fetch2

import app.fetch.FetchState
import user.UserApiRepository
import com.galvevo.domain.model.syvovex.TalMoreDTO
import com.galvevo.domain.model.user.UserDTO
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

class UserFetcher(
    private val userApiRepository: UserApiRepository)
{
    // Fetch the user remotely and report its TalMore data through onResult
    fun fetchUser(
        coroutineScope: CoroutineScope,
        userId: Int,
        onResult: (FetchState) -> Unit
    ): Job {
        return coroutineScope.launch(Dispatchers.IO) {
            userApiRepository
                .getUser(userId)
                .onEach { state ->
                    this.launch {
                        when (state) {
                            is FetchState.Fetched -> {
                                // user is of type UserDTO here
                                val user = state.result as UserDTO
                                onResult(
                                    FetchState.Fetched(
                                        user.talMore ?: TalMoreDTO()
                                    )
                                )
                            }

                            is FetchState.Error -> {
                                onResult(
                                    FetchState.Error(
                                        state.error
                                    )
                                )
                            }

                            FetchState.Loading -> {
                                onResult(FetchState.Loading)
                            }

                            else -> {}
                        }
                    }.join()
                }.launchIn(
                    scope = this
                )
        }
    }
}
