/*
 * Builds one search-result card from an ItemSearchDto and its position in the results grid.
 * RetailSearchItemView turns the item flags and grid index into status text, an accessibility
 * label and outer padding, then passes flat values to ItemSearchWithImageView. That function owns
 * the card's quantity, syncs it from the cart container, and briefly highlights the card when its
 * offer id appears in LocalItems. It hosts the card in a ComposeView inside AndroidView so that a
 * click can send a real View with the event. ItemSearchImageLayout wraps the cart callback and
 * hands state holders to ProductItemContent, laid out by itemSearchConstraints.
 */
package app.layout

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.Dimension
import app.R
import app.ui.retail.LocalItems
import app.ui.retail.LocalOnItemClick
import device.DeviceWindowInfo
import app.productdetail.LandingViewEvent
import app.search2.ItemSearchDto
import app.swimlane.CartContainer
import kotlinx.coroutines.delay
import theme2.AppTheme
import theme2.LocalAppColors

@Composable
internal fun RetailSearchItemView(
    offerId: Int,
    maxQuantity: Int,
    initialQuantity: Int,
    item: ItemSearchDto,
    itemCount: Int,
    index: Int,
    windowInfo: DeviceWindowInfo,
    isOfflineVariant: Boolean,
    cartItem: CartContainer? = null,
    onEvent: (LandingViewEvent) -> Unit
) {
    // Branch order sets priority: offline beats sold out, which beats collect-only, so an item
    // that is both sold out and collect-only shows the sold-out text; null means no status line.
    val statusDesc = when {
        item.isOffline -> stringResource(R.string.item_card_status_offline)
        item.isSoldOut -> stringResource(R.string.item_card_status_sold_out)
        item.isCollectOnly -> stringResource(R.string.item_card_status_collect_only)
        else -> null
    }

    // Only the final index matches, so with itemCount 10 only index 9 is the last item.
    val lastItem = index == (itemCount - 1)

    // The label gets the slug, the zero-based index and the one-based position, so index 4 yields
    // "4" and "5"; the same label, with spaces removed, becomes the card's transition name.
    val itemDescription = stringResource(
        R.string.search_results_item,
        item.slug.orEmpty(),
        index.toString(),
        (index + 1).toString()
    )

    // Items in the first grid row get extra top padding; the row width depends on the screen size.
    val isFirstRow = when {
        // Compact windows count indices 0 to 2 as the first row, non-medium windows count 0 to 4,
        // and medium windows count 0 to 3, so index 3 gets top padding only outside compact.
        windowInfo.sizeClass.isCompact -> index in 0..2
        !windowInfo.sizeClass.isMedium -> index in 0..4
        else -> index in 0..3
    }

    // The last card gets 70 dp below it unless this is the offline variant, where it gets none;
    // every other card gets 25 dp.
    val bottomPaddingDp = when {
        lastItem && isOfflineVariant -> 0.dp
        lastItem -> 70.dp
        else -> 25.dp
    }
    val topPaddingDp = if (isFirstRow) 12.dp else 0.dp

    // This modifier ends up on the ConstraintLayout inside the clipped, clickable Surface, so the
    // padding lies within the tap and ripple area.
    val rootModifier = Modifier
        .padding(
            start = 4.dp,
            top = topPaddingDp,
            end = 4.dp,
            bottom = bottomPaddingDp
        )

    ItemSearchWithImageView(
        modifier = rootModifier,
        index = index,
        offerId = offerId,
        maxQuantity = maxQuantity,
        initialQuantity = initialQuantity,
        imageUrl = item.imageUrl,
        name = item.name,
        cardText = item.dealBadge,
        statusText = statusDesc,
        quantityLabel = itemDescription,
        price = item.price,
        oldPrice = item.oldPrice,
        collect = item.isCollectOnly,
        offline = item.isOffline,
        soldOut = item.isSoldOut,
        halaal = item.isHalaal,
        cartItem = cartItem,
        onEvent = onEvent
    )
}

/**
 * Children are matched to these refs by their layout id strings, so the ids used by the child
 * content must match exactly. The image is only linked horizontally, so it has no vertical link of
 * its own; the overlay is stretched to the image's bounds.
 */
private fun itemSearchConstraints(): ConstraintSet = ConstraintSet {
    val imageRef = createRefFor("iv_image")
    val scrimRef = createRefFor("overlay")
    val infoContainerRef = createRefFor("info_container")
    val qtyPickerContainerRef = createRefFor("qtyPicker")

    constrain(imageRef) {
        start.linkTo(parent.start)
        end.linkTo(parent.end)
    }

    constrain(scrimRef) {
        start.linkTo(imageRef.start)
        end.linkTo(imageRef.end)
        top.linkTo(imageRef.top)
        bottom.linkTo(imageRef.bottom)
        width = Dimension.fillToConstraints
        height = Dimension.fillToConstraints
    }

    constrain(infoContainerRef) {
        // The info block sits 6 dp below the image and fills the parent width less 6 dp on each
        // side.
        top.linkTo(imageRef.bottom, margin = 6.dp)
        start.linkTo(parent.start, margin = 6.dp)
        end.linkTo(parent.end, margin = 6.dp)
        width = Dimension.fillToConstraints
    }

    // Linking both start and end to the image centres the picker horizontally along the image's
    // bottom edge.
    constrain(qtyPickerContainerRef) {
        bottom.linkTo(imageRef.bottom)
        end.linkTo(imageRef.end)
        start.linkTo(imageRef.start)
    }
}


/**
 * Holds the card's quantity and highlight state and renders the card through a ComposeView, so
 * that clicks can report that view in a LandingViewEvent.ItemClickEvent.
 */
@Composable
private fun ItemSearchWithImageView(
    modifier: Modifier = Modifier,
    index: Int,
    offerId: Int,
    maxQuantity: Int,
    initialQuantity: Int,
    imageUrl: String? = null,
    name: String? = null,
    cardText: String? = null,
    statusText: String? = null,
    quantityLabel: String? = null,
    price: Float = 0f,
    oldPrice: Float = 0f,
    collect: Boolean = false,
    offline: Boolean = false,
    soldOut: Boolean = false,
    halaal: Boolean = false,
    cartItem: CartContainer? = null,
    onEvent: (LandingViewEvent) -> Unit
) {
    // Each derived value is keyed on its input, so a new price recreates it; a price of 0 means no
    // offer is shown.
    val hasOffers by remember(price) { derivedStateOf { price > 0f } }
    val hasOldPrice by remember(oldPrice) { derivedStateOf { oldPrice > 0f } }
    // This shadows the soldOut parameter with a combined flag, so an offline item is also treated
    // as sold out further down.
    val soldOut by remember(offline, soldOut) { derivedStateOf { offline || soldOut } }

    // Quantity starts at maxQuantity until the effect below runs. Then it takes the cart entry
    // with the same offerId, or 0 when cartItem is null or has no match.
    var quantity by remember { mutableIntStateOf(maxQuantity) }
    LaunchedEffect(cartItem) {
        val cartQty =
            cartItem?.items?.firstOrNull { it.offerId == offerId }
        quantity = cartQty?.quantity ?: 0
    }

    var viewIsVisible by remember { mutableStateOf(false) }
    val itemsBeingWatched = LocalItems.current
    val itemCallback = LocalOnItemClick.current
    // The highlight only runs while this offer id is in the watched collection; a new collection
    // value restarts the effect and its 3000 ms timer.
    if (offerId in itemsBeingWatched) {
        // Shows the item for a moment, then reports it back as handled.
        LaunchedEffect(itemsBeingWatched) {
            // The quantity is reset to maxQuantity before the highlight, which overrides any value
            // taken from the cart.
            quantity = maxQuantity
            viewIsVisible = true
            delay(3000)
            viewIsVisible = false

            itemCallback(offerId)
        }
    }


    // The update block sets the transition name and replaces the ComposeView's content, which
    // gives the card its own composition under AppTheme.
    AndroidView(
        factory = { context -> ComposeView(context) },
        update = { view ->
            view.transitionName = quantityLabel?.replace(" ", "")
            view.setContent {
                AppTheme {
                    val interactionSource = remember { MutableInteractionSource() }
                    val ripple = ripple(
                        color = LocalAppColors.current.onBackground.copy(alpha = 0.5f)
                    )
                    // Remembered with no keys, so the clickable is built once per content
                    // composition and keeps the view and onEvent captured at that time.
                    val clickModifier = remember {
                        Modifier.clickable(
                            interactionSource = interactionSource,
                            indication = ripple,
                        ) {
                            onEvent(
                                LandingViewEvent.ItemClickEvent(view)
                            )
                        }
                    }
                    // Clipping to a 20 dp rounded shape before the clickable keeps the ripple
                    // inside the card's corners.
                    Surface(
                        modifier = Modifier
                            .fillMaxSize()
                            .clip(RoundedCornerShape(20.dp))
                            .then(clickModifier),
                        color = Color.Transparent
                    ) {
                        ConstraintLayout(
                            constraintSet = itemSearchConstraints(),
                            modifier = modifier
                        ) {
                            ItemSearchImageLayout(
                                imageUrl = imageUrl,
                                offerId = offerId,
                                name = name,
                                soldOut = soldOut,
                                halaal = halaal,
                                card = cardText,
                                index = index,
                                quantity = quantity,
                                quantityTotal = initialQuantity,
                                modifyQuantity = {
                                    quantity = it
                                },
                                onEvent = onEvent,
                                isAboutToBeOpen = viewIsVisible,
                                price = price,
                                oldPrice = oldPrice,
                                status = statusText,
                                collect = collect,
                                offline = offline,
                                hasOffers = hasOffers,
                                hasOldPrice = hasOldPrice
                            )
                        }
                    }
                }
            }
        }
    )
}

/**
 * The image, overlay, quantity picker and info children of a search result card, laid out by
 * [itemSearchConstraints]. Quantity steps go to [onEvent] as pending cart events and to
 * [modifyQuantity]; sold-out items hide the picker and dim the image.
 */
@Composable
private fun ItemSearchImageLayout(
    imageUrl: String?,
    offerId: Int,
    name: String?,
    soldOut: Boolean,
    halaal: Boolean,
    card: String?,
    index: Int,
    quantity: Int,
    quantityTotal: Int,
    modifyQuantity: (Int) -> Unit,
    onEvent: (LandingViewEvent) -> Unit,
    isAboutToBeOpen: Boolean,
    price: Float,
    oldPrice: Float,
    status: String?,
    collect: Boolean,
    offline: Boolean,
    hasOffers: Boolean,
    hasOldPrice: Boolean
) {
    // A local copy is seeded once from quantity and overwritten whenever quantity changes, so the
    // child can write it and still follow updates from above.
    val quantityState = remember { mutableIntStateOf(quantity) }
    LaunchedEffect(quantity) { quantityState.intValue = quantity }
    // Each cart event first updates the parent's quantity from event.quantity, then forwards the
    // event itself.
    val onCartEvent: (LandingViewEvent.PendingCartEvent) -> Unit = { event ->
        modifyQuantity(event.quantity)
        onEvent(event)
    }
    // ProductItemContent returns a function that is invoked right away. The refresh trigger and
    // limit flag are remembered here but never changed in this file. The boolean flags are wrapped
    // with rememberUpdatedState so they are passed as State values that follow each new argument.
    ProductItemContent(
        refreshTrigger = remember { mutableStateOf(Unit) },
        imageUrl = imageUrl.orEmpty(),
        itemName = name,
        activeState = rememberUpdatedState(soldOut),
        showHint = collect,
        hintText = card,
        maxQuantity = quantityTotal,
        onEvent = onCartEvent,
        position = index,
        sectionId = offerId,
        quantityState = quantityState,
        limitFlag = remember { mutableStateOf(false) },
        originalPrice = oldPrice,
        subtitle = status,
        showFooterNote = offline,
        price = price,
        highlightPrice = isAboutToBeOpen,
        hasPriceState = rememberUpdatedState(hasOffers),
        originalPriceState = rememberUpdatedState(hasOldPrice)
    ).invoke()
}
