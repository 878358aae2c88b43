/*
 * Signals a content-card refresh: emits Loading, requests a refresh, then emits Fetched(Unit) for
 * each Braze update event, or once after three seconds if the last-updated timestamp has not
 * moved.
 */
package app.braze

import android.content.Context
import app.fetch.FetchState
import com.braze.Braze
import com.braze.events.ContentCardsUpdatedEvent
import com.braze.events.IEventSubscriber
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.launch

class StaleCardsMonitor(private val context: Context) {

    fun observeStaleCards(scope: CoroutineScope): Flow<FetchState> {
        return channelFlow {
            val braze = Braze.getInstance(context)
            // Captured before the refresh request, so the later comparison can tell whether any
            // refresh landed during the wait.
            val lastUpdated = braze.getContentCardsLastUpdatedInSecondsFromEpoch()
            send(FetchState.Loading)
            val subscriber = IEventSubscriber<ContentCardsUpdatedEvent> {
                scope.launch {
                    send(FetchState.Fetched(Unit))
                }
            }
            braze.subscribeToContentCardsUpdates(subscriber)
            try {
                braze.requestContentCardsRefresh()
                delay(3000L)
                // If the last update time is still unchanged after the wait, publish anyway.
                if (lastUpdated == braze.getContentCardsLastUpdatedInSecondsFromEpoch()) {
                    send(FetchState.Fetched(Unit))
                }
                // Keeps the flow open for later update events until the collector cancels; the
                // finally block then unregisters the subscriber, even on cancellation.
                awaitClose()
            } finally {
                braze.removeSingleSubscription(subscriber, ContentCardsUpdatedEvent::class.java)
            }
        }
    }
}
