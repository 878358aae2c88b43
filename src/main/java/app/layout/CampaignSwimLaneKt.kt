/*
 * Builds a titled horizontal product carousel ("swim lane") in Jetpack Compose. A header shows an
 * optional icon, the title, an optional subtitle and caption, and an optional circular plus button
 * at the top-end corner. Below it, a LazyRow can start with a fixed-size banner card, followed by
 * up to maxItems product cells. Each product cell is drawn by the caller's productView lambda. The
 * two private helpers wrap asyncImageWithPreview, giving the banner and the icon each their own
 * placeholder.
 */
package app.layout

import com.galvevo.food.R

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.swimlane.ImageBackgroundType
import theme2.AppColorPalette
import theme2.AppTextStyles
import ui.compose.util.ComposeUtils

/**
 * Renders the lane; products are typed Any? and passed unchanged to productView, which is told
 * each item's index and whether it is the last shown. The item count is the smaller of
 * products.size and maxItems, so maxItems 10 with 4 products shows 4, and with 12 products shows
 * 10. A caller-supplied LazyListState keeps or controls the scroll position; the default is
 * remembered per composition.
 */
@Composable
fun campaignSwimLane(
    title: String,
    state: LazyListState = rememberLazyListState(),
    maxItems: Int,
    products: List<Any?>,
    bannerUnclipped: Boolean = true,
    headerStartPadding: Dp = 14.dp,
    headerTopPadding: Dp = 14.dp,
    contentStartPadding: Dp = 26.dp,
    outerTopPadding: Dp = 0.dp,
    outerBottomPadding: Dp = 0.dp,
    showButton: Boolean = false,
    onButtonClick: (() -> Unit)? = null,
    iconUrl: String? = null,
    iconPreviewUrl: String? = null,
    subtitle: String? = null,
    caption: String? = null,
    bannerUrl: String? = null,
    bannerPreviewUrl: String? = null,
    backgroundType: String? = null,
    titleColor: Color = ComposeUtils.defaultTextColor(),
    subtitleColor: Color = ComposeUtils.defaultTextColor(),
    captionColor: Color = theme2.LocalAppColors.current.captionColor,
    buttonBorderColor: Color = theme2.LocalAppColors.current.buttonColor,
    productView: @Composable (product: Any?, index: Int, lastElement: Boolean) -> Unit
) {
    // Show at most maxItems products
    val itemCount = if (products.size >= maxItems) maxItems else products.size

    // Outer top and bottom padding wrap both the header and the carousel, so callers can space
    // adjacent lanes without touching inner paddings.
    Column(
        modifier = Modifier.padding(top = outerTopPadding, bottom = outerBottomPadding)
    ) {
        // 1) Header row (title/subtitle/caption + optional button)
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = headerStartPadding, top = headerTopPadding, bottom = 16.dp)
        ) {
            // The 68dp end padding keeps the title block out of the top-end area where the
            // optional button is placed. The padding is applied even when showButton is false.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.CenterStart)
                    .clip(RoundedCornerShape(14.dp))
                    .padding(end = 68.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top,
            ) {
                // The icon appears only when iconUrl is non-null; a preview URL on its own shows
                // nothing.
                if (iconUrl != null) {
                    Surface(
                        modifier = Modifier
                            .size(44.dp),
                        shape = RoundedCornerShape(10.dp)
                    ) {
                        renderIcon(iconUrl, iconPreviewUrl)
                    }
                }
                // The 12dp start padding is applied whether or not the icon is present, so text
                // without an icon is still indented.
                Column(
                    modifier = Modifier.padding(start = 12.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // TextOverflow.Visible and no maxLines mean long titles wrap rather than being
                    // cut off; the subtitle and caption below behave the same way.
                    Text(
                        text = title,
                        style = AppTextStyles.size20BoldNumeric,
                        color = titleColor,
                        overflow = TextOverflow.Visible,
                        modifier = Modifier.padding(bottom = 2.dp)
                    )
                    if (subtitle != null) {
                        Text(
                            text = subtitle,
                            style = AppTextStyles.size14NormalLine20,
                            color = subtitleColor,
                            overflow = TextOverflow.Visible,
                            modifier = Modifier.padding(bottom = 2.dp)
                        )
                    }
                    if (caption != null) {
                        Text(
                            text = caption,
                            style = AppTextStyles.size12Normal,
                            color = captionColor,
                            overflow = TextOverflow.Visible,
                            modifier = Modifier.padding(bottom = 2.dp)
                        )
                    }
                }
            }
            // When showButton is true but onButtonClick is null, the button is still shown and the
            // safe call makes a tap do nothing.
            if(showButton) {
                Button(
                    onClick = { onButtonClick?.invoke() },
                    modifier = Modifier
                        .width(76.dp)
                        .height(40.dp)
                        .align(Alignment.TopEnd)
                        .padding(
                            start = 24.dp,
                            end = 8.dp
                        ),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = Color.Transparent, // Remove background fill
                        contentColor = titleColor // Text/icon color
                    ),
                    contentPadding = PaddingValues(0.dp) // Remove default padding
                ) {
                    // The size works out to a circle. The button is 76dp wide with 24dp start and
                    // 8dp end padding, leaving 44dp of width. This row's 4dp end padding cuts that
                    // to 40dp, and the height is 40dp. The result is a 40x40 outline whose 37dp
                    // corner radius exceeds half its side, so it renders as a round border.
                    Row(
                        modifier = Modifier
                            .fillMaxSize()
                            .padding(end = 4.dp)
                            .border(
                                width = 2.dp,
                                color = buttonBorderColor,
                                shape = RoundedCornerShape(37.dp)
                            ),
                        horizontalArrangement = Arrangement.Center,
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        // The plus icon takes titleColor, as the button's content color does, so
                        // it matches the title. A null contentDescription leaves it unlabeled for
                        // accessibility.
                        Icon(
                            painter = painterResource(id = R.drawable.ic_plus_icon),
                            contentDescription = null,
                            modifier = Modifier.size(28.dp),
                            tint = titleColor
                        )
                    }
                }
            }
        }


        // 4) Horizontal carousel
        LazyRow(
            modifier = Modifier.then(
                if (!bannerUnclipped) Modifier.clip(RoundedCornerShape(16.dp)) else Modifier
            ),
            state = state,
            contentPadding = PaddingValues(start = contentStartPadding)
        ) {
            // 5) Main banner card (optional)
            if (bannerUrl != null) {
                // The banner is its own first lazy item, placed ahead of the products. The index
                // given to productView still counts from 0 over products only, not over positions
                // in the row, so the banner does not shift it.
                item {
                    Box(
                        modifier = Modifier
                            .padding(end = 8.dp, bottom = 8.dp)
                            .height(212.dp)
                            .width(120.dp),
                        contentAlignment = Alignment.TopStart
                    ) {
                        // Image banner
                        val cardColor =
                            if (backgroundType == ImageBackgroundType.OPAQUE.code) {
                                // The opaque background is used only when backgroundType equals
                                // the OPAQUE code; null or any other value leaves the card
                                // transparent.
                                AppColorPalette.opaqueBackground
                            } else {
                                Color.Transparent
                            }
                        // The surface is centered inside the fixed 120x212dp box. The box's 8dp
                        // end and bottom padding set the gap before the first product.
                        Surface(
                            modifier = Modifier
                                .align(Alignment.Center),
                            shape = RoundedCornerShape(8.dp),
                            color = cardColor
                        ) {
                            // The banner image is loaded through the LazyItemScope helper below,
                            // using both bannerUrl and its preview URL.
                            renderImage(bannerUrl, bannerPreviewUrl)
                        }
                    }
                }
            }

            // 6) The product items (limited by `itemCount`)
            items(itemCount) { idx ->
                productView(products[idx], idx, idx == itemCount - 1)
            }
        }
    }
}

/**
 * Loads the banner via asyncImageWithPreview with the default promo card drawable as placeholder.
 * ContentScale.FillBounds stretches the image to the surface size without keeping its aspect
 * ratio.
 */
@Composable
private fun LazyItemScope.renderImage(
    url: String?,
    previewUrl: String?
) {
    asyncImageWithPreview(
        imageUrl = url,
        previewUrl = previewUrl,
        contentDescription = "promotional image",
        placeholder = ComposeUtils.drawablePainter(R.drawable.bg_default_promo_card),
        contentScale = ContentScale.FillBounds
    )
}

/**
 * Loads the header icon via asyncImageWithPreview with the party-popper drawable as placeholder.
 * No contentScale is passed here, unlike the banner helper.
 */
@Composable
private fun renderIcon(url: String?, previewUrl: String?) {
    asyncImageWithPreview(
        imageUrl = url,
        previewUrl = previewUrl,
        contentDescription = "icon",
        placeholder = ComposeUtils.drawablePainter(R.drawable.ic_party_popper)
    )
}
