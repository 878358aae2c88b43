/*
 * Builds the content-card helpers from a `Context`, and every call returns a new instance. The
 * badge updater and the card organizer also receive `DebugFlags.DEBUGGABLE` and the settings
 * repository. The view tracker, stale-cards monitor and card dismisser take only the context.
 */
package di

import android.content.Context
import app.braze.ContentCardOrganizer
import app.braze.ContentCardsBadgeUpdater
import app.braze.CardDismisser
import app.braze.RestaurantViewTracker
import app.braze.StaleCardsMonitor
import app.di4.DebugFlags
import com.galvevo.food.core.repositories.SettingsRepository

object ProviderModule {
    /**
     * `provideLogger` returns a `ContentCardsBadgeUpdater` and `provideDebugLogger` returns a
     * `ContentCardOrganizer`, so callers should choose a function by its return type.
     */
    fun provideLogger(
        context: Context,
        settingsRepository: SettingsRepository
    ): ContentCardsBadgeUpdater =
        ContentCardsBadgeUpdater(
            context,
            DebugFlags.DEBUGGABLE,
            settingsRepository
        )

    fun provideCache(context: Context): RestaurantViewTracker =
        RestaurantViewTracker(context)

    fun provideDebugLogger(
        context: Context,
        settingsRepository: SettingsRepository
    ): ContentCardOrganizer =
        ContentCardOrganizer(
            context,
            DebugFlags.DEBUGGABLE,
            settingsRepository
        )

    fun provideStore(context: Context): StaleCardsMonitor =
        StaleCardsMonitor(context)

    fun provideSession(context: Context): CardDismisser =
        CardDismisser(context)
}
