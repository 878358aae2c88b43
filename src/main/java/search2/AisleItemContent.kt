/*
 * Renders one aisle tile and maps its interactions to SearchEvent values sent through onEvent,
 * each carrying the aisle and its list position: visibility gives AisleVisible and a click gives
 * AisleClicked. A missing image passes a null URL.
 */
package search2

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onVisibilityChanged
import app.ui.aisle.AisleItemView
import com.galvevo.domain.model.grocery.landing.AisleDTO
import com.galvevo.domain.model.grocery.landing.decodedTitle

internal class AisleItemContent(
    private val onEvent: (SearchEvent) -> Unit
) {

    @Composable
    fun renderAisle(
        aisle: AisleDTO,
        position: Int
    ) {
        val modifier = Modifier
            .onVisibilityChanged {
                // Only the visible signal is reported; becoming hidden sends nothing.
                if (it) {
                    onEvent(SearchEvent.AisleVisible(aisle, position))
                }
            }

        AisleItemView(
            modifier = modifier,
            imageUrl = aisle.image?.getImage(),
            title = aisle.decodedTitle,
            onClick = { onEvent(SearchEvent.AisleClicked(aisle, position)) }
        )
    }

}
