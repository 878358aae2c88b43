/*
 * Draws a fully rounded pill holding one line of auto-sized text. Its background stays transparent
 * until autoSizeText reports a finalized layout through its callback, then takes the selected or
 * unselected colour. Every layout value is passed on to the caller's onValueChange, finalized or
 * not.
 */
package app.grocery.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import app.ui.autoSizeText
import theme2.AppTextStyles
import theme2.LocalAppColors

@Composable
fun promoPill(
    modifier: Modifier = Modifier,
    tag: String = "PromoPill",
    text: String,
    backgroundColor: Color? = null,
    textColor: Color? = null,
    selected: Boolean = true,
    onValueChange: (Float) -> Unit = {}
) {
    val textMeshStyle = AppTextStyles.size12Bold

    val paddingHorizontal = 5.dp

    // The pill stays transparent until the text has finished sizing itself
    var promoMeasured by remember(tag) { mutableStateOf(false) }

    // Because the flag is remembered per tag, changing tag hides the pill again until the new text
    // finishes sizing.
    val color = when {
        !promoMeasured -> Color.Transparent
        // A null backgroundColor falls back to the theme's selected colour; unselected pills
        // ignore backgroundColor entirely.
        selected -> backgroundColor ?: LocalAppColors.current.selectedBackground()
        else -> LocalAppColors.current.unselectedBackground()
    }

    Box(
        modifier = modifier
            .background(
                color = color,
                shape = RoundedCornerShape(50)
            )
            .padding(horizontal = paddingHorizontal)
            .padding(top = 1.dp, bottom = 2.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // Same fallback rule for the text: textColor applies only when selected.
        val firstStyle =
            textMeshStyle.copy(color = if (selected) textColor ?: LocalAppColors.current.selectedContent() else LocalAppColors.current.unselectedContent())
        autoSizeText(
            modifier = Modifier.align(Alignment.Center),
            tag = tag,
            text = text,
            maxLines = 1,

            style = firstStyle,

            onValueChange = { layout, finalized ->
                if (finalized) {
                    // Nothing here sets the flag back to false, so once sized the pill stays
                    // coloured for this tag.
                    promoMeasured = true
                }
                onValueChange(layout)
            },

            )


    }

}
