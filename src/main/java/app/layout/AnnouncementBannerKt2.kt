/*
 * Draws rounded announcement banners: each is a full-width card filled with a gradient and
 * outlined with a 1dp border, holding a 28dp icon on the left and wrapping text on the right.
 * ConstraintLayout places the two children. The caller's modifier is extended rather than
 * replaced, so the card always fills the available width and sizes its height to its content. One
 * variant takes styled text and uses the same gradient for the fill and the border. The other
 * takes plain text, uses a separate border gradient, tints the icon and sits it on a round
 * background.
 */
package app.layout

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import theme2.AppColorPalette
import theme2.AppTextStyles
import theme2.LocalAppColors

@Composable
fun AnnouncementBannerWithIcon(
    modifier: Modifier = Modifier,
    announcement: AnnotatedString,
    iconResId: Int,
    iconContentDescription: String,
    style: TextStyle = AppTextStyles.size15Normal,
) {
    // One brush serves both the background and the border, so the outline is drawn in the same
    // gradient as the fill.
    val gradient = Brush.linearGradient(
        colors = AppColorPalette.bannerGradient()
    )
    val shape = RoundedCornerShape(14.dp)
    // The background comes before the border in the chain, so the border is drawn on top of the
    // fill.
    val finalModifier = modifier
        .fillMaxWidth()
        .wrapContentHeight()
        .background(gradient, shape)
        .border(1.dp, gradient, shape)


    ConstraintLayout(modifier = finalModifier) {
        val (iconRef, textRef) = createRefs()

        // Icon constrained to start
        Image(
            painter = painterResource(iconResId),
            contentDescription = iconContentDescription,
            modifier = Modifier.constrainAs(iconRef) {
                // Top and bottom are both linked to the parent with no margin, which centres the
                // icon vertically, and its fixed 28dp size keeps it from stretching.
                start.linkTo(parent.start, margin = 12.dp)
                top.linkTo(parent.top)
                bottom.linkTo(parent.bottom)
                height = Dimension.value(28.dp)
                width = Dimension.value(28.dp)
            }
        )

        Text(
            text = announcement,
            modifier = Modifier.constrainAs(textRef) {
                // Start after icon, but ensure wrapping
                start.linkTo(iconRef.end, margin = 12.dp)
                // The 12dp top and bottom margins add 24dp around the text, so a two-line text
                // 40dp tall gives a 64dp banner.
                top.linkTo(parent.top, margin = 12.dp)
                bottom.linkTo(parent.bottom, margin = 12.dp)
                end.linkTo(parent.end, margin = 12.dp)
                // The text width is whatever is left between the icon and the end. For a banner W
                // wide, that is W minus 64dp (12 + 28 + 12 + 12), so long text wraps instead of
                // overflowing.
                width = Dimension.fillToConstraints
                height = Dimension.wrapContent
            },
            style = style.copy(
                color = LocalAppColors.current.announcementText()
            )
        )
    }
}

@Composable
fun AnnouncementBanner(
    modifier: Modifier = Modifier,
    announcement: String,
    iconResId: Int,
    iconContentDescription: String,
    iconTint: Color = Color.White
) {

    val finalModifier =
        modifier.
        fillMaxWidth()
        .wrapContentHeight()
        .background(
            brush = Brush.linearGradient(colors = AppColorPalette.bannerGradient()),
            shape = RoundedCornerShape(14.dp)
        )
        .border(
            width = 1.dp,
            brush = Brush.linearGradient(colors = AppColorPalette.bannerBorderGradient()),
            shape = RoundedCornerShape(14.dp)
        )



    androidx.constraintlayout.compose.ConstraintLayout(
        modifier = finalModifier
    ) {
        val (iconRef, textRef) = createRefs()

        // Fully rounded icon background
        val iconModifier =
            Modifier
                .constrainAs(iconRef) {
                    start.linkTo(parent.start, margin = 12.dp)
                    top.linkTo(parent.top)
                    bottom.linkTo(parent.bottom)
                    height = Dimension.value(28.dp)
                    width = Dimension.value(28.dp)
                }
                .background(
                    AppColorPalette.iconBackground(),
                    RoundedCornerShape(28.dp)
                )  // 28.dp to make it perfectly round for 28.dp size
                .padding(4.dp)  // keeps the icon off the edges of its background

        Image(
            painter = painterResource(iconResId),
            contentDescription = iconContentDescription,
            modifier = iconModifier,
            colorFilter = ColorFilter.tint(iconTint)
        )

        Text(
            text = announcement,
            modifier = Modifier.constrainAs(textRef) {
                start.linkTo(iconRef.end, margin = 12.dp)
                top.linkTo(parent.top, margin = 12.dp)
                bottom.linkTo(parent.bottom, margin = 12.dp)
                end.linkTo(parent.end, margin = 12.dp)
                width = Dimension.fillToConstraints
                height = Dimension.wrapContent
            },
            color = AppColorPalette.bannerText(),
            style = AppTextStyles.size15Normal
        )
    }
}
