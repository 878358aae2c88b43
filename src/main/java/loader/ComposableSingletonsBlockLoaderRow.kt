/*
 * Holds composable lambdas for the row loader: one draws a rounded title bar above a horizontally
 * scrolling row of twelve merch placeholders, the other renders BlockLoaderRow in its loading
 * state.
 */
package loader

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import theme2.LocalAppColors

internal object ComposableSingletonsBlockLoaderRow {
	/**
	 * Has the same parameter shape as the content lambda handed to BlockLoaderAnimation; both
	 * callbacks are ignored and only the modifier is applied.
	 */
	val rowBoxLambda: @Composable ((modifier: Modifier, startAnim: () -> Unit, stopAnim: () -> Unit) -> Unit) = { modifier, _, _ ->
		Column(
				modifier
						.fillMaxWidth(),
				verticalArrangement = Arrangement.spacedBy(8.dp),
				horizontalAlignment = Alignment.Start
		) {
			// The minimum size is applied before the padding, so the whole box is at least 150 by
			// 25 dp while the painted shape is at least 142 by 17 dp.
			Box(modifier = Modifier
					.defaultMinSize(minWidth = 150.dp, minHeight = 25.dp)
					.padding(start = 8.dp, top = 8.dp)
					.background(
							color = LocalAppColors.current.background,
							shape = RoundedCornerShape(10.dp)
					))
			LazyRow(modifier = Modifier.fillMaxWidth()) {
				// Every item is the same 130 dp placeholder, so index and value are unused.
				itemsIndexed((0 until 12).toList(),
						 itemContent = { _, _ ->
							 BlockLoaderItemMerch(Modifier
									 .width(130.dp)
									 .wrapContentHeight())
						 })
			}
		}
	}

	val previewLambda: @Composable (() -> Unit) = {
		BlockLoaderRow(loading = true)
	}
}
