package common.tags

import android.view.View
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import app.ui.text.TargetSpannableText
import theme2.AppTextStyles.size14Bold
import ui.compose.util.tagLetterSpacing

/**
 * A row of tags with ability to render span text.
 * Tags can flow and automatically wrap to new lines as needed.
 *
 * @param modifier Modifier to be applied to the container.
 * @param tags List of tag names to display.
 * @param spanText Span text to be highlighted within tags.
 * @param onTagClick Callback that provides clicked tag's position and view.
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun spanTags(
    modifier: Modifier = Modifier,
    tags: List<String>,
    spanText: String = "",
    onTagClick: (position: Int, view: View) -> Unit,
) {
    // Content is set in update rather than factory, so setContent runs again each time update
    // runs, not only when the view is created.
    AndroidView(
        factory = { context -> ComposeView(context) },
        update = { composeView ->
            composeView.setContent {
                // At most two tags per row; a third starts a new line.
                FlowRow(
                    modifier = modifier
                        .fillMaxWidth()
                        .padding(start = 0.dp, top = 8.dp, end = 8.dp),
                    maxItemsInEachRow = 2,
                ) {
                    if (tags.isNotEmpty()) {
                        // The index reported on click is the tag's position in the original list.
                        tags.forEachIndexed { index, tagText ->
                            TagContent(
                                modifier = Modifier
                                    .padding(top = 8.dp, end = 8.dp),
                                tag = tagText.replace(" ", "-"),
                                onClick = { view -> onTagClick(index, view) },
                            ) {
                                // The part matching spanText is drawn bold and the rest at normal
                                // weight, both at the same size.
                                TargetSpannableText(
                                    modifier = Modifier.semantics {
                                        // Every tag gets this same fixed description, not its own
                                        // text.
                                        contentDescription = "tvTagName"
                                    },
                                    text = tagText,
                                    style = size14Bold,
                                    letterSpacing = tagLetterSpacing(),
                                    spannableStyleText = spanText,
                                    spannedStyle = size14Bold.toSpanStyle(),
                                    remainingStyle = size14Bold.copy(fontWeight = FontWeight.Normal).toSpanStyle(),
                                )
                            }
                        }
                    }
                }
            }
        }
    )
}
