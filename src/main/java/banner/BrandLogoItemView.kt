/*
 * Renders a tappable brand logo in two variants, each hosting a ComposeView inside AndroidView,
 * setting that view's transitionName and loading a 64dp remote image with Coil. BrandLogoItemView
 * stacks the image above an optional caption and uses ConstraintLayout to lay a transparent
 * Surface over that column, so one tap target covers both image and text. SearchBrandLogoItemView
 * draws the image centered over a 66dp selection drawable in a Box that reacts to clicks without a
 * ripple. Both pass the hosting ComposeView to onClick, so callers receive a real View with its
 * transitionName already set.
 */
package banner

import com.galvevo.food.R

import coil.request.ImageRequest
import app.extensions.hasMinLength
import theme2.AppTextStyles
import theme2.LocalAppColors
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.Dimension
import coil.compose.AsyncImage

/**
 * The caption appears only for non-blank text and may carry an accent prefix; the whole item,
 * including the 2dp top margin, responds to one click.
 */
@Composable
fun BrandLogoItemView(
    modifier: Modifier = Modifier,
    index: Int = 0,
    placeholder: Int? = R.drawable.ic_placeholder_brand_logo,
    imageUrl: String = "",
    transitionName: String? = null,
    text: String? = null,
    showPrefix: Boolean = false,
    onClick: (ComposeView) -> Unit,
) {
    // A null name becomes "", which the ifBlank below replaces with "$imageUrl-$index", so
    // "logo.png" at index 3 gives "logo.png-3". Whitespace-only names are replaced too, unlike
    // SearchBrandLogoItemView, which only checks for null or empty.
    val safeTransitionName = transitionName ?: ""
    // A null text becomes "", which hides the caption row and leaves the image with an empty
    // content description.
    val safeText = text ?: ""

    // && binds tighter than ||, so this reads showPrefix || (safeText.hasMinLength(7) &&
    // firstWord <= 8). With no space, substringBefore returns the whole text. For "Adidas
    // Originals" the first word "Adidas" has length 6, which passes the second check. With the
    // prefix shown, two lines are always allowed.
    val maxLines = if (showPrefix || safeText.hasMinLength(7) && safeText.substringBefore(' ').length <= 8) 2 else 1

    // factory builds the ComposeView once, while update sets its transitionName and replaces its
    // content each time it runs; each run captures that same view for onClick.
    AndroidView(
        factory = { context ->
            ComposeView(context)
        },
        modifier = Modifier.wrapContentSize().then(modifier),
        update = { composeView ->
            composeView.transitionName = safeTransitionName.ifBlank { "$imageUrl-$index" }
            composeView.setContent {
                // These ids must match the layoutId modifiers on the Column and Surface below; if
                // one side is renamed, the link breaks without any error.
                val constraintSet = ConstraintSet {
                    val colRef = createRefFor("column")
                    val surfaceRef = createRefFor("surface")

                    // The column is centered horizontally and starts 2dp below the parent's top
                    // edge.
                    constrain(colRef) {
                        start.linkTo(parent.start)
                        end.linkTo(parent.end)
                        top.linkTo(parent.top, margin = 2.dp)
                        bottom.linkTo(parent.bottom)
                    }

                    // The surface runs from the parent's top to the column's bottom, so it covers
                    // the 2dp gap as well. It is 72dp wide against a 64dp column and is centered
                    // on the column's edges, so it extends 4dp past each side.
                    constrain(surfaceRef) {
                        start.linkTo(colRef.start)
                        end.linkTo(colRef.end)
                        top.linkTo(parent.top)
                        bottom.linkTo(colRef.bottom)
                        width = Dimension.value(72.dp)
                        height = Dimension.fillToConstraints
                    }
                }

                // The Surface is declared after the Column, so it draws on top and receives taps
                // over both image and caption.
                ConstraintLayout(
                    constraintSet = constraintSet,
                    modifier = Modifier,
                ) {
                    val colors = LocalAppColors.current
                    // One 15dp rounded shape is used for the image background, border and clip and
                    // for the Surface's click shape, so the tap ripple matches the visible tile.
                    val shape = RoundedCornerShape(15.dp)

                    Column(
                        Modifier
                            .layoutId("column")
                            .width(64.dp),
                        horizontalAlignment = Alignment.CenterHorizontally,
                        verticalArrangement = Arrangement.Top,
                    ) {
                        // The two builders differ only in placeholder and error. With a null
                        // placeholder, nothing is shown while loading or after a failure.
                        // allowHardware(false) makes Coil decode to software bitmaps.
                        val ivImageModel = if (placeholder != null) {
                            ImageRequest.Builder(androidx.compose.ui.platform.LocalContext.current)
                                .data(imageUrl)
                                .crossfade(true)
                                .allowHardware(false)
                                .placeholder(placeholder)
                                .error(placeholder)
                                .build()
                        } else {
                            ImageRequest.Builder(androidx.compose.ui.platform.LocalContext.current)
                                .data(imageUrl)
                                .crossfade(true)
                                .allowHardware(false)
                                .build()
                        }

                        // Background and border are drawn with the shape first, and clip then
                        // trims the cropped image to the same rounded 64dp square.
                        AsyncImage(
                            model = ivImageModel,
                            contentDescription = safeText,
                            modifier = Modifier
                                .background(colors.cardBackground, shape)
                                .border(1.dp, colors.borderColor, shape)
                                .clip(shape)
                                .size(64.dp)
                                .semantics {
                                    contentDescription = "ivImage"
                                },
                            contentScale = ContentScale.Crop,
                        )

                        // Blank or whitespace-only text skips the whole row, so the column ends
                        // right after the image.
                        if (safeText.isNotBlank()) {
                            Row(
                                Modifier.padding(top = 2.dp),
                                horizontalArrangement = Arrangement.Center,
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                val annotatedString = buildAnnotatedString {
                                    // With the prefix, the caption reads: the dash string in the
                                    // accent numeric style, then a spaced middot span with tabular
                                    // figures ("tnum") and slight letter spacing, then the text in
                                    // primary color. stringResource can be called here because the
                                    // builder runs inside composition.
                                    if (showPrefix) {
                                        withStyle(style = AppTextStyles.size11NormalNumeric.copy(color = colors.accentText).toSpanStyle()) {
                                            append(stringResource(R.string.dash))
                                        }
                                        withStyle(
                                            SpanStyle(
                                                color = colors.accentText,
                                                fontSize = 11.sp,
                                                fontFeatureSettings = "tnum",
                                                letterSpacing = 0.05.sp
                                            )
                                        ) {
                                            append(" ")
                                            append(stringResource(R.string.minimal_middot))
                                            append(" ")
                                        }
                                    }
                                    withStyle(style = AppTextStyles.size12Normal.copy(color = colors.primaryText).toSpanStyle()) {
                                        append(safeText)
                                    }
                                }
                                // The text is centered and cut off with an ellipsis at maxLines,
                                // which is 1 or 2 as worked out at the top of the function.
                                Text(
                                    text = annotatedString,
                                    textAlign = TextAlign.Center,
                                    lineHeight = 16.sp,
                                    overflow = TextOverflow.Ellipsis,
                                    maxLines = maxLines
                                )
                            }
                        }
                    }

                    // Content is empty and the color transparent, so the Surface only supplies the
                    // click area. It passes the hosting ComposeView rather than anything from
                    // composition.
                    Surface(
                        onClick = { onClick(composeView) },
                        modifier = Modifier
                            .semantics {
                                contentDescription = "ivBrandLogoBackground"
                            }
                            .layoutId("surface"),
                        shape = shape,
                        color = Color.Transparent,
                        content = {}
                    )
                }
            }
        }
    )
}

/**
 * The circular search variant has no caption; the image sits on a selection ring and the click
 * shows no ripple.
 */
@Composable
fun SearchBrandLogoItemView(
    modifier: Modifier = Modifier,
    index: Int = 0,
    placeholder: Int? = R.drawable.ic_placeholder_brand_logo,
    imageUrl: String = "",
    transitionName: String? = null,
    onClick: (ComposeView) -> Unit,
) {
    // The source is remembered in the outer composition, so it outlives each setContent call in
    // update. It is passed with a null indication, so pressing shows no visual feedback.
    val interactionSource = remember { MutableInteractionSource() }

    // The AndroidView is clipped to a circle before the caller's modifier is applied.
    AndroidView(
        factory = { context ->
            ComposeView(context)
        },
        modifier = Modifier.clip(CircleShape).wrapContentSize().then(modifier),
        update = { composeView ->
            composeView.transitionName = if (transitionName.isNullOrEmpty()) "$imageUrl-$index" else transitionName
            composeView.setContent {
                Box(
                    modifier = Modifier
                        .wrapContentSize()
                        .clickable(
                            indication = null,
                            interactionSource = interactionSource,
                        ) {
                            onClick(composeView)
                        }, contentAlignment = Alignment.Center,
                ) {
                    // Drawn first, the 66dp drawable lies under the 64dp image, and the Box
                    // centers both, so a 1dp band of it shows around the logo.
                    Image(
                        painter = painterResource(id = R.drawable.search_brand_logo_selection),
                        contentDescription = null,
                        modifier = Modifier
                            .size(66.dp)
                    )

                    // These builders are the same as in BrandLogoItemView, so a null placeholder
                    // again leaves the area empty while loading or after a failure.
                    val ivImageModel = if (placeholder != null) {
                        ImageRequest.Builder(androidx.compose.ui.platform.LocalContext.current)
                            .data(imageUrl)
                            .crossfade(true)
                            .allowHardware(false)
                            .placeholder(placeholder)
                            .error(placeholder)
                            .build()
                    } else {
                        ImageRequest.Builder(androidx.compose.ui.platform.LocalContext.current)
                            .data(imageUrl)
                            .crossfade(true)
                            .allowHardware(false)
                            .build()
                    }

                    // Background and border are both transparent, so only the circle clip shapes
                    // the image. FillHeight scales the image to the 64dp height and the clip trims
                    // any extra width.
                    AsyncImage(
                        model = ivImageModel,
                        contentDescription = null,
                        modifier = Modifier
                            .background(Color.Transparent, CircleShape)
                            .border(1.dp, Color.Transparent, CircleShape)
                            .clip(CircleShape)
                            .size(64.dp)
                            .semantics {
                                contentDescription = "ivImage"
                            },
                        contentScale = ContentScale.FillHeight,
                    )
                }
            }
        }
    )
}
