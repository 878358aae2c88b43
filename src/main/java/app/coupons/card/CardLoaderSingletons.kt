/*
 * Draws a loading placeholder: a composable lambda stored on an object hands off to a column that
 * repeats ten rounded surface cards, each filled by a constraint layout of accent-coloured blocks.
 * The caller's modifier is passed to both the surface and the inner card, so whatever it carries
 * is applied twice per card. Colours are read from LocalAppColors during composition, so the
 * placeholders follow the theme values provided above the call site.
 */
package app.coupons.card

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.Dimension
import theme2.LocalAppColors

object CardLoaderSingletons {
    /**
     * Kept as a value of a composable function type so callers can hand the renderer around; only
     * the modifier argument reaches the drawn content.
     */
    val cardLoaderLambda: @Composable (Modifier, () -> Unit, () -> Unit) -> Unit =
        { modifier, first, second -> loaderColumn(modifier, first, second) }

    @Composable
    private fun loaderColumn(modifier: Modifier, first: () -> Unit, second: () -> Unit) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The count is fixed at ten regardless of available height, and the column adds no
            // scrolling of its own.
            repeat(10) {
                // Padding comes after fillMaxWidth in this chain, and Surface applies its shape
                // and colour after the passed modifier, so the 16dp acts as a gap around each
                // 18dp-rounded card rather than as an inner inset.
                Surface(
                    modifier = modifier
                        .fillMaxWidth()
                        .wrapContentHeight()
                        .padding(16.dp),
                    shape = RoundedCornerShape(18.dp),
                    color = LocalAppColors.current.surface
                ) {
                    loaderCard(modifier = modifier)
                }
            }
        }
    }

    @Composable
    private fun loaderCard(modifier: Modifier) {
        // Shadows the parameter, so a second 16dp padding insets the content inside the surface.
        // The card's height comes from its children: 56dp square, 12dp gap, then four 11dp bars
        // with 6dp gaps, giving 56+12+11+6+11+6+11+6+11 = 130dp, plus 32dp of padding = 162dp.
        val modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
            .padding(16.dp)
            .background(Color.Transparent)

        ConstraintLayout(modifier) {
            val (square, tag, bar1, bar2, bar3, bar4) = createRefs()
            // Left square
            Box(
                modifier = Modifier
                    .constrainAs(square) {
                        start.linkTo(parent.start)
                        top.linkTo(parent.top)
                        // The fixed 56dp square anchors everything else: the tag centres on it and
                        // every bar lines up with its start edge.
                        height = Dimension.Companion.value(56.dp)
                        width = Dimension.Companion.value(56.dp)
                    }
                    .background(
                        LocalAppColors.current.accent,
                        RoundedCornerShape(14.dp)
                    )
            )

            // Tag at the end, vertically centred on the square
            Box(
                modifier = Modifier
                    .constrainAs(tag) {
                        top.linkTo(square.top)
                        bottom.linkTo(square.bottom)
                        end.linkTo(parent.end)
                        // With both top and bottom linked to the square and a fixed 39dp height,
                        // the tag sits centred, leaving (56 − 39) / 2 = 8.5dp above and below.
                        height = Dimension.Companion.value(39.dp)
                        width = Dimension.Companion.value(86.dp)
                    }
                    .background(
                        LocalAppColors.current.accent,
                        RoundedCornerShape(24.dp)
                    )
            )

            Box(
                modifier = Modifier
                    .constrainAs(bar1) {
                        top.linkTo(square.bottom, margin = 12.dp)
                        start.linkTo(square.start)
                        height = Dimension.Companion.value(11.dp)
                        // Percent widths are fractions of the parent's width, so this bar spans
                        // half the card's content width and scales with the screen.
                        width = Dimension.Companion.percent(0.5f)
                    }
                    .background(LocalAppColors.current.accent, RoundedCornerShape(14.dp))
            )

            // Text bars stacked below, 40%, 40% and 30% wide
            Box(
                modifier = Modifier
                    .constrainAs(bar2) {
                        // Each bar hangs from the one above it with a 6dp gap, so moving or
                        // removing a bar shifts every bar below it.
                        top.linkTo(bar1.bottom, margin = 6.dp)
                        start.linkTo(square.start)
                        height = Dimension.Companion.value(11.dp)
                        width = Dimension.Companion.percent(0.4f)
                    }
                    .background(LocalAppColors.current.accent, RoundedCornerShape(14.dp))
            )

            Box(
                modifier = Modifier
                    .constrainAs(bar3) {
                        top.linkTo(bar2.bottom, margin = 6.dp)
                        start.linkTo(square.start)
                        height = Dimension.Companion.value(11.dp)
                        width = Dimension.Companion.percent(0.4f)
                    }
                    .background(LocalAppColors.current.accent, RoundedCornerShape(14.dp))
            )

            Box(
                modifier = Modifier
                    .constrainAs(bar4) {
                        top.linkTo(bar3.bottom, margin = 6.dp)
                        start.linkTo(square.start)
                        height = Dimension.Companion.value(11.dp)
                        width = Dimension.Companion.percent(0.3f)
                    }
                    .background(LocalAppColors.current.accent, RoundedCornerShape(14.dp))
            )
        }

    }

}
