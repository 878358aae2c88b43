/*
 * Turns Braze content cards into screen state and analytics events. In init, the organizer's card
 * flow is collected into uiState. removeCard edits that state locally and then asks the dismisser
 * to dismiss the card. observeContentCards maps one refresh cycle of the stale-cards monitor onto
 * isEmpty. The mapping functions read card extras into button, terms and coupon details; any part
 * whose extras are missing or empty becomes null. Deep links pass through a 500 ms debouncer, and
 * tap and view events are logged only when a saved user exists.
 */
package app.contentcards

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics.cards.CardComponent
import app.analytics.cards.ContentCardLogger
import app.analytics.cards.TapContentCardElementEvent
import app.analytics.cards.ViewContentCardEvent
import app.braze.CardDismisser
import app.braze.ContentCardOrganizer
import app.braze.StaleCardsMonitor
import app.contentcard.ButtonActionType
import app.contentcard.ComponentType
import app.contentcard.ContentCardComponentDetails
import app.contentcard.ContentCardState
import app.contentcard.CopyCode
import app.contentcard.ImageOnlyContentCardState
import app.deeplink.router.DeepLinkHandler
import app.domain.session.GetSavedUserUseCase
import app.fetch.FetchState
import com.braze.models.cards.CaptionedImageCard
import com.braze.models.cards.Card
import com.braze.models.cards.ImageOnlyCard
import com.braze.models.cards.ShortNewsCard
import com.braze.models.cards.TextAnnouncementCard
import com.google.firebase.analytics.FirebaseAnalytics
import com.galvevo.food.core.repositories.DeepLinkSessionRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.launch
import app.ui2.createDebouncer

class ContentCardsViewModel(
    private val getBrazeContentCardsUseCase: ContentCardOrganizer,
    private val removeBrazeContentCardUseCase: CardDismisser,
    private val refreshBrazeContentCardsUseCase: StaleCardsMonitor,
    private val firebaseAnalytics: FirebaseAnalytics,
    private val getSavedUserUseCase: GetSavedUserUseCase,
    private val deepLinkRouter: DeepLinkHandler,
    private val deepLinkSessionRepository: DeepLinkSessionRepository
) : ViewModel() {
    /**
     * The single logger shared by onTapContentCard and onViewContentCard, so both kinds of event
     * go to the same FirebaseAnalytics instance.
     */
    private val contentCardAnalytics = ContentCardLogger(firebaseAnalytics)

    /**
     * openDeepLink submits its work here; the debouncer is built with a 500 ms delay and runs on
     * viewModelScope.
     */
    private val debouncer = viewModelScope.createDebouncer(
        delayMillis = 500L,
        coroutineScope = viewModelScope
    )

    /**
     * Starts as false and is written only by observeContentCards.
     */
    private val mutableIsEmpty = MutableStateFlow(false)
    val isEmpty: StateFlow<Boolean> = mutableIsEmpty

    /**
     * Starts as Loading until the organizer's flow emits; removeCard also overwrites it with a
     * filtered Fetched list.
     */
    private val mutableUiState = MutableStateFlow<FetchState>(FetchState.Loading)
    val uiState: StateFlow<FetchState> = mutableUiState

    private fun buildComponent(
        card: Card,
        titleKey: String,
        actionTypeKey: String,
        urlKey: String,
        type: ComponentType,
    ): ContentCardComponentDetails? {
        // All three extras must be present, or the whole component is null.
        val title = card.extras[titleKey] ?: return null
        val actionTypeString = card.extras[actionTypeKey] ?: return null
        val url = card.extras[urlKey] ?: return null
        // Matches the raw extra against each entry's value; for example, button_action_type "foo"
        // with no matching entry gives null, which drops the component even when the title and url
        // are set.
        val actionType = ButtonActionType.entries.find { it.value == actionTypeString }
        if (title.isEmpty() || actionType == null || url.isEmpty()) return null
        return ContentCardComponentDetails(
            text = title,
            type = actionType,
            url = url,
            componentType = type,
        )
    }

    private fun buildButtonComponent(card: Card): ContentCardComponentDetails? =
        buildComponent(
            card = card,
            titleKey = "button_title",
            actionTypeKey = "button_action_type",
            urlKey = "button_url",
            type = ComponentType.BUTTON,
        )

    private fun buildTermsComponent(card: Card): ContentCardComponentDetails? =
        buildComponent(
            card = card,
            titleKey = "tc_button_title",
            actionTypeKey = "tc_button_action_type",
            urlKey = "tc_button_url",
            type = ComponentType.TERMS_AND_CONDITIONS,
        )

    /**
     * Needs both coupon_code and coupon_button_text to be present and non-empty; CopyCode takes
     * the label first, then the code.
     */
    private fun buildCouponCode(card: Card): CopyCode? {
        val code = card.extras["coupon_code"] ?: return null
        val buttonLabel = card.extras["coupon_button_text"] ?: return null
        if (code.isEmpty() || buttonLabel.isEmpty()) return null
        return CopyCode(buttonLabel, code)
    }

    init {
        viewModelScope.launch {
            // Every organizer emission replaces uiState as it is, so any local edit made by
            // removeCard holds only until the next emission.
            getBrazeContentCardsUseCase.observeCards(viewModelScope).collectLatest {
                mutableUiState.emit(it)
            }
        }
    }

    fun observeContentCards() {
        viewModelScope.launch {
            // One refresh cycle: the loading state, then the result
            refreshBrazeContentCardsUseCase.observeStaleCards(viewModelScope).take(2).collect {
                if (it == FetchState.Loading) {
                    // isEmpty is set to true while loading and back to false once cards are
                    // fetched.
                    mutableIsEmpty.emit(true)
                } else if (it is FetchState.Fetched) {
                    mutableIsEmpty.emit(false)
                }
            }
        }
    }

    fun removeCard(card: Card) {
        viewModelScope.launch {
            mutableUiState.value.let { state ->
                if (state is FetchState.Fetched) {
                    // Assumes the Fetched result is an iterable of Card and keeps every card whose
                    // id differs, so all cards sharing the removed id disappear together.
                    val gone = (state.result as Iterable<*>).filter { cards -> (cards as Card).id != card.id }
                    mutableUiState.emit(FetchState.Fetched(gone))
                }
            }
            // Runs after the local update, so the card leaves uiState before the dismissal
            // request; when uiState is not Fetched, only this call happens.
            removeBrazeContentCardUseCase.dismiss(card)
        }
    }

    fun openDeepLink(url: String, onComplete: (Any?) -> Unit) {
        debouncer.submit {
            // The journey is marked inside the debounced block, before routing starts.
            deepLinkSessionRepository.markAsDeepLinkingJourney()

            // Kick off the deep-link router in a coroutine
            viewModelScope.launch {
                // The router's result is passed unchanged to onComplete, which runs in this
                // viewModelScope coroutine.
                val result = deepLinkRouter.handleDeepLink(
                    url,
                    DeepLinkHandler.DeepLinkEntryPoint.CONTENT_CARD
                )
                onComplete(result)
            }
        }
    }

    /**
     * Short news and captioned image cards map to the same state with identical fields; any other
     * card type gives null.
     */
    fun mapNewsCard(card: Card): ContentCardState.CaptionedImageContentCardState? =
        when (card) {
            is ShortNewsCard ->
                ContentCardState.CaptionedImageContentCardState(
                    headerUrl = card.imageUrl,
                    iconUrl = card.extras["icon_url"],
                    title = card.title,
                    couponDetails = buildCouponCode(card),
                    validityPeriodText = card.extras["validity_text"]
                        ?.takeIf { it.isNotBlank() },
                    termsAndConditionsDetails = buildTermsComponent(card),
                    buttonDetails = buildButtonComponent(card),
                    description = card.description,
                )

            is CaptionedImageCard ->
                ContentCardState.CaptionedImageContentCardState(
                    headerUrl = card.imageUrl,
                    iconUrl = card.extras["icon_url"],
                    title = card.title,
                    couponDetails = buildCouponCode(card),
                    validityPeriodText = card.extras["validity_text"]
                        ?.takeIf { it.isNotBlank() },
                    termsAndConditionsDetails = buildTermsComponent(card),
                    buttonDetails = buildButtonComponent(card),
                    description = card.description,
                )

            else -> null
        }

    /**
     * Same extras mapping as mapNewsCard, but the classic state carries no header image.
     */
    fun mapAnnouncementCard(card: TextAnnouncementCard): ContentCardState.ClassicContentCardState =
        ContentCardState.ClassicContentCardState(
            iconUrl = card.extras["icon_url"],
            title = card.title,
            couponDetails = buildCouponCode(card),
            validityPeriodText = card.extras["validity_text"]
                ?.takeIf { it.isNotBlank() },
            termsAndConditionsDetails = buildTermsComponent(card),
            buttonDetails = buildButtonComponent(card),
            description = card.description,
        )

    fun mapImageOnlyCard(card: ImageOnlyCard): ImageOnlyContentCardState =
        ImageOnlyContentCardState(
            imageUrl = card.imageUrl,
            couponCode = card.extras["coupon_code"],
        )

    fun isDismissible(card: Card): Boolean =
        card.extras["dismissible"]?.toBoolean() ?: false

    fun onTapContentCard(tapContentCardEvent: TapContentCardElementEvent) {
        contentCardAnalytics.logTapContentCardEvent(tapContentCardEvent)
    }

    fun onCardTapped(card: Card, component: CardComponent) {
        viewModelScope.launch {
            // With no saved user, nothing is logged.
            val user = getSavedUserUseCase.execute() ?: return@launch

            val tapCardEvent = TapContentCardElementEvent.create(
                card,
                component,
                user.id,
                callToAction = buildButtonComponent(card) != null && card !is ImageOnlyCard
            )
            onTapContentCard(tapCardEvent)
        }
    }

    fun onViewContentCard(viewContentCardEvent: ViewContentCardEvent) {
        contentCardAnalytics.logViewContentCardEvent(viewContentCardEvent)
    }

    fun onCardViewed(card: Card) {
        viewModelScope.launch {
            // As in onCardTapped, the view event is dropped when no saved user is found.
            val user = getSavedUserUseCase.execute() ?: return@launch
            val cardViewEvent =
                ViewContentCardEvent.create(
                    card,
                    user.id,
                    cta = buildButtonComponent(card) != null && card !is ImageOnlyCard
                )
            onViewContentCard(cardViewEvent)
        }
    }

    companion object
}
