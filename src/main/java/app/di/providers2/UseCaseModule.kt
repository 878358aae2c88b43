/*
 * Builds the session, account and launch use cases from the repositories handed in, with one
 * factory function per use case. The object holds no state and caches nothing. Every call runs a
 * constructor and returns a fresh instance, so any sharing or scoping is up to the caller. Most
 * use cases need only the user API repository, the local user data repository, or both. Logout is
 * the exception: it receives seven repositories covering user, address, grocery, restaurant order,
 * chat and Firestore data.
 */
package app.di.providers2

import app.usecase.ProgramLaunchUseCase
import app.usecase.RepositoryCallUseCase
import app.usecase.SmartShopperUpdateUseCase
import app.domain.session.EmailValidationUseCase
import app.domain.session.FetchUserByIdUseCase
import app.domain.session.GetSavedUserUseCase
import app.domain.session.GetUserSessionUseCase
import app.domain.session.IsSignedInUseCase
import app.domain.session.LoginUseCase
import app.domain.session.LoginUseCase2
import app.domain.session.LogoutUseCase
import app.domain.session.OtpRequestUseCase
import app.domain.session.PasswordResetUseCase
import app.domain.session.PasswordUpdater
import app.domain.session.PrivacySettingsUpdater
import app.domain.session.RegisterUser
import app.domain.session.RequestEmailOtp
import app.domain.session.RequestSmsOtp
import app.domain.session.UserDataClearer
import app.domain.session.UserUpdateUseCase
import app.domain.session.UserUpdateUseCase2
import user.SessionRepository
import user.UserApiRepository
import userdata.UserDataRepository
import address.repository.AddressDataRepository
import address.repository.AddressSessionRepository
import grocery.GroceryOrderDataRepository
import chat.ChatDataRepository
import firestore.FirestoreRepository2
import app.data.RestaurantOrderDataRepository

/**
 * A Kotlin object, so there is a single module instance and its functions can be called without
 * creating anything; none of them read or write shared fields.
 */
object UseCaseModule {
    
    /**
     * Wraps the local user data repository only; no API repository is involved.
     */
    fun provideRepositoryCallUseCase(repository: UserDataRepository): RepositoryCallUseCase {
        return RepositoryCallUseCase(repository)
    }

    fun provideGetSavedUserUseCase(userDataRepository: UserDataRepository): GetSavedUserUseCase {
        return GetSavedUserUseCase(userDataRepository)
    }

    /**
     * The only factory here that takes SessionRepository alone, so this use case reads from it
     * rather than from UserDataRepository.
     */
    fun provideGetUserSessionUseCase(repository: SessionRepository): GetUserSessionUseCase {
        return GetUserSessionUseCase(repository)
    }

    fun provideIsSignedInUseCase(userDataRepository: UserDataRepository): IsSignedInUseCase {
        return IsSignedInUseCase(userDataRepository)
    }

    /**
     * The API repository goes first and the data repository second, matching the constructor's
     * positional order; keep both lists in step if the constructor changes.
     */
    fun provideLoginUseCase(
        userApiRepository: UserApiRepository,
        userDataRepository: UserDataRepository
    ): LoginUseCase {
        return LoginUseCase(userApiRepository, userDataRepository)
    }

    fun provideLogoutUseCase(
        userDataRepository: UserDataRepository,
        addressDataRepository: AddressDataRepository,
        addressSessionRepository: AddressSessionRepository,
        groceryOrderDataRepository: GroceryOrderDataRepository,
        chatDataRepository: ChatDataRepository,
        firestoreRepository: FirestoreRepository2,
        restaurantOrderDataRepository: RestaurantOrderDataRepository
    ): LogoutUseCase {
        // The arguments do not follow the parameter order: restaurantOrderDataRepository goes
        // fifth, ahead of chat and Firestore. All seven types differ, so a mismatch here fails to
        // compile rather than wiring the wrong repository.
        return LogoutUseCase(
            userDataRepository,
            addressDataRepository,
            addressSessionRepository,
            groceryOrderDataRepository,
            restaurantOrderDataRepository,
            chatDataRepository,
            firestoreRepository
        )
    }

    /**
     * Registration is the only factory that combines the API, data and session repositories,
     * passed in that order.
     */
    fun provideRegisterUser(
        userApiRepository: UserApiRepository,
        userDataRepository: UserDataRepository,
        userSessionRepository: SessionRepository
    ): RegisterUser {
        return RegisterUser(userApiRepository, userDataRepository, userSessionRepository)
    }

    fun provideRequestEmailOtp(userApiRepository: UserApiRepository): RequestEmailOtp {
        return RequestEmailOtp(userApiRepository)
    }

    fun provideRequestSmsOtp(
        userApiRepository: UserApiRepository,
        userDataRepository: UserDataRepository
    ): RequestSmsOtp {
        return RequestSmsOtp(userApiRepository)
    }

    fun provideOtpRequestUseCase(
        userApiRepository: UserApiRepository,
        userDataRepository: UserDataRepository
    ): OtpRequestUseCase {
        return OtpRequestUseCase(userApiRepository, userDataRepository)
    }

    fun providePasswordResetUseCase(userApiRepository: UserApiRepository): PasswordResetUseCase {
        return PasswordResetUseCase(userApiRepository)
    }

    /**
     * ProgramLaunchUseCase and SmartShopperUpdateUseCase come from app.usecase while the rest come
     * from app.domain.session, but all are wired the same way.
     */
    fun provideProgramLaunchUseCase(repository: UserDataRepository): ProgramLaunchUseCase {
        return ProgramLaunchUseCase(repository)
    }

    fun provideUserUpdateUseCase(userDataRepository: UserDataRepository): UserUpdateUseCase {
        return UserUpdateUseCase(userDataRepository)
    }

    fun providePasswordUpdater(
        userApiRepository: UserApiRepository,
        userDataRepository: UserDataRepository
    ): PasswordUpdater {
        return PasswordUpdater(userApiRepository, userDataRepository)
    }

    fun provideUserDataClearer(userDataRepository: UserDataRepository): UserDataClearer {
        return UserDataClearer(userDataRepository)
    }

    fun provideSmartShopperUpdateUseCase(
        userApiRepository: UserApiRepository,
        userDataRepository: UserDataRepository
    ): SmartShopperUpdateUseCase {
        return SmartShopperUpdateUseCase(userApiRepository, userDataRepository)
    }

    fun providePrivacySettingsUpdater(
        userApiRepository: UserApiRepository,
        userDataRepository: UserDataRepository
    ): PrivacySettingsUpdater {
        return PrivacySettingsUpdater(userApiRepository, userDataRepository)
    }

    /**
     * Unlike UserUpdateUseCase, which works from UserDataRepository alone, this variant also
     * receives the API repository.
     */
    fun provideUserUpdateUseCase2(
        userApiRepository: UserApiRepository,
        userDataRepository: UserDataRepository
    ): UserUpdateUseCase2 {
        return UserUpdateUseCase2(userApiRepository, userDataRepository)
    }

    fun provideEmailValidationUseCase(repository: UserApiRepository): EmailValidationUseCase {
        return EmailValidationUseCase(repository)
    }

    /**
     * Takes the same two repositories in the same order as LoginUseCase; the two are distinct
     * types, so each caller asks for the one it needs.
     */
    fun provideLoginUseCase2(
        userApiRepository: UserApiRepository,
        userDataRepository: UserDataRepository
    ): LoginUseCase2 {
        return LoginUseCase2(userApiRepository, userDataRepository)
    }

    fun provideFetchUserByIdUseCase(
        userApiRepository: UserApiRepository,
        userDataRepository: UserDataRepository
    ): FetchUserByIdUseCase {
        return FetchUserByIdUseCase(userApiRepository, userDataRepository)
    }
}
