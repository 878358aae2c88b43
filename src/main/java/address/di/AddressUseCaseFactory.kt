/*
 * Builds the address use cases by hand from the repositories and services the caller passes in.
 * The object keeps no state, so each call constructs a new instance, and the caller decides how
 * long the repositories it passes live. Most providers wrap one repository. provideAddressResolver
 * also takes two finished use cases, and provideLatestCartAddressUseCase and
 * provideMatchingSavedAddressUseCase can build those first from the same repositories.
 */
package address.di

import address.domain.FendeLiaUseCase
import address.domain.ClearAddressSession
import address.domain.DeleteAddressRecord
import address.domain.FetchAddressData
import address.domain.FetchAddressHistory
import address.domain.FetchSavedAddresses
import address.domain.FetchSessionAddress
import address.domain.FetchUserAddress
import address.domain.FindClosestAddress
import address.domain.GetSessionFlow
import address.domain.LoadRecentAddresses
import address.domain.RefreshAddressData
import address.domain.SaveAddressData
import address.domain.SaveUserAddress
import address.domain.SelectAddress
import address.domain.SessionAddressFactory
import address.domain.UpdateAddressRecord
import address.domain.AddressUpdateUseCase
import address.AddressApiRepository
import address.repository.AddressDataRepository
import address.repository.AddressSessionRepository
import userdata.UserDataRepository
import app.geocode.GeocodingService
import app.config.repository.RemoteConfigApiRepository

/**
 * Rely on each provider's return type to know what it builds, not on its name:
 * provideAddressSearchUseCase returns RefreshAddressData, and provideAddressClearUseCase returns
 * FetchAddressHistory.
 */
object AddressUseCaseFactory {

    /**
     * Wraps the data repository. The same AddressDataRepository instance can be shared with the
     * other data-backed providers below.
     */
    fun provideAddressSearchUseCase(
        repository: AddressDataRepository
    ): RefreshAddressData =
        RefreshAddressData(repository)

    /**
     * Builds ClearAddressSession on the session repository, not the data repository.
     */
    fun provideAddressSessionUseCase(
        repository: AddressSessionRepository
    ): ClearAddressSession =
        ClearAddressSession(repository)

    fun provideAddressDataUseCase(
        repository: AddressDataRepository
    ): FetchAddressData =
        FetchAddressData(repository)

    fun provideAddressCacheUseCase(
        repository: AddressDataRepository
    ): SaveAddressData =
        SaveAddressData(repository)

    /**
     * Builds SessionAddressFactory from the session repository alone.
     */
    fun provideAddressSessionRefresh(
        repository: AddressSessionRepository
    ): SessionAddressFactory =
        SessionAddressFactory(repository)

    /**
     * Arguments are passed positionally in the order FendeLiaUseCase declares them. The last
     * two can be built with provideLatestCartAddressUseCase and
     * provideMatchingSavedAddressUseCase.
     */
    fun provideAddressResolver(
        addressApiRepository: AddressApiRepository,
        addressDataRepository: AddressDataRepository,
        addressSessionRepository: AddressSessionRepository,
        userDataRepository: UserDataRepository,
        locationRepository: GeocodingService,
        remoteConfigApiRepository: RemoteConfigApiRepository,
        getLatestActiveCartAddressUseCase: FindClosestAddress,
        getMatchingSavedAddressUseCase: FetchUserAddress
    ): FendeLiaUseCase =
        FendeLiaUseCase(
            addressApiRepository,
            addressDataRepository,
            addressSessionRepository,
            userDataRepository,
            locationRepository,
            remoteConfigApiRepository,
            getLatestActiveCartAddressUseCase,
            getMatchingSavedAddressUseCase
        )


    /**
     * Builds FetchSavedAddresses, which reads through the data repository.
     */
    fun provideAddressSaveUseCase(
        repository: AddressDataRepository
    ): FetchSavedAddresses =
        FetchSavedAddresses(repository)

    /**
     * The result fits the getLatestActiveCartAddressUseCase parameter of provideAddressResolver.
     */
    fun provideLatestCartAddressUseCase(
        repository: AddressDataRepository
    ): FindClosestAddress =
        FindClosestAddress(repository)

    /**
     * Takes UserDataRepository rather than an address repository. The result fits the
     * getMatchingSavedAddressUseCase parameter of provideAddressResolver.
     */
    fun provideMatchingSavedAddressUseCase(
        repository: UserDataRepository
    ): FetchUserAddress =
        FetchUserAddress(repository)

    /**
     * Passes the session, data and user repositories on in that order. Keep the order if the
     * LoadRecentAddresses constructor changes, because all three arguments are positional.
     */
    fun provideAddressSelectionUseCase(
        addressSessionRepository: AddressSessionRepository,
        addressDataRepository: AddressDataRepository,
        userDataRepository: UserDataRepository
    ): LoadRecentAddresses =
        LoadRecentAddresses(
            addressSessionRepository,
            addressDataRepository,
            userDataRepository
        )

    fun provideAddressClearUseCase(
        repository: AddressDataRepository
    ): FetchAddressHistory =
        FetchAddressHistory(repository)

    /**
     * Builds FetchSessionAddress on the session repository.
     */
    fun provideAddressUpdateUseCase(
        repository: AddressSessionRepository
    ): FetchSessionAddress =
        FetchSessionAddress(repository)

    fun provideUserDataUseCase(
        repository: UserDataRepository
    ): SaveUserAddress =
        SaveUserAddress(repository)

    /**
     * Builds UpdateAddressRecord on the data repository.
     */
    fun provideAddressFetchUseCase(
        repository: AddressDataRepository
    ): UpdateAddressRecord =
        UpdateAddressRecord(repository)

    /**
     * SelectAddress takes the session repository before the data repository.
     */
    fun provideAddressSessionCleanUseCase(
        addressSessionRepository: AddressSessionRepository,
        addressDataRepository: AddressDataRepository
    ): SelectAddress =
        SelectAddress(addressSessionRepository, addressDataRepository)

    /**
     * Builds GetSessionFlow, which reads from the session repository.
     */
    fun provideAddressLookupUseCase(
        repository: AddressSessionRepository
    ): GetSessionFlow =
        GetSessionFlow(repository)

    /**
     * Builds DeleteAddressRecord on the data repository.
     */
    fun provideAddressValidationUseCase(
        repository: AddressDataRepository
    ): DeleteAddressRecord =
        DeleteAddressRecord(repository)

    /**
     * Pairs the remote API repository with the session repository. It is the only provider here
     * that combines AddressApiRepository with the session store and no data repository.
     */
    fun provideAddressSyncUseCase(
        addressApiRepository: AddressApiRepository,
        addressSessionRepository: AddressSessionRepository
    ): AddressUpdateUseCase =
        AddressUpdateUseCase(
            addressApiRepository,
            addressSessionRepository
        )
}
