package app.braze

import android.content.Context
import com.braze.Braze
import com.braze.events.ContentCardsUpdatedEvent
import com.braze.events.IEventSubscriber
import com.galvevo.food.core.datamodel.dto.settings.QASettingDto
import com.galvevo.food.core.repositories.SettingsRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.channelFlow
import kotlinx.coroutines.launch

class ContentCardsBadgeUpdater(
    private val context: Context,
    private val enabled: Boolean,
    private val settingsRepository: SettingsRepository
) {
    /**
     * Emits the current unviewed count first, then one value per content-card update. The flow
     * stays open until the collector cancels it.
     */
    fun unviewedCountFlow(scope: CoroutineScope) = channelFlow {
        val braze = Braze.getInstance(context)
        send(
            if (isEmptyContentCardQaOn()) 0
            else braze.getContentCardUnviewedCount()
        )
        val subscriber = IEventSubscriber<ContentCardsUpdatedEvent> { event ->
            scope.launch {
                // send suspends and the callback does not, so the send is launched in the caller's
                // scope.
                send(
                    if (isEmptyContentCardQaOn()) 0
                    else event.unviewedCardCount
                )
            }
        }
        braze.subscribeToContentCardsUpdates(subscriber)
        awaitClose { braze.removeSingleSubscription(subscriber, ContentCardsUpdatedEvent::class.java) }
    }

    /**
     * The QA override forces a count of 0, but only when this updater is enabled.
     */
    private fun isEmptyContentCardQaOn(): Boolean {
        return settingsRepository.getQaSetting(QASettingDto.QaSettingId.EMPTY_CONTENT_CARD_LIST).toBoolean() && enabled
    }
}
