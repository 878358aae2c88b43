/*
 * Exposes Braze content cards as a Flow of FetchState: Loading, then the cached cards, then a new
 * list on every Braze update event. Each list goes through the same filter, empty when the QA
 * override is active and otherwise reordered by orderCards. The Braze subscription lasts as long
 * as the flow is collected.
 */
package app.braze

import android.content.Context
import app.card.ext.getCardPriority
import app.fetch.FetchState
import com.braze.Braze
import com.braze.events.ContentCardsUpdatedEvent
import com.braze.events.IEventSubscriber
import com.braze.models.cards.Card
import com.galvevo.food.core.datamodel.dto.settings.QASettingDto
import com.galvevo.food.core.repositories.SettingsRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.launch

class ContentCardOrganizer(
   private val context: Context,
    private val enabled: Boolean,
    private val settingsRepository: SettingsRepository
) {

    // Order cards by
    //  - pinned leading (in priority order), unpinned trailing;
    //  - unviewed leading (in priority order), viewed trailing.
    private fun orderCards(cards: List<Card>): List<Card> {
        // Partitioning keeps input order, and sortedBy is stable, so ties in priority keep their
        // original order; e.g. a viewed pinned card of priority 1 still follows an unviewed pinned
        // card of priority 5.
        val (pinned, unpinned) = cards.partition { it.isPinned }
        val (pinnedUnviewed, pinnedViewed) = pinned.partition { !it.viewed }
        val (unpinnedUnviewed, unpinnedViewed) = unpinned.partition { !it.viewed }
        return mutableListOf<Card>().apply {
            addAll(pinnedUnviewed.sortedBy { it.getCardPriority() })
            addAll(pinnedViewed.sortedBy { it.getCardPriority() })
            addAll(unpinnedUnviewed.sortedBy { it.getCardPriority() })
            addAll(unpinnedViewed.sortedBy { it.getCardPriority() })
        }
    }

    private fun isEmptyStateEnabled(): Boolean {
        val emptyCardListSetting = settingsRepository.getQaSetting(QASettingDto.QaSettingId.EMPTY_CONTENT_CARD_LIST)
        // Both the constructor flag and the QA setting must be true; with enabled false the
        // setting is ignored.
        return enabled && emptyCardListSetting.toBoolean()
    }

    fun observeCards(scope: CoroutineScope): Flow<FetchState> = channelFlow {
        send(FetchState.Loading)
        val braze = Braze.getInstance(context)

        // Load cached content cards immediately.
        if (braze.areCachedContentCardsStale()) {
            // The refreshed cards arrive later through the update subscriber; the cache read below
            // may still hold the old ones.
            braze.requestContentCardsRefresh()
        }
        val cachedContentCards = braze.getCachedContentCards()
        // A null cache sends nothing, leaving collectors at Loading until an update event arrives.
        cachedContentCards?.let { send(FetchState.Fetched(if (isEmptyStateEnabled()) emptyList() else orderCards(it))) }

        // Publish the cards again whenever Braze reports an update.
        val subscriber = IEventSubscriber<ContentCardsUpdatedEvent> { update ->
            scope.launch {
                // The QA setting forces an empty card list
                val cards = if (isEmptyStateEnabled()) emptyList() else orderCards(update.allCards)
                send(FetchState.Fetched(cards))
            }
        }
        braze.subscribeToContentCardsUpdates(subscriber)
        // Suspends until the collector cancels, then unregisters the subscriber so Braze stops
        // calling into a closed channel.
        awaitClose { braze.removeSingleSubscription(subscriber, ContentCardsUpdatedEvent::class.java) }
    }
}
