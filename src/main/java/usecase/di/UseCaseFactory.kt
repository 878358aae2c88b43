/*
 * Builds fetcher and collector objects, each wrapping the repository passed in. Both
 * account-linking creators take an AccountLinkingRepository.
 */
package usecase.di

import app.fetch2.MoreApiCollector
import app.fetch2.RemoteConfigFetcher
import app.fetch2.TaMoreFetcher
import app.fetch2.UserFetcher
import app.config.repository.RemoteConfigApiRepository
import accountlinking.AccountLinkingRepository
import user.UserApiRepository

object UseCaseFactory {
    fun createUserUseCase(apiRepository: UserApiRepository): UserFetcher {
        return UserFetcher(apiRepository)
    }


    fun createRemoteConfigUseCase(apiRepository: RemoteConfigApiRepository): RemoteConfigFetcher {
        return RemoteConfigFetcher(apiRepository)
    }
    fun createTaMoreFirstUseCase(apiRepository: AccountLinkingRepository): TaMoreFetcher {

        return TaMoreFetcher(apiRepository)
    }

    /**
     * Takes the same repository type as the previous creator but returns a MoreApiCollector
     * instead of a TaMoreFetcher.
     */
    fun createTaMoreSecondUseCase(apiRepository: AccountLinkingRepository): MoreApiCollector {

        return MoreApiCollector(apiRepository)
    }
}
