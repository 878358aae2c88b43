/*
 * Draws a large promotional banner card in Compose. LargeBannerCard hosts its own ComposeView
 * inside an AndroidView, so a click can hand that real View, with its transition name, back to the
 * caller. Inside it, the banner's portrait and cropped flags pick one of four image layouts.
 * Optional title and subtitle text is laid over the image, then an optional call-to-action button.
 * BannerImage loads the banner image for each layout. A card click reports the hosting view; a
 * button click reports null instead.
 */
package banner

import coil.request.ImageRequest
import app.ui.MrDButtons
import app.ui.basicCardView
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import coil.compose.AsyncImage
import com.galvevo.food.core.datamodel.dto.landingItemV3.BannerDTO
import ui.compose.util.ColorResolver
import ui.compose.util.ComposeUtils
import theme2.AppColorPalette
import theme2.AppTextStyles
import theme2.AppTheme
import theme2.LocalAppColors

/**
 * Loads the banner's 720-resolution image with Coil, fills the available width and crops to fit,
 * with the title as the content description; allowHardware(false) asks Coil for non-hardware
 * bitmaps.
 */
@Composable
fun BannerImage(banner: BannerDTO) {
    AsyncImage(
        model = ImageRequest.Builder(LocalContext.current)
            .data(banner.image?.getResolution720())
            .crossfade(true)
            .allowHardware(false).build(),
        modifier = Modifier.fillMaxWidth(),
        contentDescription = banner.title, contentScale = ContentScale.Crop
    )
}

/**
 * The caller gets index and banner back unchanged through onClick, along with the hosting
 * ComposeView when the card itself is tapped; transitionName is set on that same view.
 */
@Composable
fun LargeBannerCard(
    index: Int,
    banner: BannerDTO,
    transitionName: String = "",
    onClick: (BannerDTO, Int, ComposeView?) -> Unit
) {
        // The factory creates the ComposeView once, and update fills in its content and transition
        // name; the view passed to onClick is this one.
        AndroidView(
            factory = { ComposeView(it) },
            update = { view ->
                view.setContent {
                    // LocalAppColors, read for the card border below, comes from this AppTheme,
                    // which sits inside the density wrapper.
                    ComposeUtils.provideIdealDensity {
                        AppTheme {
                            // An aspect ratio of 1.875 applied before fillMaxWidth fixes the
                            // height from the width: a 360dp-wide card is 192dp tall.
                            basicCardView(
                                modifier = Modifier
                                    .aspectRatio(1.875F)
                                    .fillMaxWidth()
                                    .clickable {
                                        // Passing the view lets the caller use the card's View,
                                        // and the transition name set on it, when handling the
                                        // tap.
                                        onClick(banner, index, view)
                                    },
                                cornerRadius = 18.dp,
                                border = BorderStroke(
                                    1.dp,
                                    LocalAppColors.current.cardBorder
                                ),
                            ) {
                                // The background colour comes from the banner's colours, with
                                // bannerBackground as the fallback handed to ColorResolver;
                                // clipToBounds keeps the inset images and text inside the card.
                                Box(
                                    modifier = Modifier
                                        .fillMaxSize()
                                        .clipToBounds()
                                        .background(
                                            ColorResolver.resolve(
                                                banner.colours?.background,
                                                AppColorPalette.bannerBackground()
                                            )
                                        ),
                                    contentAlignment = Alignment.TopStart,
                                ) {
                                    // The four branches cover every portrait and cropped
                                    // combination. Both uncropped cases render the image
                                    // identically, full width from the top start.
                                    if (banner.portrait && !banner.cropped) {
                                        BannerImage(banner)
                                    } else if (!banner.portrait && !banner.cropped) {
                                        BannerImage(banner)
                                    } else if (banner.portrait && banner.cropped) {
                                        // Because aspectRatio comes before padding, the ratio
                                        // covers the padded box. In a 360x192 card the width-first
                                        // fit gives 335dp height, which is too tall, so the height
                                        // is used instead: about 179x192, leaving roughly 163x176
                                        // for the image in the bottom-right corner.
                                        Box(
                                            modifier = Modifier
                                                .align(Alignment.BottomEnd),
                                            contentAlignment = Alignment.TopStart
                                        ) {
                                            basicCardView(
                                                modifier = Modifier
                                                    .aspectRatio(0.93125F)
                                                    .padding(8.dp),
                                                cornerRadius = 10.dp,
                                                elevation = 0.dp
                                            ) {
                                                BannerImage(banner)
                                            }
                                        }
                                    } else if (!banner.portrait && banner.cropped) {
                                        // In a 360x192 card this inset is about 360x139, since
                                        // 360/2.58 fits the height. The uneven padding leaves
                                        // roughly 283x114 for the image, pushed right and down so
                                        // it clears the text at the top left.
                                        Box(
                                            modifier = Modifier.fillMaxSize(),
                                            contentAlignment = Alignment.BottomEnd
                                        ) {
                                            basicCardView(
                                                modifier = Modifier
                                                    .aspectRatio(2.5816326F)
                                                    .padding(
                                                        start = 69.dp,
                                                        top = 17.dp,
                                                        end = 8.dp,
                                                        bottom = 8.dp
                                                    ),
                                                cornerRadius = 10.dp,
                                                elevation = 0.dp
                                            ) {
                                                BannerImage(banner)
                                            }
                                        }
                                    }

                                    // imageOnly hides only the text row; the image and any
                                    // call-to-action button are still drawn.
                                    if (!banner.imageOnly) {
                                        // Drawn after the image inside the same Box, so the text
                                        // sits on top of it.
                                        Row(
                                            horizontalArrangement = Arrangement.Start,
                                            verticalAlignment = Alignment.Top
                                        ) {
                                            // Weight 0.5 only halves the row when the spacer below
                                            // is also present; otherwise this column is the only
                                            // weighted child and takes the full width.
                                            Column(
                                                modifier = Modifier.weight(0.5F),
                                                verticalArrangement = Arrangement.Top,
                                                horizontalAlignment = Alignment.Start
                                            ) {
                                                // A null title shows as empty text, capped at three
                                                // lines, with black as the colour fallback.
                                                Text(
                                                    text = banner.title ?: "",
                                                    modifier = Modifier
                                                        .padding(start = 12.dp, top = 10.dp),
                                                    color = ColorResolver.resolve(
                                                        banner.colours?.title,
                                                        Color.Black
                                                    ),
                                                    maxLines = 3,
                                                    style = AppTextStyles.size17BoldNumeric
                                                )

                                                // The subtitle follows the same rule as the title,
                                                // capped at two lines, 4dp below the title.
                                                Text(
                                                    text = banner.subTitle ?: "",
                                                    modifier = Modifier
                                                        .padding(start = 12.dp, top = 4.dp),
                                                    color = ColorResolver.resolve(
                                                        banner.colours?.subtitle,
                                                        Color.Black
                                                    ),
                                                    maxLines = 2,
                                                    style = AppTextStyles.size13Normal
                                                )
                                            }

                                            // Keeps the text in the left half of the card
                                            if (((banner.portrait && !banner.cropped) || (banner.portrait && banner.cropped) || (!banner.portrait && !banner.cropped && (!banner.title.isNullOrBlank() || !banner.subTitle.isNullOrBlank())))) {
                                                // The spacer appears for portrait banners whether
                                                // cropped or not, and for uncropped landscape
                                                // banners with a non-blank title or subtitle.
                                                // Cropped landscape banners, and uncropped ones with
                                                // both blank, let the text use the whole width.
                                                Spacer(
                                                    modifier = Modifier
                                                        .weight(0.5F)
                                                )
                                            }
                                        }
                                    }


                                    // The button appears only when callToAction is non-null. It is
                                    // drawn last, so it overlays the image and text at the bottom
                                    // start, with black text on white as the fallbacks.
                                    banner.callToAction?.let {
                                        MrDButtons.mrDBannerButton(
                                            modifier = Modifier
                                                .align(Alignment.BottomStart)
                                                .padding(10.dp),
                                            title = it,
                                            textColor = ColorResolver.resolve(
                                                banner.colours?.buttonText,
                                                Color.Black
                                            ),
                                            backgroundColor = ColorResolver.resolve(
                                                banner.colours?.button,
                                                Color.White
                                            )
                                        ) {
                                            // Unlike the card click, the button reports a null
                                            // view, so the caller gets no View or transition name
                                            // from a button tap.
                                            onClick(banner, index, null)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                view.transitionName = transitionName
            })
}
