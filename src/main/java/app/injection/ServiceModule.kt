/*
 * Builds address, location and distance-check objects by passing caller-supplied repositories and
 * services straight into their constructors. The object holds no state, so each call returns a new
 * instance, and callers decide whether one repository instance is shared between several of the
 * objects built here.
 */
package app.injection

import address.domain.AddAddressToSession
import address.domain.HasSessionAddress
import address.location.AddressResolver
import address.location.FarAwayChecker
import address.location.LocationObserver
import address.repository.AddressSessionRepository
import app.geocode.GeocodingService
import clock.ClockService
import app.config.repository.RemoteConfigApiRepository

object ServiceModule {

    fun newAddressSessionUseCase(
        addressSessionRepository: AddressSessionRepository
    ): AddAddressToSession =
        AddAddressToSession(addressSessionRepository)

    fun newLocationUseCase(
        locationRepository: GeocodingService
    ): LocationObserver =
        LocationObserver(locationRepository)

    fun newAddressSessionHelper(
        addressSessionRepository: AddressSessionRepository
    ): HasSessionAddress =
        HasSessionAddress(addressSessionRepository)

    /**
     * Returns a FarAwayChecker, not a time-slot type; its arguments go in the order clock, remote
     * config, geocoding.
     */
    fun newTimeSlotUseCase(
        clockService: ClockService,
        remoteConfigApiRepository: RemoteConfigApiRepository,
        locationRepository: GeocodingService
    ): FarAwayChecker =
        FarAwayChecker(clockService, remoteConfigApiRepository, locationRepository)

    /**
     * The geocoding service comes first and the session repository second, matching
     * AddressResolver's constructor.
     */
    fun newLocationAddressUseCase(
        locationRepository: GeocodingService,
        addressSessionRepository: AddressSessionRepository
    ): AddressResolver =
        AddressResolver(locationRepository, addressSessionRepository)

}
