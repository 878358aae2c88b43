package com.galvevo.food.ui.detail.coupons.fragment

import android.os.Bundle
import app.deeplink.router.DeepLinkNavigationHandler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import app.contentcard.ButtonActionType
import app.contentcard.ContentCardComponentDetails
import app.contentcards.ContentCardsViewModel
import app.coupons.card.CaptionedImageBrazeContentCard
import app.coupons.card.CardEvent
import app.coupons.card.ClassicBrazeContentCard
import app.coupons.card.ImageOnlyContentCard
import app.coupons.card.emptyContentCard
import app.fetch.FetchState
import app.model2.copyToClipboard
import com.braze.models.cards.Card
import com.braze.models.cards.ImageOnlyCard
import com.braze.models.cards.TextAnnouncementCard
import com.galvevo.food.R
import deeplink2.DeeplinkResult
import theme2.AppTheme

/**
 * The "Coupons and offers" destination of the main graph (profile menu and the /profile/coupon
 * deep links). Its layout is a single ComposeView listing the user's Braze content cards
 * ([ContentCardsViewModel]); an offer opens its page in the web view through
 * [CouponsAndOffersFragmentDirections], or its deep link.
 */
class CouponsAndOffersFragment : CouponsAndOffersFragmentBase() {

    private val viewModel: ContentCardsViewModel by viewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.fragment_coupons_and_offers, container, false) as ComposeView
        view.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        view.setContent { AppTheme { OffersList() } }
        viewModel.observeContentCards()
        return view
    }

    /** The cards as Braze last delivered them; the empty card when there are none. */
    @Composable
    private fun OffersList() {
        val state by viewModel.uiState.collectAsState()
        val cards = ((state as? FetchState.Fetched)?.result as? List<*>)?.filterIsInstance<Card>()
        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(16.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            if (cards?.isEmpty() == true) item { emptyContentCard() }
            items(cards.orEmpty(), key = { it.id }) { card -> OfferCard(card) }
        }
    }

    @Composable
    private fun OfferCard(card: Card) {
        when (card) {
            is TextAnnouncementCard -> ClassicBrazeContentCard(cardState = viewModel.mapAnnouncementCard(card)) { state ->
                state.buttonDetails?.let { openComponent(it) }
            }
            is ImageOnlyCard -> ImageOnlyContentCard(cardState = viewModel.mapImageOnlyCard(card)) { onCardEvent(it) }
            else -> viewModel.mapNewsCard(card)?.let { CaptionedImageBrazeContentCard(cardState = it) { event -> onCardEvent(event) } }
        }
    }

    private fun onCardEvent(event: CardEvent) {
        when (event) {
            is CardEvent.CopyCodeEvent -> requireContext().copyToClipboard("coupon_code", event.code)
            is CardEvent.CouponClickEvent -> openComponent(event.details)
        }
    }

    /** A card's button or terms link: a web page in the web view, or an app deep link. */
    private fun openComponent(details: ContentCardComponentDetails) {
        when (details.type) {
            ButtonActionType.URL -> openOffer(details.url)
            ButtonActionType.DEEP_LINK -> viewModel.openDeepLink(details.url) { result ->
                (result as? DeeplinkResult)?.let { deepLinkNavigationHandler.handleResult(it) }
            }
        }
    }

    /** Opens the page of an offer in the web view destination. */
    fun openOffer(url: String) {
        findNavController().navigate(CouponsAndOffersFragmentDirections.actionToWebViewFragment(url))
    }

    /** Set by the Hilt component (as on the other deep-link destinations: RestaurantsFragment, ShopsFragment). */
    lateinit var deepLinkNavigationHandler: DeepLinkNavigationHandler
}
