package loader

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Start-aligned column with 15dp spacing holding two BoxWithConstraints, whose contents come
 * from BlockLoaderItemLargeSingletons: the wide block, then the half-width line under it.
 */
@Composable
fun BlockLoaderItemLarge(modifier: Modifier = Modifier) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(15.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        BoxWithConstraints(content = BlockLoaderItemLargeSingletons.largeLoaderBlock)
        BoxWithConstraints(content = BlockLoaderItemLargeSingletons.largeLoaderBlockHalf)
    }
}
