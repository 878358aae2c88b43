/*
 * Draws a titled horizontal row of items: a header Box with the title and an optional button, then
 * a LazyRow of at most maxItems entries taken from the start of products. The caller's productView
 * lambda draws each entry and gets the item, its index and whether it is the last entry shown. The
 * caller can pass its own listState to keep or drive the row's scroll position.
 */
package ui.swimlane

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import theme2.AppTextStyles
import theme2.LocalAppColors

@Composable
fun <T> swimLane(
    title: String,
    listState: LazyListState = rememberLazyListState(),
    maxItems: Int,
    products: List<T>,
    noClip: Boolean = true,
    startPadding: Dp = 8.dp,
    buttonEndPadding: Dp = 8.dp,
    titleTopPadding: Dp = 8.dp,
    contentStartPadding: Dp = 16.dp,
    topPadding: Dp = 0.dp,
    bottomPadding: Dp = 0.dp,
    showButton: Boolean = false,
    onButtonClick: (() -> Unit)? = null,
    productView: @Composable (T, Int, Boolean) -> Unit,
) {
    // Show at most maxItems entries of the list
    val displayCount = if (products.size >= maxItems) maxItems else products.size
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        modifier = Modifier.padding(top = topPadding, bottom = bottomPadding)
    ) {
        // The title and the button share this Box and overlap, with the button pinned to the top
        // end; the bottom padding of 16.dp is the gap above the row.
        Box(
            modifier = Modifier.fillMaxWidth()
                .padding(start = startPadding, top = titleTopPadding, bottom = 16.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            // The end padding of 128.dp keeps the title clear of the 116.dp-wide button.
            // startPadding is applied both here and on the Box, so by default the title sits 16.dp
            // from the edge.
            Text(
                text = title,
                overflow = TextOverflow.Visible,
                modifier = Modifier.fillMaxWidth().align(alignment = Alignment.CenterStart)
                    .padding(start = startPadding, end = 128.dp),
                style = AppTextStyles.size20BoldNumeric,
                color = LocalAppColors.current.onBackground
            )

            if (showButton) {
                // The button has no content and a transparent container. A click calls
                // onButtonClick only when one was passed, and otherwise does nothing.
                Button(
                    modifier = Modifier.width(116.dp).height(37.dp).align(Alignment.TopEnd).padding(start = 8.dp, end = buttonEndPadding),
                    onClick = { onButtonClick?.invoke() },
                    colors = ButtonDefaults.buttonColors(
                        contentColor = LocalAppColors.current.onBackground,
                        containerColor = Color.Transparent
                    ),
                    contentPadding = PaddingValues(0.dp),
                    content = {}
                )
            }
        }

        // With the default noClip of true the row is not clipped; otherwise it is clipped to
        // corners of 16.dp.
        LazyRow(
            state = listState,
            contentPadding = PaddingValues(start = contentStartPadding),
            modifier = if (noClip) Modifier else Modifier.clip(RoundedCornerShape(16.dp)),
        ) {
            // With 10 products and maxItems 6, indices 0 to 5 are drawn and only index 5 gets
            // true. An empty list gives a displayCount of 0, so no item is drawn.
            items(displayCount) { index ->
                productView(products[index], index, index == displayCount - 1)
            }
        }
    }
}
