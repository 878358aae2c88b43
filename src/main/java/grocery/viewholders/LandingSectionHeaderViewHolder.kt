/*
 * Renders a section title above the landing page sections with Compose, inside AppTheme. The
 * composition stays alive until the view tree's lifecycle is destroyed.
 */
package grocery.viewholders

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.dp
import androidx.recyclerview.widget.RecyclerView
import app.ui.SectionHeader
import theme2.AppTheme

class LandingSectionHeaderViewHolder(private val composeView: ComposeView) : RecyclerView.ViewHolder(composeView) {

    init {
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
    }

    fun bind(header: String?) {
        // Each bind replaces the earlier content, so a recycled holder shows only the new header.
        composeView.setContent {
            composeHeaderContent(header)
        }
    }

    @Composable
    private fun composeHeaderContent(header: String?) {
        AppTheme {
            composeHeaderText(header)
        }
    }

    @Composable
    private fun composeHeaderText(header: String?) {
        // A null header is passed through unchanged to SectionHeader. The text is inset 16dp from
        // the start edge with 16dp of space below.
        SectionHeader(
            modifier = Modifier.padding(start = 16.dp, bottom = 16.dp),
            text = header
        )
    }
}
