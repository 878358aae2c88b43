/*
 * Builds wallet sync objects and a SyncFlowProvider from repositories supplied by the caller. The
 * object holds no state. Each call constructs a new instance, so callers own the lifetime of what
 * they receive.
 */
package app.wallet.factory

import firestore.FirestoreRepository2
import app.wallet.TypedWalletSync
import app.wallet.UntypedWalletSync
import app.wallet.WalletSync
import userdata.UserDataRepository
import app.api.WalletApiService
import user.sync.SyncFlowProvider

/**
 * Factory for creating wallet-related use cases
 */
object WalletUseCaseFactory {
    /**
     * Creates a [TypedWalletSync] instance
     */
    fun provideWalletDataUseCase(
        walletApiRepository: WalletApiService,
        userDataRepository: UserDataRepository
    ) = TypedWalletSync(walletApiRepository, userDataRepository)
    /**
     * Takes the same arguments as provideWalletDataUseCase but returns an UntypedWalletSync.
     */
    fun provideUserWalletUseCase(
        walletApiRepository: WalletApiService,
        userDataRepository: UserDataRepository
    ) = UntypedWalletSync(walletApiRepository, userDataRepository)
    /**
     * Takes the same pair of dependencies and returns a WalletSync.
     */
    fun provideWalletSyncUseCase(
        walletApiRepository: WalletApiService,
        userDataRepository: UserDataRepository
    ) = WalletSync(walletApiRepository, userDataRepository)

    /**
     * Wraps the given Firestore repository in a new SyncFlowProvider.
     */
    fun provideFirestoreUseCase(firestoreRepository: FirestoreRepository2): SyncFlowProvider {
        return  SyncFlowProvider(firestoreRepository)
    }
}
