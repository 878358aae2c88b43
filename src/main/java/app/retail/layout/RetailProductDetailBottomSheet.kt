/*
 * Shows a full-height modal bottom sheet with a retail product's details and cart controls, driven
 * by the uiState of ProductDetailCartViewModel. The public entry point wraps the container in
 * AppTheme. The container opens the sheet whenever showBottomSheetForItemID holds an id, asks the
 * view model to load that item, and derives cart values for the content. BottomSheetContent
 * switches on pdpState: an error screen with retry, a block loader, or the loaded list with cart
 * controls, a sticky nav bar and a close button. Every way of closing clears the post body and the
 * shown id, and it calls onDismiss only if product data had loaded.
 */
package app.retail.layout

import app.listing.LogEvent
import app.cart3.CartEvent
import cartcontrols.CartControls
import components.SheetCloseButton
import dimens.screenHeight
import ui.error.compose.ErrorRetryScreenC
import loader.BlockLoaderRetailProductDetails
import app.swimlane.StockStatus
import app.swimlane.SwimlaneType
import theme2.AppColorScheme
import theme2.AppTextStyles
import theme2.AppTheme
import theme2.LocalAppColors
import app.retail.pdp.RetailProductDetailUIState
import app.retail.pdp.RetailProductDetailUIState.PdpState
import app.retail.category.ProductDetailCartViewModel
import com.galvevo.food.ui.detail.retail.fragment.CartAlertFragment
import coil.compose.AsyncImage
import com.galvevo.domain.model.ErrorResponseDTO
import com.galvevo.domain.model.retail.components.PDPBasicDetailsRowDTO
import com.galvevo.domain.model.retail.extensions.getPayloads
import com.galvevo.food.core.repositories.ShopsLandingListRepository
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.lifecycle.viewmodel.compose.viewModel
import java.math.BigDecimal
import kotlinx.coroutines.launch
import com.galvevo.food.R

/**
 * Creates the sheet state with skipPartiallyExpanded set to true, so the sheet is either fully
 * expanded or hidden and never rests half open.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun RetailProductDetailBottomSheet(
    isVisible: Boolean = false,
    itemIndex: Int,
    sourceScreen: String?,
    showBottomSheetForItemID: MutableState<String?>,
    eventSource: MutableState<String?> = mutableStateOf(null),
    offerIndex: Int? = null,
    onDismiss: (String) -> Unit = { },
    clearCartDialogEvent: (CartAlertFragment.ClearCartDialogModel) -> Unit,
    onExpiredCartDialogEvent: (CartAlertFragment.ExpiredCartDialogModel) -> Unit,
    onRefreshLandingEvent: () -> Unit,
    onLogAnalyticalEvent: (LogEvent) -> Unit
) {
    AppTheme {
        RetailProductDetailBottomSheetContainer(
            sheetState = rememberModalBottomSheetState(
                skipPartiallyExpanded = true
            ),
            isVisible = isVisible,
            itemIndex = itemIndex,
            sourceScreen = sourceScreen,
            offerIndex = offerIndex,
            showBottomSheetForItemID = showBottomSheetForItemID,
            eventSource = eventSource,
            onRefreshLandingEvent = onRefreshLandingEvent,
            onDismiss = onDismiss,
            clearCartDialogEvent = clearCartDialogEvent,
            onExpiredCartDialogEvent = onExpiredCartDialogEvent,
            onLogAnalyticalEvent = onLogAnalyticalEvent
        )
    }
}

/**
 * The default cartVM comes from viewModel(), so every call under the same ViewModel owner shares
 * one instance and its loaded state.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun RetailProductDetailBottomSheetContainer(
    cartVM: ProductDetailCartViewModel = viewModel(),
    sheetState: SheetState,
    isVisible: Boolean = false,
    itemIndex: Int,
    sourceScreen: String?,
    offerIndex: Int?,
    showBottomSheetForItemID: MutableState<String?>,
    eventSource: MutableState<String?>,
    onRefreshLandingEvent: () -> Unit,
    onDismiss: (String) -> Unit,
    clearCartDialogEvent: (CartAlertFragment.ClearCartDialogModel) -> Unit,
    onExpiredCartDialogEvent: (CartAlertFragment.ExpiredCartDialogModel) -> Unit,
    onLogAnalyticalEvent: (LogEvent) -> Unit
) {
    // Collecting with lifecycle awareness recomposes this container on each new uiState while the
    // lifecycle is at least started; pdpState and itemID below are read from this snapshot.
    val uiState by cartVM.uiState.collectAsStateWithLifecycle()

    val scope = rememberCoroutineScope()
    val context = LocalContext.current

    // This is rebuilt on every composition from two string resources and handed to
    // loadCartForItem, both for the first load and for retries.
    val errorResponse = ErrorResponseDTO(
        "",
        stringResource(R.string.string_5e2),
        stringResource(R.string.string_5e1)
    )

    // Hides the sheet and, once it is gone, clears the shown item and reports the dismissed product
    fun dismissSheet() {
        // invokeOnCompletion runs whether hide() finished or was cancelled, so the post body is
        // cleared either way. The shown id is reset and onDismiss fires only when the sheet really
        // ended up hidden, for example not when a drag interrupted the animation.
        scope.launch { sheetState.hide() }.invokeOnCompletion { _ ->
            cartVM.setPostBody(null)
            if (!sheetState.isVisible) {
                showBottomSheetForItemID.value = null
                (uiState.pdpState as? PdpState.PDPData)?.let { onDismiss(uiState.itemID) }
            }
        }
    }

    // Reading the MutableState here subscribes this composable to it: setting an id elsewhere
    // composes the sheet, and setting null removes it.
    val itemId = showBottomSheetForItemID.value
    if (itemId != null) {
        // Loads when nothing has been posted yet or when uiState still belongs to another item.
        // For example, with "A" shown and the id switched to "B", itemId != uiState.itemID
        // triggers a load for B. Because the call sits in the composition body, it repeats on
        // every recomposition until the view model updates postBodyFlow or itemID.
        if (cartVM.postBodyFlow.value == null || itemId != uiState.itemID) {
            cartVM.loadCartForItem(isVisible, itemIndex, itemId, sourceScreen, errorResponse, onExpiredCartDialogEvent)
        }

        // onDismissRequest repeats dismissSheet's clean-up but skips the hide call and the
        // visibility check. With dragHandle set to null no handle is drawn, so inside the sheet
        // only the close button in the loaded state offers an explicit close.
        ModalBottomSheet(
            onDismissRequest = {
                cartVM.setPostBody(null)
                showBottomSheetForItemID.value = null
                (uiState.pdpState as? PdpState.PDPData)?.let { onDismiss(uiState.itemID) }
            },
            sheetState = sheetState,
            containerColor = LocalAppColors.current.background,
            dragHandle = null
        ) {
            // loadedState is null while loading or after an error, so getOfferIndex then receives
            // a null offer id; its result is used as the cart quantity shown.
            val loadedState = uiState.pdpState as? PdpState.PDPData
            val cartQuantity = cartVM.getOfferIndex(
                loadedState?.addToCartComponentDTO?.data?.store?.addToCartComponent?.postBody?.offerID
            )
            // Any null link in this chain, including a non-loaded state, makes the maximum
            // quantity 0.
            val maxQuantity = (uiState.pdpState as? PdpState.PDPData)
                ?.addToCartComponentDTO?.data?.store?.addToCartComponent?.stock?.maxQuantity ?: 0
            // The Boolean from getCurrentAddress is used as the cart-enabled flag passed to the
            // controls.
            val isCartEnabled = cartVM.getCurrentAddress()
            // A shop counts as closed if it is offline or not open. If getShop returns null, both
            // comparisons with false are false, so a missing shop is treated as open.
            val isShopClosed =
                ShopsLandingListRepository.instance.getShop(itemIndex)?.isOnline == false ||
                    ShopsLandingListRepository.instance.getShop(itemIndex)?.isOpen == false

            // Retry reloads with the same arguments as the first load. Cart events go to the view
            // model with dismissSheet as the final callback. onClose repeats dismissSheet's
            // hide-then-clean-up sequence.
            BottomSheetContent(
                uiState = uiState,
                itemIndex = itemIndex,
                isShopClosed = isShopClosed,
                cartQuantity = cartQuantity,
                maxQuantity = maxQuantity,
                isCartEnabled = isCartEnabled,
                offerIndex = offerIndex,
                eventSource = eventSource.value,
                onRetry = {
                    cartVM.loadCartForItem(isVisible, itemIndex, itemId, sourceScreen, errorResponse, onExpiredCartDialogEvent)
                },
                onLogAnalyticalEvent = onLogAnalyticalEvent,
                onCartEvent = { cartControlEvent: CartEvent ->
                    cartVM.onCartControlEvent(
                        context,
                        itemIndex,
                        cartControlEvent,
                        clearCartDialogEvent,
                        onRefreshLandingEvent,
                        onLogAnalyticalEvent
                    ) { dismissSheet() }
                },
                onClose = {
                    scope.launch { sheetState.hide() }.invokeOnCompletion { _ ->
                        cartVM.setPostBody(null)
                        if (!sheetState.isVisible) {
                            showBottomSheetForItemID.value = null
                            (uiState.pdpState as? PdpState.PDPData)?.let { onDismiss(uiState.itemID) }
                        }
                    }
                }
            )
        }
    }
}

/**
 * Draws the sheet body for the current pdpState inside a ConstraintLayout. Only the loaded state
 * places the cart controls, sticky nav and close button.
 */
@Composable
private fun BottomSheetContent(
    uiState: RetailProductDetailUIState,
    itemIndex: Int,
    isShopClosed: Boolean,
    cartQuantity: Int,
    maxQuantity: Int,
    isCartEnabled: Boolean,
    offerIndex: Int?,
    eventSource: String?,
    onRetry: () -> Unit,
    onLogAnalyticalEvent: (LogEvent) -> Unit,
    onCartEvent: (CartEvent) -> Unit,
    onClose: () -> Unit
) {
    // The product view is logged only once per composition of the sheet
    var shouldLogView by remember { mutableStateOf(true) }

    // The height is the screen height minus 12dp, so the sheet nearly fills the screen whatever
    // its content.
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .height(screenHeight() - 12.dp)
            .background(LocalAppColors.current.background)
    ) {
        // The Error and Loading branches constrain only the content reference; the other three are
        // used only in the loaded branch.
        val (content, closeButton, stickyNav, cartControls) = createRefs()

        when (val pdpState = uiState.pdpState) {
            is PdpState.Error -> {
                // The error body may be null. Then the title falls back to a string resource and
                // the message is passed as null.
                val error = pdpState.error.error
                ErrorRetryScreenC(
                    Modifier.constrainAs(content) {
                        top.linkTo(parent.top)
                        bottom.linkTo(parent.bottom)
                    },
                    error?.title ?: stringResource(R.string.string_1ef),
                    error?.friendlyMessage,
                    onAction = { onRetry() }
                )
            }

            // The loader is pinned only to the top and keeps its own height instead of stretching
            // to the bottom.
            PdpState.Loading -> {
                BlockLoaderRetailProductDetails(
                    Modifier.constrainAs(content) {
                        top.linkTo(parent.top)
                    },
                    true
                )
            }

            is PdpState.PDPData -> {
                // The flag is flipped during composition, so recompositions with loaded data do
                // not log again. A missing offer id is sent as the text "null", a missing
                // offerIndex as -1, and uiState.itemID fills both id arguments.
                if (shouldLogView) {
                    val offerId = pdpState.addToCartComponentDTO?.data?.store?.addToCartComponent?.postBody?.offerID
                    onLogAnalyticalEvent(
                        LogEvent.LogViewRetailPDP(
                            itemIndex,
                            uiState.itemID,
                            uiState.itemID,
                            pdpState.addToCartComponentDTO?.data?.store?.addToCartComponent,
                            pdpState.prices,
                            offerId.toString(),
                            offerIndex ?: -1,
                            pdpState.hasCoverImage(),
                            uiState.banner,
                            eventSource
                        )
                    )
                    shouldLogView = false
                }

                val listState = rememberLazyListState()
                // Holds the index of the first component whose type code maps to
                // PDP_BASIC_DETAILS_ROW. It is recomputed only when the components list changes,
                // and it is -1 when there is no match or the list is null.
                val basicDetailsIndex = remember(pdpState.components) {
                    pdpState.components?.indexOfFirst { node ->
                        node.type?.let { with(SwimlaneType) { it.fromCode() } } == SwimlaneType.PDP_BASIC_DETAILS_ROW
                    } ?: -1
                }
                // Sticky nav becomes visible once the basic details row has scrolled out of view
                val stickyNavAlpha by remember {
                    // derivedStateOf makes readers recompose only when the value flips between 0
                    // and 1, not on every scroll. Example: with basicDetailsIndex 1, a first
                    // visible index of 2 gives 1f, and an index of 1 gives 0f.
                    derivedStateOf {
                        if (basicDetailsIndex >= 0 && listState.firstVisibleItemIndex > basicDetailsIndex) 1f else 0f
                    }
                }

                // The list runs from the top of the sheet to the top of the cart controls, and
                // fillToConstraints lets it take exactly that space.
                LazyColumn(
                    modifier = Modifier
                        .background(Color.Transparent)
                        .constrainAs(content) {
                            top.linkTo(parent.top)
                            bottom.linkTo(cartControls.top)
                            height = Dimension.fillToConstraints
                        },
                    state = listState
                ) {
                    // CartItemsBuilder's result is invoked with this LazyListScope as its argument
                    // to add the product rows.
                    CartItemsBuilder(uiState, isShopClosed, itemIndex)(this)
                }

                // The cart controls bar is placed only when the add-to-cart component exists.
                if (pdpState.addToCartComponentDTO != null) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .background(LocalAppColors.current.surface)
                            .constrainAs(cartControls) {
                                bottom.linkTo(parent.bottom)
                            }
                    ) {
                        // Here the basic-details component is matched by comparing the raw type
                        // with the enum's code, not through fromCode as above. Everything except
                        // digits and dots is stripped, so "$1,299.50" becomes "1299.50" and then
                        // 1299.50.
                        val sellingPrice = pdpState.components
                            ?.firstOrNull { it.type == SwimlaneType.PDP_BASIC_DETAILS_ROW.code }
                            ?.getPayloads()
                            ?.filterIsInstance<PDPBasicDetailsRowDTO>()
                            ?.firstOrNull()
                            ?.prices
                            ?.sellingPrice
                            ?.let { Regex("[^0-9.]").replace(it, "") }
                        // A missing or non-numeric selling price is passed on as zero.
                        val price = sellingPrice?.toBigDecimalOrNull() ?: BigDecimal.ZERO
                        // The nested Box adds no layout of its own beyond wrapping the controls.
                        Box {
                            // Any status other than the IN_STOCK code, including null, is passed
                            // to CartControls as true.
                            val stockStatus = pdpState.addToCartComponentDTO?.data?.store?.addToCartComponent?.stock?.status
                            // The first flag is true only when the cart is enabled and the
                            // quantity is positive. A quantity of 0 or less is shown as 1, so an
                            // empty cart still shows a starting count.
                            CartControls(
                                isCartEnabled && cartQuantity > 0,
                                if (cartQuantity <= 0) 1 else cartQuantity,
                                price,
                                maxQuantity,
                                stockStatus != StockStatus.IN_STOCK.code,
                                isShopClosed,
                                onCartControlEvent = { onCartEvent(it) }
                            )
                        }
                    }
                }

                // The alpha is above zero only when basicDetailsIndex is at least 0, so get is
                // never called with -1 here.
                if (stickyNavAlpha > 0f) {
                    val node = pdpState.components?.get(basicDetailsIndex)
                    val basicDetails = node?.getPayloads()?.filterIsInstance<PDPBasicDetailsRowDTO>()?.firstOrNull()
                    if (basicDetails != null) {
                        // Title and selling price fall back to empty strings, while wasPrice
                        // passes through as null. The image URL joins baseUrl and filename around
                        // a fixed 480x0 segment through string templates.
                        StickyNav(
                            modifier = Modifier.constrainAs(stickyNav) {
                                top.linkTo(parent.top)
                            },
                            alpha = stickyNavAlpha,
                            imageUrl = "${basicDetails.coverImage?.baseUrl}/480x0/${basicDetails.coverImage?.filename}",
                            title = basicDetails.title ?: "",
                            sellingPrice = basicDetails.prices?.sellingPrice ?: "",
                            wasPrice = basicDetails.prices?.wasPrice
                        )
                    }
                }

                // The close button is placed last, so it draws above the sticky nav in the top-end
                // corner. It exists only in the loaded state.
                SheetCloseButton(
                    Modifier.constrainAs(closeButton) {
                        top.linkTo(parent.top)
                        end.linkTo(parent.end)
                    }
                ) { onClose() }
            }
        }
    }
}

/**
 * Builds a 64dp top bar with a rounded thumbnail, a one-line title, the prices and a bottom
 * divider, faded as a whole by alpha.
 */
@Composable
private fun StickyNav(
    modifier: Modifier,
    alpha: Float,
    imageUrl: String,
    title: String,
    sellingPrice: String,
    wasPrice: String?
) {
    // graphicsLayer applies alpha to the whole bar, including its background. The caller's
    // modifier is chained after this one, so the constraint set by the caller still applies.
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .height(64.dp)
            .graphicsLayer(alpha = alpha)
            .background(LocalAppColors.current.background)
            .then(modifier)
    ) {
        val (image, name, prices, divider) = createRefs()

        // Linking both top and bottom centres the thumbnail vertically, 16dp from the start edge.
        Surface(
            modifier = Modifier.constrainAs(image) {
                start.linkTo(parent.start, 16.dp)
                top.linkTo(parent.top)
                bottom.linkTo(parent.bottom)
            },
            shape = RoundedCornerShape(12.dp),
            color = LocalAppColors.current.imageBackground,
            tonalElevation = 0.dp,
            shadowElevation = 6.dp,
            border = BorderStroke(1.dp, LocalAppColors.current.divider)
        ) {
            AsyncImage(model = imageUrl, contentDescription = null)
        }

        // The title spans from 12dp after the image to 16dp before the end, on a single line that
        // is cut with an ellipsis.
        Text(
            text = title,
            modifier = Modifier
                .constrainAs(name) {
                    start.linkTo(image.end, 12.dp)
                    end.linkTo(parent.end, 16.dp)
                    top.linkTo(image.top)
                    width = Dimension.fillToConstraints
                }
                .fillMaxWidth(),
            color = LocalAppColors.current.textPrimary,
            textAlign = TextAlign.Start,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = AppTextStyles.title
        )

        // The prices row sits directly under the title and is aligned with its start.
        Row(
            modifier = Modifier.constrainAs(prices) {
                start.linkTo(name.start)
                top.linkTo(name.bottom)
            }
        ) {
            // The selling price takes the highlight colour only when there is a was-price to
            // compare it against.
            Text(
                text = sellingPrice,
                color = if (wasPrice == null) LocalAppColors.current.textPrimary else LocalAppColors.current.textHighlight,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = AppTextStyles.price
            )
            // A was-price, when present, is shown struck through in the secondary text colour.
            if (wasPrice != null) {
                Text(
                    text = wasPrice,
                    color = LocalAppColors.current.textSecondary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = AppTextStyles.caption.copy(textDecoration = TextDecoration.LineThrough)
                )
            }
        }

        // A 1dp full-width divider is pinned to the bottom of the bar.
        Box(
            Modifier
                .constrainAs(divider) {
                    bottom.linkTo(parent.bottom)
                }
                .height(1.dp)
                .fillMaxWidth()
                .background(LocalAppColors.current.divider)
        )
    }
}
