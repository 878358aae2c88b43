/*
 * Draws a horizontal row of two tabs, restaurants and shops, that switch the search filter. Which
 * tab looks selected depends only on the filterUIState argument. Tapping a tab reports the new
 * filter through onFilterChanged and then plays a long-press haptic. The highlight moves only when
 * the caller passes the new filter back in.
 */
package app.search.compose

import com.galvevo.food.R

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.search.state.SearchFilter
import theme2.LocalAppColors

@Composable
fun SearchFilterGroup(
    modifier: Modifier = Modifier,
    filterUIState: SearchFilter,
    onFilterChanged: (SearchFilter) -> Unit,
) {
    val hapticFeedback = LocalHapticFeedback.current
    val appColors = LocalAppColors.current
    
    // Keyed on filterUIState, so the remembered value is rebuilt whenever the argument changes and
    // always matches it; nothing in this function writes to it.
    val selectedFilterValue by remember(filterUIState) { mutableStateOf(filterUIState) }
    // The background comes before the caller's modifier, so any padding the caller adds falls
    // inside the coloured area.
    val mergedModifier = Modifier
        .background(appColors.background)
        .then(modifier)
    
    LazyRow(
        modifier = mergedModifier,
        horizontalArrangement = Arrangement.spacedBy(2.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        item {
            // Tapping the tab that is already selected still calls onFilterChanged with the same
            // filter and plays the haptic again.
            SearchTabItem(
                text = stringResource(R.string.in_restaurants),
                selected = selectedFilterValue is SearchFilter.RestaurantFilter,
                onClick = {
                    onFilterChanged(SearchFilter.RestaurantFilter)
                    hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
                }
            )
        }
        
        item {
            SearchTabItem(
                text = stringResource(R.string.in_shops),
                selected = selectedFilterValue is SearchFilter.ShopFilter,
                onClick = {
                    onFilterChanged(SearchFilter.ShopFilter)
                    hapticFeedback.performHapticFeedback(HapticFeedbackType.LongPress)
                }
            )
        }
    }
}
