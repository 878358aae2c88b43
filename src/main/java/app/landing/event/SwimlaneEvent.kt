/*
 * Events raised by the item swimlane screen, in one sealed class so a handler's `when` must cover
 * each case.
 */
package app.landing.event

import android.view.View
import androidx.compose.foundation.lazy.grid.LazyGridState
import com.galvevo.food.core.datamodel.dto.landingItemV3.item_merch.ItemMerchSwimlaneItemDTO

sealed class SwimlaneEvent {
    data object OnStart : SwimlaneEvent()
    data object OnErrorRetry : SwimlaneEvent()

    data class ItemClick(
        val item: ItemMerchSwimlaneItemDTO,
        val sharedElement: View?,
        val position: Int,
        val swimlaneKey: String
    ) : SwimlaneEvent()

    /**
     * Holds the live LazyGridState object, not a copy of its scroll values.
     */
    data class UpdateGridState(
        val gridState: LazyGridState
    ) : SwimlaneEvent()

    data object BackPressed : SwimlaneEvent()
}
