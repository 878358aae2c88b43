/*
 * Forwards the user fetcher's states for one user to onResult as Resource values.
 */
package ag

import app.fetch2.UserFetcher
import com.galvevo.domain.model.syvovex.TalMoreDTO
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import resource.Resource

/**
 * Loads the saved user's SyvoVex account (the user's TalMore data).
 */
class GetSyvoVexAccountUseCase(private val userFetcher: UserFetcher) {

    /**
     * Complete maps to null and is skipped, so onResult sees only Loading, success and failure
     * states.
     */
    fun execute(scope: CoroutineScope, userId: Int, onResult: (Resource<TalMoreDTO>) -> Unit): Job =
        userFetcher.fetchUser(scope, userId) { state ->
            state.toResource<TalMoreDTO>()?.let(onResult)
        }
}
