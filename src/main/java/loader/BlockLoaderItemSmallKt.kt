/*
 * Draws a square skeleton placeholder: a large square block above two thin rounded bars, stacked
 * in a column. Weights split the column's height, and the shapes come from
 * BlockLoaderItemSmallSingletons, which read each slot's maxHeight.
 */
package loader

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import loader.BlockLoaderItemSmallSingletons.shortBlockLambda
import loader.BlockLoaderItemSmallSingletons.squareBlockLambda
import loader.BlockLoaderItemSmallSingletons.tallBlockLambda

@Composable
fun BlockLoaderItemSmall(
    modifier: Modifier = Modifier,
) {
    // Width fills and aspect ratio 1 makes height equal width; weights total 15, so a 150dp item
    // gets a 100dp square slot, 10dp spacers and 15dp bar slots.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .aspectRatio(1f),
        horizontalAlignment = Alignment.Start
    ) {
        BoxWithConstraints(
            modifier = Modifier.weight(10f),
            content = squareBlockLambda
        )
        Spacer(modifier = Modifier.weight(1f))
        BoxWithConstraints(
            modifier = Modifier.weight(1.5f),
            content = shortBlockLambda
        )
        Spacer(modifier = Modifier.weight(1f))
        BoxWithConstraints(
            modifier = Modifier.weight(1.5f),
            content = tallBlockLambda
        )
    }
}
