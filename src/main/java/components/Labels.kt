/*
 * Two Compose badges that share the same rounded 8dp surface, background colour and optional
 * shadow, and differ only in how their text sits inside it. CornerLabel wraps its padded text, so
 * the badge is as wide as its label. FullWidthLabel spans the width the parent allows and centres
 * the text. Both keep the text to one line.
 */
package components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** A small badge in a card's corner: [text] on [backgroundColor], raised by [elevation]. */
@Composable
fun CornerLabel(
    modifier: Modifier = Modifier,
    text: String,
    textStyle: TextStyle,
    backgroundColor: Color,
    textColor: Color,
    elevation: Dp = 0.dp,
) {
    // The surface clips and fills with the 8dp rounded shape, and the caller's modifier sets size
    // and position; the default elevation of 0dp draws no shadow.
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(8.dp),
        color = backgroundColor,
        shadowElevation = elevation,
    ) {
        // The 6dp and 2dp padding is the only gap between the text and the badge edge; with
        // maxLines = 1, longer text is cut off instead of growing the badge taller.
        Text(
            text = text,
            modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp),
            color = textColor,
            style = textStyle,
            maxLines = 1,
        )
    }
}

/** The badge stretched across the card's width, its [text] centred. */
@Composable
fun FullWidthLabel(
    modifier: Modifier = Modifier,
    text: String,
    textStyle: TextStyle,
    backgroundColor: Color,
    textColor: Color,
    elevation: Dp = 0.dp,
) {
    // This is the same surface as CornerLabel, so a change to one badge's shape or shadow should
    // usually be made to both.
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(8.dp),
        color = backgroundColor,
        shadowElevation = elevation,
    ) {
        // fillMaxWidth makes the Box take the full width offered to the surface, so the surface
        // grows to that width and the Box centres the text within it.
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
            // There is no horizontal padding here, unlike CornerLabel, because the text is centred
            // across the full width rather than hugging the edge.
            Text(
                text = text,
                modifier = Modifier.padding(vertical = 2.dp),
                color = textColor,
                style = textStyle,
                textAlign = TextAlign.Center,
                maxLines = 1,
            )
        }
    }
}
