/*
 * Draws one search tab: a 32dp Surface whose whole area is clickable without a ripple, holding a
 * label and an optional bar beneath it. The `selected` flag switches the label between bold and
 * normal style and sets the bar's target color to the theme's selected-tab color or transparent,
 * which is animated over 200 ms. A ConstraintLayout pins the label to the top and stretches the
 * bar across the full width under it.
 */
package app.search.compose

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.Dimension
import theme2.AppTextStyles
import theme2.LocalAppColors

/**
 * Thickness of the bar under the label; with its 8dp top padding the bar's Box takes 11.5dp of the
 * 32dp tab.
 */
private val dividerHeight = 3.5f.dp

@Composable
fun SearchTabItem(
    modifier: Modifier = Modifier,
    color: Color = LocalAppColors.current.surfaceColor,
    text: String,
    selected: Boolean,
    showDivider: Boolean = true,
    onClick: () -> Unit
) {
    // One holder is remembered across recompositions and its value is rewritten from `selected` on
    // each pass, so it always carries the current target color.
    val backgroundColor = remember { mutableStateOf(Color.Transparent) }

    backgroundColor.value = if (selected) {
        LocalAppColors.current.selectedTabColor()
    } else {
        Color.Transparent
    }
    // Fades from the previous target to the new one in 200 ms, so toggling `selected` never makes
    // the bar jump between colors.
    val animatedBackgroundColor = animateColorAsState(
        targetValue = backgroundColor.value,
        animationSpec = tween(200),
        label = "tab_background_anim"
    )

    // The fixed 32dp height comes first, and the caller's modifier is chained after it.
    Surface(
        modifier = Modifier
            .height(32.dp)
            .then(modifier),
        color = color
    ) {
        // With `indication = null` a tap shows no ripple; the interaction source is remembered so
        // it stays the same across recompositions.
        val clickableModifier = Modifier
            .fillMaxSize()
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                onClick = onClick
            )

        ConstraintLayout(
            content = {

                Text(
                    modifier = Modifier
                        .padding(start = 8.dp, end = 8.dp)
                        .layoutId("tvText"),
                    text = text,
                    color = LocalAppColors.current.onBackground,
                    style = if (selected) {
                        AppTextStyles.size15Bold
                    } else {
                        AppTextStyles.size15Normal
                    }
                )

                if (showDivider) {
                    Box(
                        modifier = Modifier
                            .layoutId("divider")
                            .padding(top = 8.dp)
                            .height(dividerHeight)
                            .background(animatedBackgroundColor.value)
                    )
                }
            },
            modifier = clickableModifier,
            constraintSet = ConstraintSet {
                val tvText = createRefFor("tvText")
                val divider = createRefFor("divider")

                constrain(tvText) {
                    top.linkTo(parent.top)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                }

                constrain(divider) {
                    // The bar hangs from the label's bottom down to the parent's bottom, and
                    // `fillToConstraints` makes its width span from the parent's start to its end.
                    top.linkTo(tvText.bottom)
                    start.linkTo(parent.start)
                    end.linkTo(parent.end)
                    bottom.linkTo(parent.bottom)
                    width = Dimension.fillToConstraints
                }
            })
    }
}
