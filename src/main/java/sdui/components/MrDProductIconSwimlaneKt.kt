/*
 * Renders a rounded card that holds an optional banner image above a horizontally scrolling row of
 * product icons, and reports taps and impressions through a single onEvent callback.
 * MrDProductIconSwimlane resolves its colours first and then passes the product list to
 * campaignSwimLane, which draws each entry with ProductIcon. Tapping the card and pressing the
 * swimlane's header button both send the same BannerClickEvent. One remembered LazyListState is
 * shared between the scrolling row and the private isNearEnd check. When tracking is on, that
 * check decides when a SwimlaneImpressionEvent is sent.
 */
package sdui.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp

import com.galvevo.food.R
import com.galvevo.food.core.datamodel.dto.landingItemV3.BannerDTO

import app.grocery.compose.parseBadgeColor
import app.layout.asyncImageWithPreview
import app.layout.campaignSwimLane
import app.productdetail.LandingViewEvent
import app.swimlane.CartContainer
import app.swimlane.ImageBackgroundType
import app.swimlane.ProductSwimlaneItem
import app.swimlane.SizeOption
import theme2.AppColorPalette
import theme2.LocalAppColors
import ui.compose.util.ComposeUtils

/**
 * Holds five ProductSwimlaneItem values with ids "1" to "5" and offerIds 1 to 5. Each has empty
 * link fields, no badges or ribbon, maxQuantity 1, quantityInCart 0 and an open store. Only the
 * second item carries a wasPrice. The fourth and fifth share a name and price and differ only by
 * id.
 */
private val sampleItems = arrayListOf(
    ProductSwimlaneItem(
        id = "1",
        offerId = 1,
        name = "Nexgard Spectra Chewable Tablets for Dogs 7,6-15,0kg - 1 Tablet",
        iconLabel = "Nexgard Spectra Chewable Tablets for Dogs 7,6-15,0kg - 1 Tablet",
        imageUrl = "https://img.store.example/retail/category_images/cat.jpg",
        previewUrl = "https://img.store.example/retail/category_images/cat.jpg",
        sellingPrice = "R726.00",
        wasPrice = null,
        linkHref = "",
        linkTargetType = "",
        stockStatus = null,
        stockMessage = null,
        badges = emptyList(),
        ribbon = null,
        imageBackgroundType = ImageBackgroundType.OPAQUE,
        maxQuantity = 1,
        quantityInCart = 0,
        isQtyPickerEnabled = true,
        isStoreOpen = true
    ),
    ProductSwimlaneItem(
        id = "2",
        offerId = 2,
        name = "Sheba - Wet Cat Food with Chicken & Tuna in Gravy - 24 x 70g",
        iconLabel = "Sheba - Wet Cat Food with Chicken & Tuna in Gravy - 24 x 70g",
        imageUrl = "https://img.store.example/retail/category_images/cat.jpg",
        previewUrl = "https://img.store.example/retail/category_images/cat.jpg",
        sellingPrice = "R202.00",
        wasPrice = "R267.00",
        linkHref = "",
        linkTargetType = "",
        stockStatus = null,
        stockMessage = null,
        badges = emptyList(),
        ribbon = null,
        imageBackgroundType = ImageBackgroundType.OPAQUE,
        maxQuantity = 1,
        quantityInCart = 0,
        isQtyPickerEnabled = true,
        isStoreOpen = true
    ),
    ProductSwimlaneItem(
        id = "3",
        offerId = 3,
        name = "Jock Multistage Dry Dog Food - 2kg",
        iconLabel = "Jock Multistage Dry Dog Food - 2kg",
        imageUrl = "https://img.store.example/retail/category_images/cat.jpg",
        previewUrl = "https://img.store.example/retail/category_images/cat.jpg",
        sellingPrice = "R158.00",
        wasPrice = null,
        linkHref = "",
        linkTargetType = "",
        stockStatus = null,
        stockMessage = null,
        badges = emptyList(),
        ribbon = null,
        imageBackgroundType = ImageBackgroundType.OPAQUE,
        maxQuantity = 1,
        quantityInCart = 0,
        isQtyPickerEnabled = true,
        isStoreOpen = true
    ),
    ProductSwimlaneItem(
        id = "4",
        offerId = 4,
        name = "Montego Monty & Me Cat Food",
        iconLabel = "Montego Monty & Me Cat Food",
        imageUrl = "https://img.store.example/retail/category_images/cat.jpg",
        previewUrl = "https://img.store.example/retail/category_images/cat.jpg",
        sellingPrice = "R342.00",
        wasPrice = null,
        linkHref = "",
        linkTargetType = "",
        stockStatus = null,
        stockMessage = null,
        badges = emptyList(),
        ribbon = null,
        imageBackgroundType = ImageBackgroundType.OPAQUE,
        maxQuantity = 1,
        quantityInCart = 0,
        isQtyPickerEnabled = true,
        isStoreOpen = true
    ),
    ProductSwimlaneItem(
        id = "5",
        offerId = 5,
        name = "Montego Monty & Me Cat Food",
        iconLabel = "Montego Monty & Me Cat Food",
        imageUrl = "https://img.store.example/retail/category_images/cat.jpg",
        previewUrl = "https://img.store.example/retail/category_images/cat.jpg",
        sellingPrice = "R342.00",
        wasPrice = null,
        linkHref = "",
        linkTargetType = "",
        stockStatus = null,
        stockMessage = null,
        badges = emptyList(),
        ribbon = null,
        imageBackgroundType = ImageBackgroundType.OPAQUE,
        maxQuantity = 1,
        quantityInCart = 0,
        isQtyPickerEnabled = true,
        isStoreOpen = true
    )
)


/**
 * Builds the swimlane card from its parameters: containerColor and contentColor override the theme
 * colours, bannerImageUrl switches the banner on, and clickable controls both the whole-card tap
 * target and the header button. Product taps are left to ProductIcon, which gets the same onEvent.
 */
@Composable
fun MrDProductIconSwimlane(
    id: String,
    subtitle: String?,
    linkHref: String?,
    imageUrl: String?,
    title: String,
    position: Int,
    rowId: String,
    rowType: String?,
    itemList: List<ProductSwimlaneItem>,
    bannerDto: BannerDTO?,
    trackImpression: Boolean = false,
    clickable: Boolean = true,
    caption: String? = null,
    badge: String? = null,
    bannerImageUrl: String?=null,
    bannerPreviewUrl: String?=null,
    sizeOption: String? = null,
    imageBackgroundType: String = ImageBackgroundType.OPAQUE.code,
    stockStatus: String? = null,
    stockMessage: String? = null,
    ribbon: String? = null,
    ribbonColor: String? = null,
    backgroundColor: String = ImageBackgroundType.OPAQUE.code,
    containerColor: String? = null,
    contentColor: String? = null,
    cartContainer: CartContainer? = null,
    onEvent: (LandingViewEvent) -> Unit
) {

    // Local extension so the card can capture this call's id, subtitle, linkHref, imageUrl and
    // title without passing them in. It emits a BannerClickEvent built from the same fields as
    // onButtonClick below, so a card tap and a header-button tap send identical events.
    fun Modifier.clickableMiddle() =
        clickable {
            // subtitle becomes the targetId and imageUrl becomes the campaignType, with null
            // mapped to an empty string.
            onEvent(
                LandingViewEvent.BannerClickEvent(
                    id = id,
                    targetId = subtitle,
                    targetUrl = linkHref,
                    campaignType = imageUrl.orEmpty(),
                    title = title
                )
            )
        }

    // Theme colors from the design system
    val bgColor = containerColor?.let { it.parseBadgeColor() } ?: LocalAppColors.current.cardBackground
    // A parsed contentColor drives the title and all derived text colours. Without it, each colour
    // falls back to its own theme default.
    val titleColor = contentColor?.let { it.parseBadgeColor() } ?: ComposeUtils.defaultTextColor()
    // Derived colours reuse the parsed titleColor rather than re-parsing contentColor. For
    // example, with a contentColor set, the subtitle is the title colour at 70% alpha.
    val subColor   = contentColor?.let { titleColor.copy(alpha = 0.70f) } ?: ComposeUtils.defaultTextColor()
    // Price and was-price colours both use 55% alpha of the title colour when contentColor is
    // given, otherwise the theme's price colours.
    val priceColor = contentColor?.let { titleColor.copy(alpha = 0.55f) } ?: LocalAppColors.current.priceTextColor()
    val wasColor   = contentColor?.let { titleColor.copy(alpha = 0.55f) } ?: LocalAppColors.current.wasPriceTextColor()

    // Outer box that adds 8dp of space above the card and pins it to the top start.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(top = 8.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // Remembered here so the same state survives recomposition. It is read both by
        // campaignSwimLane, which scrolls it, and by the isNearEnd check further down.
        val itemListState = rememberLazyListState()

        // Card -------------------------------------------------------------
        Surface(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(horizontal = 8.dp)
                .then(if (clickable) Modifier
                    .clip(RoundedCornerShape(28.dp))
                    .clickableMiddle()
                else Modifier),
            shape = RoundedCornerShape(28.dp),
            color = bgColor,
            tonalElevation = 0.dp,
            shadowElevation = 0.dp,
            border = BorderStroke(0.dp, Color.Transparent)
        ) {
            // Stacks the optional banner above the swimlane. Children are start-aligned, but the
            // banner centres itself.
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The banner is drawn only when bannerImageUrl is non-null. bannerPreviewUrl alone
                // shows nothing.
                if (bannerImageUrl != null) {
                    // Height is 200dp only when sizeOption matches SizeOption.LARGE.label; null or
                    // any other value gives 120dp. The backing colour is the palette's image
                    // background only for the OPAQUE code, the default, and transparent for any
                    // other string.
                    Surface(
                        modifier = Modifier
                            .height(if (sizeOption == SizeOption.LARGE.label) 200.dp else 120.dp)
                            .align(Alignment.CenterHorizontally),
                        shape = RoundedCornerShape(28.dp),
                        color = if (imageBackgroundType == ImageBackgroundType.OPAQUE.code) AppColorPalette.imageBackground
                        else Color.Transparent
                    ) {
                        // FillBounds stretches the image to the surface's bounds without keeping
                        // its aspect ratio. The placeholder drawable shows until an image arrives.
                        asyncImageWithPreview(
                            imageUrl = bannerImageUrl,
                            previewUrl = bannerPreviewUrl,
                            contentDescription = "banner image",
                            contentScale = ContentScale.FillBounds,
                            placeholder = ComposeUtils.painterFromResource(R.drawable.placeholder)
                        )
                    }
                }

                // The header button is shown only when clickable is true, so with clickable false
                // neither the card nor the button emits a BannerClickEvent. maxItems is the full
                // list size.
                campaignSwimLane(
                    title = title,
                    state = itemListState,
                    maxItems = itemList.size,
                    productView = { itemData, position, isVisible ->
                        ProductIcon(
                            index = position,
                            itemData = itemData as ProductSwimlaneItem,
                            dto = bannerDto,
                            size = 112,
                            label = title,
                            cartContainer = cartContainer,
                            onEvent = onEvent
                        )
                    },
                    products = itemList,
                    contentStartPadding = 8.dp,
                    headerTopPadding = 14.dp,
                    outerBottomPadding = 12.dp,
                    showButton = clickable,
                    onButtonClick = {
                        onEvent(
                            LandingViewEvent.BannerClickEvent(
                                id = id,
                                targetId = subtitle,
                                targetUrl = linkHref,
                                campaignType = imageUrl.orEmpty(),
                                title = title
                            )
                        )
                    },
                    caption = caption,
                    backgroundType = backgroundColor,
                    titleColor = titleColor,
                    subtitleColor = subColor
                )

                // derivedStateOf makes isNearEnd change only when the boolean flips, not on every
                // scroll frame. The layout info it reads is observable state, so it is recomputed
                // as the list scrolls or lays out.
                val isNearEnd by remember { derivedStateOf { itemListState.isNearEnd(buffer = 4) } }
                // Keyed on isNearEnd, the effect restarts on each change of the flag. An
                // impression is therefore sent every time the flag turns true, including on first
                // composition if the row already fits, and again after scrolling away and back.
                LaunchedEffect(isNearEnd) {
                    // trackImpression defaults to false, so by default no impression is ever sent.
                    if (trackImpression && isNearEnd) {
                        // Uses the row's own position, rowId and rowType, not any item index.
                        onEvent(LandingViewEvent.SwimlaneImpressionEvent(position, rowId, rowType))
                    }
                }
            }
        }
    }
}

// True when the last visible item sits at or past `buffer` items before the end.
private fun LazyListState.isNearEnd(buffer: Int): Boolean {
    // Before the first layout, or when the list has no items, there is no visible item, so the
    // result is false.
    val lastVisible = layoutInfo.visibleItemsInfo.lastOrNull()
    // With totalItemsCount 4 or fewer and buffer 4 the target index is 0 or below, so this is true
    // once any item is laid out. With 5 items and buffer 4 it is true once item 1 or later is the
    // last visible one.
    return lastVisible != null &&
        lastVisible.index >= layoutInfo.totalItemsCount - buffer
}
