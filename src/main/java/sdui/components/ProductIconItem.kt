/*
 * Renders one product tile in a row: a square image topped by either an out-of-stock pill or up to
 * three badges plus a quantity picker, then the price, a struck-through old price, an optional
 * ribbon and the name beneath. The displayed cart count is local state, seeded from the item and
 * then overwritten by the cart container and by the ambient LocalItems collection. Taps on the
 * tile send a ProductClickEvent, and picker taps send a PendingCartEvent that carries the
 * already-updated count, both through onEvent. When the item's offerId is in LocalItems, an effect
 * waits three seconds and then passes that offerId to the ambient LocalOnItemClick callback.
 */
package sdui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import com.braze.ui.support.isDeviceInNightMode
import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.landingItemV3.BannerDTO
import app.ui.retail.LocalItems
import app.ui.retail.LocalOnItemClick
import ui.quantity.QuantityPicker
import app.layout.asyncImageWithPreview
import app.ui.Pill
import app.ui.text.MiddleEllipsisText
import app.productdetail.LandingViewEvent
import app.swimlane.CartContainer
import app.swimlane.ImageBackgroundType
import app.swimlane.ProductSwimlaneItem
import app.swimlane.StockStatus
import theme2.AppColorPalette
import theme2.AppTextStyles
import theme2.LocalAppColors
import ui.compose.util.ColorResolver
import ui.compose.util.ComposeUtils
import kotlinx.coroutines.delay

/**
 * The index is used both as the click position and as the cart event index. When size is given, it
 * fixes the image area as a square in dp; otherwise the area fills the space it is offered. The
 * dto is read only for the campaign id in cart events and may be null.
 */
@Composable
fun ProductIcon(
    index: Int,
    itemData: ProductSwimlaneItem,
    dto: BannerDTO?,
    size: Int? = null,
    label: String? = null,
    cartContainer: CartContainer? = null,
    onEvent: (LandingViewEvent) -> Unit
) {
    // The state is remembered without a key, so a different itemData in the same slot keeps the
    // old count until one of the effects below writes it again.
    var count by remember { mutableIntStateOf(itemData.quantityInCart) }
    var expanded by remember { mutableStateOf(false) }
    val items = LocalItems.current
    val onItemClick = LocalOnItemClick.current

    // This restarts only when the upstream quantity changes. An optimistic count from picker taps
    // therefore stays on screen until quantityInCart itself moves.
    LaunchedEffect(itemData.quantityInCart) {
        count = itemData.quantityInCart
    }

    // Runs on first composition as well as on every new container, and runs after the effect
    // above, so its value wins. A null container or no entry whose offerId matches the item id
    // sets the count to the item's own cart quantity.
    LaunchedEffect(cartContainer) {
        count = cartContainer?.items?.find {
            it.offerId == itemData.offerId
        }?.quantity ?: itemData.quantityInCart
    }

    // Shows the picker expanded for a few seconds, then reports the item as handled
    if (items.contains(itemData.offerId)) {
        // The effect is keyed on the whole items collection, so any change to it restarts the
        // effect and the three-second wait starts over. If the offerId leaves the collection
        // before the delay ends, this block leaves composition and the effect is cancelled, so
        // onItemClick is not called.
        LaunchedEffect(items) {
            // This resets the count to the item's own quantity, replacing any value taken from the
            // cart container.
            count = itemData.quantityInCart
            expanded = true
            delay(3000)
            expanded = false
            onItemClick(itemData.offerId)
        }
    }

    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The click handler covers the whole surface. The event carries the item's link, its
        // position in the row and the optional tracking label, which may be null.
        Surface(
            modifier = Modifier
                .wrapContentHeight()
                .padding(start = 0.dp, top = 0.dp, end = 8.dp, bottom = 4.dp)
                .clickable {
                    onEvent(
                        LandingViewEvent.ProductClickEvent(
                            link = itemData.linkHref,
                            position = index,
                            trackingLabel = label,
                        ),
                    )
                },
            shape = RoundedCornerShape(22.dp),
            color = if (itemData.imageBackgroundType == ImageBackgroundType.OPAQUE) {
                // Only the OPAQUE background type gets a fill; every other type leaves the surface
                // transparent behind the image.
                AppColorPalette.imageBackground
            } else {
                Color.Transparent
            },
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // For example, size = 112 gives a 112 by 112 dp box. With null, fillMaxSize makes
                // the tile's height depend on the parent's constraints.
                ConstraintLayout(
                    modifier = if (size == null) {
                        Modifier.fillMaxSize()
                    } else {
                        Modifier.size(size.dp)
                    },
                ) {
                    // The ic ref is used only by the out-of-stock pill, while badges and quantity
                    // are used only in the in-stock branch. Each branch attaches composables to
                    // just its own refs.
                    val (image, badges, quantity, ic) = createRefs()
                    Box(
                        modifier = Modifier.constrainAs(image) {
                            top.linkTo(parent.top)
                            start.linkTo(parent.start)
                        },
                    ) {
                        // aspectRatio(1f) keeps the image square within the constraint box. The
                        // logo painter is passed as the placeholder.
                        asyncImageWithPreview(
                            imageUrl = itemData.imageUrl,
                            previewUrl = itemData.previewUrl,
                            contentDescription = itemData.iconLabel,
                            modifier = Modifier.aspectRatio(1f),
                            placeholder = ComposeUtils.painterForRes(R.drawable.il_logo),
                            contentScale = ContentScale.Fit,
                        )
                    }

                    // Out-of-stock items show a single pill centered on the image, with no badges
                    // and no quantity picker, so the cart cannot be changed from this tile. The
                    // server's stockMessage is shown if present; otherwise the localized
                    // out-of-stock string is used.
                    if (itemData.stockStatus == StockStatus.OUT_OF_STOCK) {
                        Pill(
                            modifier = Modifier.constrainAs(ic) {
                                centerVerticallyTo(image)
                                centerHorizontallyTo(image)
                            },
                            text = itemData.stockMessage ?: stringResource(R.string.out_of_stock),
                            textStyle = AppTextStyles.size12Bold,
                            textColor = AppColorPalette.onPrimary(),
                            backgroundColor = AppColorPalette.onError(),
                            border = BorderStroke(3.dp, AppColorPalette.onError()),
                        )
                    } else {
                        Column(
                            modifier = Modifier
                                .fillMaxSize()
                                .padding(8.dp)
                                .constrainAs(badges) {
                                    top.linkTo(image.top)
                                    start.linkTo(image.start)
                                },
                        ) {
                            // Only the first three badges are drawn, stacked with 3 dp gaps. For
                            // example, five badges show the first three, and a badge with a null
                            // title yields a pill with empty text.
                            itemData.badges.take(3).forEach { b ->
                                val title = b.title.orEmpty()
                                val isNightMode = isDeviceInNightMode(LocalContext.current)
                                // The scheme follows the device night-mode setting. When colours
                                // is null, the scheme is null and null color strings go to the
                                // resolver together with the fallbacks given below.
                                val colorScheme = if (isNightMode) b.colours?.darkMode else b.colours?.lightMode

                                val foreColor = ColorResolver.resolve(
                                    colorString = colorScheme?.foreground,
                                    fallbackColor = AppColorPalette.onError(),
                                )
                                val backColor = ColorResolver.resolve(
                                    colorString = colorScheme?.background,
                                    fallbackColor = AppColorPalette.onBackground(),
                                )

                                // The border uses the background color, so the outline blends into
                                // the pill's fill.
                                Pill(
                                    text = title,
                                    textStyle = AppTextStyles.size12Bold,
                                    textColor = foreColor,
                                    backgroundColor = backColor,
                                    border = BorderStroke(3.dp, backColor),
                                )
                                Spacer(modifier = Modifier.height(3.dp))
                            }
                        }

                        // Linking both start and end to the parent centers the picker
                        // horizontally, and it sits on the image's bottom edge. Each handler
                        // updates count before building the event, so the event quantity is the
                        // new value: a count of 2 plus an add sends quantity 3 with isIncrement
                        // true, and a remove from 1 sends 0. Both the store-open and
                        // picker-enabled flags must be true for the picker to be enabled.
                        QuantityPicker(
                            modifier = Modifier.constrainAs(quantity) {
                                bottom.linkTo(image.bottom)
                                end.linkTo(parent.end)
                                start.linkTo(parent.start)
                            },
                            quantity = count,
                            onAddClicked = {
                                count += 1
                                onEvent.invoke(
                                    LandingViewEvent.PendingCartEvent(
                                        offerId = itemData.offerId,
                                        index = index,
                                        campaignId = dto?.adminCampaignUUID,
                                        isIncrement = true,
                                        quantity = count,
                                    ),
                                )
                            },
                            onRemoveClicked = {
                                count -= 1
                                onEvent.invoke(
                                    LandingViewEvent.PendingCartEvent(
                                        offerId = itemData.offerId,
                                        index = index,
                                        campaignId = dto?.adminCampaignUUID,
                                        isIncrement = false,
                                        quantity = count,
                                    ),
                                )
                            },
                            enabled = itemData.isStoreOpen && itemData.isQtyPickerEnabled,
                        )
                    }
                }
            }
        }
        // The text block is 112 dp wide whatever size is passed for the image.
        Box(
            modifier = Modifier
                .width(112.dp)
                .padding(bottom = 16.dp)
                .wrapContentHeight(),
            contentAlignment = Alignment.TopStart,
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Out of stock takes precedence and greys the price even when a wasPrice exists.
                // Otherwise the price is highlighted only when there is an old price to compare it
                // against.
                Text(
                    text = itemData.sellingPrice,
                    textAlign = TextAlign.Center,
                    color = when {
                        itemData.stockStatus == StockStatus.OUT_OF_STOCK -> LocalAppColors.current.textDisabled
                        itemData.wasPrice == null -> LocalAppColors.current.textPrimary
                        else -> LocalAppColors.current.textHighlight
                    },
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = AppTextStyles.size15Bold,
                )

                // The old price appears only when wasPrice is non-null and uses the same bold
                // style with a line-through.
                itemData.wasPrice?.let { wasPrice ->
                    Text(
                        text = wasPrice,
                        textAlign = TextAlign.Center,
                        color = if (itemData.stockStatus == StockStatus.OUT_OF_STOCK) {
                            LocalAppColors.current.textDisabled
                        } else {
                            LocalAppColors.current.textSecondary
                        },
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = AppTextStyles.size15Bold.copy(
                            textDecoration = TextDecoration.LineThrough,
                        ),
                    )
                }

                // The ribbon is hidden for out-of-stock items. It is shown only when both the
                // ribbon and its type are non-null, although the type's value is never read, and a
                // null title becomes empty text.
                if (itemData.stockStatus != StockStatus.OUT_OF_STOCK) {
                    itemData.ribbon?.type?.let {
                        val title = itemData.ribbon?.title.orEmpty()
                        val isNightMode = isDeviceInNightMode(LocalContext.current)
                        // Like the badges, the scheme follows the device night-mode setting. A
                        // missing scheme passes null strings, with transparent and textPrimary as
                        // the fallbacks.
                        val colorScheme = when {
                            isNightMode -> itemData.ribbon?.colours?.darkMode
                            else -> itemData.ribbon?.colours?.lightMode
                        }

                        val backgroundColor = ColorResolver.resolve(
                            colorString = colorScheme?.background,
                            fallbackColor = Color.Transparent,
                        )
                        val textColor = ColorResolver.resolve(
                            colorString = colorScheme?.foreground,
                            fallbackColor = LocalAppColors.current.textPrimary,
                        )

                        // The span covers exactly the title's characters, so the background color
                        // paints only behind the text and not across the full width of the block.
                        Text(
                            text = buildAnnotatedString {
                                append(title)
                                addStyle(
                                    SpanStyle(
                                        color = textColor,
                                        background = backgroundColor,
                                    ),
                                    start = 0,
                                    end = title.length,
                                )
                            },
                            textAlign = TextAlign.Start,
                            style = AppTextStyles.size13Bold,
                        )
                    }
                }

                // The name gets up to three lines and is greyed out when out of stock, matching
                // the prices above.
                MiddleEllipsisText(
                    text = itemData.name,
                    color = if (itemData.stockStatus == StockStatus.OUT_OF_STOCK) {
                        LocalAppColors.current.textDisabled
                    } else {
                        LocalAppColors.current.textPrimary
                    },
                    textAlign = TextAlign.Start,
                    maxLines = 3,
                    style = AppTextStyles.size13Normal,
                )
            }
        }
    }
}
