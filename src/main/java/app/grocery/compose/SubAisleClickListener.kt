/*
 * Turns a sub-aisle click into a pager scroll by launching an animated scroll on the given
 * coroutine scope, so the click returns at once. For example, position 2 scrolls to page 3.
 */
package app.grocery.compose

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.pager.PagerState
import com.galvevo.food.core.datamodel.dto.groceries.landing.GroceriesLayoutDTO
import com.galvevo.food.presentation.interfaces.groceries.OnSubAisleClickedListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class SubAisleClickListener(private val scope: CoroutineScope,
                            private val state: PagerState): OnSubAisleClickedListener {

    // Pager page 0 is the "All" tab, so aisle positions are shifted by one
    @OptIn(ExperimentalFoundationApi::class)
    override fun onSubAisleClicked(aisle: GroceriesLayoutDTO?, position: Int) {
        scope.launch { state.animateScrollToPage(position + 1) }
    }
}
