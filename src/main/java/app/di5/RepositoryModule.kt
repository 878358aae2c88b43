/*
 * Builds the saved-card, remote-config and secure-fields objects from the API and user-data
 * collaborators passed in. Each function calls a constructor on every call, and the object keeps
 * no state or cache. Three functions take the same BrowseService and UserDataRepository pair, so
 * the deleter, loader and updater work against one card service and one user-data source when
 * wired alike.
 */
package app.di5

import cardapi.BrowseService
import app.checkout.RemoteConfigUseCase
import app.checkout.SecureFieldsTokenManager
import app.payment.OrderTrackingService
import payu.PayUApi
import app.config.repository.RemoteConfigApiRepository
import userdata.UserDataRepository
import savedcards3.SavedCardDeleter
import savedcards3.SavedCardUpdater
import savedcards3.SavedCardsLoader

object RepositoryModule {
    fun provideSavedCardsStore(savedCardsApiRepository: BrowseService, userDataRepository: UserDataRepository): SavedCardDeleter =
        SavedCardDeleter(savedCardsApiRepository, userDataRepository)

    fun provideSavedCardsUseCase(savedCardsApiRepository: BrowseService, userDataRepository: UserDataRepository): SavedCardsLoader =
        SavedCardsLoader(savedCardsApiRepository, userDataRepository)

    fun provideRemoteConfigRepository(remoteConfigApiRepository: RemoteConfigApiRepository): RemoteConfigUseCase =
        RemoteConfigUseCase(remoteConfigApiRepository)

    /**
     * The PayUApi comes first and the OrderTrackingService second, matching the constructor's
     * parameter order.
     */
    fun providePaymentRepository(payUApiRepository: PayUApi, paymentApiRepository: OrderTrackingService): SecureFieldsTokenManager =
        SecureFieldsTokenManager(payUApiRepository, paymentApiRepository)

    fun provideSavedCardsSync(savedCardsApiRepository: BrowseService, userDataRepository: UserDataRepository): SavedCardUpdater =
        SavedCardUpdater(savedCardsApiRepository, userDataRepository)
}
