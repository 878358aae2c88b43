package loader

import androidx.compose.runtime.Composable

/**
 * Default row content for the list loaders.
 */
object LoaderDefaults {

    /** One medium loader row, as repeated down the medium list loader. */
    fun itemContent(): @Composable () -> Unit = {
        BlockLoaderItemMedium()
    }
}
