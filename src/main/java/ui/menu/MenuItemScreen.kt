/*
 * Shows one section's menu items as a full-screen scrolling list and reports each tapped item,
 * with its position, to the caller's listener.
 */
package ui.menu

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.galvevo.food.core.datamodel.dto.menu.MenuItemDTO
import com.galvevo.food.core.datamodel.dto.menu.SectionDTO

@Composable
fun MenuItemScreen(
    section: SectionDTO,
    onItemClickListener: (Int, MenuItemDTO) -> Unit
) {
    // The bottom content padding adds 120 dp of scrollable space after the last item.
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(top = 3.dp, bottom = 120.dp),
        verticalArrangement = Arrangement.Top
    ) {
        sectionItems(section, onItemClickListener)
    }
}

private fun LazyListScope.sectionItems(
    section: SectionDTO,
    onItemClickListener: (Int, MenuItemDTO) -> Unit
) {
    val items = section.items
    // Keys join index and id, such as "0-17", so repeated ids stay unique, though an item's key
    // changes if its position shifts.
    itemsIndexed(
        items = items,
        key = { i, item -> "$i-${item.id}" })
    { j, item ->
        MenuItem(item = item) {
            // j is the item's zero-based index within section.items.
            onItemClickListener(j, item)
        }
    }
}
