/*
 * Holds composable grid-item bodies that act as loading placeholders in lazy grids. Each one draws
 * a 32 dp circular progress indicator, centred in a full-width row with 64 dp of space below it.
 */
package app.ui.list

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import theme2.LocalAppColors

object GridLoadingItems {

    /**
     * Typed as content run in LazyGridItemScope, so it can be passed wherever a lazy grid expects
     * an item body.
     */
    val loadingItemLambda:
            (@Composable LazyGridItemScope.() -> Unit) = {
        Row(
            Modifier
                .padding(bottom = 64.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The spinner colour comes from the app colour scheme provided through LocalAppColors,
            // so it follows whichever scheme is in scope where the item composes.
            val colorScheme = LocalAppColors.current
            CircularProgressIndicator(
                modifier = Modifier.size(32.dp),
                color = colorScheme.progressColor,
            )
        }
    }

    /**
     * Draws the same row, padding, indicator size and colour as loadingItemLambda.
     */
    val loadingItemLambdaAlt
            : (@Composable LazyGridItemScope.() -> Unit) = {
        Row(
            Modifier
                .padding(bottom = 64.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically
        ) {
            val colorScheme = LocalAppColors.current
            CircularProgressIndicator(
                modifier = Modifier.size(32.dp),
                color = colorScheme.progressColor,
            )
        }
    }
}
