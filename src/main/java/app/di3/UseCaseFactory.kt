/*
 * Builds a new UserSync on every call, passing the Firestore, user API and user data repositories
 * in that order. Nothing is cached.
 */
package app.di3

import firestore.FirestoreRepository2
import user.sync.UserSync
import user.UserApiRepository
import userdata.UserDataRepository

object UseCaseFactory {

    fun createUserUseCase(
        firestoreRepository: FirestoreRepository2,
        userApiRepository: UserApiRepository,
        userDataRepository: UserDataRepository
    ): UserSync {
        return UserSync(
            firestoreRepository, userApiRepository, userDataRepository
        )
    }
}
