/*
 * Renders a one-line header label through a ComposeView hosted by AndroidView, so the Compose Text
 * is drawn inside a classic Android view.
 */
package app.item

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.viewinterop.AndroidView
import theme2.AppTextStyles
import ui.compose.util.ComposeUtils

@Composable
fun HeaderItemView(
    modifier: Modifier = Modifier,
    text: String = "",
    style: TextStyle = AppTextStyles.size20BoldNumeric
) {
    // The factory creates the ComposeView once; update runs after creation and again on
    // recomposition, calling setContent to replace the inner Text with the current text and style.
    AndroidView(
        factory = { context -> ComposeView(context) },
        modifier = modifier,
        update = { composeView ->
            composeView.setContent {
                // maxLines 1 with Ellipsis cuts long headers off at the end with an ellipsis.
                Text(
                    text = text,
                    color = ComposeUtils.textColor(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = style
                )
            }
        }
    )
}
