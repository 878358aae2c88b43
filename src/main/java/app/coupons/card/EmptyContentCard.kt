/*
 * Renders the empty state for the coupons list: a 96dp icon, a bold title and a secondary-colored
 * subtitle, stacked top to bottom and centered horizontally inside one ConstraintLayout.
 */
package app.coupons.card

import com.galvevo.food.R

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import theme2.AppTextStyles
import theme2.LocalAppColors

@Composable
internal fun emptyContentCard() {
    // Height wraps its content, so the card is only as tall as the icon, the two texts and the
    // margins between them; the padding insets all three children by 24dp on each side.
    ConstraintLayout(
        modifier = Modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(vertical = 16.dp, horizontal = 24.dp)
    ) {
        // Each reference is bound by constrainAs below, and each child links its top to the one
        // before it, so the vertical order is icon, then title, then subtitle.
        val (topIcon, title, subtitle) = createRefs()

        Image(
            modifier = Modifier.constrainAs(topIcon) {
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                top.linkTo(parent.top)

                // Fixed 96dp square; linking both start and end to the parent centers it
                // horizontally.
                height = Dimension.value(96.dp)
                width = Dimension.value(96.dp)
            },
            painter = painterResource(id = R.drawable.ic_no_coupons),
            contentDescription = "No coupons",
        )

        Text(
            modifier = Modifier.constrainAs(title) {
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                // The title starts 24dp below the icon's bottom edge.
                top.linkTo(topIcon.bottom, margin = 24.dp)
                height = Dimension.wrapContent
                // fillToConstraints stretches the text between the parent's start and end, so
                // TextAlign.Center centers each wrapped line across the full width.
                width = Dimension.fillToConstraints
            },
            text = stringResource(id = R.string.you_dont_have_coupons),
            color = LocalAppColors.current.onBackground,
            textAlign = TextAlign.Center,
            style = AppTextStyles.size14Bold
        )

        Text(
            modifier = Modifier.constrainAs(subtitle) {
                start.linkTo(parent.start)
                end.linkTo(parent.end)
                // The subtitle starts 8dp below the title, a smaller gap than the 24dp under the
                // icon.
                top.linkTo(title.bottom, margin = 8.dp)
                height = Dimension.wrapContent
                width = Dimension.fillToConstraints
            },
            text = stringResource(id = R.string.coupons_help_you_find_bargains_we_newest_offers_you),
            color = LocalAppColors.current.onSurfaceVariant,
            textAlign = TextAlign.Center,
            style = AppTextStyles.size14NormalLine20
        )
    }
}
