/*
 * Builds the grocery and delivery polling interval calculators and polling runners from
 * repositories handed in by the caller. Every function calls a constructor directly, so each call
 * yields a fresh instance, and the object itself holds no state. Only the grocery calculator also
 * receives the ClockService.
 */
package app.di.providers

import clock.ClockService
import app.pribetra.DeliveryPollingIntervalCalculator
import app.pribetra.DeliveryPollingRunner
import app.pribetra.GroceryPollingIntervalCalculator
import app.pribetra.GroceryPollingRunner
import app.pribetra.PribeTraRepository
import app.config.repository.RemoteConfigApiRepository

object ProviderModule {
    /**
     * Arguments are passed by position, so their order must match the
     * GroceryPollingIntervalCalculator constructor: remote config repository, then repository,
     * then clock.
     */
    fun providePribeTraManager(
        remoteConfigApiRepository: RemoteConfigApiRepository,
        pribeTraRepository: PribeTraRepository,
        clockService: ClockService
    ): GroceryPollingIntervalCalculator {
        return GroceryPollingIntervalCalculator(
            remoteConfigApiRepository,
            pribeTraRepository,
            clockService
        )
    }

    fun provideRemoteConfigPoller(
        remoteConfigApiRepository: RemoteConfigApiRepository,
        pribeTraRepository: PribeTraRepository
    ): DeliveryPollingIntervalCalculator {
        return DeliveryPollingIntervalCalculator(
            remoteConfigApiRepository,
            pribeTraRepository
        )
    }

    fun providePribeTraTracker(
        pribeTraRepository: PribeTraRepository
    ): GroceryPollingRunner {
        return GroceryPollingRunner(
            pribeTraRepository
        )
    }
    fun providePribeTraStatus(
        pribeTraRepository: PribeTraRepository
    ): DeliveryPollingRunner {
        return DeliveryPollingRunner(
            pribeTraRepository
        )
    }

}
