/*
 * Draws a 28 dp chevron that points up when isExpanded is true and down otherwise, tinted with the
 * theme's onBackground colour. The direction is fixed when the instance is built.
 */
package app.ui.layout

import com.galvevo.food.R

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import theme2.LocalAppColors

class ChevronIcon(
    private val isExpanded: Boolean
) {

    @Composable
    fun drawChevron() {
        Image(
            painter = painterResource(
                id = if (isExpanded) R.drawable.ic_fds_chevron_up else R.drawable.ic_fds_chevron_down
            ),
            contentDescription = "chevron",
            modifier = Modifier.size(28.dp),
            contentScale = ContentScale.None,
            colorFilter = ColorFilter.tint(LocalAppColors.current.onBackground)
        )
    }

}
