package app.productdetail

import android.view.View

/**
 * What the composables of the retail landing, category and search screens report to their
 * screen: cart steps, clicks on products, banners and items, and requests for more rows.
 */
sealed class LandingViewEvent {

    /**
     * A quantity step on an offer's picker: [quantity] is the new count, [isIncrement] tells a
     * step up from a step down, [campaignId] the campaign the offer was shown in, if any.
     */
    data class PendingCartEvent(
        val offerId: Int,
        val quantity: Int,
        val index: Int,
        val campaignId: String?,
        val isIncrement: Boolean
    ) : LandingViewEvent()

    /**
     * A tap on a campaign banner; [source] and [eventName] are filled in by the screen before
     * it navigates.
     */
    data class BannerClickEvent(
        val id: String,
        val targetId: String?,
        val targetUrl: String?,
        val campaignType: String,
        val title: String
    ) : LandingViewEvent() {
        var source: String? = null
            @JvmName("assignSource") private set
        var eventName: String? = null
            @JvmName("assignEventName") private set

        fun setSource(source: String) {
            this.source = source
        }

        fun setEventName(eventName: String) {
            this.eventName = eventName
        }

        /** Where the banner leads: its target id, else its target URL; null when it leads nowhere. */
        fun target(): String? = targetId?.takeIf { it.isNotBlank() } ?: targetUrl?.takeIf { it.isNotBlank() }
    }

    /** A tap on a product tile at [position] of its row. */
    data class ProductClickEvent(
        val link: Any?,
        val position: Int,
        val trackingLabel: String?
    ) : LandingViewEvent()

    /** A tap on the item with [itemId]. */
    data class ItemClicked(val itemId: Int) : LandingViewEvent()

    /** A tap on a search result, with the tapped [view] for the shared-element transition. */
    data class ItemClickEvent(val view: View?) : LandingViewEvent()

    /** A lazily loaded row came into view and wants its components. */
    data class RowLoadEvent(val rowIndex: Int, val rowKey: String?, val rowId: String) : LandingViewEvent()

    /** A paged row wants the page after [cursor]. */
    data class RowPageRequested(val rowIndex: Int, val rowId: String, val cursor: String?) : LandingViewEvent()

    /** A swimlane was scrolled to its last item. */
    data class SwimlaneScrolledToEnd(val rowIndex: Int, val rowId: String, val rowTitle: String?) : LandingViewEvent()

    /** A product grid section was scrolled to its end and wants more products. */
    data class FetchMoreProducts(val sectionIndex: Int, val rowId: String, val rowName: String?) : LandingViewEvent()

    /** A swimlane was shown at [position]. */
    data class SwimlaneImpressionEvent(val position: Int, val rowId: String, val rowType: String?) : LandingViewEvent()

    /** The offer should leave the cart. */
    data class RemoveOfferEvent(val offerId: Int) : LandingViewEvent()

    /** The error shown for the item at [index] was dismissed. */
    data class ErrorItemDismissed(val index: Int) : LandingViewEvent()

    /** The cart error of the offer was cleared. */
    data class ClearCartItemError(val offerId: Int) : LandingViewEvent()

    /** Pull to refresh. */
    data object RefreshEvent : LandingViewEvent()
}
