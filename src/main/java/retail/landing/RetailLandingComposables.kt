/*
 * Supplies fixed item content for the retail landing lazy list. There are two browse-tab block
 * loaders, one categories-tab block loader and two matching error panels, each with a 24 dp top
 * gap and no action callback. Each lambda has the LazyItemScope receiver type that a lazy list
 * item's content takes.
 */
package retail.landing

import com.galvevo.food.R

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import blockloader.BlockLoaderBrowseTab
import blockloader.BlockLoaderCategoriesTab
import ui.error.compose.ErrorRetryScreenC

// Item contents of the retail landing list: loading placeholders and error headers.
internal object RetailLandingComposables {
    @Composable
    private fun LazyItemScope.firstSpacerItem() {
        // visible is always true, so the loader shows whenever this item is composed.
        BlockLoaderBrowseTab(visible = true)
    }

    @Composable
    private fun LazyItemScope.landingHeaderItem() {
        // onAction is null, so this panel gets no action callback and only shows the error title
        // and subtitle.
        ErrorRetryScreenC(
            title = stringResource(R.string.error_error),
            subtitle = stringResource(R.string.error_retry_subtitle),
            modifier = Modifier.padding(
                top = 24.dp,
            ),
            onAction = null,
        )
    }

    @Composable
    private fun LazyItemScope.secondHeaderItem() {

        // Same arguments as landingHeaderItem, so the two panels render alike. Change both
        // together to keep them in step.
        ErrorRetryScreenC(
            title = stringResource(R.string.error_error),
            subtitle = stringResource(R.string.error_retry_subtitle),
            modifier = Modifier.padding(
                top = 24.dp,
            ),
            onAction = null,
        )
    }

    @Composable
    private fun LazyItemScope.secondSpacerItem() {
        BlockLoaderCategoriesTab(visible = true)
    }

    @Composable
    private fun LazyItemScope.secondDividerItem() {
        BlockLoaderBrowseTab(visible = true)
    }

    /**
     * These lambdas are the only way code outside the object can reach the private item
     * composables. Each one is created once with the object and then reused.
     */
    val firstSpacerLambda: @Composable LazyItemScope.() -> Unit = { firstSpacerItem() }

    val landingHeaderLambda: @Composable LazyItemScope.() -> Unit = { landingHeaderItem() }

    val secondHeaderLambda: @Composable LazyItemScope.() -> Unit = { secondHeaderItem() }


    val secondSpacerLambda: @Composable LazyItemScope.() -> Unit = { secondSpacerItem() }

    val secondDividerLambda: @Composable LazyItemScope.() -> Unit = { secondDividerItem() }
}
