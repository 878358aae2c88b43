/*
 * Draws a landing section header with Compose inside a RecyclerView row. bind stores the DTO,
 * which subclasses can read but not set, then renders. rebind repeats this with the stored header.
 * Render sets content that wraps the header in AppTheme. Subclasses can override shouldRender to
 * skip drawing. The header's layoutType picks its style: "all_restaurants" gets a tinted
 * background, 4dp vertical padding and a 16dp start margin. Every other value gets a transparent
 * background, 12dp padding and no margin.
 */
package app.landing.viewholder

import androidx.compose.runtime.Composable
import androidx.compose.runtime.key
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.dp
import androidx.recyclerview.widget.RecyclerView
import app.ui.LandingSectionHeader
import com.galvevo.food.core.datamodel.dto.landingItemV3.SectionHeaderDTO
import theme2.AppTheme
import theme2.BackgroundColor

open class SectionHeaderComposeViewHolder(private val composeView: ComposeView) :
    RecyclerView.ViewHolder(composeView), Rebindable {
    protected var sectionHeader: SectionHeaderDTO? = null
        private set

    init {
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
    }

    override fun rebind() {
        bind(sectionHeader)
    }

    open fun bind(sectionHeader: SectionHeaderDTO?) {
        this.sectionHeader = sectionHeader
        render()
    }

    /**
     * When an override returns false, render leaves the content from the last render in place.
     */
    open fun shouldRender() = true

    open fun render() {
        if (!shouldRender()) {
            return
        }

        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
        composeView.setContent {
            // Keyed by the header, so a recycled holder draws its new header rather than skipping
            // renderContent (same receiver) and keeping the old one.
            key(sectionHeader) { renderContent() }
        }
    }

    @Composable
    private fun renderContent() {
        AppTheme {
            renderHeader()
        }
    }

    @Composable
    private fun renderHeader() {
        // With no header, nothing is drawn inside the theme.
        val header = sectionHeader ?: return
        val isAllRestaurantsHeader = header.layoutType == "all_restaurants"
        // A missing title or secondary text is passed as an empty string rather than omitted.
        val title = header.title ?: ""
        val subtitle = header.secondaryText ?: ""
        val backgroundColor = if (isAllRestaurantsHeader) BackgroundColor.BackgroundTint else BackgroundColor.Transparent
        val verticalPadding = if (isAllRestaurantsHeader) 4.dp else 12.dp
        val leftMargin = if (isAllRestaurantsHeader) 16.dp else 0.dp

        LandingSectionHeader(
            modifier = Modifier.padding(start = leftMargin),
            paddingTop = verticalPadding,
            paddingBottom = verticalPadding,
            backgroundColor = backgroundColor,
            title = title,
            secondaryTitle = subtitle
        )
    }

}
