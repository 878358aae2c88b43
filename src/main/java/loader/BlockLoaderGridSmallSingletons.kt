/*
 * Holds two composable lambdas: a content-sized BlockLoaderItemSmall, and a BlockLoaderGridSmall
 * with loading set to true.
 */
package loader

import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal object BlockLoaderGridSmallSingletons {

    val loaderPreview: @Composable () -> Unit = { BlockLoaderItemSmall(
        modifier = Modifier.wrapContentSize()
    ) }

    val gridLoaderPreview: @Composable () -> Unit = { BlockLoaderGridSmall(
            loading = true
        ) }

}
