/*
 * Draws a bottom-aligned row of up to two pill labels over a card: an auto-sized benefit label on
 * the left and a classification label on the right. The benefit label passes each scale that
 * autoSizeText reports up to a float state held here. The classification label's font size is its
 * base size times that scale, so both labels shrink together. A blank or null text, or notFullText
 * for the benefit label, puts a padded empty Box in that slot so the row keeps its spacing.
 */
package app.ui.promo

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import app.ui.autoSizeText
import theme2.AppTextStyles
import theme2.AppTheme
import theme2.LocalAppColors

@Composable
fun RestaurantAndShopCardOverlay(
    tag: String = "RestaurantAndShopCardOverlay",
    talMoreText: String? = null,
    classificationText: String? = null,
    notFullText: Boolean = false,
) {
    // Starts at 1.0, so the classification text keeps its full base size until the benefit label
    // reports a scale. For example, a 12sp base at a reported scale of 0.8 gives 9.6sp.
    val scale = remember { mutableFloatStateOf(1.0f) }

    AppTheme {
        Box(
            Modifier
                .fillMaxSize()
                .padding(horizontal = 6.dp)
                .padding(bottom = 6.dp),
            contentAlignment = Alignment.BottomCenter
        ) {
            Row(
                Modifier
                    .fillMaxWidth(),
                horizontalArrangement = Arrangement.Absolute.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                // weight(1f, false) lets this label take at most the width left after the
                // classification label is measured, without stretching to fill it. That is why
                // long benefit text gets squeezed and auto-sized here.
                if (!talMoreText.isNullOrBlank() && !notFullText) {
                    TalMoreBenefitLabel(
                        modifier = Modifier.weight(1f, false),
                        text = talMoreText,
                        onValueChange = { scale.floatValue = it }
                    )
                } else {
                    // Stands in for a hidden benefit label. Its only size is the horizontal
                    // padding, so the classification label stays inset from the left edge.
                    Box(Modifier.padding(horizontal = 6.dp))
                }

                if (!classificationText.isNullOrBlank()) {
                    // The classification text follows the scale reported by the benefit label
                    ClassificationLabel(
                        modifier = Modifier
                            .padding(start = 4.dp)
                            .wrapContentHeight(Alignment.CenterVertically),
                        text = classificationText,
                        fontSize = AppTextStyles.size12Medium.fontSize * scale.floatValue
                    )
                } else {
                    // The scale state may still change while this placeholder is shown, but
                    // nothing here reads it.
                    Box(Modifier.padding(horizontal = 6.dp))
                }
            }
        }
    }
}

/**
 * Generic tag label
 */
@Composable
private fun ClassificationLabel(modifier: Modifier = Modifier, text: String, fontSize: TextUnit = AppTextStyles.size12Medium.fontSize) {
    val colors = LocalAppColors.current
    // Keyed on fontSize, so the state is recreated whenever the incoming size changes. Since
    // nothing else writes it, the text always shows the latest fontSize.
    val labelTextSizeState = remember(fontSize) { mutableStateOf(fontSize) }

    Box(
        modifier = modifier
            .background(
                color = colors.highlight,
                shape = RoundedCornerShape(52)
            )
            .padding(horizontal = 6.dp, vertical = 2.dp),
        contentAlignment = Alignment.TopStart
    ) {
        Text(
            text = text,
            color = colors.textColor,
            style = AppTextStyles.size12Medium.copy(fontSize = labelTextSizeState.value)
        )
    }
}

/**
 * Single-line auto-sized benefit label. Its background is highlighted once the text
 * reports an overflow, and every reported scale is passed on to [onValueChange].
 */
@Composable
private fun TalMoreBenefitLabel(modifier: Modifier = Modifier, tag: String = "TalMoreBenefitLabel", text: String,  onValueChange: (Float) -> Unit = { }) {
    val colors = LocalAppColors.current

    // Keyed on text, so a new text starts unhighlighted. For the same text, once it is set true it
    // stays true, even if a later report shows no overflow.
    val needHighlighted: MutableState<Boolean> =
        remember(text) { mutableStateOf(false) }

    Box(
        modifier = modifier
            .background(
                color = when (needHighlighted.value) {
                    true -> colors.highlight
                    false -> Color.Transparent
                },
                shape = RoundedCornerShape(52)
            )
            .padding(horizontal = 6.dp, vertical = 2.dp),
        contentAlignment = Alignment.Center
    ) {

        // The callback is remembered on the state and on onValueChange, so autoSizeText receives a
        // new lambda only when one of those changes.
        autoSizeText(
            tag = tag,
            text = text,
            maxLines = 1,
            style = AppTextStyles.size12Medium.copy(color = colors.textColor),
            onValueChange = remember(needHighlighted, onValueChange) {
                { scale, overflow ->
                    if (overflow) {
                        needHighlighted.value = true
                    }
                    // Every report is forwarded, whether or not it overflowed, so the overlay's
                    // scale follows each resize.
                    onValueChange(scale)
                }
            }
        )

    }

}
