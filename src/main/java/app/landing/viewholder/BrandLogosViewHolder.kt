/*
 * Hosts a Compose brand-logo swimlane inside a RecyclerView row. Each bind may swap in an outside
 * scroll state, then sets content that wraps BrandLogosSwimlane in AppTheme with that state, the
 * DTO, the row position and the event callback. The callback receives BrandLogoEvent values: a
 * click carrying the tapped view, or an attach notice.
 */
package app.landing.viewholder

import android.view.View
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.compose.ui.unit.dp
import androidx.recyclerview.widget.RecyclerView
import com.galvevo.food.core.datamodel.dto.landingItemV3.BrandLogoDTO
import com.galvevo.food.core.datamodel.dto.landingItemV3.BrandLogosDTO
import theme2.AppTheme
import ui.swimlane.BrandLogosSwimlane

class BrandLogosViewHolder(private val composeView: ComposeView) :
    RecyclerView.ViewHolder(composeView) {
    /**
     * The scroll state handed to the swimlane. It is replaced only when bind gets a non-null
     * state, so a null argument keeps whatever state the holder already had.
     */
    var listState = LazyListState()
        private set

    init {
        // The composition survives the row being detached while scrolled off. It is disposed only
        // when the view tree's lifecycle owner is destroyed.
        composeView.setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
    }

    fun bind(position: Int?, dto: BrandLogosDTO?, listState: LazyListState?, onClick: ((event: BrandLogoEvent) -> Unit)?) {
        listState?.let { this.listState = listState }

        // Each bind replaces the composition's content, so the swimlane always shows the latest
        // DTO, position and callback.
        composeView.setContent {
            renderLogos(dto, position, onClick)
        }
    }

    @Composable
    private fun renderLogos(dto: BrandLogosDTO?, position: Int?, onClick: ((event: BrandLogoEvent) -> Unit)?) {
        AppTheme {
            renderLogoRow(dto, position, onClick)
        }
    }

    @Composable
    private fun renderLogoRow(dto: BrandLogosDTO?, position: Int?, onClick: ((event: BrandLogoEvent) -> Unit)?) {
        // Reads the listState property when composing, so it uses the state stored by the bind
        // that set this content.
        BrandLogosSwimlane(modifier = Modifier.padding(bottom = 16.dp), listState, dto, position, onClick)
    }

    sealed class BrandLogoEvent {
        data class BrandLogoClick(
            val view: View?,
            val brandLogo: BrandLogoDTO?,
            val position: Int,
        ) :
            BrandLogoEvent()

        data class BrandLogoAttached(val brandLogo: BrandLogoDTO?, val position: Int) :
            BrandLogoEvent()
    }
}
