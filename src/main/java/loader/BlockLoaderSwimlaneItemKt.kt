/*
 * Lays out a swimlane skeleton as a full-width column with a 0.65 aspect ratio, split by weights
 * into three BoxWithConstraints slots that each pass their scope to a lambda from
 * BlockLoaderSwimlaneItemSingletons.
 */
package loader

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

@Composable
fun BlockLoaderSwimlaneItem(modifier: Modifier = Modifier) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .aspectRatio(0.65f),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The weights total 15, so at 130 dp width the 200 dp height gives this slot about 133 dp,
        // each spacer about 13 dp and each later slot 20 dp.
        BoxWithConstraints(modifier = Modifier.weight(10f)) {
            BlockLoaderSwimlaneItemSingletons.squareItemLambda(this)
        }
        Spacer(modifier = Modifier.weight(1f))
        BoxWithConstraints(modifier = Modifier.weight(1.5f)) {
            // Height follows the slot's weighted height; width follows the aspect ratio.
            BlockLoaderSwimlaneItemSingletons.wideItemLambda(this)
        }
        Spacer(modifier = Modifier.weight(1f))
        BoxWithConstraints(modifier = Modifier.weight(1.5f)) {
            BlockLoaderSwimlaneItemSingletons.tallItemLambda(this)
        }
    }
}
